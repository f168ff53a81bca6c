/*
 * Picker whose grid shows the files of the "shapes" assets folder under the title "Shapes".
 */
package com.drabelix.invitationmaker.weddingcard.sticker;

/** Shape picker: the images in assets/shapes. */
public class ShapeStickerActivity extends AssetGridActivity {

    @Override
    protected String assetFolder() {
        return "shapes";
    }

    @Override
    protected String screenTitle() {
        return "Shapes";
    }
}
