/*
 * Gives the poster editor screen typed, final references to every view it works with, gathered
 * once from the inflated layout. inflate() builds the view tree and hands it to bind(). bind()
 * looks up each view by id under the root and passes the roots of the five panel sub-trees to
 * those panels' own bind() methods, so one call yields the whole nested set. Any absent id stops
 * binding with a NullPointerException naming the resource, so a finished instance never holds a
 * null view. Nothing is set on the views here; listeners and state are left to the caller.
 */
package com.drabelix.invitationmaker.weddingcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabelix.invitationmaker.weddingcard.R;
import com.xiaopo.flying.sticker.StickerView;

/**
 * View binding for res/layout/activity_poster_editor.xml, written by hand in the form the view-binding
 * generator gives: one field per view the editor uses, found by id in bind().
 */
public final class ActivityPosterEditorBinding {
    /**
     * The view bind() received, already cast; outside code reaches it only through getRoot().
     */
    private final RelativeLayout rootView;

    public final ImageView btnBack;
    public final TextView btnRemoveImage;
    public final TextView btnAdjustImage;
    public final ImageView btnUndo;
    public final ImageView btnRedo;
    public final ImageView btnLayers;
    public final ImageView btnDuplicate;
    public final ImageView btnSave;
    public final RelativeLayout canvasLayout;
    public final ImageView backgroundImage;
    public final RelativeLayout imageContainer;
    public final ImageView frameImage;
    public final ImageView overlayImage;
    /**
     * The type comes from the sticker library, so the layout's view at R.id.stickerView must be a
     * StickerView or a subclass, or the assignment in bind() throws ClassCastException.
     */
    public final StickerView stickerView;
    public final View selectionBorder;
    public final FrameLayout layerPanel;
    public final ProgressBar loadingView;
    /**
     * These five hold nested bindings rather than views. Each wraps the sub-tree found at its id
     * and was filled by that class's bind(), which searches only inside that sub-tree.
     */
    public final LayoutMainMenuBinding mainMenu;
    public final LayoutStickerPanelBinding stickerPanel;
    public final LayoutTextPanelBinding textPanel;
    public final LayoutEffectPanelBinding effectLayout;
    public final LayoutBlurPanelBinding blurLayout;

    /**
     * Only bind() calls this, after every lookup has succeeded. Many parameters share a type, so
     * swapping two arguments, say btnUndo and btnRedo, still compiles but wires the wrong view to
     * the field.
     */
    private ActivityPosterEditorBinding(RelativeLayout rootView,
                                        ImageView btnBack,
                                        TextView btnRemoveImage,
                                        TextView btnAdjustImage,
                                        ImageView btnUndo,
                                        ImageView btnRedo,
                                        ImageView btnLayers,
                                        ImageView btnDuplicate,
                                        ImageView btnSave,
                                        RelativeLayout canvasLayout,
                                        ImageView backgroundImage,
                                        RelativeLayout imageContainer,
                                        ImageView frameImage,
                                        ImageView overlayImage,
                                        StickerView stickerView,
                                        View selectionBorder,
                                        FrameLayout layerPanel,
                                        ProgressBar loadingView,
                                        LayoutMainMenuBinding mainMenu,
                                        LayoutStickerPanelBinding stickerPanel,
                                        LayoutTextPanelBinding textPanel,
                                        LayoutEffectPanelBinding effectLayout,
                                        LayoutBlurPanelBinding blurLayout) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnRemoveImage = btnRemoveImage;
        this.btnAdjustImage = btnAdjustImage;
        this.btnUndo = btnUndo;
        this.btnRedo = btnRedo;
        this.btnLayers = btnLayers;
        this.btnDuplicate = btnDuplicate;
        this.btnSave = btnSave;
        this.canvasLayout = canvasLayout;
        this.backgroundImage = backgroundImage;
        this.imageContainer = imageContainer;
        this.frameImage = frameImage;
        this.overlayImage = overlayImage;
        this.stickerView = stickerView;
        this.selectionBorder = selectionBorder;
        this.layerPanel = layerPanel;
        this.loadingView = loadingView;
        this.mainMenu = mainMenu;
        this.stickerPanel = stickerPanel;
        this.textPanel = textPanel;
        this.effectLayout = effectLayout;
        this.blurLayout = blurLayout;
    }

    /**
     * Returns the same top RelativeLayout object on every call.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with attachToRoot false, so the new tree is attached nowhere. The
     * root's layout_ attributes in the XML have no parent to apply against, and the caller must
     * attach the returned root itself.
     */
    public static ActivityPosterEditorBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_poster_editor, null, false));
    }

    public static ActivityPosterEditorBinding bind(View rootView) {
        // Accepts any View, but this cast throws ClassCastException unless the layout's root
        // element is a RelativeLayout.
        RelativeLayout root = (RelativeLayout) rootView;
        ImageView btnBack = find(rootView, R.id.btnBack);
        TextView btnRemoveImage = find(rootView, R.id.btnRemoveImage);
        TextView btnAdjustImage = find(rootView, R.id.btnAdjustImage);
        ImageView btnUndo = find(rootView, R.id.btnUndo);
        ImageView btnRedo = find(rootView, R.id.btnRedo);
        ImageView btnLayers = find(rootView, R.id.btnLayers);
        ImageView btnDuplicate = find(rootView, R.id.btnDuplicate);
        ImageView btnSave = find(rootView, R.id.btnSave);
        RelativeLayout canvasLayout = find(rootView, R.id.canvasLayout);
        ImageView backgroundImage = find(rootView, R.id.backgroundImage);
        RelativeLayout imageContainer = find(rootView, R.id.imageContainer);
        ImageView frameImage = find(rootView, R.id.frameImage);
        ImageView overlayImage = find(rootView, R.id.overlayImage);
        StickerView stickerView = find(rootView, R.id.stickerView);
        View selectionBorder = find(rootView, R.id.selectionBorder);
        FrameLayout layerPanel = find(rootView, R.id.layerPanel);
        ProgressBar loadingView = find(rootView, R.id.loadingView);
        // Each panel's root is found here first, so a missing panel id fails in this class, while
        // a missing view inside a panel fails in that panel's bind(). Each panel root must also
        // match its bind() cast, for example a HorizontalScrollView for the main menu.
        LayoutMainMenuBinding mainMenu = LayoutMainMenuBinding.bind(find(rootView, R.id.mainMenu));
        LayoutStickerPanelBinding stickerPanel = LayoutStickerPanelBinding.bind(find(rootView, R.id.stickerPanel));
        LayoutTextPanelBinding textPanel = LayoutTextPanelBinding.bind(find(rootView, R.id.textPanel));
        LayoutEffectPanelBinding effectLayout = LayoutEffectPanelBinding.bind(find(rootView, R.id.effectLayout));
        LayoutBlurPanelBinding blurLayout = LayoutBlurPanelBinding.bind(find(rootView, R.id.blurLayout));
        return new ActivityPosterEditorBinding(root, btnBack, btnRemoveImage, btnAdjustImage,
                btnUndo, btnRedo, btnLayers, btnDuplicate, btnSave, canvasLayout, backgroundImage,
                imageContainer, frameImage, overlayImage, stickerView, selectionBorder, layerPanel,
                loadingView, mainMenu, stickerPanel, textPanel, effectLayout, blurLayout);
    }

    /**
     * Looks up one id below rootView and returns it as whatever type the caller assigns it to. The
     * cast is unchecked, so a view of the wrong class is not caught here; it throws
     * ClassCastException at the caller's assignment instead.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName turns the int id into its package:type/name form, so the message
            // shows which view is missing.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
