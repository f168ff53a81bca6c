/*
 * Binds the sticker editing panel, which the poster editor binding finds at R.id.stickerPanel.
 * bind() casts that root to LinearLayout, keeps it as stickerContainer, and finds 37 more views
 * under it: tab labels, LinearLayout sections, and the buttons, color list and seek bars. Field
 * names and ids often differ (btnMoveUp is R.id.btnUpS, controlLayout is
 * R.id.sticker_control_layout), so the lookups in bind() are the map from the XML to the fields.
 * Any missing id stops binding with a NullPointerException naming it. Visibility and listeners are
 * left untouched.
 */
package com.drabelix.invitationmaker.weddingcard.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationmaker.weddingcard.R;

/**
 * View binding for res/layout/layout_sticker_panel.xml, written by hand in the form the view-binding
 * generator gives: one field per view the editor uses, found by id in bind().
 */
public final class LayoutStickerPanelBinding {
    /**
     * The panel root itself, not found by id. It must be a LinearLayout, or the cast in bind()
     * throws ClassCastException.
     */
    public final LinearLayout stickerContainer;
    public final HorizontalScrollView stickerScroll;
    /**
     * Seven tab labels, all TextViews. tabHue has no section field of its own, and btnCropTab is a
     * LinearLayout looked up separately from tabCrop.
     */
    public final TextView tabControl;
    public final TextView tabColor;
    public final TextView tabHue;
    public final TextView tabOpacity;
    public final TextView tabRotation;
    public final TextView tabZoom;
    public final TextView tabCrop;
    public final LinearLayout btnCropTab;
    public final LinearLayout controlLayout;
    /**
     * The direction buttons are found at R.id.btnUpS, btnDownS, btnLeftS and btnRightS. The text
     * panel binds its own arrows at the same names without the S, so each id belongs to one view
     * even when searched from the activity root.
     */
    public final ImageView btnMoveUp;
    public final ImageView btnMoveDown;
    public final ImageView btnMoveLeft;
    public final ImageView btnMoveRight;
    /**
     * Found at img_sticker_plus, img_sticker_minus, img_sticker_left and img_sticker_right. These
     * are ImageViews separate from the four arrows above.
     */
    public final ImageView imgStickerPlus;
    public final ImageView imgStickerMinus;
    public final ImageView imgStickerLeft;
    public final ImageView imgStickerRight;
    public final LinearLayout mainOptions;
    /**
     * TextViews found at btn_sticker_forward and btn_sticker_backward; what they change is set up
     * outside this class.
     */
    public final TextView btnBringForward;
    public final TextView btnSendBackward;
    public final LinearLayout colorLayout;
    /**
     * A RecyclerView at R.id.sticker_color_list. It comes back with no adapter from this class, so
     * it lists nothing until the caller gives it one.
     */
    public final RecyclerView colorList;
    /**
     * Two distinct TextViews, at btn_sticker_color_picker and btn_sticker_pick_color. Their names
     * are close, so check the id before wiring a listener.
     */
    public final TextView btnColorPicker;
    public final TextView btnPickColor;
    public final LinearLayout opacityLayout;
    /**
     * Found at R.id.alpha_seekBar. alphaValue is the TextView at sticker_alpha_value, and bind()
     * does not link the two, so the label shows its XML text until the caller updates it.
     */
    public final SeekBar alphaSeekBar;
    public final TextView alphaValue;
    public final LinearLayout rotationLayout;
    /**
     * Found at seekBar_rotation, and zoomSeekBar at seekBar_zoom. Range and start progress come
     * from the layout; none is set here.
     */
    public final SeekBar rotationSeekBar;
    public final LinearLayout zoomLayout;
    public final SeekBar zoomSeekBar;
    public final LinearLayout cropLayout;
    public final TextView btnCrop;
    public final TextView btnShapeCrop;
    /**
     * adjustLayout and stickerSeekBar, at sticker_adjust_layout and sticker_seekBar, have no tab
     * label field of their own among the tabs above.
     */
    public final LinearLayout adjustLayout;
    public final SeekBar stickerSeekBar;

