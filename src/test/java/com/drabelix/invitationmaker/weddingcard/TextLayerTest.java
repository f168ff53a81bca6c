package com.drabelix.invitationmaker.weddingcard;

import static com.drabelix.invitationmaker.weddingcard.EditorHarness.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.drabelix.invitationmaker.weddingcard.canvas.TextLayer;
import com.drabelix.invitationmaker.weddingcard.databinding.LayoutTextPanelBinding;
import com.drabelix.invitationmaker.weddingcard.poster.MyPosterEditorActivity;
import com.drabelix.invitationmaker.weddingcard.poster.PickColorActivity;
import com.drabelix.invitationmaker.weddingcard.util.AppUtils;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 2 and 3: adding, editing and styling text layers through the editor's own handlers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLayerTest {
    private MyPosterEditorActivity editor;
    private LayoutTextPanelBinding panel;

    @Before
    public void setUp() throws Exception {
        editor = EditorHarness.open(EditorHarness.savePoster()).get();
        panel = editor.binding.textPanel;
    }

    private void click(int id) throws Exception {
        assertTrue(editor.findViewById(id).performClick());
        idle();
    }

    /** Types into the open text dialog and presses OK; returns the dialog. */
    private Dialog typeAndOk(String text) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.auto_fit_edit_text)).setText(text);
        d.findViewById(R.id.btnAddTextSDialog).performClick();
        idle();
        return d;
    }

    private TextLayer addText(String text) throws Exception {
        click(R.id.btnAddText);
        assertFalse(typeAndOk(text).isShowing());
        return (TextLayer) editor.currentSticker;
    }

    private static float[] centre(Sticker layer) {
        float[] p = {layer.getWidth() / 2f, layer.getHeight() / 2f};
        layer.getMatrix().mapPoints(p);
        return p;
    }

    private static void touch(View v, int action, float x, float y, long time) {
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(View v, float x, float y, long time) {
        touch(v, MotionEvent.ACTION_DOWN, x, y, time);
        touch(v, MotionEvent.ACTION_UP, x, y, time + 10);
    }

    private void slide(SeekBar bar, int progress) throws Exception {
        editor.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        editor.onStopTrackingTouch(bar);
        idle();
    }

    /** Lays out a list that the panel shows, as the next frame would. */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 100);
    }

    private static int darkPixels(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                n += (Color.alpha(c) > 128 && Color.red(c) + Color.green(c) + Color.blue(c) < 384) ? 1 : 0;
            }
        }
        return n;
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    @Test
    public void addTextThroughDialogDrawsLayer() throws Exception {
        StickerView canvas = editor.binding.stickerView;
        int before = darkPixels(EditorHarness.screenshot(canvas));
        TextLayer text = addText("  Hello  ");
        assertEquals("Hello", text.getText());
        assertTrue(canvas.getStickers().contains(text));
        assertEquals(View.VISIBLE, panel.textContainer.getVisibility());
        Bitmap after = EditorHarness.screenshot(canvas);
        EditorHarness.writePng(after, "added");
        assertTrue(darkPixels(after) > before + 100);
    }

    @Test
    public void blankTextKeepsDialogOpen() throws Exception {
        int layers = editor.binding.stickerView.getStickerCount();
        click(R.id.btnAddText);
        assertTrue(typeAndOk("   ").isShowing());
        assertEquals("Please enter text here.", ShadowToast.getTextOfLatestToast());
        assertEquals(layers, editor.binding.stickerView.getStickerCount());
    }

    @Test
    public void editTextByDoubleTapAndEditTab() throws Exception {
        StickerView canvas = editor.binding.stickerView;
        TextLayer saved = null;
        for (Sticker layer : canvas.getStickers()) {
            if (layer instanceof TextLayer) {
                saved = (TextLayer) layer;
            }
        }
        float[] c = centre(saved);
        long t = SystemClock.uptimeMillis();
        tap(canvas, c[0], c[1], t);
        tap(canvas, c[0], c[1], t + 100);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Save the date", ((EditText) d.findViewById(R.id.auto_fit_edit_text)).getText().toString());
        int width = saved.getWidth();
        typeAndOk("Save the wedding date");
        assertEquals("Save the wedding date", saved.getText());
        assertTrue(saved.getWidth() > width);

        click(R.id.lay_edit);
        Dialog d2 = ShadowDialog.getLatestDialog();
        assertNotEquals(d, d2);
        assertEquals("Save the wedding date", ((EditText) d2.findViewById(R.id.auto_fit_edit_text)).getText().toString());
        d2.findViewById(R.id.btnCancelDialog).performClick();
        assertFalse(d2.isShowing());
        assertEquals("Save the wedding date", saved.getText());
    }

    @Test
    public void alignmentUnderlineCapsAndFont() throws Exception {
        TextLayer text = addText("Two words\nand more");
        click(R.id.btnAlignMentFont);
        assertEquals(Layout.Alignment.ALIGN_NORMAL, text.getTextAlign());
        click(R.id.btnRightFont);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, text.getTextAlign());
        click(R.id.btnCenterFont);
        assertEquals(Layout.Alignment.ALIGN_CENTER, text.getTextAlign());
        click(R.id.btnUnderlineFont);
        assertTrue(text.isUnderline());
        click(R.id.btnCapitalFont);
        assertEquals("TWO WORDS\nAND MORE", text.getText());
        click(R.id.btnCapitalFont);
        assertEquals("Two Words\nand More", text.getText());

        click(R.id.lay_fonts_control);
        assertEquals("DEFAULT", editor.fontPaths.get(0));
        assertTrue(editor.fontPaths.get(1).endsWith("/fonts/DejaVuSans.ttf"));
        layout(panel.fontList);
        assertTrue(panel.fontList.findViewHolderForAdapterPosition(1).itemView.performClick());
        assertEquals(editor.fontPaths.get(1), text.getFontPath());
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
        EditorHarness.saveScreen(editor.binding.stickerView, "style");
    }

    @Test
    public void colourFromListDialogAndCanvas() throws Exception {
        TextLayer text = addText("Colour");
        click(R.id.lay_colors_control);
        layout(panel.colorList);
        View swatch = panel.colorList.getChildAt(2);
        int expected = ((android.graphics.drawable.ColorDrawable) swatch.findViewById(R.id.color_swatch).getBackground()).getColor();
        long t = SystemClock.uptimeMillis();
        tap(panel.colorList, swatch.getLeft() + swatch.getWidth() / 2f, swatch.getHeight() / 2f, t);
        assertEquals(expected, text.getTextColor());

        panel.btnColorPicker.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> bars = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), SeekBar.class, bars);
        ((SeekBar) bars.get(0)).setProgress(200);
        ((SeekBar) bars.get(2)).setProgress(40);
        List<View> buttons = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), Button.class, buttons);
        buttons.get(0).performClick();
        assertFalse(picker.isShowing());
        assertEquals(Color.rgb(200, 0, 40), text.getTextColor());

        AppUtils.editBitmap = null;
        AppUtils.pickedColor = 0;
        panel.btnPickColor.performClick();
        assertEquals(editor.binding.canvasLayout.getWidth(), AppUtils.editBitmap.getWidth());
        PickColorActivity screen = Robolectric.buildActivity(PickColorActivity.class,
                new Intent(editor, PickColorActivity.class)).setup().get();
        ImageView image = screen.findViewById(R.id.pickImage);
        float[] p = {90, 100};
        image.getImageMatrix().mapPoints(p);
        touch(image, MotionEvent.ACTION_DOWN, p[0], p[1], t);
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals(Color.BLUE, AppUtils.pickedColor);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        editor.onActivityResult(editor.colorRequestCode, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(Color.BLUE, text.getTextColor());
        EditorHarness.saveScreen(editor.binding.canvasLayout, "colour");
    }

    @Test
    public void slidersAndHoldButtons() throws Exception {
        TextLayer text = addText("Slide");
        StickerView canvas = editor.binding.stickerView;
        click(R.id.lay_opacity);
        slide(panel.opacitySeekBar, 128);
        assertEquals(128, text.getAlphaValue());
        assertEquals("50", panel.opacityValue.getText().toString());

        int width = text.getWidth();
        click(R.id.lay_letterspacing_control);
        slide(panel.letterSpacingSeekBar, 25);
        assertEquals(0.5f, text.getLetterSpacing(), 1e-6);
        assertTrue(text.getWidth() > width);

        click(R.id.lay_text_zoom);
        float drawn = text.getCurrentWidth();
        slide(panel.zoomSeekBar, 60);
        assertEquals(drawn * 1.05f, text.getCurrentWidth(), 0.01);
        click(R.id.lay_text_rotation);
        assertEquals(180, panel.rotationSeekBar.getProgress());
        slide(panel.rotationSeekBar, 210);
        assertEquals(30, text.getCurrentAngle(), 0.01);

        float[] c = centre(text);
        long t = SystemClock.uptimeMillis();
        editor.onTouch(panel.btnMoveUp, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        editor.onTouch(panel.btnMoveUp, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 0, 0));
        editor.onTouch(panel.btnMoveUp, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(c[1] - 4, centre(text)[1], 0.01);
        drawn = text.getCurrentWidth();
        editor.onTouch(panel.imgTextPlus, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(drawn * 1.02f, text.getCurrentWidth(), 0.01);
        editor.onTouch(panel.imgTextRight, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(32, text.getCurrentAngle(), 0.01);
        Bitmap shot = EditorHarness.screenshot(canvas);
        EditorHarness.writePng(shot, "sliders");
    }

    @Test
    public void boldItalicBoldKeepsTheOtherStyle() throws Exception {
        TextLayer text = addText("Style");
        click(R.id.btnBoldFont);
        assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
        click(R.id.btnItalicFont);
        assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
        click(R.id.btnBoldFont);
        assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
        assertFalse(text.isBold());
        assertTrue(text.isItalic());
    }

    @Test
    public void spacingSurvivesSaveAndReopen() throws Exception {
        TextLayer text = addText("First line\nsecond line");
        click(R.id.lay_letterspacing_control);
        slide(panel.letterSpacingSeekBar, 10);
        int height = text.getHeight();
        click(R.id.lay_linespace_control);
        slide(panel.lineSpacingSeekBar, 12);
        assertTrue(text.getHeight() > height);
        click(R.id.btnBoldFont);
        editor.saveAllItems();
        idle();

        MyPosterEditorActivity reopened = EditorHarness.open(editor.posterId).get();
        TextLayer back = null;
        for (Sticker layer : reopened.binding.stickerView.getStickers()) {
            if (layer instanceof TextLayer && text.getText().equals(((TextLayer) layer).getText())) {
                back = (TextLayer) layer;
            }
        }
        assertEquals(0.2f, back.getLetterSpacing(), 1e-6);
        assertEquals(12, back.getLineSpacingProgress(), 1e-6);
        assertEquals(text.getWidth(), back.getWidth());
        assertEquals(text.getHeight(), back.getHeight());
        assertTrue(back.isBold() && back.getTypeface().isBold());
        reopened.selectSticker(back, reopened.binding.stickerView);
        assertEquals(10, reopened.binding.textPanel.letterSpacingSeekBar.getProgress());
        assertEquals(12, reopened.binding.textPanel.lineSpacingSeekBar.getProgress());
    }
}
