/*
 * Plain mutable record of one saved poster. Each setter stores its argument unchanged and each
 * getter returns it, so unset fields read as 0 or null.
 */
package com.drabelix.invitationmaker.weddingcard.model;

/** A saved poster row: its images, canvas and save sizes, and overlay settings. */
public class Poster {
    private int id;
    /**
     * posterId is a String kept apart from the int id, and nothing here links or checks the two.
     */
    private String posterId;
    /**
     * The image fields are Strings held as given, and the class never opens or checks them.
     */
    private String bgImage;
    private String frameImage;
    private String sampleiImage;
    private String imagepath;
    private int width;
    private int height;
    /**
     * savewidth and saveheight are stored apart from width and height, and setting one pair never
     * changes the other.
     */
    private int savewidth;
    private int saveheight;
    /**
     * An int, not a boolean, and its setter does not limit it to 0 or 1.
     */
    private int isOverlay;
    private String overlayNo;
    /**
     * No range is placed on the opacity, so any int is stored.
     */
    private int overlayopacity;
    /**
     * No uniqueness or range rule applies here, so two posters may share a value.
     */
    private int order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPosterId() {
        return posterId;
    }

    public void setPosterId(String posterId) {
        this.posterId = posterId;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getFrameImage() {
        return frameImage;
    }

    public void setFrameImage(String frameImage) {
        this.frameImage = frameImage;
    }

    public String getSampleiImage() {
        return sampleiImage;
    }

    public void setSampleiImage(String sampleiImage) {
        this.sampleiImage = sampleiImage;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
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

    public int getSavewidth() {
        return savewidth;
    }

    public void setSavewidth(int savewidth) {
        this.savewidth = savewidth;
    }

    public int getSaveheight() {
        return saveheight;
    }

    public void setSaveheight(int saveheight) {
        this.saveheight = saveheight;
    }

    public int getIsOverlay() {
        return isOverlay;
    }

    public void setIsOverlay(int isOverlay) {
        this.isOverlay = isOverlay;
    }

    public String getOverlayNo() {
        return overlayNo;
    }

    public void setOverlayNo(String overlayNo) {
        this.overlayNo = overlayNo;
    }

    public int getOverlayopacity() {
        return overlayopacity;
    }

    public void setOverlayopacity(int overlayopacity) {
        this.overlayopacity = overlayopacity;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