    /**
     * Only bind() calls this, with arguments in field order. Many neighbours share a type (seven
     * TextView tabs, eight ImageViews, four SeekBars), so a swapped pair compiles and quietly
     * wires the wrong view.
     */
    private LayoutStickerPanelBinding(LinearLayout stickerContainer,
                                      HorizontalScrollView stickerScroll,
                                      TextView tabControl,
                                      TextView tabColor,
                                      TextView tabHue,
                                      TextView tabOpacity,
                                      TextView tabRotation,
                                      TextView tabZoom,
                                      TextView tabCrop,
                                      LinearLayout btnCropTab,
                                      LinearLayout controlLayout,
                                      ImageView btnMoveUp,
                                      ImageView btnMoveDown,
                                      ImageView btnMoveLeft,
                                      ImageView btnMoveRight,
                                      ImageView imgStickerPlus,
                                      ImageView imgStickerMinus,
                                      ImageView imgStickerLeft,
                                      ImageView imgStickerRight,
                                      LinearLayout mainOptions,
                                      TextView btnBringForward,
                                      TextView btnSendBackward,
                                      LinearLayout colorLayout,
                                      RecyclerView colorList,
                                      TextView btnColorPicker,
                                      TextView btnPickColor,
                                      LinearLayout opacityLayout,
                                      SeekBar alphaSeekBar,
                                      TextView alphaValue,
                                      LinearLayout rotationLayout,
                                      SeekBar rotationSeekBar,
                                      LinearLayout zoomLayout,
                                      SeekBar zoomSeekBar,
                                      LinearLayout cropLayout,
                                      TextView btnCrop,
                                      TextView btnShapeCrop,
                                      LinearLayout adjustLayout,
                                      SeekBar stickerSeekBar) {
        this.stickerContainer = stickerContainer;
        this.stickerScroll = stickerScroll;
        this.tabControl = tabControl;
        this.tabColor = tabColor;
        this.tabHue = tabHue;
        this.tabOpacity = tabOpacity;
        this.tabRotation = tabRotation;
        this.tabZoom = tabZoom;
        this.tabCrop = tabCrop;
        this.btnCropTab = btnCropTab;
        this.controlLayout = controlLayout;
        this.btnMoveUp = btnMoveUp;
        this.btnMoveDown = btnMoveDown;
        this.btnMoveLeft = btnMoveLeft;
        this.btnMoveRight = btnMoveRight;
        this.imgStickerPlus = imgStickerPlus;
        this.imgStickerMinus = imgStickerMinus;
        this.imgStickerLeft = imgStickerLeft;
        this.imgStickerRight = imgStickerRight;
        this.mainOptions = mainOptions;
        this.btnBringForward = btnBringForward;
        this.btnSendBackward = btnSendBackward;
        this.colorLayout = colorLayout;
        this.colorList = colorList;
        this.btnColorPicker = btnColorPicker;
        this.btnPickColor = btnPickColor;
        this.opacityLayout = opacityLayout;
        this.alphaSeekBar = alphaSeekBar;
        this.alphaValue = alphaValue;
        this.rotationLayout = rotationLayout;
        this.rotationSeekBar = rotationSeekBar;
        this.zoomLayout = zoomLayout;
        this.zoomSeekBar = zoomSeekBar;
        this.cropLayout = cropLayout;
        this.btnCrop = btnCrop;
        this.btnShapeCrop = btnShapeCrop;
        this.adjustLayout = adjustLayout;
        this.stickerSeekBar = stickerSeekBar;
    }

