/*
 * Picker whose grid shows the files of the "stickers" assets folder under the title "Stickers".
 */
package com.drabelix.invitationmaker.weddingcard.sticker;

/** Sticker picker: the images in assets/stickers. */
public class StickerActivity extends AssetGridActivity {

    @Override
    protected String assetFolder() {
        return "stickers";
    }

    @Override
    protected String screenTitle() {
        return "Stickers";
    }
}
