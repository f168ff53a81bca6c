package com.drabelix.invitationmaker.weddingcard.photo;

/** Shared path of the photo handed between the editor, the crop screen and the photo editor. */
public class PhotoData {
    public static String imagePath;
}
