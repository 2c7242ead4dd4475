/*
 * One undo-stack entry: the moving piece, whatever stood on the destination (null when empty), and
 * the from and to row and column.
 */
package com.beltenex.catur.model;

public class History {
    public Piece piece;
    public Piece opponentPiece;
    public int fromRow, fromCol;
    public int toRow, toCol;

    History(Piece piece, Piece opponentPiece, int fromRow, int fromCol, int toRow, int toCol) {
        this.piece = piece;
        this.opponentPiece = opponentPiece;
        this.fromRow = fromRow;
        this.fromCol = fromCol;
        this.toRow = toRow;
        this.toCol = toCol;
    }
}
