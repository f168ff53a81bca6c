/*
 * Plain mutable holder for one image sticker's saved state. Each setter stores its argument as
 * given and each getter returns it, with no checks.
 */
package com.drabelix.invitationmaker.weddingcard.model;

import android.graphics.Bitmap;

/** An image sticker of a poster: size, alpha, lock flag, matrix and its image. */
public class StickerItem {
    private int id;
    private int posterId;
    private int width;
    private int height;
    private int alpha;
    /**
     * An int rather than a boolean, and nothing here restricts it to 0 or 1.
     */
    private int isLock;
    /**
     * Stored as an unparsed String, so its format rests on the code that writes and reads it.
     */
    private String matrix;
    /**
     * getSticker hands back the same Bitmap reference that setSticker received, not a copy, and
     * setting it leaves filepath unchanged.
     */
    private Bitmap sticker;
    private String filepath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosterId() {
        return posterId;
    }

    public void setPosterId(int posterId) {
        this.posterId = posterId;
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

    public Bitmap getSticker() {
        return sticker;
    }

    public void setSticker(Bitmap sticker) {
        this.sticker = sticker;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
