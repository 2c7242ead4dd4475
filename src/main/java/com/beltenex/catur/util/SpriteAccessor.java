/*
 * Lets the Universal Tween Engine read and write a sprite's scale, rotation, alpha and position by
 * numeric tween type. getValues fills returnValues and returns how many it wrote, and setValues
 * applies the same number of values, so the two switches must stay in step for every type. The
 * numbers must match the types used where tweens are built.
 */
package com.beltenex.catur.util;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tween types for sprites: 3 scale x and y, 4 rotation, 5 alpha, 7 y, 8 x.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        // The return value is the number of components the engine interpolates for this type.
        switch (tweenType) {
            case 3:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                // Scale is the one type with two components, x then y.
                return 2;
            case 4:
                returnValues[0] = target.getRotation();
                return 1;
            case 5:
                // Alpha comes from the sprite's colour; the red, green and blue channels are not
                // tweened.
                returnValues[0] = target.getColor().a;
                return 1;
            case 7:
                returnValues[0] = target.getY();
                return 1;
            case 8:
                returnValues[0] = target.getX();
                return 1;
            default:
                // Types not listed write nothing and return -1.
                return -1;
        }
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 3:
                target.setScale(newValues[0], newValues[1]);
                break;
            case 4:
                target.setRotation(newValues[0]);
                break;
            case 5:
                // setAlpha changes only the alpha channel, leaving the tint as it is.
                target.setAlpha(newValues[0]);
                break;
            case 7:
                target.setY(newValues[0]);
                break;
            case 8:
                target.setX(newValues[0]);
                break;
            default:
                // Types not listed leave the sprite unchanged.
                break;
        }
    }
}
