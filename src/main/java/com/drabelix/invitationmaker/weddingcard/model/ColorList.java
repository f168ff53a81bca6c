package com.drabelix.invitationmaker.weddingcard.model;

import java.util.ArrayList;

/** The colour list of assets/rgbcolors.json: {"colors": [{"rgb": "#rrggbb"}, ...]}. */
public class ColorList {
    private ArrayList<ColorItem> colors = new ArrayList<>();

    public ArrayList<ColorItem> getColors() {
        return colors;
    }
}
