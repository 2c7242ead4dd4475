/*
 * A single board square drawn as a scene2d Image, carrying the piece that stands on it and an
 * optional highlight sprite drawn on top. Board moves pieces between boxes and slides a box itself
 * to animate a move.
 */
package com.beltenex.catur.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Box extends Image {

    public Sprite movableSpotGlow = null;
    Piece piece;
    /**
     * Kept separate from piece; callers set both together, and Board's capture step reads this
     * flag.
     */
    private boolean isOccupied;

    public Box(float width, float height, boolean isOccupied) {
        setSize(width, height);
        this.isOccupied = isOccupied;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (piece != null)
            piece.draw(batch, getX(), getY(), getWidth(), getHeight());
        if (movableSpotGlow != null) {
            // An offset of 21.5 centres a 43-pixel sprite: on a 78-pixel box at x=46 the glow
            // lands at 46 + 39 - 21.5 = 63.5.
            movableSpotGlow.setPosition(getX() + getWidth() / 2 - 21.5f, getY() + getHeight() / 2 - 21.5f);
            movableSpotGlow.draw(batch);
        }
    }

    public void setPiece(Piece piece) {
        this.piece = piece;
    }

    public Piece getPiece() {
        return piece;
    }

    public void setOccupied(boolean isOccupied) {
        this.isOccupied = isOccupied;
    }

    boolean isOccupied() {
        return isOccupied;
    }
    
}
