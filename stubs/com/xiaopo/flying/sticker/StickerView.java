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
 * A FrameLayout that holds a list of layers (Sticker) and draws them, bottom first, after its child
 * views. One layer can be current (selected). Touch: drag moves the touched layer, two fingers
 * zoom and rotate it, tap and double tap go to the listener. Locked layers are never moved.
 *
 * Undo: recordUndo and recordBackgroundUndo push snapshots on the view they are called on. When a
 * listener call made by this view for a change it made itself (an add, a drag, a pinch) records a
 * snapshot, the snapshot is the state from before that change, not the changed one.
 */
public class StickerView extends FrameLayout {

    /**
     * Listener for layer events. Added is told by the addSticker calls and addStickerWithOffset,
     * touched down means the layer is now current, clicked is a tap without a move or
     * selectSticker, touched up comes after a move.
     */
    public interface StickerListener {
        void onStickerAdded(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerZoomStarted(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerTouchedUp(Sticker sticker);
    }

    /** A layer-list snapshot of one view (view != null), or a background + blur snapshot. */
    private static class Snapshot {
        final StickerView view;
        final List<Sticker> layers;
        final Drawable background;
        final int blur;

        Snapshot(StickerView view, List<Sticker> layers, Drawable background, int blur) {
            this.view = view;
            this.layers = layers;
            this.background = background;
            this.blur = blur;
        }
    }

    private static final int MAX_UNDO = 50;
    private static final float MOVE_STEP = 2f;
    private static final float ROTATE_STEP = 2f;

    private final List<Sticker> layers = new ArrayList<>();
    private Sticker current;
    private StickerListener listener;
    private boolean handlesVisible = true;
    private boolean lockFlag;
    private boolean undoEnabled = true;
    private boolean replace;

    private final ArrayList<Snapshot> undoStack = new ArrayList<>();
    private final ArrayList<Snapshot> redoStack = new ArrayList<>();
    /** State before the change this view is reporting to its listener; recordUndo records it. */
    private List<Sticker> pending;
    /** State before the last removeSticker, used when addSticker puts a layer in place of the removed one. */
    private List<Sticker> removedState;

    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector detector;
    private float touchSlop;
    private Sticker touched;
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
                    listener.onStickerClicked(touched);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (touched != null && listener != null) {
                    listener.onStickerDoubleTapped(touched);
                }
                return true;
            }
        });
        detector.setIsLongpressEnabled(false);
    }

    // ---- layers and selection ----

    public List<Sticker> getStickers() {
        return layers;
    }

    public int getStickerCount() {
        return layers.size();
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    /** Sets the current layer and redraws; fires nothing. */
    public void setCurrentSticker(Sticker layer) {
        current = layer;
        invalidate();
    }

    /** Sets the current layer, redraws and tells the listener (onStickerClicked). */
    public void selectSticker(Sticker layer) {
        current = layer;
        invalidate();
        if (layer != null && listener != null) {
            listener.onStickerClicked(layer);
        }
    }

    public void setStickerListener(StickerListener l) {
        listener = l;
    }

    public int indexOfSticker(Sticker layer) {
        return layers.indexOf(layer);
    }

    /** Redraws after a change of the layer (also the view that holds it, if another one). */
    public void invalidateSticker(Sticker layer) {
        invalidate();
        if (layer != null && layer.owner != null && layer.owner != this) {
            layer.owner.invalidate();
        }
    }

    /** Clears the selection. */
    public void clearSelection() {
        setCurrentSticker(null);
    }

    public void setLocked(boolean flag) {
        lockFlag = flag;
    }

    public boolean isLocked() {
        return lockFlag;
    }

    /** Shows the selection outline. */
    public void showHandles() {
        handlesVisible = true;
        invalidate();
    }

    /** Hides the selection outline. */
    public void hideHandles() {
        handlesVisible = false;
        invalidate();
    }

    // ---- adding and removing ----

    /** Adds at pos (-1 = top), scaled down to fit inside the view and centred; makes it current. */
    public StickerView addSticker(Sticker layer, int pos) {
        List<Sticker> before = copyLayers();
        Matrix m = layer.getMatrix();
        m.reset();
        int vw = getWidth();
        int vh = getHeight();
        if (vw > 0 && vh > 0) {
            float scale = Math.min(1f, Math.min((float) vw / layer.getWidth(), (float) vh / layer.getHeight()));
            m.postScale(scale, scale);
            m.postTranslate((vw - layer.getWidth() * scale) / 2f, (vh - layer.getHeight() * scale) / 2f);
        }
        addAndReport(layer, pos, before);
        return this;
    }

    /** Adds keeping the layer's matrix, moved by its offsets; makes it current. */
    public StickerView addStickerWithOffset(Sticker layer, int pos) {
        List<Sticker> before = copyLayers();
        layer.getMatrix().postTranslate(layer.offsetX, layer.offsetY);
        addAndReport(layer, pos, before);
        return this;
    }

    /** Adds on top keeping the layer's matrix; selects nothing and fires nothing. */
    public StickerView addStickerAsIs(Sticker layer) {
        insert(layer, -1);
        invalidate();
        return this;
    }

    /**
     * Adds at pos (-1 = top) and makes it current. With setReplace(true) the layer keeps its matrix
     * and takes the place of the layer removed by the last removeSticker (undo goes back to before it);
     * otherwise it is placed like addSticker(layer, pos). The mode is not used.
     */
    public StickerView addSticker(Sticker layer, int mode, int pos) {
        if (!replace) {
            return addSticker(layer, pos);
        }
        replace = false;
        List<Sticker> before = removedState != null ? removedState : copyLayers();
        removedState = null;
        addAndReport(layer, pos, before);
        return this;
    }

    public void setReplace(boolean value) {
        replace = value;
    }

    /** Removes the layer; fires nothing. */
    public boolean removeSticker(Sticker layer) {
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

    private void insert(Sticker layer, int pos) {
        if (pos < 0 || pos > layers.size()) {
            layers.add(layer);
        } else {
            layers.add(pos, layer);
        }
        layer.owner = this;
    }

    private void addAndReport(Sticker layer, int pos, List<Sticker> before) {
        insert(layer, pos);
        current = layer;
        invalidate();
        if (listener != null) {
            pending = before;
            try {
                listener.onStickerAdded(layer);
            } finally {
                pending = null;
            }
        }
    }

    // ---- order ----

    /** Swaps the current layer with the next one up. */
    public void bringForward() {
        int idx = layers.indexOf(current);
        if (idx >= 0 && idx < layers.size() - 1) {
            Collections.swap(layers, idx, idx + 1);
            invalidate();
        }
    }

    /** Swaps the current layer with the next one down. */
    public void sendBackward() {
        int idx = layers.indexOf(current);
        if (idx > 0) {
            Collections.swap(layers, idx, idx - 1);
            invalidate();
        }
    }

    // ---- moving, scaling and rotating the current layer ----

    public void moveUp() {
        translate(0, -MOVE_STEP);
    }

    public void moveDown() {
        translate(0, MOVE_STEP);
    }

    public void moveRight() {
        translate(MOVE_STEP, 0);
    }

    public void moveLeft() {
        translate(-MOVE_STEP, 0);
    }

    public void zoomIn() {
        setZoom(1.02f);
    }

    public void zoomOut() {
        setZoom(0.98f);
    }

    public void rotateRight() {
        rotateBy(ROTATE_STEP);
    }

    public void rotateLeft() {
        rotateBy(-ROTATE_STEP);
    }

    /** Scales the current layer about its centre. */
    public void setZoom(float factor) {
        if (!movable()) {
            return;
        }
        float[] c = centre(current, current.getMatrix());
        current.getMatrix().postScale(factor, factor, c[0], c[1]);
        invalidate();
    }

    /** Sets the current layer's angle (degrees) about its centre; the view itself never turns. */
    @Override
    public void setRotation(float angle) {
        rotateBy(angle - (current == null ? 0 : current.getCurrentAngle()));
    }

    private void rotateBy(float degrees) {
        if (!movable()) {
            return;
        }
        float[] c = centre(current, current.getMatrix());
        current.getMatrix().postRotate(degrees, c[0], c[1]);
        invalidate();
    }

    private void translate(float dx, float dy) {
        if (!movable()) {
            return;
        }
        current.getMatrix().postTranslate(dx, dy);
        invalidate();
    }

    private boolean movable() {
        return current != null && !current.isLocked();
    }

    private static float[] centre(Sticker layer, Matrix m) {
        float[] p = {layer.getWidth() / 2f, layer.getHeight() / 2f};
        m.mapPoints(p);
        return p;
    }

    // ---- undo / redo ----

    public void setIsundo(boolean value) {
        undoEnabled = value;
    }

    /** Records the layers of view (the view that owns the layer) for undo, if view records undo. */
    public void recordUndo(Sticker layer, StickerView view) {
        StickerView target = view != null ? view : this;
        List<Sticker> state = target.pending != null ? target.pending : target.copyLayers();
        target.pending = null;
        if (!target.undoEnabled) {
            return;
        }
        push(undoStack, new Snapshot(target, state, null, 0));
        redoStack.clear();
    }

    /** Records the background image and blur slider value for undo. */
    public void recordBackgroundUndo(ImageView background, int blurProgress) {
        push(undoStack, new Snapshot(null, null, background.getDrawable(), blurProgress));
        redoStack.clear();
    }

    /** Undo: puts back the last snapshot; the state it replaces goes to redo. */
    public void undo(ImageView background, SeekBar blur, TextView blurValue) {
        swap(undoStack, redoStack, background, blur, blurValue);
    }

    /** Redo: the mirror of undo. */
    public void redo(ImageView background, SeekBar blur, TextView blurValue) {
        swap(redoStack, undoStack, background, blur, blurValue);
    }

    /** Can undo. */
    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    /** Can redo. */
    public boolean canRedo() {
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

    private List<Sticker> copyLayers() {
        List<Sticker> out = new ArrayList<>();
        for (Sticker layer : layers) {
            out.add(layer.copy());
        }
        return out;
    }

    private void restoreLayers(List<Sticker> state) {
        layers.clear();
        for (Sticker layer : state) {
            insert(layer, -1);
        }
        current = null;
        invalidate();
    }

    // ---- drawing ----

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker layer : layers) {
            canvas.save();
            canvas.concat(layer.getMatrix());
            layer.draw(canvas);
            canvas.restore();
        }
        if (handlesVisible && current != null && layers.contains(current)) {
            float[] pts = {0, 0, current.getWidth(), 0, current.getWidth(), current.getHeight(), 0, current.getHeight()};
            current.getMatrix().mapPoints(pts);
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
    private Sticker findLayer(float x, float y) {
        Matrix inverse = new Matrix();
        float[] p = new float[2];
        for (int n = layers.size() - 1; n >= 0; n--) {
            Sticker layer = layers.get(n);
            if (!layer.getMatrix().invert(inverse)) {
                continue;
            }
            p[0] = x;
            p[1] = y;
            inverse.mapPoints(p);
            if (p[0] >= 0 && p[1] >= 0 && p[0] <= layer.getWidth() && p[1] <= layer.getHeight()) {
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
            startMatrix.set(touched.getMatrix());
            invalidate();
            if (listener != null) {
                listener.onStickerTouchedDown(touched);
            }
        }
        if (touched == null) {
            return false;
        }
        detector.onTouchEvent(ev);
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() == 2 && !touched.isLocked()) {
                    pinching = true;
                    startMatrix.set(touched.getMatrix());
                    startDistance = Math.max(1f, distance(ev));
                    startAngle = angle(ev);
                    if (!pinched) {
                        pinched = true;
                        if (listener != null) {
                            listener.onStickerZoomStarted(touched);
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
                    startMatrix.set(touched.getMatrix());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved && listener != null) {
                    if (pinched) {
                        listener.onStickerZoomFinished(touched);
                    } else {
                        listener.onStickerDragFinished(touched);
                    }
                    listener.onStickerTouchedUp(touched);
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
        if (touched.isLocked()) {
            return;
        }
        if (pinching && ev.getPointerCount() >= 2) {
            float scale = distance(ev) / startDistance;
            float rotation = angle(ev) - startAngle;
            float[] c = centre(touched, startMatrix);
            touched.getMatrix().set(startMatrix);
            touched.getMatrix().postScale(scale, scale, c[0], c[1]);
            touched.getMatrix().postRotate(rotation, c[0], c[1]);
            moved = true;
            invalidate();
        } else if (!pinching) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (moved || Math.hypot(dx, dy) > touchSlop) {
                moved = true;
                touched.getMatrix().set(startMatrix);
                touched.getMatrix().postTranslate(dx, dy);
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
