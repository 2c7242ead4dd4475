/*
 * Produces knight moves: the eight L-shaped jumps from the piece's square, kept when they land on
 * the board on an empty square or on one held by the other side. The legal-move list then drops
 * any jump after which the mover's own king would be in check.
 */
package com.beltenex.catur.model;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

public class Knight extends Piece {

    public Knight(boolean isAvailable, int indexI, int indexJ, PieceType type, PiecePosition position, Sprite sprite) {
        super(isAvailable, indexI, indexJ, type, position, sprite);
    }

    @Override
    public ArrayList<Move> generatePossibleMoves(Board board, Piece piece) {
        int row = piece.getI();
        int col = piece.getJ();
        ArrayList<Move> possibleMoves = new ArrayList<>();

        // Row and column deltas for each L-shaped jump; from (0,0) only {1,2} and {2,1} pass
        // isValid, since every other jump leaves the board.
        int[][] offsets = { {-2, 1}, {-1, 2}, {1, 2}, {2, 1}, {2, -1}, {1, -2}, {-1, -2}, {-2, -1} };

        for (int[] o : offsets) {
            if (isValid(row, col, o[0] + row, o[1] + col)) {
                Box box = board.cells[o[0] + row][o[1] + col];

                // A null cell is skipped, and an occupied target counts only as a capture of a
                // piece of the other side.
                if (box != null && (box.getPiece() == null
                        || box.getPiece().getPosition() != piece.getPosition())) {
                    possibleMoves.add(new Move(row, col, o[0] + row, o[1] + col));
                }
            }
        }
        return possibleMoves;
    }

    @Override
    public ArrayList<Move> generatePossibleValidMoves(Board board, Piece piece) {
        ArrayList<Move> moves = generatePossibleMoves(board, piece);
        ArrayList<Move> validMoves = new ArrayList<>();

        for (int i = 0; i < moves.size(); i++) {
            Move move = moves.get(i);

            if (isKingSafeAfterMove(board, move)) {
                validMoves.add(move);
            }
        }

        return validMoves;
    }
}
