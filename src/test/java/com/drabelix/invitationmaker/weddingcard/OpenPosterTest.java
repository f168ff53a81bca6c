/*
 * Checks that the editor puts the sample poster from EditorHarness back on screen as saved, by the
 * photo frame's place, the two layers' matrices and pixels of the drawn canvas, and that an id
 * with no poster makes the editor finish with an error toast.
 */
package com.drabelix.invitationmaker.weddingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.drabelix.invitationmaker.weddingcard.canvas.ImageLayer;
import com.drabelix.invitationmaker.weddingcard.canvas.TextLayer;
import com.drabelix.invitationmaker.weddingcard.poster.MyPosterEditorActivity;
import com.xiaopo.flying.sticker.Sticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 1: opening a saved poster, and opening without one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenPosterTest {

    static void assertTranslate(Sticker layer, float x, float y) {
        float[] v = new float[9];
        layer.getMatrix().getValues(v);
        // Exact comparisons, delta 0, plus an unscaled x axis.
        assertEquals(x, v[Matrix.MTRANS_X], 0f);
        assertEquals(y, v[Matrix.MTRANS_Y], 0f);
        assertEquals(1f, v[Matrix.MSCALE_X], 0f);
    }

    /** The sample poster is on screen as saved; the canvas is written to target/screens/NAME.png. */
    static void assertSamplePoster(MyPosterEditorActivity editor, String name) throws Exception {
        assertFalse(editor.isFinishing());
        // The photo frame is the first sticker of the editor's first view, placed by its own x and
        // y at (30, 40) while its matrix keeps a zero translation.
        Sticker photo = editor.views.get(0).getStickers().get(0);
        assertEquals(30f, photo.getX(), 0f);
        assertEquals(40f, photo.getY(), 0f);
        assertTranslate(photo, 0, 0);

        List<Sticker> layers = editor.binding.stickerView.getStickers();
        assertEquals(2, layers.size());
        assertEquals(60, ((ImageLayer) layers.get(0)).getWidth());
        assertTranslate(layers.get(0), 200, 50);
        assertEquals("Save the date", ((TextLayer) layers.get(1)).getText());
        assertTranslate(layers.get(1), 40, 300);

        Bitmap canvas = EditorHarness.saveScreen(editor.binding.canvasLayout, name);
        // (90, 100) lies in the blue photo, (230, 80) in the red sticker, and (230, 200) shows the
        // background through the frame's window.
        assertEquals(Color.BLUE, canvas.getPixel(90, 100));
        assertEquals(Color.RED, canvas.getPixel(230, 80));
        assertEquals(Color.rgb(255, 248, 220), canvas.getPixel(230, 200));
        int dark = 0;
        // Counts pixels with a red channel under 100 in the band 40..289 by 300..359; more than
        // 300 of them shows black text was drawn there.
        for (int x = 40; x < 290; x++) {
            for (int y = 300; y < 360; y++) {
                dark += Color.red(canvas.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        assertTrue("text drawn below y 300", dark > 300);
    }

    @Test
    public void opensFramePhotoStickerAndTextWhereSaved() throws Exception {
        assertSamplePoster(EditorHarness.open(EditorHarness.savePoster()).get(), "open");
    }

    @Test
    public void unknownPosterClosesWithToast() throws Exception {
        // 4711 is an id no row has, and open returns once the editor is finishing.
        MyPosterEditorActivity editor = EditorHarness.open(4711).get();
        assertTrue(editor.isFinishing());
        assertEquals("Something went wrong\nPlease try again", ShadowToast.getTextOfLatestToast());
    }
}
