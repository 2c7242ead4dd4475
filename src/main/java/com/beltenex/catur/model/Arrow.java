/*
 * Draws a translucent green arrow from a move's source square to its target square. The
 * constructor reads both squares from the board reached through the running ChessGame, caches
 * their screen rectangles and sorts the move into a Decision direction. Knight moves are then
 * turned into two-leg L shapes. draw uses that direction to pick a shaft and a triangular head,
 * and pauses the caller's SpriteBatch while the shared ShapeRenderer paints.
 */
package com.beltenex.catur.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.beltenex.catur.ChessGame;

public class Arrow {
    private ChessGame game;
    private Box sourceBox;
    private Box targetBox;
    /**
     * Size of the source square, which is also used for the target, so all squares are taken to be
     * the same size.
     */
    private float w, h;
    private float x1, y1;
    private float x2, y2;
    private float fromRow, fromCol;
    private float toRow, toCol;
    private float alpha;
    private Decision decision;
    private boolean isKnight;

    /**
     * The source box must still hold the moving piece when the arrow is built, because its type is
     * read to detect a knight; building the arrow after that box has emptied would dereference a
     * null piece.
     */
    public Arrow (Move move, float alpha) {
        this.game = (ChessGame) Gdx.app.getApplicationListener();
        this.sourceBox = game.gameScreen.board.cells[move.fromRow][move.fromCol];
        this.targetBox = game.gameScreen.board.cells[move.toRow][move.toCol];

        this.w = sourceBox.getWidth();
        this.h = sourceBox.getHeight();
        this.x1 = sourceBox.getX();
        this.y1 = sourceBox.getY();
        this.x2 = targetBox.getX();
        this.y2 = targetBox.getY();
        this.fromRow = move.fromRow;
        this.fromCol = move.fromCol;
        this.toRow = move.toRow;
        this.toCol = move.toCol;
        this.alpha = alpha;
        this.decision = getDecision(move.fromRow, move.fromCol, move.toRow, move.toCol);

        this.isKnight = sourceBox.getPiece().getType() == Piece.PieceType.KNIGHT;

        // A knight move changes both row and column, so getDecision always returns a diagonal
        // here, which calculateKnightMove swaps for an L-shaped variant.
        if(isKnight) {
            this.decision = calculateKnightMove(this.decision);
        }
    }

    /**
     * Splits a diagonal by which axis moved two squares, and the result names the long leg first.
     * Example: row 7, col 6 to row 5, col 5 is TOP_LEFT with a row difference of 2, so UP_LEFT;
     * row 7, col 6 to row 6, col 4 has a difference of 1, so LEFT_UP. A non-diagonal input gives
     * null, and draw then paints nothing.
     */
    private Decision calculateKnightMove(Decision decision) {
        if(decision == Decision.TOP_LEFT) {
            return fromRow-toRow == 2 ? Decision.UP_LEFT : Decision.LEFT_UP;
        } else if (decision == Decision.TOP_RIGHT) {
            return fromRow-toRow == 2 ? Decision.UP_RIGHT : Decision.RIGHT_UP;
        } else if(decision == Decision.BOTTOM_LEFT) {
            return toRow-fromRow == 2 ? Decision.DOWN_LEFT : Decision.LEFT_DOWN;
        } else if(decision == Decision.BOTTOM_RIGHT) {
            return toRow-fromRow == 2 ? Decision.DOWN_RIGHT : Decision.RIGHT_DOWN;
        }
        return null;
    }

