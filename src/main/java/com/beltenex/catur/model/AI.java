/*
 * Declares two move-making operations that each take the current Board.
 */
package com.beltenex.catur.model;

public interface AI {
    void makeMove(Board currentBoard);
    void makeMoveInBackground(Board currentBoard);
}
