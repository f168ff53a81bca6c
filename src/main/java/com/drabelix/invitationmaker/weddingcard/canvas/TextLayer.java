package com.drabelix.invitationmaker.weddingcard.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.xiaopo.flying.sticker.Sticker;

/**
 * A text layer: draws its text with a StaticLayout on an optional background drawable.
 * resizeText() rebuilds the layout and sets the layer's size from the text: the widest line plus
 * padding, and the layout's height plus padding. A layer made with a fixed size keeps that size
 * while fit-to-width / fit-to-height are on (they start on for it); the text then wraps inside
 * the fixed width and shrinks, not below the minimum text size, until it fits the fixed height.
 */
public class TextLayer extends Sticker {

    private static final int PADDING = 8;

    private Drawable background;
    private TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private StaticLayout layout;

    private String text = "";
    private int textColor = Color.BLACK;
    private float textSize = 30;
    private float minTextSize = 8;
    private float drawnTextSize = 30;
    private Layout.Alignment textAlign = Layout.Alignment.ALIGN_CENTER;
    private float letterSpacing;
    private float lineSpacing = 1f;
    private float lineSpacingProgress;
    private Typeface typeface = Typeface.DEFAULT;
    private String fontPath = "default";
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean allCaps;
    private boolean fitToWidth;
    private boolean fitToHeight;
    private int fixedWidth;
    private int fixedHeight;
    private int width = 1;
    private int height = 1;

    public TextLayer(Context context) {
        this(context, null);
    }

    /** Sizes are in pixels, so the context is not kept. */
    public TextLayer(Context context, Drawable background) {
        this.background = background;
    }

    public TextLayer(Context context, int width, int height) {
        this(context, null);
        fixedWidth = Math.max(1, width);
        fixedHeight = Math.max(1, height);
        this.width = fixedWidth;
        this.height = fixedHeight;
        fitToWidth = true;
        fitToHeight = true;
    }

    @Override
    public Drawable getDrawable() {
        return background;
    }

    @Override
    public Sticker setDrawable(Drawable drawable) {
        background = drawable;
        return this;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (layout == null) {
            layout = buildLayout(width - 2 * PADDING);
        }
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.setAlpha(alpha);
            background.draw(canvas);
        }
        paint.setColor(textColor);
        paint.setAlpha(Color.alpha(textColor) * alpha / 255);
        canvas.save();
        canvas.translate((width - layout.getWidth()) / 2f, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    /** Rebuilds the layout from the current settings and sets the layer's width and height. */
    public void resizeText() {
        boolean fixedW = fitToWidth && fixedWidth > 0;
        boolean fixedH = fitToHeight && fixedHeight > 0;
        drawnTextSize = Math.max(1, textSize);
        int textWidth;
        while (true) {
            applyPaint();
            textWidth = fixedW ? Math.max(1, fixedWidth - 2 * PADDING)
                    : Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, paint)));
            layout = buildLayout(textWidth);
            boolean tooTall = fixedH && layout.getHeight() + 2 * PADDING > fixedHeight;
            if (!tooTall || drawnTextSize - 1 < Math.max(1, minTextSize)) {
                break;
            }
            drawnTextSize -= 1;
        }
        width = fixedW ? fixedWidth : textWidth + 2 * PADDING;
        height = fixedH ? fixedHeight : layout.getHeight() + 2 * PADDING;
    }

    private void applyPaint() {
        paint.setTextSize(drawnTextSize);
        paint.setTypeface(typeface);
        paint.setLetterSpacing(letterSpacing);
        paint.setUnderlineText(underline);
        paint.setColor(textColor);
    }

    private StaticLayout buildLayout(int textWidth) {
        applyPaint();
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, textWidth))
                .setAlignment(textAlign)
                .setLineSpacing(0f, lineSpacing)
                .setIncludePad(false)
                .build();
    }

    /** Copy for undo snapshots, with a paint of its own; the layout is rebuilt when drawn. */
    @Override
    public Sticker copy() {
        TextLayer c = (TextLayer) super.copy();
        c.paint = new TextPaint(paint);
        c.layout = null;
        return c;
    }

    /** Refreshes the given layer's layout and size. */
    public void updateState(TextLayer layer) {
        layer.resizeText();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setMinTextSize(float size) {
        minTextSize = size;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public void setTextAlign(Layout.Alignment align) {
        if (align != null) {
            textAlign = align;
        }
    }

    public Layout.Alignment getTextAlign() {
        return textAlign;
    }

    public void setLayoutAlign(Layout.Alignment align) {
        setTextAlign(align);
    }

    public void setFitToWidth(boolean fit) {
        fitToWidth = fit;
    }

    public void setFitToHeight(boolean fit) {
        fitToHeight = fit;
    }

    public void setLetterSpacing(float spacing) {
        letterSpacing = spacing;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    /** Line spacing multiplier (1 = single spacing). */
    public void setLineSpacing(float multiplier) {
        lineSpacing = multiplier;
    }

    /** The line-spacing slider position, kept so the slider can be restored. */
    public void setLineSpacingProgress(float progress) {
        lineSpacingProgress = progress;
    }

    public float getLineSpacingProgress() {
        return lineSpacingProgress;
    }

    public void setTypeface(Typeface tf) {
        typeface = tf == null ? Typeface.DEFAULT : tf;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setFontPath(String path) {
        fontPath = path;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setBold(boolean value) {
        bold = value;
    }

    public boolean isBold() {
        return bold;
    }

    public void setItalic(boolean value) {
        italic = value;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setUnderline(boolean value) {
        underline = value;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setAllCaps(boolean value) {
        allCaps = value;
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    public int getOpacity() {
        return alpha;
    }
}
