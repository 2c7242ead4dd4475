/*
 * Builds one side of the chess set. A Player records which board edge it starts on and which
 * colour of artwork it uses, and its constructor then places sixteen new pieces on the given
 * Board's cells. It also appends those pieces to a static list that every Player shares. The
 * colour flag only chooses sprites: each piece belongs to its side through the PiecePosition it is
 * built with, which is what move generators such as Queen and Rook compare to tell friend from
 * foe. The sprite names come from the running ChessGame's skin and depend on its brown-board
 * setting.
 */
package com.beltenex.catur.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.beltenex.catur.ChessGame;

import java.util.ArrayList;
import java.util.List;

public class Player {
    /**
     * Board edge this player starts on; initializePieces treats TOP as rows 0 and 1 and every
     * other value as rows 6 and 7.
     */
    public Piece.PiecePosition position;
    /**
     * Only chooses between the two sprite sets in initializePieces; it is never passed to the
     * pieces themselves.
     */
    private boolean isWhite;

    /**
     * Field initializers run before the constructor body, so this is set by the time
     * initializePieces reads it. The cast needs the libGDX application to be running with a
     * ChessGame as its listener; otherwise construction fails with a NullPointerException or
     * ClassCastException.
     */
    private ChessGame game = (ChessGame) Gdx.app.getApplicationListener();
    /**
     * Static, so every Player shares it. Each construction appends sixteen pieces, so once a top
     * player and a bottom player exist it holds 32, with each side's pawns first. Nothing in this
     * class removes entries.
     */
    public static List<Piece> pieces = new ArrayList<>();

    /**
     * Static like pieces; this class never reads or writes it.
     */
    public static List<Piece>  capturedPieces = new ArrayList<>();

    /**
     * Both fields must be assigned before initializePieces runs, since it branches on position and
     * isWhite().
     */
    public Player(Board board, Piece.PiecePosition position, boolean isWhite) {
        this.position = position;
        this.isWhite = isWhite;
        initializePieces(board);
    }

