package com.beltenex.catur.model;

/**
 * One move from a source square to a target square, as board rows and columns (0..7).
 */
public class Move {
    public int fromRow, fromCol;
    public int toRow, toCol;

    public Move(int fromRow, int fromCol, int toRow, int toCol) {
        this.fromRow = fromRow;
        this.fromCol = fromCol;
        this.toRow = toRow;
        this.toCol = toCol;
    }
}