    public void draw(SpriteBatch batch) {

        // The SpriteBatch and the ShapeRenderer cannot draw at the same time, so the batch is
        // ended here and begun again at the end; the caller must pass a batch that is already
        // begun.
        batch.end();

        // Enable alpha blending
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        game.renderer.setProjectionMatrix(game.camera.combined);
        game.renderer.begin(ShapeRenderer.ShapeType.Filled);

        game.renderer.setColor(0, 1, 0, alpha);

        // Straight arrows use a 15-wide shaft from the source centre to 10 units inside the
        // target's near edge. The head's base lies on that inset and its tip is the target centre.
        // Screen y grows as the row index falls, so TOP ends at y2+10, the target's lower edge.
        if(decision == Decision.TOP) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x2+w/2, y2+10, 15);
            game.renderer.triangle(x2+10, y2+10, x2+w-10, y2+10, x2+w/2, y2+h/2);
        } else if(decision == Decision.BOTTOM) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x2+w/2, y2+h-10, 15);
            game.renderer.triangle(x2+10, y2+h-10, x2+w-10, y2+h-10, x2+w/2, y2+h/2);
        } else if(decision == Decision.LEFT) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x2+w-10, y2+h/2, 15);
            game.renderer.triangle(x2+w-10, y2+10, x2+w-10, y2+h-10, x2+w/2, y2+h/2);
        } else if(decision == Decision.RIGHT) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x2+10, y2+h/2, 15);
            game.renderer.triangle(x2+10, y2+10, x2+10, y2+h-10, x2+w/2, y2+h/2);
        } else if(decision == Decision.TOP_LEFT) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x2+w-10, y2+10, 12);
            game.renderer.triangle(x2+w-15, y2-8, x2+w+8, y2+15, x2+w/2, y2+h/2);
        } else if(decision == Decision.TOP_RIGHT) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x2+10, y2+10, 12);
            game.renderer.triangle(x2-8, y2+15, x2+15, y2-8, x2+w/2, y2+h/2);
        } else if(decision == Decision.BOTTOM_LEFT) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x2+w-10, y2+h-10, 12);
            game.renderer.triangle(x2+w-15, y2+h+8, x2+w+8, y2+h-15, x2+w/2, y2+h/2);
        } else if(decision == Decision.BOTTOM_RIGHT) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x2+10, y2+h-10, 12);
            game.renderer.triangle(x2-8, y2+h-15, x2+15, y2+h+8, x2+w/2, y2+h/2);
        } else if(decision == Decision.UP_LEFT) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x1+w/2, y1+2*h+h/2, 15);
            game.renderer.rectLine(x1+w/2+7.5F, y1+2*h+h/2, x2+w-10, y2+h/2, 15);
            game.renderer.triangle(x2+w-10, y2+10, x2+w-10, y2+h-10, x2+w/2, y2+h/2);
        } else if(decision == Decision.UP_RIGHT) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x1+w/2, y1+2*h+h/2, 15);
            game.renderer.rectLine(x1+w/2-7.5F, y1+2*h+h/2, x2+10, y2+h/2, 15);
            game.renderer.triangle(x2+10, y2+10, x2+10, y2+h-10, x2+w/2, y2+h/2);
        } else if(decision == Decision.DOWN_LEFT) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x1+w/2, y1-h-h/2, 15);
            game.renderer.rectLine(x1+w/2+7.5F, y1-h-h/2, x2+w-10, y2+h/2, 15);
            game.renderer.triangle(x2+w-10, y2+10, x2+w-10, y2+h-10, x2+w/2, y2+h/2);
        } else if(decision == Decision.DOWN_RIGHT) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x1+w/2, y1-h-h/2, 15);
            game.renderer.rectLine(x1+w/2-7.5F, y1-h-h/2, x2+10, y2+h/2, 15);
            game.renderer.triangle(x2+10, y2+10, x2+10, y2+h-10, x2+w/2, y2+h/2);
        } else if(decision == Decision.LEFT_UP) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x1-w-w/2, y1+h/2, 15);
            game.renderer.rectLine(x1-w-w/2, y1+h/2-7.5F, x2+w/2, y2+10, 15);
            game.renderer.triangle(x2+10, y2+10, x2+w-10, y2+10, x2+w/2, y2+h/2);
        } else if(decision == Decision.LEFT_DOWN) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x1-w-w/2, y1+h/2, 15);
            game.renderer.rectLine(x1-w-w/2, y1+h/2+7.5F, x2+w/2, y2+h-10, 15);
            game.renderer.triangle(x2+10, y2+h-10, x2+w-10, y2+h-10, x2+w/2, y2+h/2);
        } else if(decision == Decision.RIGHT_UP) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x1+2*w+w/2, y1+h/2, 15);
            game.renderer.rectLine(x1+2*w+w/2, y1+h/2-7.5F, x2+w/2, y2+10, 15);
            game.renderer.triangle(x2+10, y2+10, x2+w-10, y2+10, x2+w/2, y2+h/2);
        } else if(decision == Decision.RIGHT_DOWN) {
            game.renderer.rectLine(x1+w/2, y1+h/2, x1+2*w+w/2, y1+h/2, 15);
            game.renderer.rectLine(x1+2*w+w/2, y1+h/2+7.5F, x2+w/2, y2+h-10, 15);
            game.renderer.triangle(x2+10, y2+h-10, x2+w-10, y2+h-10, x2+w/2, y2+h/2);
        }
        game.renderer.end();

        Gdx.gl.glDisable(GL20.GL_BLEND); // Disable blending

        batch.begin();
    }

    /**
     * A lower row index counts as TOP and a lower column index as LEFT. Example: row 6, col 4 to
     * row 4, col 4 gives TOP; row 6, col 4 to row 4, col 2 gives TOP_LEFT. A move whose source
     * equals its target falls through to RIGHT.
     */
    private Decision getDecision(int fromRow, int fromCol, int toRow, int toCol) {
        return fromRow == toRow ?
                (toCol < fromCol ? Decision.LEFT : Decision.RIGHT) :
                (fromCol == toCol ?
                        (toRow < fromRow ? Decision.TOP : Decision.BOTTOM) :
                        (toRow < fromRow ?
                                (toCol < fromCol ? Decision.TOP_LEFT : Decision.TOP_RIGHT) :
                                (toCol < fromCol ? Decision.BOTTOM_LEFT : Decision.BOTTOM_RIGHT)));
    }

    /**
     * The first eight values come from getDecision; the last eight are knight shapes, named long
     * leg first.
     */
    private enum Decision {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        LEFT_UP,
        LEFT_DOWN,
        RIGHT_UP,
        RIGHT_DOWN,
        UP_LEFT,
        UP_RIGHT,
        DOWN_LEFT,
        DOWN_RIGHT
    }
}
