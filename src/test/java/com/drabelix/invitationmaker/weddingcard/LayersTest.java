/*
 * Robolectric tests of the editor's layer tools on the sample poster: duplicating, moving layers
 * up and down, the layer panel and its lock (also after save and reopen), and undo and redo for
 * moves, text colour and content, background and blur. In the sticker view the red image sticker
 * is at index 0 and the text at index 1. Gestures are MotionEvents sent to the sticker view at
 * points inside a layer: (50, 310) lies on the text at (40, 300) and (205, 55) on the red sticker
 * at (200, 50). Undo and redo button state is read by drawing each button's drawable and comparing
 * pixels with the enabled or disabled resource.
 */
package com.drabelix.invitationmaker.weddingcard;

import static com.drabelix.invitationmaker.weddingcard.EditorHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationmaker.weddingcard.canvas.ImageLayer;
import com.drabelix.invitationmaker.weddingcard.canvas.TextLayer;
import com.drabelix.invitationmaker.weddingcard.panel.LayerPanelFragment;
import com.drabelix.invitationmaker.weddingcard.poster.MyPosterEditorActivity;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Job 6: duplicate, order, the layer panel with its lock, undo and redo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayersTest {
    /**
     * A fresh editor on a newly saved poster for every test.
     */
    private MyPosterEditorActivity e;
    /**
     * The editor's StickerView holding the image sticker and text layers; photo frames are not in
     * its list.
     */
    private StickerView sv;

    @Before
    public void setUp() throws Exception {
        e = open(savePoster()).get();
        sv = e.binding.stickerView;
    }

    private static MotionEvent ev(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta keys pressed.
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    /** A finger on v at (x, y), moved by (dx, dy) when not 0, then lifted. */
    private static void touch(View v, float x, float y, float dx, float dy) throws Exception {
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, y));
        // A move is sent only when there is an offset, so a plain tap is not seen as a drag.
        if (dx != 0 || dy != 0) {
            v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, x + dx, y + dy));
        }
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, x + dx, y + dy));
        // Runs work the editor posted on lift before the caller asserts.
        idle();
    }

    private static void tapChild(RecyclerView list, int i) throws Exception {
        // i counts laid-out children, not adapter positions; the centre is taken in the list's
        // coordinates.
        View c = list.getChildAt(i);
        touch(list, c.getX() + c.getWidth() / 2f, c.getY() + c.getHeight() / 2f, 0, 0);
    }

    /**
     * The first layer of the type in drawing order, or null; with the sample poster each type
     * appears once until something is duplicated.
     */
    private <T extends Sticker> T layer(Class<T> type) {
        for (Sticker l : sv.getStickers()) {
            if (type.isInstance(l)) {
                return type.cast(l);
            }
        }
        return null;
    }

    private static float[] pos(Sticker l) {
        float[] v = new float[9];
        l.getMatrix().getValues(v);
        // The translation part of the layer's matrix, e.g. the saved sticker gives {200, 50}.
        return new float[]{v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]};
    }

    /**
     * Draws a drawable at a given size, so two different drawable objects can be compared pixel by
     * pixel with sameAs.
     */
    private static Bitmap look(Drawable d, int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bm));
        return bm;
    }

    private static Bitmap look(Sticker l) {
        // Draws a layer at its own size through its own draw, so a copy can be compared with the
        // original.
        Bitmap bm = Bitmap.createBitmap(l.getWidth(), l.getHeight(), Bitmap.Config.ARGB_8888);
        l.draw(new Canvas(bm));
        return bm;
    }

    private void icons(boolean undo, boolean redo) {
        icon(e.binding.btnUndo, undo ? R.drawable.ic_editor_undo_arrow : R.drawable.ic_editor_undo_arrow_disable);
        icon(e.binding.btnRedo, redo ? R.drawable.ic_editor_redo_arrow : R.drawable.ic_editor_redo_arrow_disable);
    }

    private void icon(ImageView v, int res) {
        Drawable want = e.getDrawable(res);
        // Both drawables are drawn at the resource's intrinsic size, so the two bitmaps match in
        // size.
        int w = want.getIntrinsicWidth(), h = want.getIntrinsicHeight();
        assertTrue(look(v.getDrawable(), w, h).sameAs(look(want, w, h)));
    }

    @Test
    public void duplicateCopiesTextAndImageTenPixelsOff() throws Exception {
        // A tap inside the text selects it, which enables the duplicate button.
        touch(sv, 50, 310, 0, 0);
        assertTrue(e.binding.btnDuplicate.isEnabled());
        e.binding.btnDuplicate.performClick();
        // The text copy goes at index 2, after the original, and lies 10 px right and down: (40,
        // 300) becomes (50, 310).
        TextLayer t0 = (TextLayer) sv.getStickers().get(1);
        TextLayer t1 = (TextLayer) sv.getStickers().get(2);
        assertEquals("Save the date", t1.getText());
        assertArrayEquals(new float[]{50, 310}, pos(t1), 0.01f);
        assertTrue(look(t0).sameAs(look(t1)));

        // The image copy goes at index 1, directly above the image, giving image, image copy,
        // text, text copy; it lies at (210, 60).
        touch(sv, 205, 55, 0, 0);
        e.binding.btnDuplicate.performClick();
        ImageLayer i0 = (ImageLayer) sv.getStickers().get(0);
        ImageLayer i1 = (ImageLayer) sv.getStickers().get(1);
        assertEquals(4, sv.getStickerCount());
        assertArrayEquals(new float[]{210, 60}, pos(i1), 0.01f);
        assertTrue(look(i0).sameAs(look(i1)));
        Bitmap shot = screenshot(sv);
        EditorHarness.saveScreen(e.binding.canvasLayout, "duplicate");
        // (265, 115) is inside the copy (210..270 by 60..120) but outside the original (200..260
        // by 50..110), so red there shows the copy is drawn.
        assertEquals(Color.RED, shot.getPixel(265, 115));
        // One undo removes only the image copy, leaving 3 layers, and the first ImageLayer found
        // is the original at (200, 50).
        e.binding.btnUndo.performClick();
        assertEquals(3, sv.getStickerCount());
        assertArrayEquals(new float[]{200, 50}, pos(layer(ImageLayer.class)), 0.01f);
    }

    @Test
    public void forwardAndBackwardChangeTheOrder() throws Exception {
        // The layers are held by reference so indexOfSticker follows the objects as they move.
        TextLayer text = layer(TextLayer.class);
        ImageLayer red = layer(ImageLayer.class);
        touch(sv, 50, 310, 0, 0);
        // The text at index 1 sent backward lands at 0, which puts the red sticker at 1; sending
        // it backward brings it to 0, and forward back to 1.
        e.binding.textPanel.btnSendBackward.performClick();
        assertEquals(0, sv.indexOfSticker(text));
        touch(sv, 205, 55, 0, 0);
        e.binding.stickerPanel.btnSendBackward.performClick();
        assertEquals(0, sv.indexOfSticker(red));
        e.binding.stickerPanel.btnBringForward.performClick();
        assertEquals(1, sv.indexOfSticker(red));
    }

    @Test
    public void panelSelectsAndLocksAndTheLockIsSaved() throws Exception {
        e.binding.btnLayers.performClick();
        idle();
        assertEquals(View.VISIBLE, e.binding.layerPanel.getVisibility());
        LayerPanelFragment f = (LayerPanelFragment) e.getSupportFragmentManager().findFragmentById(R.id.lay_container);
        RecyclerView rows = f.getView().findViewById(R.id.layerList);
        // One row per layer; row 0 is the text, which is index 1 in the sticker view, so the rows
        // run from the top layer down.
        assertEquals(2, rows.getChildCount());
        TextView label = rows.getChildAt(0).findViewById(R.id.layerLabel);
        assertEquals("Text: Save the date", label.getText());
        // The whole label shows in the 170 dp panel.
        assertEquals(0, label.getLayout().getEllipsisCount(label.getLineCount() - 1));
        // Picking the image row selects that layer and opens the sticker panel.
        rows.getChildAt(1).performClick();
        assertSame(layer(ImageLayer.class), sv.getCurrentSticker());
        assertEquals(View.VISIBLE, e.binding.stickerPanel.stickerContainer.getVisibility());

        TextLayer text = layer(TextLayer.class);
        rows.getChildAt(0).findViewById(R.id.layerLock).performClick();
        idle();
        assertTrue(text.isLocked());
        // A tap with a 40, 20 drag on the locked text neither selects it nor opens the text panel,
        // and it stays at (40, 300) instead of moving to (80, 320).
        touch(sv, 50, 310, 40, 20);
        assertNull(sv.getCurrentSticker());
        assertEquals(View.GONE, e.binding.textPanel.textContainer.getVisibility());
        assertArrayEquals(new float[]{40, 300}, pos(text), 0.01f);

        // Saving through the dialog finishes the editor and starts a new one whose "myposterId"
        // extra holds the saved poster's id, which is then opened.
        e.binding.btnSave.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> e.isFinishing());
        Intent saved = shadowOf(e).getNextStartedActivity();
        e = open(saved.getIntExtra("myposterId", 0)).get();
        sv = e.binding.stickerView;
        assertTrue(layer(TextLayer.class).isLocked());
        e.binding.btnLayers.performClick();
        idle();
        f = (LayerPanelFragment) e.getSupportFragmentManager().findFragmentById(R.id.lay_container);
        rows = f.getView().findViewById(R.id.layerList);
        // The lock survives reopening: the text row reads "Locked", the image row "Unlocked".
        assertEquals("Locked", ((TextView) rows.getChildAt(0).findViewById(R.id.layerLock)).getText());
        assertEquals("Unlocked", ((TextView) rows.getChildAt(1).findViewById(R.id.layerLock)).getText());
    }

    @Test
    public void dragAndHeldMoveButtonUndoAndRedo() throws Exception {
        // Dragging the red sticker 30 px moves it from (200, 50) to (230, 50).
        touch(sv, 205, 55, 30, 0);
        View right = e.binding.stickerPanel.btnMoveRight;
        // A press on the move-right button with one move event adds 4 px, to (234, 50); drag and
        // press are two separate undo steps.
        right.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 5, 5));
        right.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 5, 5));
        right.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 5, 5));
        assertArrayEquals(new float[]{234, 50}, pos(layer(ImageLayer.class)), 0.01f);
        // After two edits undo is on and redo off; each undo then steps back one edit, 234 to 230
        // to 200.
        icons(true, false);
        e.binding.btnUndo.performClick();
        assertArrayEquals(new float[]{230, 50}, pos(layer(ImageLayer.class)), 0.01f);
        icons(true, true);
        e.binding.btnUndo.performClick();
        assertArrayEquals(new float[]{200, 50}, pos(layer(ImageLayer.class)), 0.01f);
        icons(false, true);
        e.binding.btnRedo.performClick();
        // Two redos replay both edits, back to 234, and redo is off again.
        e.binding.btnRedo.performClick();
        assertArrayEquals(new float[]{234, 50}, pos(layer(ImageLayer.class)), 0.01f);
        icons(true, false);
    }

    @Test
    public void colourAndTextChangesUndoAndRedo() throws Exception {
        touch(sv, 50, 310, 0, 0);
        e.findViewById(R.id.lay_colors_control).performClick();
        idle();
        // The fifth swatch of the text colour list is expected to be #F44336.
        tapChild(e.binding.textPanel.colorList, 4);
        int colour = Color.parseColor("#F44336");
        assertEquals(colour, layer(TextLayer.class).getTextColor());
        e.findViewById(R.id.lay_edit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.auto_fit_edit_text)).setText("New date");
        d.findViewById(R.id.btnAddTextSDialog).performClick();
        assertEquals("New date", layer(TextLayer.class).getText());

        // Undo works backwards: the text change goes first while the colour stays, then the colour
        // returns to black; redo replays colour, then text.
        e.binding.btnUndo.performClick();
        assertEquals("Save the date", layer(TextLayer.class).getText());
        assertEquals(colour, layer(TextLayer.class).getTextColor());
        e.binding.btnUndo.performClick();
        assertEquals(Color.BLACK, layer(TextLayer.class).getTextColor());
        e.binding.btnRedo.performClick();
        assertEquals(colour, layer(TextLayer.class).getTextColor());
        assertEquals("Save the date", layer(TextLayer.class).getText());
        e.binding.btnRedo.performClick();
        assertEquals("New date", layer(TextLayer.class).getText());
        EditorHarness.saveScreen(e.binding.canvasLayout, "undo-text");
    }

    @Test
    public void backgroundAndBlurUndoAndRedo() throws Exception {
        ImageView bg = e.binding.backgroundImage;
        String green = png(solid(300, 400, Color.GREEN), "green");
        // The background result is handed over by hand with the editor's own request code and a
        // file URI to a green PNG.
        e.onActivityResult(e.backgroundRequestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(green))));
        assertEquals(Color.GREEN, screenshot(bg).getPixel(150, 200));
        // Kept to check that undo restores this very drawable, not just one that looks the same.
        Drawable plain = bg.getDrawable();
        e.binding.mainMenu.btnBlur.performClick();
        SeekBar blur = e.binding.blurLayout.blurSeekBar;
        e.onStartTrackingTouch(blur);
        blur.setProgress(20);
        e.onStopTrackingTouch(blur);
        Drawable blurred = bg.getDrawable();
        assertNotSame(plain, blurred);
        icons(true, false);

        // Undoing the blur restores the unblurred drawable and also sets the slider and its label
        // back to 0.
        e.binding.btnUndo.performClick();
        assertSame(plain, bg.getDrawable());
        assertEquals(0, blur.getProgress());
        assertEquals("0", e.binding.blurLayout.blurValue.getText().toString());
        // The second undo returns to the cream background the poster was saved with.
        e.binding.btnUndo.performClick();
        assertEquals(Color.rgb(255, 248, 220), screenshot(bg).getPixel(150, 200));
        icons(false, true);
        e.binding.btnRedo.performClick();
        e.binding.btnRedo.performClick();
        // Two redos give back the same blurred drawable object and progress 20.
        assertSame(blurred, bg.getDrawable());
        assertEquals(20, blur.getProgress());
        EditorHarness.saveScreen(e.binding.canvasLayout, "undo-background");
    }
}
