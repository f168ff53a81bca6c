/*
 * Stand-in for the layer base class of the com.xiaopo.flying sticker library, which is not served.
 * Written from the poster editor's calls: only the members it (and StickerView) use.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * One layer of a StickerView. The layer draws itself in (0, 0, K(), t()); the view applies the
 * layer's matrix C() first. Position u()/v(), index G(), kept value H() and the offsets S/T are
 * plain stored values for the callers.
 */
public abstract class b implements Cloneable {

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

    public abstract Drawable q();

    public abstract b R(Drawable drawable);

    public abstract void draw(Canvas canvas);

    /** Layer width, unscaled. */
    public abstract int K();

    /** Layer height, unscaled. */
    public abstract int t();

    public Matrix C() {
        return matrix;
    }

    /** Sets a copy of the given matrix. */
    public b Z(Matrix m) {
        matrix.set(m);
        return this;
    }

    /** Alpha 0..255. */
    public void Q(int value) {
        alpha = Math.max(0, Math.min(255, value));
    }

    public int getAlphaValue() {
        return alpha;
    }

    public void Y(boolean lock) {
        locked = lock;
    }

    public boolean N() {
        return locked;
    }

    /** Width as drawn: K() times the matrix's scale along the layer's x axis. */
    public float p() {
        float[] v = values();
        return K() * (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    /** Height as drawn: t() times the matrix's scale along the layer's y axis. */
    public float m() {
        float[] v = values();
        return t() * (float) Math.hypot(v[Matrix.MSKEW_X], v[Matrix.MSCALE_Y]);
    }

    public float u() {
        return posX;
    }

    public float v() {
        return posY;
    }

    public void W(float x) {
        posX = x;
    }

    public void X(float y) {
        posY = y;
    }

    /** Rotation of the matrix in degrees (-180..180). */
    public float l() {
        float[] v = values();
        return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    public void b0(int i) {
        index = i;
    }

    public int G() {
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

    /** Offset that StickerView.g adds to the matrix when the layer is added. */
    public void S(float dx) {
        offsetX = dx;
    }

    public void T(float dy) {
        offsetY = dy;
    }

    /**
     * Copy for undo snapshots: all fields, with a matrix of its own. Subclasses copy their own
     * mutable objects.
     */
    public b copy() {
        try {
            b c = (b) super.clone();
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
