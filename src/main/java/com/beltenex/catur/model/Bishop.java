/*
 * Generates bishop moves by walking the four diagonals out from the given piece's square. Each ray
 * collects empty squares and stops at the first occupied one. That square is added only when its
 * piece has a different position value from the mover. generatePossibleValidMoves then keeps only
 * the moves for which the inherited isKingSafeAfterMove check returns true.
 */
package com.beltenex.catur.model;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

public class Bishop extends Piece {
    public Bishop(boolean isAvailable, int indexI, int indexJ, PieceType type, PiecePosition position, Sprite sprite) {
        super(isAvailable, indexI, indexJ, type, position, sprite);
    }

    /**
     * Coordinates come from the piece argument, not from this object, and rows and columns run
     * from 0 to 7. Example: from row 2, col 5 the down-right ray yields (3,6) and (4,7), then
     * column 8 ends it.
     */
    @Override
    public ArrayList<Move> generatePossibleMoves(Board board, Piece piece) {

        int row = piece.getI();
        int col = piece.getJ();

        ArrayList<Move> possibleMoves = new ArrayList<>();

        // down right
        for (int j = col + 1, i = row + 1; j < 8 && i < 8; j++, i++) {
            Box box = board.cells[i][j];
            if (box.getPiece() == null) {
                possibleMoves.add(new Move(row, col, i, j));
            } else {
                // A differing position marks an opponent, which makes the square a capture; a
                // piece with the same position blocks the ray without being added.
                if (box.getPiece().getPosition() != piece.getPosition()) {
                    possibleMoves.add(new Move(row, col, i, j));
                }
                // Any occupied square ends the ray, so the bishop never passes over a piece.
                break;
            }
        }

        // down left
        for (int j = col - 1, i = row + 1; j >= 0 && i < 8; j--, i++) {
            Box box = board.cells[i][j];
            if (box.getPiece() == null) {
                possibleMoves.add(new Move(row, col, i, j));
            } else {
                if (box.getPiece().getPosition() != piece.getPosition()) {
                    possibleMoves.add(new Move(row, col, i, j));
                }
                break;
            }
        }

        // top left
        for (int j = col - 1, i = row - 1; j >= 0 && i >= 0; j--, i--) {
            Box box = board.cells[i][j];
            if (box.getPiece() == null) {
                possibleMoves.add(new Move(row, col, i, j));
            } else {
                if (box.getPiece().getPosition() != piece.getPosition()) {
                    possibleMoves.add(new Move(row, col, i, j));
                }
                break;
            }
        }

        // top right
        for (int j = col + 1, i = row - 1; j < 8 && i >= 0; j++, i--) {
            Box box = board.cells[i][j];
            if (box.getPiece() == null) {
                possibleMoves.add(new Move(row, col, i, j));
            } else {
                if (box.getPiece().getPosition() != piece.getPosition()) {
                    possibleMoves.add(new Move(row, col, i, j));
                }
                break;
            }
        }

        return possibleMoves;
    }

    @Override
    public ArrayList<Move> generatePossibleValidMoves(Board board, Piece piece) {

        ArrayList<Move> moves = generatePossibleMoves(board, piece);

        ArrayList<Move> validMoves = new ArrayList<>();

        // The raw order is kept, so valid moves stay grouped by ray.
        for (int i = 0; i < moves.size(); i++) {
            Move move = moves.get(i);
            if (isKingSafeAfterMove(board, move)) {
                validMoves.add(move);
            }
        }

        return validMoves;
    }
}
