/*
 * Stand-in for the StickerView of the com.xiaopo.flying sticker library, which is not served.
 * Written from the poster editor's calls: only the members it (and the layer panel) use.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A FrameLayout that holds a list of layers (b) and draws them, bottom first, after its child
 * views. One layer can be current (selected). Touch: drag moves the touched layer, two fingers
 * zoom and rotate it, tap and double tap go to the listener. Locked layers are never moved.
 *
 * Undo: f0 and e0 push snapshots on the view they are called on; v0 undoes, V redoes. When a
 * listener call made by this view for a change it made itself (an add, a drag, a pinch) records a
 * snapshot, the snapshot is the state from before that change, not the changed one.
 */
public class StickerView extends FrameLayout {

    /**
     * Listener for layer events: a added (h, g, i), b drag finished, c pinch finished, d flipped,
     * e touch down on a layer (now current), f deleted, g double tap, h pinch started, i tap
     * without a move or selectSticker, j touch up after a move.
     */
    public interface c {
        void a(b sticker);

        void b(b sticker);

        void c(b sticker);

        void d(b sticker);

        void e(b sticker);

        void f(b sticker);

        void g(b sticker);

        void h(b sticker);

        void i(b sticker);

        void j(b sticker);
    }

    /** A layer-list snapshot of one view (view != null), or a background + blur snapshot. */
    private static class Snapshot {
        final StickerView view;
        final List<b> layers;
        final Drawable background;
        final int blur;

        Snapshot(StickerView view, List<b> layers, Drawable background, int blur) {
            this.view = view;
            this.layers = layers;
            this.background = background;
            this.blur = blur;
        }
    }

    private static final int MAX_UNDO = 50;
    private static final float MOVE_STEP = 2f;
    private static final float ROTATE_STEP = 2f;

    private final List<b> layers = new ArrayList<>();
    private b current;
    private c listener;
    private boolean handlesVisible = true;
    private boolean lockFlag;
    private boolean undoEnabled = true;
    private boolean replace;

