/*
 * Binds the effect panel that the poster editor binding finds at R.id.effectLayout. bind() casts
 * the panel root to LinearLayout and keeps it as effectContainer, then finds an opacity seek bar,
 * a close button and a RecyclerView list below it. A missing id throws NullPointerException naming
 * the resource. Nothing is set on the views here, not even an adapter for the list.
 */
package com.drabelix.invitationmaker.weddingcard.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationmaker.weddingcard.R;

/**
 * View binding for res/layout/layout_effect_panel.xml, written by hand in the form the view-binding
 * generator gives: one field per view the editor uses, found by id in bind().
 */
public final class LayoutEffectPanelBinding {
    /**
     * The panel root itself, not looked up by id; a root of another class fails at the cast in
     * bind().
     */
    public final LinearLayout effectContainer;
    /**
     * Looked up at R.id.sk_overlay_opacity, an id that does not follow the field name.
     */
    public final SeekBar overlayOpacitySeekBar;
    public final ImageView btnCloseEffect;
    public final RecyclerView effectList;

    private LayoutEffectPanelBinding(LinearLayout effectContainer,
                                     SeekBar overlayOpacitySeekBar,
                                     ImageView btnCloseEffect,
                                     RecyclerView effectList) {
        this.effectContainer = effectContainer;
        this.overlayOpacitySeekBar = overlayOpacitySeekBar;
        this.btnCloseEffect = btnCloseEffect;
        this.effectList = effectList;
    }

    public static LayoutEffectPanelBinding bind(View rootView) {
        LinearLayout root = (LinearLayout) rootView;
        SeekBar overlayOpacitySeekBar = find(rootView, R.id.sk_overlay_opacity);
        ImageView btnCloseEffect = find(rootView, R.id.btnCloseEffect);
        RecyclerView effectList = find(rootView, R.id.effectList);
        return new LayoutEffectPanelBinding(root, overlayOpacitySeekBar, btnCloseEffect,
                effectList);
    }

    /**
     * Searches only under the panel root, so an id that exists elsewhere in the activity layout
     * but not here still throws.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
