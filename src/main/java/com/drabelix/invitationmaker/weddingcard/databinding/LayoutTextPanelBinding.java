/*
 * Binds the text editing panel, which the poster editor binding finds at R.id.textPanel. bind()
 * casts its root to LinearLayout as textContainer and finds 42 views below it by id. These are a
 * scroll strip and options row, nine tab labels each paired with a LinearLayout section, and the
 * arrows, lists, color buttons and seek bars with their value labels. Lookups stop at the first
 * missing id with a NullPointerException naming it, so a returned binding has every field set. The
 * views keep their XML state until the caller changes them.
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
 * View binding for res/layout/layout_text_panel.xml, written by hand in the form the view-binding
 * generator gives: one field per view the editor uses, found by id in bind().
 */
public final class LayoutTextPanelBinding {
    /**
     * The panel root itself, not looked up by id; it must be a LinearLayout, or bind() throws
     * ClassCastException at its first line.
     */
    public final LinearLayout textContainer;
    public final HorizontalScrollView textScroll;
    public final LinearLayout textOptions;
    /**
     * tabOpacity, tabRotation and tabZoom are found at R.id.tabTextOpacity, tabTextRotation and
     * tabTextZoom. The sticker panel binds R.id.tabOpacity, tabRotation and tabZoom, so each id
     * stays with one view across both panels.
     */
    public final TextView tabEdit;
    public final TextView tabStyle;
    public final TextView tabFonts;
    public final TextView tabColors;
    public final TextView tabOpacity;
    public final TextView tabLetterSpacing;
    public final TextView tabLineSpacing;
    public final TextView tabRotation;
    public final TextView tabZoom;
    /**
     * Each section field maps to an id of the form text_<name>_layout, for example
     * letterSpacingLayout to text_letter_spacing_layout.
     */
    public final LinearLayout editLayout;
    /**
     * The arrows are at R.id.btnUp, btnDown, btnLeft and btnRight. The sticker panel's arrows
     * carry an S suffix, so the two sets never share an id.
     */
    public final ImageView btnMoveUp;
    public final ImageView btnMoveDown;
    public final ImageView btnMoveLeft;
    public final ImageView btnMoveRight;
    /**
     * Found at img_text_plus, img_text_minus, img_text_left and img_text_right. They are distinct
     * from the arrows even though all eight are ImageViews.
     */
    public final ImageView imgTextPlus;
    public final ImageView imgTextMinus;
    public final ImageView imgTextLeft;
    public final ImageView imgTextRight;
    public final TextView btnBringForward;
    public final TextView btnSendBackward;
    public final LinearLayout styleLayout;
    public final LinearLayout fontsLayout;
    /**
     * A RecyclerView at R.id.fontList. Like colorList it gets no adapter here, so it shows nothing
     * until the caller sets one.
     */
    public final RecyclerView fontList;
    public final LinearLayout colorsLayout;
    public final RecyclerView colorList;
    /**
     * Two distinct TextViews, at btn_text_color_picker and btn_text_pick_color. Mind the close
     * names when attaching listeners.
     */
    public final TextView btnColorPicker;
    public final TextView btnPickColor;
    public final LinearLayout opacityLayout;
    /**
     * Found at R.id.seekBar2, the one id in this panel that names neither text nor opacity, so
     * search for seekBar2 when editing the layout.
     */
    public final SeekBar opacitySeekBar;
    /**
     * opacityValue, letterSpacingValue and lineSpacingValue are each a separate TextView. bind()
     * does not copy seek-bar progress into them, so they show their XML text until updated.
     */
    public final TextView opacityValue;
    public final LinearLayout letterSpacingLayout;
    /**
     * Found at seekLetterSpacing, and lineSpacingSeekBar at seekLineSpacing. Their ranges and
     * start values come only from the layout.
     */
    public final SeekBar letterSpacingSeekBar;
    public final TextView letterSpacingValue;
    public final LinearLayout lineSpacingLayout;
    public final SeekBar lineSpacingSeekBar;
    public final TextView lineSpacingValue;
    public final LinearLayout rotationLayout;
    /**
     * Found at seekBar_text_rotation, and zoomSeekBar at seekBar_text_zoom. The sticker panel uses
     * seekBar_rotation and seekBar_zoom, so the two panels never share these ids.
     */
    public final SeekBar rotationSeekBar;
    public final LinearLayout zoomLayout;
    public final SeekBar zoomSeekBar;

