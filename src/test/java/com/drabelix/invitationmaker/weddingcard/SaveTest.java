/*
 * Checks saving and leaving the poster editor against the real database and output files. Each
 * test starts from a freshly saved sample poster. The save helper clicks Save, the chosen dialog
 * options and Submit, and waits for the editor to finish. It then checks that the old row is gone
 * and returns the new poster row named by the ImageSaveActivity extra. Output files are decoded or
 * read as bytes. PDF saves run through PdfShadow, which keeps the last page as a bitmap for pixel
 * checks. The tap helper is also used by the frame tests.
 */
package com.drabelix.invitationmaker.weddingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfDocument;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelix.invitationmaker.weddingcard.database.PosterDatabase;
import com.drabelix.invitationmaker.weddingcard.model.Poster;
import com.drabelix.invitationmaker.weddingcard.photo.PhotoData;
import com.drabelix.invitationmaker.weddingcard.poster.ImageSaveActivity;
import com.drabelix.invitationmaker.weddingcard.poster.MyPosterEditorActivity;
import com.drabelix.invitationmaker.weddingcard.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/** Jobs 10 and 11: save (dialog, files, rows, saved-image screen) and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
    /**
     * Poster under test; tests that need a second poster reassign it.
     */
    int id;
    PosterDatabase db;

    @Before
    public void setUp() throws Exception {
        id = EditorHarness.savePoster();
        db = new PosterDatabase(EditorHarness.context());
    }

    /**
     * Static and package-private so other test classes reuse it; coordinates are in v's own space.
     */
    static void tap(View v, float x, float y) throws Exception {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the tap posts before the caller asserts.
        EditorHarness.idle();
    }

    /** Save button, then the dialog's choices and submit; returns the saved poster's row. */
    Poster save(MyPosterEditorActivity editor, int... choices) throws Exception {
        editor.binding.btnSave.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Choices are clicked in the given order, so the format comes before HD.
        for (int c : choices) {
            d.findViewById(c).performClick();
        }
        d.findViewById(R.id.btn_submit).performClick();
        // Save finishes the editor, so waiting for isFinishing means the save and its database
        // writes are done.
        EditorHarness.idleUntil(editor::isFinishing);
        assertEquals("Update Successfully", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageSaveActivity.class.getName(), next.getComponent().getClassName());
        int newId = next.getIntExtra("myposterId", 0);
        // Save writes the poster under a new id and deletes the old row, so callers must use the
        // returned row's id afterwards.
        assertNotEquals(id, newId);
        assertNull(db.getPoster(id));
        return db.getPoster(newId);
    }

    @Test
    public void savePngReopensSameLayersAndShowsSavedScreen() throws Exception {
        // The stored order counter 7 should go to the saved poster and then advance to 8.
        AppUtils.setPreference(EditorHarness.context(), "order", "7");
        Poster saved = save(EditorHarness.open(id).get(), R.id.txt_png);
        assertEquals(7, saved.getOrder());
        assertEquals("8", AppUtils.getPreference(EditorHarness.context(), "order", ""));
        assertTrue(saved.getImagepath().endsWith(".png"));
        Bitmap image = BitmapFactory.decodeFile(saved.getImagepath());
        // The PNG keeps the canvas size, 300 wide, and (230,80) lies on the red sticker.
        assertEquals(300, image.getWidth());
        assertEquals(Color.RED, image.getPixel(230, 80));

        ImageSaveActivity screen = Robolectric.buildActivity(ImageSaveActivity.class,
                new Intent().putExtra("myposterId", saved.getId())).setup().get();
        ImageView shown = screen.findViewById(R.id.savedImage);
        // The saved-image screen shows the file, with the blue frame photo at (90,100).
        assertEquals(Color.BLUE, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(90, 100));
        assertEquals(saved.getImagepath(), ((TextView) screen.findViewById(R.id.savedPath)).getText().toString());
        EditorHarness.saveScreen(screen.getWindow().getDecorView(), "saved-screen");

        // Reopening the new id must rebuild the same layers as the sample poster.
        OpenPosterTest.assertSamplePoster(EditorHarness.open(saved.getId()).get(), "reopened");
    }

    @Test
    public void jpgSavesOfTwoPostersWriteJpegDataToTwoFiles() throws Exception {
        Poster first = save(EditorHarness.open(id).get(), R.id.txt_jpg);
        // A fresh sample poster is saved after the first save, so both saves start from the same
        // content.
        id = EditorHarness.savePoster();
        Poster second = save(EditorHarness.open(id).get(), R.id.txt_jpg);
        // Distinct paths show that the second save did not overwrite the first file.
        assertNotEquals(first.getImagepath(), second.getImagepath());
        byte[] data = Files.readAllBytes(new File(first.getImagepath()).toPath());
        // JPEG data starts with FF D8.
        assertEquals((byte) 0xFF, data[0]);
        assertEquals((byte) 0xD8, data[1]);
    }

    @Test
    public void failedPosterInsertKeepsOldPosterAndRetrySaves() throws Exception {
        // The poster insert fails, as it would on a full disk.
        db.getWritableDatabase().execSQL("CREATE TRIGGER insert_fails BEFORE INSERT ON posters"
                + " BEGIN SELECT RAISE(FAIL, 'disk full'); END");
        // While the trigger exists, every insert into posters fails.
        MyPosterEditorActivity editor = EditorHarness.open(id).get();
        editor.binding.btnSave.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // The failure is reported with "Please try again", and the editor stays open.
        EditorHarness.idleUntil(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        // The old poster keeps its image, sticker and text rows.
        assertNotNull(db.getPoster(id));
        assertEquals(1, db.getImages(id).size());
        assertNotNull(db.getStickers(id).get(0).getSticker());
        assertEquals("Save the date", db.getTexts(id).get(0).getText());
        // The failed attempt wrote no text rows under id -1 or 0.
        assertTrue(db.getTexts(-1).isEmpty() && db.getTexts(0).isEmpty());

        // With the trigger dropped, the same editor saves again, and the new poster gets its one
        // text row.
        db.getWritableDatabase().execSQL("DROP TRIGGER insert_fails");
        assertEquals(1, db.getTexts(save(editor, R.id.txt_png).getId()).size());
    }

    /**
     * Robolectric has no PDF backend (PdfDocument's natives do nothing, so startPage throws). This
     * stand-in gives each page a raster canvas to draw on and writes the pages' boxes as a PDF.
     */
    @Implements(PdfDocument.class)
    public static class PdfShadow {
        /**
         * Bitmap of the last started page; it is static so the test can read it after the save,
         * and each new page replaces it.
         */
        static Bitmap page;
        /**
         * Page dictionaries appended as each page finishes, later written as the Kids array.
         */
        final StringBuilder kids = new StringBuilder();
        /**
         * Number of finished pages, written as Count.
         */
        int count;

        @Implementation
        protected long nativeCreateDocument() {
            // The handle is only passed back to the methods below, none of which reads it.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long doc, int w, int h, int l, int t, int r, int b) {
            // The page bitmap has the size the app asked for, in ARGB so colours and alpha
            // survive.
            page = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // Returns a native raster canvas over the page bitmap, so everything the app draws on
            // the page lands in page.
            return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster",
                    ReflectionHelpers.ClassParameter.from(long.class, page.getNativeInstance()));
        }

        @Implementation
        protected void nativeFinishPage(long doc) {
            // The MediaBox takes the page bitmap's width and height.
            kids.append("<</Type/Page/MediaBox[0 0 " + page.getWidth() + " " + page.getHeight() + "]>>");
            count++;
        }

        @Implementation
        protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) throws Exception {
            // Writes a single catalog object whose Pages entry holds the count and the collected
            // Kids, which is enough for the test's string match.
            out.write(("%PDF-1.4\n1 0 obj <</Type/Catalog/Pages <</Type/Pages/Count " + count
                    + "/Kids[" + kids + "]>>>> endobj\ntrailer <</Root 1 0 R>>\n%%EOF\n").getBytes());
        }

        @Implementation
        protected void nativeClose(long doc) {
        }
    }

    @Test
    @Config(shadows = PdfShadow.class)
    public void hdPdfWritesOnePageOfDoubleSaveSize() throws Exception {
        // PDF and HD are chosen together.
        Poster saved = save(EditorHarness.open(id).get(), R.id.txt_pdf, R.id.txt_hd);
        assertTrue(saved.getImagepath().endsWith(".pdf"));
        String pdf = new String(Files.readAllBytes(new File(saved.getImagepath()).toPath()));
        // One page, with a 600x800 MediaBox: twice the 300-wide PNG save.
        assertTrue(pdf, pdf.contains("/Count 1/Kids[<</Type/Page/MediaBox[0 0 600 800]>>]"));
        // The blue frame photo at (90,100) in the PNG appears at (180,200) on the doubled page.
        assertEquals(Color.BLUE, PdfShadow.page.getPixel(180, 200));
    }

    @Test
    public void emptyFrameRefusesSave() throws Exception {
        MyPosterEditorActivity editor = EditorHarness.open(id).get();
        // (90,100) lies inside the frame, so the tap selects its photo for removal.
        tap(editor.binding.canvasLayout, 90, 100);
        editor.binding.btnRemoveImage.performClick();
        assertEquals(0, editor.views.get(0).getStickers().size());
        // The frame view's first child is the placeholder, which shows once the frame is empty.
        assertEquals(View.VISIBLE, editor.views.get(0).getChildAt(0).getVisibility());
        editor.binding.btnSave.performClick();
        assertEquals("Please add image to make invitation card", ShadowToast.getTextOfLatestToast());
        // For an empty frame the save dialog never opens.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backClosesPanelThenAsksBeforeLeaving() throws Exception {
        MyPosterEditorActivity editor = EditorHarness.open(id).get();
        // (230,80) lies on the red sticker, and tapping it opens the sticker panel.
        tap(editor.binding.canvasLayout, 230, 80);
        assertEquals(View.VISIBLE, editor.binding.stickerPanel.stickerContainer.getVisibility());
        // The first back closes the panel and returns to the main menu without a dialog.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.binding.stickerPanel.stickerContainer.getVisibility());
        assertEquals(View.VISIBLE, editor.binding.mainMenu.menuContainer.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // With no panel open, back asks through a dialog; No dismisses it and the editor stays.
        editor.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        leave.findViewById(R.id.btn_no).performClick();
        assertFalse(leave.isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        // Yes finishes the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void savingOnePosterKeepsTheOtherPostersFrameRows() throws Exception {
        // The setUp poster becomes the bystander whose single frame row must survive.
        int other = id;
        id = EditorHarness.savePoster();
        EditorHarness.addSecondFrame(id);
        MyPosterEditorActivity editor = EditorHarness.open(id).get();

        // Replace the second frame's photo: tap it, remove it, tap the add placeholder, and the
        // photo editor returns a green photo.
        tap(editor.binding.canvasLayout, 200, 240);
        editor.binding.btnRemoveImage.performClick();
        // views.get(1) is the second frame, and its first child is the add placeholder.
        editor.views.get(1).getChildAt(0).performClick();
        // The file in PhotoData.imagePath is taken as the photo editor's output; -1 is RESULT_OK.
        PhotoData.imagePath = EditorHarness.png(EditorHarness.solid(80, 80, Color.GREEN), "green");
        editor.onActivityResult(77, -1, new Intent());
        Poster saved = save(editor, R.id.txt_png);

        assertEquals(1, db.getImages(other).size());
        // The saved poster keeps both frames, the second now holding the 80x80 green photo.
        assertEquals(2, db.getImages(saved.getId()).size());
        assertEquals(Color.GREEN, db.getImages(saved.getId()).get(1).getSticker().getPixel(40, 40));
    }
}
