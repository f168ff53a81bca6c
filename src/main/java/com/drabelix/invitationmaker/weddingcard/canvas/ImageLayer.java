package com.drabelix.invitationmaker.weddingcard.canvas;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.xiaopo.flying.sticker.Sticker;

/**
 * An image layer: draws its Drawable stretched over (0, 0, getWidth(), getHeight()) with the
 * layer's alpha. Without a given size the layer takes the drawable's own size.
 */
public class ImageLayer extends Sticker {

    private Drawable drawable;
    private final int width;
    private final int height;

    public ImageLayer(Drawable drawable) {
        this(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public ImageLayer(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        drawable.setBounds(0, 0, this.width, this.height);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public Sticker setDrawable(Drawable d) {
        drawable = d;
        d.setBounds(0, 0, width, height);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // The drawable may be shared with a duplicate or an undo copy, so bounds and alpha are
        // set on every draw.
        drawable.setBounds(0, 0, width, height);
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /** Refreshes the given layer's drawable bounds to its size. */
    public void updateState(ImageLayer layer) {
        layer.drawable.setBounds(0, 0, layer.width, layer.height);
    }
}
