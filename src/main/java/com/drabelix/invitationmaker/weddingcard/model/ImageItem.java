/*
 * Plain mutable holder for one photo frame's saved state. Each setter stores its argument
 * unchanged and each getter returns it, so unset fields read as 0, 0f or null.
 */
package com.drabelix.invitationmaker.weddingcard.model;

import android.graphics.Bitmap;

/** A photo frame of a poster: size, position, frame view size, angle, alpha, matrix and its image. */
public class ImageItem {
    private int id;
    private int posterId;
    private int width;
    private int height;
    /**
     * These are ints, so a caller holding float positions must convert them before calling the
     * setters.
     */
    private int imageX;
    private int imageY;
    /**
     * mainwidth and mainheight are stored apart from width and height, and setting one pair never
     * changes the other.
     */
    private int mainwidth;
    private int mainheight;
    /**
     * Not normalised to any range, so a value such as 450 or -90 is stored as given.
     */
    private float angle;
    private int alpha;
    /**
     * Kept as a String and never parsed here, so its format is whatever the code that writes and
     * reads it agrees on.
     */
    private String matrix;
    /**
     * getSticker returns the same Bitmap object that was set, not a copy, and setting it leaves
     * filepath unchanged.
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

    public int getImageX() {
        return imageX;
    }

    public void setImageX(int imageX) {
        this.imageX = imageX;
    }

    public int getImageY() {
        return imageY;
    }

    public void setImageY(int imageY) {
        this.imageY = imageY;
    }

    public int getMainwidth() {
        return mainwidth;
    }

    public void setMainwidth(int mainwidth) {
        this.mainwidth = mainwidth;
    }

    public int getMainheight() {
        return mainheight;
    }

    public void setMainheight(int mainheight) {
        this.mainheight = mainheight;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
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
