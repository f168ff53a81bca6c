/*
 * Binds the blur panel. bind() casts the given root to LinearLayout, which becomes blurContainer,
 * then finds the seek bar and value label under it. It throws NullPointerException with the
 * resource name if either is missing.
 */
package com.drabelix.invitationmaker.weddingcard.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabelix.invitationmaker.weddingcard.R;

/**
 * View binding for res/layout/layout_blur_panel.xml, written by hand in the form the view-binding
 * generator gives: one field per view the editor uses, found by id in bind().
 */
public final class LayoutBlurPanelBinding {
    public final LinearLayout blurContainer;
    /**
     * Found at R.id.sk_blur_opacity, an id that does not match the field name, so search for that
     * id when editing the layout.
     */
    public final SeekBar blurSeekBar;
    public final TextView blurValue;

    private LayoutBlurPanelBinding(LinearLayout blurContainer,
                                   SeekBar blurSeekBar,
                                   TextView blurValue) {
        this.blurContainer = blurContainer;
        this.blurSeekBar = blurSeekBar;
        this.blurValue = blurValue;
    }

    public static LayoutBlurPanelBinding bind(View rootView) {
        LinearLayout root = (LinearLayout) rootView;
        SeekBar blurSeekBar = find(rootView, R.id.sk_blur_opacity);
        TextView blurValue = find(rootView, R.id.blurValue);
        return new LayoutBlurPanelBinding(root, blurSeekBar, blurValue);
    }

    /**
     * Same lookup as in the other binding classes: the cast is unchecked, so a wrong view type
     * fails at the caller's assignment, not here.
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
