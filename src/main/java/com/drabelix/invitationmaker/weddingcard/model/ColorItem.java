package com.drabelix.invitationmaker.weddingcard.model;

/** One entry of assets/rgbcolors.json: {"rgb": "#rrggbb"}. */
public class ColorItem {
    private String rgb;

    public String getRgb() {
        return rgb;
    }
}