    /**
     * Only bind() calls this. With sixteen TextView, eight ImageView and five SeekBar parameters,
     * a swapped pair still compiles, so keep bind()'s argument list in exact field order.
     */
    private LayoutTextPanelBinding(LinearLayout textContainer,
                                   HorizontalScrollView textScroll,
                                   LinearLayout textOptions,
                                   TextView tabEdit,
                                   TextView tabStyle,
                                   TextView tabFonts,
                                   TextView tabColors,
                                   TextView tabOpacity,
                                   TextView tabLetterSpacing,
                                   TextView tabLineSpacing,
                                   TextView tabRotation,
                                   TextView tabZoom,
                                   LinearLayout editLayout,
                                   ImageView btnMoveUp,
                                   ImageView btnMoveDown,
                                   ImageView btnMoveLeft,
                                   ImageView btnMoveRight,
                                   ImageView imgTextPlus,
                                   ImageView imgTextMinus,
                                   ImageView imgTextLeft,
                                   ImageView imgTextRight,
                                   TextView btnBringForward,
                                   TextView btnSendBackward,
                                   LinearLayout styleLayout,
                                   LinearLayout fontsLayout,
                                   RecyclerView fontList,
                                   LinearLayout colorsLayout,
                                   RecyclerView colorList,
                                   TextView btnColorPicker,
                                   TextView btnPickColor,
                                   LinearLayout opacityLayout,
                                   SeekBar opacitySeekBar,
                                   TextView opacityValue,
                                   LinearLayout letterSpacingLayout,
                                   SeekBar letterSpacingSeekBar,
                                   TextView letterSpacingValue,
                                   LinearLayout lineSpacingLayout,
                                   SeekBar lineSpacingSeekBar,
                                   TextView lineSpacingValue,
                                   LinearLayout rotationLayout,
                                   SeekBar rotationSeekBar,
                                   LinearLayout zoomLayout,
                                   SeekBar zoomSeekBar) {
        this.textContainer = textContainer;
        this.textScroll = textScroll;
        this.textOptions = textOptions;
        this.tabEdit = tabEdit;
        this.tabStyle = tabStyle;
        this.tabFonts = tabFonts;
        this.tabColors = tabColors;
        this.tabOpacity = tabOpacity;
        this.tabLetterSpacing = tabLetterSpacing;
        this.tabLineSpacing = tabLineSpacing;
        this.tabRotation = tabRotation;
        this.tabZoom = tabZoom;
        this.editLayout = editLayout;
        this.btnMoveUp = btnMoveUp;
        this.btnMoveDown = btnMoveDown;
        this.btnMoveLeft = btnMoveLeft;
        this.btnMoveRight = btnMoveRight;
        this.imgTextPlus = imgTextPlus;
        this.imgTextMinus = imgTextMinus;
        this.imgTextLeft = imgTextLeft;
        this.imgTextRight = imgTextRight;
        this.btnBringForward = btnBringForward;
        this.btnSendBackward = btnSendBackward;
        this.styleLayout = styleLayout;
        this.fontsLayout = fontsLayout;
        this.fontList = fontList;
        this.colorsLayout = colorsLayout;
        this.colorList = colorList;
        this.btnColorPicker = btnColorPicker;
        this.btnPickColor = btnPickColor;
        this.opacityLayout = opacityLayout;
        this.opacitySeekBar = opacitySeekBar;
        this.opacityValue = opacityValue;
        this.letterSpacingLayout = letterSpacingLayout;
        this.letterSpacingSeekBar = letterSpacingSeekBar;
        this.letterSpacingValue = letterSpacingValue;
        this.lineSpacingLayout = lineSpacingLayout;
        this.lineSpacingSeekBar = lineSpacingSeekBar;
        this.lineSpacingValue = lineSpacingValue;
        this.rotationLayout = rotationLayout;
        this.rotationSeekBar = rotationSeekBar;
        this.zoomLayout = zoomLayout;
        this.zoomSeekBar = zoomSeekBar;
    }