    /**
     * The cast runs before any lookup. After it, the lookups go in field order and stop at the
     * first missing id, so the exception names only that one; any later gaps show up on the next
     * run.
     */
    public static LayoutStickerPanelBinding bind(View rootView) {
        LinearLayout root = (LinearLayout) rootView;
        HorizontalScrollView stickerScroll = find(rootView, R.id.stickerScroll);
        TextView tabControl = find(rootView, R.id.tabControl);
        TextView tabColor = find(rootView, R.id.tabColor);
        TextView tabHue = find(rootView, R.id.tabHue);
        TextView tabOpacity = find(rootView, R.id.tabOpacity);
        TextView tabRotation = find(rootView, R.id.tabRotation);
        TextView tabZoom = find(rootView, R.id.tabZoom);
        TextView tabCrop = find(rootView, R.id.tabCrop);
        LinearLayout btnCropTab = find(rootView, R.id.btnCropTab);
        LinearLayout controlLayout = find(rootView, R.id.sticker_control_layout);
        ImageView btnMoveUp = find(rootView, R.id.btnUpS);
        ImageView btnMoveDown = find(rootView, R.id.btnDownS);
        ImageView btnMoveLeft = find(rootView, R.id.btnLeftS);
        ImageView btnMoveRight = find(rootView, R.id.btnRightS);
        ImageView imgStickerPlus = find(rootView, R.id.img_sticker_plus);
        ImageView imgStickerMinus = find(rootView, R.id.img_sticker_minus);
        ImageView imgStickerLeft = find(rootView, R.id.img_sticker_left);
        ImageView imgStickerRight = find(rootView, R.id.img_sticker_right);
        LinearLayout mainOptions = find(rootView, R.id.sticker_main_options);
        TextView btnBringForward = find(rootView, R.id.btn_sticker_forward);
        TextView btnSendBackward = find(rootView, R.id.btn_sticker_backward);
        LinearLayout colorLayout = find(rootView, R.id.sticker_color_layout);
        RecyclerView colorList = find(rootView, R.id.sticker_color_list);
        TextView btnColorPicker = find(rootView, R.id.btn_sticker_color_picker);
        TextView btnPickColor = find(rootView, R.id.btn_sticker_pick_color);
        LinearLayout opacityLayout = find(rootView, R.id.sticker_opacity_layout);
        SeekBar alphaSeekBar = find(rootView, R.id.alpha_seekBar);
        TextView alphaValue = find(rootView, R.id.sticker_alpha_value);
        LinearLayout rotationLayout = find(rootView, R.id.sticker_rotation_layout);
        SeekBar rotationSeekBar = find(rootView, R.id.seekBar_rotation);
        LinearLayout zoomLayout = find(rootView, R.id.sticker_zoom_layout);
        SeekBar zoomSeekBar = find(rootView, R.id.seekBar_zoom);
        LinearLayout cropLayout = find(rootView, R.id.sticker_crop_layout);
        TextView btnCrop = find(rootView, R.id.btn_sticker_crop);
        TextView btnShapeCrop = find(rootView, R.id.btn_sticker_shape_crop);
        LinearLayout adjustLayout = find(rootView, R.id.sticker_adjust_layout);
        SeekBar stickerSeekBar = find(rootView, R.id.sticker_seekBar);
        // The argument order must match the constructor's parameter order exactly, since the
        // compiler only checks types.
        return new LayoutStickerPanelBinding(root, stickerScroll, tabControl, tabColor,
                tabHue, tabOpacity, tabRotation, tabZoom, tabCrop, btnCropTab, controlLayout,
                btnMoveUp, btnMoveDown, btnMoveLeft, btnMoveRight, imgStickerPlus, imgStickerMinus,
                imgStickerLeft, imgStickerRight, mainOptions, btnBringForward, btnSendBackward,
                colorLayout, colorList, btnColorPicker, btnPickColor, opacityLayout, alphaSeekBar,
                alphaValue, rotationLayout, rotationSeekBar, zoomLayout, zoomSeekBar, cropLayout,
                btnCrop, btnShapeCrop, adjustLayout, stickerSeekBar);
    }

    /**
     * Searches the panel sub-tree only, so an id present elsewhere in the activity but not under
     * this root still throws.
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
