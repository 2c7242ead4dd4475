/*
 * Gives the rook its moves by scanning the four straight lines from its square on the 8x8 board,
 * using the same rules as the queen's straight rays. Empty squares are added and passed over. A
 * square holding a piece of another PiecePosition is added and ends the line, while a piece of the
 * same position ends it without being added. generatePossibleValidMoves then drops any move that
 * fails the inherited isKingSafeAfterMove check.
 */
package com.beltenex.catur.model;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;

public class Rook extends Piece {
    private boolean isAlreadyMoved = false;

    public Rook(boolean isAvailable, int indexI, int indexJ, Piece.PieceType type, PiecePosition position, Sprite sprite) {
        super(isAvailable, indexI, indexJ, type, position, sprite);
    }

    @Override
    public ArrayList<Move> generatePossibleMoves(Board board, Piece piece) {
        int r = piece.getI();
        int f = piece.getJ();
        Box curr;
        ArrayList<Move> res = new ArrayList<Move>();

        for (int i = r + 1; i < 8; i++) {
            curr = board.cells[i][f];

            if (curr.getPiece() == null) {
                res.add(new Move(r, f, i, f));
            } else {
                // The same-side test compares PiecePosition, so a capture is offered only against
                // pieces from the other edge.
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