    public Piece.PiecePosition getPosition() {
        return position;
    }
    public boolean isWhite(){
        return isWhite;
    }
    /**
     * Makes one Sprite per piece kind and colour, then fills a full pawn row and the back rank.
     * Back-rank columns are rook 0 and 7, knight 1 and 6, bishop 2 and 5, queen 3 and king 4.
     * Cells are addressed as board.cells[row][column], matching each piece's indexI and indexJ,
     * and whatever those cells held before is overwritten.
     */
    private void initializePieces(Board board) {
        Sprite pawnWSprite, pawnBSprite, rookWSprite, rookBSprite,
            knightWSprite, knightBSprite, bishopWSprite, bishopBSprite,
            queenWSprite, queenBSprite, kingWSprite, kingBSprite;

        // getplayOnBrownBoard picks which set of skin sprite names is used; the other branch has
        // the same piece-to-variable layout with different names.
        if (game.getplayOnBrownBoard()) {
            // Each Sprite is a copy of the skin's sprite, made once here and then handed to every
            // piece of that kind. For example, all eight pawns below receive the same Sprite
            // object.
            pawnWSprite = new Sprite(game.skin.getSprite("W6"));
            pawnBSprite = new Sprite(game.skin.getSprite("B6"));
            rookWSprite = new Sprite(game.skin.getSprite("W4"));
            rookBSprite = new Sprite(game.skin.getSprite("B4"));
            knightWSprite = new Sprite(game.skin.getSprite("W5"));
            knightBSprite = new Sprite(game.skin.getSprite("B5"));
            bishopWSprite = new Sprite(game.skin.getSprite("W3"));
            bishopBSprite = new Sprite(game.skin.getSprite("B3"));
            queenWSprite = new Sprite(game.skin.getSprite("W2"));
            queenBSprite = new Sprite(game.skin.getSprite("B2"));
            kingWSprite = new Sprite(game.skin.getSprite("W1"));
            kingBSprite = new Sprite(game.skin.getSprite("B1"));
        } else {
            pawnWSprite = new Sprite(game.skin.getSprite("G6"));
            pawnBSprite = new Sprite(game.skin.getSprite("DG6"));
            rookWSprite = new Sprite(game.skin.getSprite("G4"));
            rookBSprite = new Sprite(game.skin.getSprite("DG4"));
            knightWSprite = new Sprite(game.skin.getSprite("G5"));
            knightBSprite = new Sprite(game.skin.getSprite("DG5"));
            bishopWSprite = new Sprite(game.skin.getSprite("G3"));
            bishopBSprite = new Sprite(game.skin.getSprite("DG3"));
            queenWSprite = new Sprite(game.skin.getSprite("G2"));
            queenBSprite = new Sprite(game.skin.getSprite("DG2"));
            kingWSprite = new Sprite(game.skin.getSprite("G1"));
            kingBSprite = new Sprite(game.skin.getSprite("DG1"));
        }

        // Pawn count per side, used as the column range 0 to 7 of the pawn row.
        int PAWNS = 8;
        // Only TOP is tested. Any other position, not just BOTTOM, falls to the else branch and
        // gets pieces tagged BOTTOM in rows 6 and 7.
        if (this.position == Piece.PiecePosition.TOP) {
            // The white and non-white branches differ only in which sprites they pass.
            if(isWhite()) {
                for (int i = 0; i < PAWNS; i++) {
                    // The first argument is true for every piece created here. A TOP pawn for
                    // column i goes to row 1, e.g. i = 4 lands on cells[1][4].
                    Piece p = new Pawn(true, 1, i, Piece.PieceType.PAWN, Piece.PiecePosition.TOP, pawnWSprite);
                    // setPiece and setOccupied are separate settings on the Box, and this method
                    // sets both for every square it fills so the occupant and the occupied flag
                    // agree.
                    board.cells[1][i].setPiece(p);
                    board.cells[1][i].setOccupied(true);
                    pieces.add(p);
                }
                Piece p = new Rook(true, 0, 0, Piece.PieceType.ROOK, Piece.PiecePosition.TOP, rookWSprite);
                board.cells[0][0].setPiece(p);
                board.cells[0][0].setOccupied(true);
                pieces.add(p);
                Piece p1 = new Rook(true, 0, 7, Piece.PieceType.ROOK, Piece.PiecePosition.TOP, rookWSprite);
                board.cells[0][7].setPiece(p1);
                board.cells[0][7].setOccupied(true);
                pieces.add(p1);
                Piece p2 = new Knight(true, 0, 1, Piece.PieceType.KNIGHT, Piece.PiecePosition.TOP, knightWSprite);
                board.cells[0][1].setPiece(p2);
                board.cells[0][1].setOccupied(true);
                pieces.add(p2);
                Piece p3 = new Knight(true, 0, 6, Piece.PieceType.KNIGHT, Piece.PiecePosition.TOP, knightWSprite);
                board.cells[0][6].setPiece(p3);
                board.cells[0][6].setOccupied(true);
                pieces.add(p3);
                Piece p4 = new Bishop(true, 0, 2, Piece.PieceType.BISHOP, Piece.PiecePosition.TOP, bishopWSprite);
                board.cells[0][2].setPiece(p4);
                board.cells[0][2].setOccupied(true);
                pieces.add(p4);
                Piece p5 = new Bishop(true, 0, 5, Piece.PieceType.BISHOP, Piece.PiecePosition.TOP, bishopWSprite);
                board.cells[0][5].setPiece(p5);
                board.cells[0][5].setOccupied(true);
                pieces.add(p5);
                // King on column 4 and queen on column 3 are added last, so a side's list order is
                // pawns, rooks, knights, bishops, king, queen.
                Piece p6 = new King(true, 0, 4, Piece.PieceType.KING, Piece.PiecePosition.TOP, kingWSprite);
                board.cells[0][4].setPiece(p6);
                board.cells[0][4].setOccupied(true);
                pieces.add(p6);
                Piece p7 = new Queen(true, 0, 3, Piece.PieceType.QUEEN, Piece.PiecePosition.TOP, queenWSprite);
                board.cells[0][3].setPiece(p7);
                board.cells[0][3].setOccupied(true);
                pieces.add(p7);
            }else{
                // Same squares and order as the white TOP branch, only with the other sprite set.
                for (int i = 0; i < PAWNS; i++) {
                    Piece p = new Pawn(true, 1, i, Piece.PieceType.PAWN, Piece.PiecePosition.TOP, pawnBSprite);
                    board.cells[1][i].setPiece(p);
                    board.cells[1][i].setOccupied(true);
                    pieces.add(p);
                }
                Piece p = new Rook(true, 0, 0, Piece.PieceType.ROOK, Piece.PiecePosition.TOP, rookBSprite);
                board.cells[0][0].setPiece(p);
                board.cells[0][0].setOccupied(true);
                pieces.add(p);
                Piece p1 = new Rook(true, 0, 7, Piece.PieceType.ROOK, Piece.PiecePosition.TOP, rookBSprite);
                board.cells[0][7].setPiece(p1);
                board.cells[0][7].setOccupied(true);
                pieces.add(p1);
                Piece p2 = new Knight(true, 0, 1, Piece.PieceType.KNIGHT, Piece.PiecePosition.TOP, knightBSprite);
                board.cells[0][1].setPiece(p2);
                board.cells[0][1].setOccupied(true);
                pieces.add(p2);
                Piece p3 = new Knight(true, 0, 6, Piece.PieceType.KNIGHT, Piece.PiecePosition.TOP, knightBSprite);
                board.cells[0][6].setPiece(p3);
                board.cells[0][6].setOccupied(true);
                pieces.add(p3);
                Piece p4 = new Bishop(true, 0, 2, Piece.PieceType.BISHOP, Piece.PiecePosition.TOP, bishopBSprite);
                board.cells[0][2].setPiece(p4);
                board.cells[0][2].setOccupied(true);
                pieces.add(p4);
                Piece p5 = new Bishop(true, 0, 5, Piece.PieceType.BISHOP, Piece.PiecePosition.TOP, bishopBSprite);
                board.cells[0][5].setPiece(p5);
                board.cells[0][5].setOccupied(true);
                pieces.add(p5);
                Piece p6 = new King(true, 0, 4, Piece.PieceType.KING, Piece.PiecePosition.TOP, kingBSprite);
                board.cells[0][4].setPiece(p6);
                board.cells[0][4].setOccupied(true);
                pieces.add(p6);
                Piece p7 = new Queen(true, 0, 3, Piece.PieceType.QUEEN, Piece.PiecePosition.TOP, queenBSprite);
                board.cells[0][3].setPiece(p7);
                board.cells[0][3].setOccupied(true);
                pieces.add(p7);
            }

        }
        else {
            if(isWhite()) {
                for (int i = 0; i < PAWNS; i++) {
                    // Bottom pawns go on row 6 and the back rank on row 7, mirroring the top
                    // side's rows 1 and 0 with the same columns.
                    Piece p = new Pawn(true, 6, i, Piece.PieceType.PAWN, Piece.PiecePosition.BOTTOM, pawnWSprite);
                    board.cells[6][i].setPiece(p);
                    board.cells[6][i].setOccupied(true);
                    pieces.add(p);
                }
                Piece p = new Rook(true, 7, 0, Piece.PieceType.ROOK, Piece.PiecePosition.BOTTOM, rookWSprite);
                board.cells[7][0].setPiece(p);
                board.cells[7][0].setOccupied(true);
                pieces.add(p);
                Piece p1 = new Rook(true, 7, 7, Piece.PieceType.ROOK, Piece.PiecePosition.BOTTOM, rookWSprite);
                board.cells[7][7].setPiece(p1);
                board.cells[7][7].setOccupied(true);
                pieces.add(p1);
                Piece p2 = new Knight(true, 7, 1, Piece.PieceType.KNIGHT, Piece.PiecePosition.BOTTOM, knightWSprite);
                board.cells[7][1].setPiece(p2);
                board.cells[7][1].setOccupied(true);
                pieces.add(p2);
                Piece p3 = new Knight(true, 7, 6, Piece.PieceType.KNIGHT, Piece.PiecePosition.BOTTOM, knightWSprite);
                board.cells[7][6].setPiece(p3);
                board.cells[7][6].setOccupied(true);
                pieces.add(p3);
                Piece p4 = new Bishop(true, 7, 2, Piece.PieceType.BISHOP, Piece.PiecePosition.BOTTOM, bishopWSprite);
                board.cells[7][2].setPiece(p4);
                board.cells[7][2].setOccupied(true);
                pieces.add(p4);
                Piece p5 = new Bishop(true, 7, 5, Piece.PieceType.BISHOP, Piece.PiecePosition.BOTTOM, bishopWSprite);
                board.cells[7][5].setPiece(p5);
                board.cells[7][5].setOccupied(true);
                pieces.add(p5);
                Piece p6 = new King(true, 7, 4, Piece.PieceType.KING, Piece.PiecePosition.BOTTOM, kingWSprite);
                board.cells[7][4].setPiece(p6);
                board.cells[7][4].setOccupied(true);
                pieces.add(p6);
                Piece p7 = new Queen(true, 7, 3, Piece.PieceType.QUEEN, Piece.PiecePosition.BOTTOM, queenWSprite);
                board.cells[7][3].setPiece(p7);
                board.cells[7][3].setOccupied(true);
                pieces.add(p7);
            }else{
                for (int i = 0; i < PAWNS; i++) {
                Piece p = new Pawn(true, 6, i, Piece.PieceType.PAWN, Piece.PiecePosition.BOTTOM, pawnBSprite);
                board.cells[6][i].setPiece(p);
                board.cells[6][i].setOccupied(true);
                pieces.add(p);
            }
                Piece p = new Rook(true, 7, 0, Piece.PieceType.ROOK, Piece.PiecePosition.BOTTOM, rookBSprite);
                board.cells[7][0].setPiece(p);
                board.cells[7][0].setOccupied(true);
                pieces.add(p);
                Piece p1 = new Rook(true, 7, 7, Piece.PieceType.ROOK, Piece.PiecePosition.BOTTOM, rookBSprite);
                board.cells[7][7].setPiece(p1);
                board.cells[7][7].setOccupied(true);
                pieces.add(p1);
                Piece p2 = new Knight(true, 7, 1, Piece.PieceType.KNIGHT, Piece.PiecePosition.BOTTOM, knightBSprite);
                board.cells[7][1].setPiece(p2);
                board.cells[7][1].setOccupied(true);
                pieces.add(p2);
                Piece p3 = new Knight(true, 7, 6, Piece.PieceType.KNIGHT, Piece.PiecePosition.BOTTOM, knightBSprite);
                board.cells[7][6].setPiece(p3);
                board.cells[7][6].setOccupied(true);
                pieces.add(p3);
                Piece p4 = new Bishop(true, 7, 2, Piece.PieceType.BISHOP, Piece.PiecePosition.BOTTOM, bishopBSprite);
                board.cells[7][2].setPiece(p4);
                board.cells[7][2].setOccupied(true);
                pieces.add(p4);
                Piece p5 = new Bishop(true, 7, 5, Piece.PieceType.BISHOP, Piece.PiecePosition.BOTTOM, bishopBSprite);
                board.cells[7][5].setPiece(p5);
                board.cells[7][5].setOccupied(true);
                pieces.add(p5);
                Piece p6 = new King(true, 7, 4, Piece.PieceType.KING, Piece.PiecePosition.BOTTOM, kingBSprite);
                board.cells[7][4].setPiece(p6);
                board.cells[7][4].setOccupied(true);
                pieces.add(p6);
                Piece p7 = new Queen(true, 7, 3, Piece.PieceType.QUEEN, Piece.PiecePosition.BOTTOM, queenBSprite);
                board.cells[7][3].setPiece(p7);
                board.cells[7][3].setOccupied(true);
                pieces.add(p7);
            }
        }
    }


}
