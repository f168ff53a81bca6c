/*
 * Binds the editor's main menu strip. bind() casts the given view to HorizontalScrollView and
 * keeps it as menuContainer, then finds five menu entries inside it by id. Each entry is a
 * LinearLayout rather than a button, so the caller has to set click handling on these containers.
 * A missing id throws NullPointerException with the resource name, and a root of another class
 * throws ClassCastException at the cast.
 */
package com.drabelix.invitationmaker.weddingcard.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.drabelix.invitationmaker.weddingcard.R;

/**
 * View binding for res/layout/layout_main_menu.xml, written by hand in the form the view-binding
 * generator gives: one field per view the editor uses, found by id in bind().
 */
public final class LayoutMainMenuBinding {
    /**
     * The root itself. The poster editor binding passes in the view at R.id.mainMenu, so that
     * element in the activity layout must be a HorizontalScrollView.
     */
    public final HorizontalScrollView menuContainer;
    /**
     * The field names match their ids here one for one, unlike in the panel bindings.
     */
    public final LinearLayout btnSticker;
    public final LinearLayout btnShape;
    public final LinearLayout btnTextArt;
    public final LinearLayout btnBackground;
    public final LinearLayout btnBlur;

    private LayoutMainMenuBinding(HorizontalScrollView menuContainer,
                                  LinearLayout btnSticker,
                                  LinearLayout btnShape,
                                  LinearLayout btnTextArt,
                                  LinearLayout btnBackground,
                                  LinearLayout btnBlur) {
        this.menuContainer = menuContainer;
        this.btnSticker = btnSticker;
        this.btnShape = btnShape;
        this.btnTextArt = btnTextArt;
        this.btnBackground = btnBackground;
        this.btnBlur = btnBlur;
    }

    public static LayoutMainMenuBinding bind(View rootView) {
        HorizontalScrollView root = (HorizontalScrollView) rootView;
        LinearLayout btnSticker = find(rootView, R.id.btnSticker);
        LinearLayout btnShape = find(rootView, R.id.btnShape);
        LinearLayout btnTextArt = find(rootView, R.id.btnTextArt);
        LinearLayout btnBackground = find(rootView, R.id.btnBackground);
        LinearLayout btnBlur = find(rootView, R.id.btnBlur);
        return new LayoutMainMenuBinding(root, btnSticker, btnShape, btnTextArt,
                btnBackground, btnBlur);
    }

    /**
     * Throws on the first missing id before the constructor runs, so bind() never returns a
     * half-filled binding.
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