    private final ArrayList<Snapshot> undoStack = new ArrayList<>();
    private final ArrayList<Snapshot> redoStack = new ArrayList<>();
    /** State before the change this view is reporting to its listener; f0 records it. */
    private List<b> pending;
    /** State before the last W, used when i puts a layer in place of the removed one. */
    private List<b> removedState;

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector detector;
    private float touchSlop;
    private b touched;
    private boolean moved;
    private boolean pinching;
    private boolean pinched;
    private float downX;
    private float downY;
    private float startDistance;
    private float startAngle;
    private final Matrix startMatrix = new Matrix();

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2f);
        outlinePaint.setColor(Color.rgb(33, 150, 243));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (touched != null && !moved && listener != null) {
                    listener.i(touched);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (touched != null && listener != null) {
                    listener.g(touched);
                }
                return true;
            }
        });
        detector.setIsLongpressEnabled(false);
    }

    // ---- layers and selection ----

    public List<b> getStickers() {
        return layers;
    }

    public int getStickerCount() {
        return layers.size();
    }

    public b getCurrentSticker() {
        return current;
    }

    /** Sets the current layer and redraws; fires nothing. */
    public void setCurrentSticker(b layer) {
        current = layer;
        invalidate();
    }

    /** Sets the current layer, redraws and tells the listener (i). */
    public void selectSticker(b layer) {
        current = layer;
        invalidate();
        if (layer != null && listener != null) {
            listener.i(layer);
        }
    }

    public void n0(c l) {
        listener = l;
    }

    public int G(b layer) {
        return layers.indexOf(layer);
    }

    /** Redraws after a change of the layer (also the view that holds it, if another one). */
    public void Z(b layer) {
        invalidate();
        if (layer != null && layer.owner != null && layer.owner != this) {
            layer.owner.invalidate();
        }
    }

    /** Clears the selection. */
    public void l0() {
        setCurrentSticker(null);
    }

    /** Clears the selection. */
    public void Y() {
        setCurrentSticker(null);
    }

    public void m0(boolean flag) {
        lockFlag = flag;
    }

    public boolean K() {
        return lockFlag;
    }

    /** Shows the selection outline. */
    public void F() {
        handlesVisible = true;
        invalidate();
    }

    /** Hides the selection outline. */
    public void q0() {
        handlesVisible = false;
        invalidate();
    }

    /** Hides the selection outline. */
    public void r0() {
        handlesVisible = false;
        invalidate();
    }

    // ---- adding and removing ----

    /** Adds at pos (-1 = top), scaled down to fit inside the view and centred; makes it current. */
    public StickerView h(b layer, int pos) {
        List<b> before = copyLayers();
        Matrix m = layer.C();
        m.reset();
        int vw = getWidth();
        int vh = getHeight();
        if (vw > 0 && vh > 0) {
            float scale = Math.min(1f, Math.min((float) vw / layer.K(), (float) vh / layer.t()));
            m.postScale(scale, scale);
            m.postTranslate((vw - layer.K() * scale) / 2f, (vh - layer.t() * scale) / 2f);
        }
        addAndReport(layer, pos, before);
        return this;
    }

    /** Adds keeping the layer's matrix, moved by its S/T offsets; makes it current. */
    public StickerView g(b layer, int pos) {
        List<b> before = copyLayers();
        layer.C().postTranslate(layer.offsetX, layer.offsetY);
        addAndReport(layer, pos, before);
        return this;
    }

    /** Adds on top keeping the layer's matrix; selects nothing and fires nothing. */
    public StickerView k(b layer) {
        insert(layer, -1);
        invalidate();
        return this;
    }

    /**
     * Adds at pos (-1 = top) and makes it current. With setReplace(true) the layer keeps its matrix
     * and takes the place of the layer removed by the last W (undo goes back to before that W);
     * otherwise it is placed like h. The mode is not used.
     */
    public StickerView i(b layer, int mode, int pos) {
        if (!replace) {
            return h(layer, pos);
        }
        replace = false;
        List<b> before = removedState != null ? removedState : copyLayers();
        removedState = null;
        addAndReport(layer, pos, before);
        return this;
    }

    public void setReplace(boolean value) {
        replace = value;
    }

    /** Removes the layer; fires nothing. */
    public boolean W(b layer) {
        if (!layers.contains(layer)) {
            return false;
        }
        removedState = copyLayers();
        layers.remove(layer);
        if (current == layer) {
            current = null;
        }
        invalidate();
        return true;
    }

    private void insert(b layer, int pos) {
        if (pos < 0 || pos > layers.size()) {
            layers.add(layer);
        } else {
            layers.add(pos, layer);
        }
        layer.owner = this;
    }

    private void addAndReport(b layer, int pos, List<b> before) {
        insert(layer, pos);
        current = layer;
        invalidate();
        if (listener != null) {
            pending = before;
            try {
                listener.a(layer);
            } finally {
                pending = null;
            }
        }
    }

    // ---- order ----

    /** Swaps the current layer with the next one up. */
    public void s0() {
        int idx = layers.indexOf(current);
        if (idx >= 0 && idx < layers.size() - 1) {
            Collections.swap(layers, idx, idx + 1);
            invalidate();
        }
    }

    /** Swaps the current layer with the next one down. */
    public void t0() {
        int idx = layers.indexOf(current);
        if (idx > 0) {
            Collections.swap(layers, idx, idx - 1);
            invalidate();
        }
    }

    // ---- moving, scaling and rotating the current layer ----

    public void S() {
        translate(0, -MOVE_STEP);
    }

    public void P() {
        translate(0, MOVE_STEP);
    }

    public void R() {
        translate(MOVE_STEP, 0);
    }

    public void Q() {
        translate(-MOVE_STEP, 0);
    }

    public void h0() {
        setZoom(1.02f);
    }

    public void g0() {
        setZoom(0.98f);
    }

    public void c0() {
        rotateBy(ROTATE_STEP);
    }

    public void b0() {
        rotateBy(-ROTATE_STEP);
    }

    /** Scales the current layer about its centre. */
    public void setZoom(float factor) {
        if (!movable()) {
            return;
        }
        float[] c = centre(current, current.C());
        current.C().postScale(factor, factor, c[0], c[1]);
        invalidate();
    }

    /** Sets the current layer's angle (degrees) about its centre; the view itself never turns. */
    @Override
    public void setRotation(float angle) {
        rotateBy(angle - (current == null ? 0 : current.l()));
    }

    private void rotateBy(float degrees) {
        if (!movable()) {
            return;
        }
        float[] c = centre(current, current.C());
        current.C().postRotate(degrees, c[0], c[1]);
        invalidate();
    }

    private void translate(float dx, float dy) {
        if (!movable()) {
            return;
        }
        current.C().postTranslate(dx, dy);
        invalidate();
    }

    private boolean movable() {
        return current != null && !current.N();
    }

    private static float[] centre(b layer, Matrix m) {
        float[] p = {layer.K() / 2f, layer.t() / 2f};
        m.mapPoints(p);
        return p;
    }

    // ---- undo / redo ----

    public void setIsundo(boolean value) {
        undoEnabled = value;
    }

    /** Records the layers of view (the view that owns the layer) for undo, if view records undo. */
    public void f0(b layer, StickerView view) {
        StickerView target = view != null ? view : this;
        List<b> state = target.pending != null ? target.pending : target.copyLayers();
        target.pending = null;
        if (!target.undoEnabled) {
            return;
        }
        push(undoStack, new Snapshot(target, state, null, 0));
        redoStack.clear();
    }

    /** Records the background image and blur slider value for undo. */
    public void e0(ImageView background, int blurProgress) {
        push(undoStack, new Snapshot(null, null, background.getDrawable(), blurProgress));
        redoStack.clear();
    }

    /** Undo: puts back the last snapshot; the state it replaces goes to redo. */
    public void v0(ImageView background, SeekBar blur, TextView blurValue) {
        swap(undoStack, redoStack, background, blur, blurValue);
    }

    /** Redo: the mirror of v0. */
    public void V(ImageView background, SeekBar blur, TextView blurValue) {
        swap(redoStack, undoStack, background, blur, blurValue);
    }

    /** Can undo. */
    public boolean L() {
        return !undoStack.isEmpty();
    }

    /** Can redo. */
    public boolean d() {
        return !redoStack.isEmpty();
    }

    private void swap(ArrayList<Snapshot> from, ArrayList<Snapshot> to, ImageView background,
                      SeekBar blur, TextView blurValue) {
        if (from.isEmpty()) {
            return;
        }
        Snapshot s = from.remove(from.size() - 1);
        if (s.view == null) {
            push(to, new Snapshot(null, null, background.getDrawable(), blur.getProgress()));
            background.setImageDrawable(s.background);
            blur.setProgress(s.blur);
            blurValue.setText(String.valueOf(s.blur));
        } else {
            push(to, new Snapshot(s.view, s.view.copyLayers(), null, 0));
            s.view.restoreLayers(s.layers);
        }
    }

    private static void push(ArrayList<Snapshot> stack, Snapshot s) {
        stack.add(s);
        if (stack.size() > MAX_UNDO) {
            stack.remove(0);
        }
    }

    private List<b> copyLayers() {
        List<b> out = new ArrayList<>();
        for (b layer : layers) {
            out.add(layer.copy());
        }
        return out;
    }

    private void restoreLayers(List<b> state) {
        layers.clear();
        for (b layer : state) {
            insert(layer, -1);
        }
        current = null;
        invalidate();
    }

    // ---- drawing ----

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (b layer : layers) {
            canvas.save();
            canvas.concat(layer.C());
            layer.draw(canvas);
            canvas.restore();
        }
        if (handlesVisible && current != null && layers.contains(current)) {
            float[] pts = {0, 0, current.K(), 0, current.K(), current.t(), 0, current.t()};
            current.C().mapPoints(pts);
            Path path = new Path();
            path.moveTo(pts[0], pts[1]);
            path.lineTo(pts[2], pts[3]);
            path.lineTo(pts[4], pts[5]);
            path.lineTo(pts[6], pts[7]);
            path.close();
            canvas.drawPath(path, outlinePaint);
        }
    }

    // ---- touch ----

    /** Topmost layer under the point, or null. */
    private b findLayer(float x, float y) {
        Matrix inverse = new Matrix();
        float[] p = new float[2];
        for (int n = layers.size() - 1; n >= 0; n--) {
            b layer = layers.get(n);
            if (!layer.C().invert(inverse)) {
                continue;
            }
            p[0] = x;
            p[1] = y;
            inverse.mapPoints(p);
            if (p[0] >= 0 && p[1] >= 0 && p[0] <= layer.K() && p[1] <= layer.t()) {
                return layer;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touched = findLayer(ev.getX(), ev.getY());
            if (touched == null) {
                // Nothing hit: the touch goes on to the views underneath.
                if (current != null) {
                    setCurrentSticker(null);
                }
                return false;
            }
            current = touched;
            pending = copyLayers();
            moved = false;
            pinching = false;
            pinched = false;
            downX = ev.getX();
            downY = ev.getY();
            startMatrix.set(touched.C());
            invalidate();
            if (listener != null) {
                listener.e(touched);
            }
        }
        if (touched == null) {
            return false;
        }
        detector.onTouchEvent(ev);
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() == 2 && !touched.N()) {
                    pinching = true;
                    startMatrix.set(touched.C());
                    startDistance = Math.max(1f, distance(ev));
                    startAngle = angle(ev);
                    if (!pinched) {
                        pinched = true;
                        if (listener != null) {
                            listener.h(touched);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (pinching) {
                    // Go on dragging with the finger that stays down.
                    pinching = false;
                    int keep = ev.getActionIndex() == 0 ? 1 : 0;
                    downX = ev.getX(keep);
                    downY = ev.getY(keep);
                    startMatrix.set(touched.C());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved && listener != null) {
                    if (pinched) {
                        listener.c(touched);
                    } else {
                        listener.b(touched);
                    }
                    listener.j(touched);
                }
                touched = null;
                pending = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                touched = null;
                pending = null;
                break;
            default:
                break;
        }
        return true;
    }

    private void onMove(MotionEvent ev) {
        if (touched.N()) {
            return;
        }
        if (pinching && ev.getPointerCount() >= 2) {
            float scale = distance(ev) / startDistance;
            float rotation = angle(ev) - startAngle;
            float[] c = centre(touched, startMatrix);
            touched.C().set(startMatrix);
            touched.C().postScale(scale, scale, c[0], c[1]);
            touched.C().postRotate(rotation, c[0], c[1]);
            moved = true;
            invalidate();
        } else if (!pinching) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (moved || Math.hypot(dx, dy) > touchSlop) {
                moved = true;
                touched.C().set(startMatrix);
                touched.C().postTranslate(dx, dy);
                invalidate();
            }
        }
    }

    private static float distance(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
    }

    private static float angle(MotionEvent ev) {
        return (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
    }
}
