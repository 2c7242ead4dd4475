/*
 * Produces pawn moves: one step forward onto an empty square, with the row rising for TOP and
 * falling for BOTTOM. It adds two steps from the starting row when both squares are empty, and a
 * forward diagonal step only to capture a piece of the other side. The legal-move list then drops
 * moves that leave the mover's king in check.
 */
package com.beltenex.catur.model;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

class Pawn extends Piece {

    Pawn(boolean isAvailable, int indexI, int indexJ, PieceType type, PiecePosition position, Sprite sprite) {
        super(isAvailable, indexI, indexJ, type, position, sprite);
    }

    @Override
    public ArrayList<Move> generatePossibleMoves(Board board, Piece piece) {
        int row = piece.getI();
        int col = piece.getJ();
        ArrayList<Move> possibleMoves = new ArrayList<>();

        boolean topPosition;
        int dx;

        if (piece.getPosition() == PiecePosition.TOP)
            topPosition = true;
        else
            topPosition = false;

        // dx is the forward row step: +1 for TOP and -1 for BOTTOM.
        if (topPosition)
            dx = 1;
        else
            dx = -1;

        // movement
        if (isValid(row, col, row+dx, col)) {
            Box box = board.cells[row+dx][col];
            if (box.getPiece() == null) {
                possibleMoves.add(new Move(row, col, row+dx, col));

                // double jump from start position
                if (row == 1 && topPosition) {
                    Box next = board.cells[row+dx+1][col];
                    if (next.getPiece() == null) {
                        possibleMoves.add(new Move(row, col, row+dx+1, col));
                    }
                } else if (row == 6 && !topPosition) {
                    Box next = board.cells[row+dx-1][col];
                    if (next.getPiece() == null) {
                        possibleMoves.add(new Move(row, col, row+dx-1, col));
                    }
                }
            }
        }
        
        // diagonal rules 
        // left
        if (isValid(row, col, row+dx, col-1)) {
            // A diagonal is added only as a capture; an empty diagonal square gives no move.
            Box aheadLeft = board.cells[row+dx][col-1];

            if (aheadLeft != null && aheadLeft.getPiece() != null
                    && aheadLeft.getPiece().getPosition() != piece.getPosition()) {
                possibleMoves.add(new Move(row, col, row+dx, col-1));
            }
        }
        
        // right
        if (isValid(row, col, row+dx, col+1)) {
            Box aheadRight = board.cells[row+dx][col+1];

            if (aheadRight != null && aheadRight.getPiece() != null
                    && aheadRight.getPiece().getPosition() != piece.getPosition()) {
                possibleMoves.add(new Move(row, col, row+dx, col+1));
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
