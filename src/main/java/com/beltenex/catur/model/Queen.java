/*
 * Gives the queen its moves by scanning the 8x8 board outward from its square along four straight
 * and four diagonal rays. A ray stops at the board edge or at the first occupied square. An
 * occupied square whose piece has a different PiecePosition is included as a capture; a piece
 * sharing the mover's position blocks without being included. generatePossibleValidMoves then
 * keeps only the moves that pass the inherited isKingSafeAfterMove check.
 */
package com.beltenex.catur.model;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

public class Queen extends Piece {

    public Queen(boolean isAvailable, int indexI, int indexJ, PieceType type, PiecePosition position, Sprite sprite) {
        super(isAvailable, indexI, indexJ, type, position, sprite);
    }

    @Override
    public ArrayList<Move> generatePossibleMoves(Board board, Piece piece) {
        int r = piece.getI(); // rank (row)
        int f = piece.getJ(); // file (column)
        Box curr;
        ArrayList<Move> res = new ArrayList<Move>();

        for (int i = r + 1; i < 8; i++) {
            curr = board.cells[i][f];

            // An empty square is reachable, and the scan continues past it.
            if (curr.getPiece() == null) {
                res.add(new Move(r, f, i, f));
            } else {
                // Side is judged by PiecePosition, not colour. An enemy square is added as a
                // capture, and either way the ray ends here because a queen cannot jump.
                if (curr.getPiece().getPosition() != piece.getPosition()){
                    res.add(new Move(r, f, i, f));
                }
                break;
            }

        }

        for (int i = r - 1; i >= 0; i--) {
            curr = board.cells[i][f];

            if (curr.getPiece() == null) {
                res.add(new Move(r, f, i, f));
            } else {
                if (curr.getPiece().getPosition() != piece.getPosition()) {
                    res.add(new Move(r, f, i, f));
                }
                break;
            }

        }

        for (int i = f + 1; i < 8; i++) {
            curr = board.cells[r][i];

            if (curr.getPiece() == null) {
                res.add(new Move(r, f, r, i));
            } else{
                if (curr.getPiece().getPosition() != piece.getPosition()) {

                    res.add(new Move(r, f, r, i));
                }
                break;
            }

        }

        for (int i = f - 1; i >= 0; i--) {
            curr = board.cells[r][i];

            if (curr.getPiece() == null) {
                res.add(new Move(r, f, r, i));
            } else {
                if (curr.getPiece().getPosition() != piece.getPosition()) {
                    res.add(new Move(r, f, r, i));
                }
                break;
            }

        }

        // Diagonal rays step row and column together and stop as soon as either index leaves 0 to
        // 7, e.g. from (5,6) this one visits only (6,7).
        for (int r1 = r + 1, f1 = f + 1; r1 < 8 && f1 < 8; r1++, f1++) {
            curr = board.cells[r1][f1];

            if (curr.getPiece() == null) {
                res.add(new Move(r, f, r1, f1));
            } else {
                 if (curr.getPiece().getPosition() != piece.getPosition()){
                     res.add(new Move(r, f, r1, f1));
                }
                break;
            }

        }

        for (int r1 = r + 1, f1 = f - 1; r1 < 8 && f1 >= 0; r1++, f1--) {
            curr = board.cells[r1][f1];

            if (curr.getPiece() == null) {
                res.add(new Move(r, f, r1, f1));
            } else {
                if (curr.getPiece().getPosition() != piece.getPosition()) {
                    res.add(new Move(r, f, r1, f1));
                }
                break;
            }

        }

        for (int r1 = r - 1, f1 = f - 1; r1 >= 0 && f1 >= 0; r1--, f1--) {
            curr = board.cells[r1][f1];

            if (curr.getPiece() == null) {
                res.add(new Move(r, f, r1, f1));
            } else {
                if (curr.getPiece().getPosition() != piece.getPosition()) {
                    res.add(new Move(r, f, r1, f1));
                }
                break;
            }

        }

        for (int r1 = r - 1, f1 = f + 1; r1 >= 0 && f1 < 8; r1--, f1++) {
            curr = board.cells[r1][f1];

            if (curr.getPiece() == null) {
                res.add(new Move(r, f, r1, f1));
            } else {
                if (curr.getPiece().getPosition() != piece.getPosition()) {
                    res.add(new Move(r, f, r1, f1));
                }
                break;
            }

        }

        return res;
    }

    @Override
    public ArrayList<Move> generatePossibleValidMoves(Board board, Piece piece) {
        ArrayList<Move> validMoves = generatePossibleMoves(board,piece);
        ArrayList<Move> res = new ArrayList<>();

        for(int i=0; i<validMoves.size(); i++){
            Move currMove = validMoves.get(i);
            if(isKingSafeAfterMove(board,currMove)){
                res.add(currMove);
            }
        }
        return res;
    }
}