    /**
     * The root cast runs before any lookup, so a root of the wrong class fails with
     * ClassCastException even when every id exists.
     */
    public static LayoutTextPanelBinding bind(View rootView) {
        LinearLayout root = (LinearLayout) rootView;
        HorizontalScrollView textScroll = find(rootView, R.id.textScroll);
        LinearLayout textOptions = find(rootView, R.id.textOptions);
        TextView tabEdit = find(rootView, R.id.tabEdit);
        TextView tabStyle = find(rootView, R.id.tabStyle);
        TextView tabFonts = find(rootView, R.id.tabFonts);
        TextView tabColors = find(rootView, R.id.tabColors);
        TextView tabOpacity = find(rootView, R.id.tabTextOpacity);
        TextView tabLetterSpacing = find(rootView, R.id.tabLetterSpacing);
        TextView tabLineSpacing = find(rootView, R.id.tabLineSpacing);
        TextView tabRotation = find(rootView, R.id.tabTextRotation);
        TextView tabZoom = find(rootView, R.id.tabTextZoom);
        LinearLayout editLayout = find(rootView, R.id.text_edit_layout);
        ImageView btnMoveUp = find(rootView, R.id.btnUp);
        ImageView btnMoveDown = find(rootView, R.id.btnDown);
        ImageView btnMoveLeft = find(rootView, R.id.btnLeft);
        ImageView btnMoveRight = find(rootView, R.id.btnRight);
        ImageView imgTextPlus = find(rootView, R.id.img_text_plus);
        ImageView imgTextMinus = find(rootView, R.id.img_text_minus);
        ImageView imgTextLeft = find(rootView, R.id.img_text_left);
        ImageView imgTextRight = find(rootView, R.id.img_text_right);
        TextView btnBringForward = find(rootView, R.id.btn_text_forward);
        TextView btnSendBackward = find(rootView, R.id.btn_text_backward);
        LinearLayout styleLayout = find(rootView, R.id.text_style_layout);
        LinearLayout fontsLayout = find(rootView, R.id.text_fonts_layout);
        RecyclerView fontList = find(rootView, R.id.fontList);
        LinearLayout colorsLayout = find(rootView, R.id.text_colors_layout);
        RecyclerView colorList = find(rootView, R.id.text_color_list);
        TextView btnColorPicker = find(rootView, R.id.btn_text_color_picker);
        TextView btnPickColor = find(rootView, R.id.btn_text_pick_color);
        LinearLayout opacityLayout = find(rootView, R.id.text_opacity_layout);
        SeekBar opacitySeekBar = find(rootView, R.id.seekBar2);
        TextView opacityValue = find(rootView, R.id.text_opacity_value);
        LinearLayout letterSpacingLayout = find(rootView, R.id.text_letter_spacing_layout);
        SeekBar letterSpacingSeekBar = find(rootView, R.id.seekLetterSpacing);
        TextView letterSpacingValue = find(rootView, R.id.letter_spacing_value);
        LinearLayout lineSpacingLayout = find(rootView, R.id.text_line_spacing_layout);
        SeekBar lineSpacingSeekBar = find(rootView, R.id.seekLineSpacing);
        TextView lineSpacingValue = find(rootView, R.id.line_spacing_value);
        LinearLayout rotationLayout = find(rootView, R.id.text_rotation_layout);
        SeekBar rotationSeekBar = find(rootView, R.id.seekBar_text_rotation);
        LinearLayout zoomLayout = find(rootView, R.id.text_zoom_layout);
        SeekBar zoomSeekBar = find(rootView, R.id.seekBar_text_zoom);
        // Arguments follow the field order one for one. Adding a view means adding a field, a
        // constructor parameter, an assignment and a lookup, all at matching positions.
        return new LayoutTextPanelBinding(root, textScroll, textOptions, tabEdit, tabStyle,
                tabFonts, tabColors, tabOpacity, tabLetterSpacing, tabLineSpacing, tabRotation,
                tabZoom, editLayout, btnMoveUp, btnMoveDown, btnMoveLeft, btnMoveRight,
                imgTextPlus, imgTextMinus, imgTextLeft, imgTextRight, btnBringForward,
                btnSendBackward, styleLayout, fontsLayout, fontList, colorsLayout, colorList,
                btnColorPicker, btnPickColor, opacityLayout, opacitySeekBar, opacityValue,
                letterSpacingLayout, letterSpacingSeekBar, letterSpacingValue, lineSpacingLayout,
                lineSpacingSeekBar, lineSpacingValue, rotationLayout, rotationSeekBar, zoomLayout,
                zoomSeekBar);
    }

    /**
     * Searches only under the text panel's root, so a view bound here must sit inside
     * layout_text_panel, not elsewhere in the activity.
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
