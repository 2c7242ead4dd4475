/*
 * Generates king moves: up to eight neighbouring squares not held by the king's own side, plus
 * castling moves read from fixed corner squares and game-screen flags. generatePossibleValidMoves
 * then keeps only the moves that pass the inherited isKingSafeAfterMove test.
 */
package com.beltenex.catur.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.beltenex.catur.ChessGame;

import java.util.ArrayList;

class King extends Piece {

    /**
     * Used to read the castling flags, the turn and the game mode from the game screen.
     */
    private ChessGame game = (ChessGame) Gdx.app.getApplicationListener();
    public boolean isAlreadyMoved = false;

    King(boolean available, int i, int j, PieceType type, PiecePosition position, Sprite sprite) {
        super(available, i, j, type, position, sprite);
    }

    /**
     * Reads the square from the piece argument, not from this object, so the result follows the
     * piece passed in.
     */
    @Override
    public ArrayList<Move> generatePossibleMoves(Board board, Piece piece) {
        int i = piece.getI();
        int j = piece.getJ();

        ArrayList<Move> possibleMoves = new ArrayList<Move>();

        // All around moves
        int moveOffset[][] = {{+1, 0}, {0, +1}, {-1, 0}, {0, -1}, {+1, +1}, {-1, +1}, {-1, -1}, {+1, -1}};

        for (int[] aMoveOffset : moveOffset) {
            // Only offsets accepted by isValid reach the array lookup.
            if (isValid(i, j, i + aMoveOffset[0], j + aMoveOffset[1])) {
                Box box = board.cells[i + aMoveOffset[0]][j + aMoveOffset[1]];

                if (box != null) {
                    if (box.getPiece() != null) {
                        // Sides are compared by position, so squares held by the other side count
                        // as moves (captures) and squares held by the king's own side do not.
                        if (box.getPiece().getPosition() != piece.getPosition()) {
                            possibleMoves.add(new Move(i, j, i + aMoveOffset[0], j + aMoveOffset[1]));
                        }
                    } else {
                        possibleMoves.add(new Move(i, j, i + aMoveOffset[0], j + aMoveOffset[1]));
                    }
                }
            }
        }

        // Castling
        if (piece.getPosition() == PiecePosition.BOTTOM) {
            // Castling needs the piece unmoved and its side never checked so far, a flag the check
            // tests in Board set and never clear.
            if (!piece.isAlreadyMoved && !game.gameScreen.isBottomKingAlreadyChecked) {
                // Bottom castling is offered only when it is not the CPU's turn, and the moves
                // assume the king stands on column 4 of row 7.
                if (!game.gameScreen.isCpuTurn) {
                    // Check castling for the bottom side, generate moves

                    Piece bottomLeftRook = board.cells[7][0].getPiece();     // Left rook

                    // Queenside needs an unmoved rook in column 0 and columns 1 to 3 empty; the
                    // king goes to column 2.
                    if (bottomLeftRook != null)
                        if (bottomLeftRook.getType() == PieceType.ROOK)
                            if (!bottomLeftRook.isAlreadyMoved)
                                if (board.cells[7][1].getPiece() == null)   // Squares between must be empty
                                    if (board.cells[7][2].getPiece() == null)
                                        if (board.cells[7][3].getPiece() == null)
                                            possibleMoves.add(new Move(7, 4, 7, 2));

                    Piece bottomRightRook = board.cells[7][7].getPiece();    // Right rook

                    // Kingside needs only columns 5 and 6 empty; the king goes to column 6.
                    if (bottomRightRook != null)
                        if (bottomRightRook.getType() == PieceType.ROOK)
                            if (!bottomRightRook.isAlreadyMoved)
                                if (board.cells[7][5].getPiece() == null)   // Squares between must be empty
                                    if (board.cells[7][6].getPiece() == null)
                                        possibleMoves.add(new Move(7, 4, 7, 6));
                }
            }
        } else {
            if (!piece.isAlreadyMoved && !game.gameScreen.isTopKingAlreadyChecked) {
                // Top castling is generated only outside human-vs-CPU games, on row 0, with the
                // same rook and empty-square rules.
                if (!game.gameScreen.isGameHumanVsCpu) {
                    // Check castling for the top side, generate moves

                    Piece topLeftRook = board.cells[0][0].getPiece();     // Left rook

                    if (topLeftRook != null)
                        if (topLeftRook.getType() == PieceType.ROOK)
                            if (!topLeftRook.isAlreadyMoved)
                                if (board.cells[0][1].getPiece() == null)    // Squares between must be empty
                                    if (board.cells[0][2].getPiece() == null)
                                        if (board.cells[0][3].getPiece() == null)
                                            possibleMoves.add(new Move(0, 4, 0, 2));


                    Piece topRightRook = board.cells[0][7].getPiece();    // Right rook

                    if (topRightRook != null)
                        if (topRightRook.getType() == PieceType.ROOK)
                            if (!topRightRook.isAlreadyMoved)
                                if (board.cells[0][5].getPiece() == null)    // Squares between must be empty
                                    if (board.cells[0][6].getPiece() == null)
                                        possibleMoves.add(new Move(0, 4, 0, 6));
                }
            }
        }

        return possibleMoves;
    }

    /**
     * Keeps the generated moves in their order, dropping each move that fails isKingSafeAfterMove
     * on this board.
     */
    @Override
    public ArrayList<Move> generatePossibleValidMoves(Board board, Piece piece) {
        ArrayList<Move> moves = generatePossibleMoves(board, piece);
        ArrayList<Move> validMoves = new ArrayList<Move>();

        for (int i = 0; i < moves.size(); i++) {
            Move move = moves.get(i);
            if (isKingSafeAfterMove(board, move)) {
                validMoves.add(move);
            }
        }

        return validMoves;
    }
}
