/*
 * Plain mutable holder for one text layer's saved state. Each setter stores its argument unchanged
 * and each getter returns it, so a fresh TextItem reads 0, 0f or null in every field until set.
 */
package com.drabelix.invitationmaker.weddingcard.model;

/** A text layer of a poster: text, style, spacing, lock flag and matrix. */
public class TextItem {
    private int id;
    /**
     * Accessed through getKEY_POSTER_ID and setKEY_POSTER_ID, which follow the field name exactly.
     */
    private int KEY_POSTER_ID;
    private int width;
    private int height;
    private int alpha;
    private String font;
    /**
     * An int, so sizes are stored in whole units, and no minimum or maximum is enforced.
     */
    private int textsize;
    private String text;
    /**
     * A single int stored as given, with no range check.
     */
    private int color;
    /**
     * An int with no constants defined for its values, so any number is accepted.
     */
    private int aligment;
    /**
     * letterspacing and linespacing are the only float fields, and either may be zero or negative
     * here since nothing checks them.
     */
    private float letterspacing;
    private float linespacing;
    /**
     * underline, bold and italic are ints rather than booleans, each set independently with no
     * limit to 0 or 1.
     */
    private int underline;
    private int bold;
    private int italic;
    private int isLock;
    /**
     * An unparsed String, kept as given.
     */
    private String matrix;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKEY_POSTER_ID() {
        return KEY_POSTER_ID;
    }

    public void setKEY_POSTER_ID(int KEY_POSTER_ID) {
        this.KEY_POSTER_ID = KEY_POSTER_ID;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public int getTextsize() {
        return textsize;
    }

    public void setTextsize(int textsize) {
        this.textsize = textsize;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAligment() {
        return aligment;
    }

    public void setAligment(int aligment) {
        this.aligment = aligment;
    }

    public float getLetterspacing() {
        return letterspacing;
    }

    public void setLetterspacing(float letterspacing) {
        this.letterspacing = letterspacing;
    }

    public float getLinespacing() {
        return linespacing;
    }

    public void setLinespacing(float linespacing) {
        this.linespacing = linespacing;
    }

    public int getUnderline() {
        return underline;
    }

    public void setUnderline(int underline) {
        this.underline = underline;
    }

    public int getBold() {
        return bold;
    }

    public void setBold(int bold) {
        this.bold = bold;
    }

    public int getItalic() {
        return italic;
    }

    public void setItalic(int italic) {
        this.italic = italic;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public String getMatrix() {
        return matrix;
    }

    public void setMatrix(String matrix) {
        this.matrix = matrix;
    }
}
