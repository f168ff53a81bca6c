/*
 * Stand-in for the layer base class of the com.xiaopo.flying sticker library, which is not served.
 * Written from the poster editor's calls: only the members it (and StickerView) use.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * One layer of a StickerView. The layer draws itself in (0, 0, getWidth(), getHeight()); the view
 * applies the layer's matrix first. Position, index, kept value H() and the offsets are plain
 * stored values for the callers.
 */
public abstract class Sticker implements Cloneable {

    protected Matrix matrix = new Matrix();
    protected int alpha = 255;
    private boolean locked;
    private float posX;
    private float posY;
    private int index;
    private int kept;
    private int flag;
    float offsetX;
    float offsetY;
    /** The view that holds this layer, so a redraw request reaches it from any view. */
    StickerView owner;

    public abstract Drawable getDrawable();

    public abstract Sticker setDrawable(Drawable drawable);

    public abstract void draw(Canvas canvas);

    /** Layer width, unscaled. */
    public abstract int getWidth();

    /** Layer height, unscaled. */
    public abstract int getHeight();

    public Matrix getMatrix() {
        return matrix;
    }

    /** Sets a copy of the given matrix. */
    public Sticker setMatrix(Matrix m) {
        matrix.set(m);
        return this;
    }

    /** Alpha 0..255. */
    public void setAlpha(int value) {
        alpha = Math.max(0, Math.min(255, value));
    }

    public int getAlphaValue() {
        return alpha;
    }

    public void setLocked(boolean lock) {
        locked = lock;
    }

    public boolean isLocked() {
        return locked;
    }

    /** Width as drawn: getWidth() times the matrix's scale along the layer's x axis. */
    public float getCurrentWidth() {
        float[] v = values();
        return getWidth() * (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    /** Height as drawn: getHeight() times the matrix's scale along the layer's y axis. */
    public float getCurrentHeight() {
        float[] v = values();
        return getHeight() * (float) Math.hypot(v[Matrix.MSKEW_X], v[Matrix.MSCALE_Y]);
    }

    public float getX() {
        return posX;
    }

    public float getY() {
        return posY;
    }

    public void setX(float x) {
        posX = x;
    }

    public void setY(float y) {
        posY = y;
    }

    /** Rotation of the matrix in degrees (-180..180). */
    public float getCurrentAngle() {
        float[] v = values();
        return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    public void setIndex(int i) {
        index = i;
    }

    public int getIndex() {
        return index;
    }

    public void c0(int n) {
        kept = n;
    }

    public int H() {
        return kept;
    }

    public void d0(int n) {
        flag = n;
    }

    /** Offset that StickerView.addStickerWithOffset adds to the matrix when the layer is added. */
    public void setOffsetX(float dx) {
        offsetX = dx;
    }

    public void setOffsetY(float dy) {
        offsetY = dy;
    }

    /**
     * Copy for undo snapshots: all fields, with a matrix of its own. Subclasses copy their own
     * mutable objects.
     */
    public Sticker copy() {
        try {
            Sticker c = (Sticker) super.clone();
            c.matrix = new Matrix(matrix);
            c.owner = null;
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private float[] values() {
        float[] v = new float[9];
        matrix.getValues(v);
        return v;
    }
}
