/*
 * Picker whose grid shows the files of the "textart" assets folder under the title "Text art".
 */
package com.drabelix.invitationmaker.weddingcard.sticker;

/** Text-art picker: the images in assets/textart. */
public class TextArtStickerActivity extends AssetGridActivity {

    @Override
    protected String assetFolder() {
        return "textart";
    }

    @Override
    protected String screenTitle() {
        return "Text art";
    }
}
