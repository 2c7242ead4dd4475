/*
 * Base class for chess pieces: holds the board square (row i, column j), side, type and sprite,
 * and supplies the checks shared by all pieces. Subclasses override generatePossibleMoves for
 * their movement and generatePossibleValidMoves to filter it through isKingSafeAfterMove, which
 * clones the board, plays the move and runs isCheck. isCheck asks each opposing piece for its
 * moves, and isCheckmateOrStalemate combines isCheck with the legal-move lists to classify a
 * side's position.
 */
package com.beltenex.catur.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;
import java.util.List;

public class Piece {

    public boolean isAlreadyMoved = false;
    
    private boolean isAvailable;
    private int indexI;
    private int indexJ;
    private PieceType type;
    private PiecePosition position;
    Sprite sprite;

    public Piece(boolean isAvailable, int indexI, int indexJ, PieceType type, PiecePosition position, Sprite sprite) {
        this.isAvailable = isAvailable;
        this.indexI = indexI;
        this.indexJ = indexJ;
        this.type = type;
        this.position = position;
        this.sprite = sprite;
    }
    
    public void setI(int indexI) {
        this.indexI = indexI;
    }

    public int getI() {
        return indexI;
    }

    public void setJ(int indexJ) {
        this.indexJ = indexJ;
    }

    public int getJ() {
        return indexJ;
    }

    public void setAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    private boolean isAvailable() {
        return isAvailable;
    }

    public PieceType getType() {
        return type;
    }

    public void setPosition(PiecePosition position) {
        this.position = position;
    }

    public PiecePosition getPosition() {
        return position;
    }

    public Sprite getSprite() {
        return sprite;
    }

    public void draw(Batch batch, float x, float y, float width, float height) {
        if (sprite != null) {
            // Centres the sprite in the cell rectangle: with x = 0, width 80 and a sprite 60
            // pixels wide, it is drawn from x = 10.
            sprite.setPosition(width/2 + x - sprite.getWidth()/2, height/2 + y - sprite.getHeight()/2);
            sprite.draw(batch);
        }
    }

    /**
     * False when the move stays on its square or when either square lies outside rows and columns
     * 0 to 7; a jump from (0,0) to (-2,1) fails on the row.
     */
    boolean isValid(int fromRow, int fromCol, int toRow, int toCol) {
        return (toRow != fromRow || toCol != fromCol) && (toRow >= 0 && toRow <= 7) && (fromRow >= 0 && fromRow <= 7) 
                && (toCol >= 0 && toCol <= 7) && (fromCol >= 0 && fromCol <= 7);
    }

    /**
     * The base versions return null, and isCheck calls moves.size() on the result for every
     * opposing piece, so each concrete piece type needs its own override.
     */
    public ArrayList<Move> generatePossibleMoves(Board board, Piece piece) { return null; }

    public ArrayList<Move> generatePossibleValidMoves(Board board, Piece piece) { return null; }

    Piece clonePiece(Piece p) {
        // Chooses the subclass from the type so a cloned piece keeps its move rules; any type not
        // matched earlier becomes a King. The sprite goes through libGDX's Sprite copy
        // constructor, so positioning the clone's sprite leaves the original's alone.
        return p.type == PieceType.PAWN ? new Pawn(p.isAvailable(), p.getI(), p.getJ(), p.getType(), p.getPosition(), new Sprite(p.sprite))
                : p.type == PieceType.ROOK ? new Rook(p.isAvailable(), p.getI(), p.getJ(), p.getType(), p.getPosition(), new Sprite(p.sprite))
                : p.type == PieceType.KNIGHT ? new Knight(p.isAvailable(), p.getI(), p.getJ(), p.getType(), p.getPosition(), new Sprite(p.sprite))
                : p.type == PieceType.BISHOP ? new Bishop(p.isAvailable(), p.getI(), p.getJ(), p.getType(), p.getPosition(), new Sprite(p.sprite))
                : p.type == PieceType.QUEEN ? new Queen(p.isAvailable(), p.getI(), p.getJ(), p.getType(), p.getPosition(), new Sprite(p.sprite))
                : new King(p.isAvailable(), p.getI(), p.getJ(), p.getType(), p.getPosition(), new Sprite(p.sprite));
    }

    /**
     * The side is read from the original board's source square, which still holds the moving
     * piece; the move itself is tried only on the clone.
     */
    boolean isKingSafeAfterMove(Board board, Move move) {
        Board clone = board.cloneBoard(board);
        clone.makeMoveOnCloneBoard(clone, move);

        return !isCheck(clone, board.cells[move.fromRow][move.fromCol].getPiece().getPosition());
    }

    /**
     * Returns true as soon as any piece not on the given side has a move onto a square holding a
     * king. These are raw moves, not king-safe ones, so a pinned attacker still gives check.
     */
    public static boolean isCheck(Board board, PiecePosition position) {
        boolean result = false;
        ArrayList<Piece> list = new ArrayList<>();

        for (int i = 0; i < board.cells.length; i++) {
            for (int j = 0; j < board.cells[0].length; j++) {
                Box box = board.cells[i][j];
                Piece piece = box.getPiece();
                if (piece != null)
                    list.add(piece);
            }
        }

        for (int i = 0; i < list.size(); i++) {
            Piece piece = list.get(i);

            if (piece.getPosition() != position) {
                ArrayList<Move> moves = piece.generatePossibleMoves(board, piece);

                for (int j = 0; j < moves.size(); j++) {
                    Move move = moves.get(j);
                    Box box = board.cells[move.toRow][move.toCol];
                    if (box.isOccupied() && box.getPiece().getType() == PieceType.KING)
                        return true;
                }
            }
        }
        return result;
    }

    /**
     * If it is checkmate then it will return 0
     * If it is stalemate then it will return 1
     * If none of the conditions is met, it will return -1
     */

    public static int isCheckmateOrStalemate(Board board, PiecePosition position) {
        // Both branches scan the side's pieces and return -1 at the first piece that has a legal
        // move; only when none has one does check decide between 0 and 1.
        boolean check = isCheck(board, position);
        int checkMateCondition = 0;
        int staleMateCondition = 1;
        int secureCondition = -1;

        List<Piece> pieceList = board.getPiecesList(board);

        if (check) {
            for (int i = 0; i < pieceList.size(); i++) {
                Piece piece = pieceList.get(i);

                if (piece.getPosition() == position) {
                    ArrayList<Move> moves = piece.generatePossibleValidMoves(board, piece);
                    if (moves.size() > 0) {
                        return secureCondition;
                    }
                }
            }
            secureCondition = checkMateCondition;
        } else {
            for (int i = 0; i < pieceList.size(); i++) {
                Piece piece = pieceList.get(i);

                if (piece.getPosition() == position) {
                    ArrayList<Move> moves = piece.generatePossibleValidMoves(board, piece);
                    if (moves.size() > 0) {
                        return secureCondition;
                    }
                }
            }
            secureCondition = staleMateCondition;
        }
        return secureCondition;
    }

    public enum PiecePosition {
        TOP, BOTTOM
    }

    public enum PieceType {
        KING, QUEEN, ROOK, BISHOP, KNIGHT, PAWN
    }
}
