package com.beltenex.catur.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * A filled bar width wide and thickness high. Horizontal bars fill to the right, vertical bars
 * fill upward, by the progress from 0 to 100.
 */
public class ProgressBar {
    private final ShapeRenderer renderer = new ShapeRenderer();
    private final Color foregroundColor = new Color(Color.WHITE);
    private boolean vertical;
    private float width, thickness;
    private float x, y;
    private float progress;

    public void setForegroundColor(Color color) {
        foregroundColor.set(color);
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Needs the batch begun; it is paused while the bar draws.
     */
    public void draw(Batch batch, OrthographicCamera camera) {
        batch.end();
        renderer.setProjectionMatrix(camera.combined);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(foregroundColor);
        if (vertical) {
            renderer.rect(x, y, width, thickness * progress / 100f);
        } else {
            renderer.rect(x, y, width * progress / 100f, thickness);
        }
        renderer.end();
        batch.begin();
    }

    public void dispose() {
        renderer.dispose();
    }
}
