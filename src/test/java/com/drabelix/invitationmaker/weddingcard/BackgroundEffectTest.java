/*
 * Robolectric tests for the editor's background tools: picking a colour on the background screen,
 * blurring the background with the seek bar, and downloading, showing, fading and removing an
 * overlay image. Before each test the sample poster is saved and a local ContentServer is started
 * over the stubs folder. The "base_url" preference is then pointed at that server so the editor's
 * downloads reach it. A downloaded overlay is checked through the file it leaves under the cache's
 * bgeffects folder, and the last test stops the server first to reach the failed-download path.
 */
package com.drabelix.invitationmaker.weddingcard;

import static com.drabelix.invitationmaker.weddingcard.EditorHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.contentserver.ContentServer;
import com.drabelix.invitationmaker.weddingcard.database.PosterDatabase;
import com.drabelix.invitationmaker.weddingcard.poster.BackgroundActivity;
import com.drabelix.invitationmaker.weddingcard.poster.MyPosterEditorActivity;
import com.drabelix.invitationmaker.weddingcard.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundEffectTest {
    /**
     * Local server the editor downloads overlays from; it is started in setUp and stopped in
     * tearDown.
     */
    private ContentServer server;
    /**
     * Row id of the sample poster saved for the current test; each test opens the editor on it.
     */
    private int id;

    @Before
    public void setUp() throws Exception {
        id = savePoster();
        // The URL on the next line is built from getPort() rather than the 0 passed here, so it
        // names whatever port the server reports.
        server = ContentServer.start(new File("stubs/contentserver-files"), 0);
        // Set before any test opens the editor, so the editor finds this address from its first
        // download.
        AppUtils.setPreference(context(), "base_url", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void tearDown() {
        // Runs after every test, including a failed one, so no server outlives its test.
        server.stop();
    }

    /**
     * The cast assumes the background view holds a BitmapDrawable; any other drawable makes the
     * test fail with a ClassCastException.
     */
    private static Bitmap bg(MyPosterEditorActivity e) {
        return ((BitmapDrawable) e.binding.backgroundImage.getDrawable()).getBitmap();
    }

    /** Taps item pos of the overlay list as a finger would (down and up over the item). */
    private static void tapOverlay(MyPosterEditorActivity e, int pos) throws Exception {
        RecyclerView list = e.binding.effectLayout.effectList;
        // Scrolling first makes the item an attached child; without it, findViewByPosition returns
        // null for an off-screen position.
        list.scrollToPosition(pos);
        idle();
        View item = list.getLayoutManager().findViewByPosition(pos);
        // Centre of the item in the list's own coordinates, e.g. an item with left 200 and width
        // 80 is hit at x 240.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sending down and up to the list goes through RecyclerView's touch handling as a real tap
        // would; the up comes 50 ms after the down, far short of a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Where a downloaded overlay is expected to land, e.g. "o3" gives cache/bgeffects/o3.jpg.
     */
    private static File cached(String name) {
        return new File(context().getCacheDir(), "bgeffects/" + name + ".jpg");
    }

    @Test
    public void backgroundScreenResultBecomesBackground() throws Exception {
        MyPosterEditorActivity e = open(id).get();
        e.binding.mainMenu.btnBackground.performClick();
        // startActivityIfNeeded is not recorded by Robolectric: the screen gets the editor's extras.
        Intent started = new Intent(e, BackgroundActivity.class).putExtra("width", 300).putExtra("height", 400);
        BackgroundActivity screen = Robolectric.buildActivity(BackgroundActivity.class, started).setup().get();
        RecyclerView grid = screen.findViewById(R.id.colorGrid);
        // Measuring and laying out the grid by hand gives it child views, so getChildAt(2) returns
        // the third swatch.
        grid.measure(320, 470);
        grid.layout(0, 0, 320, 470);
        View swatch = grid.getChildAt(2);
        // The swatch's content description holds its colour in a form Color.parseColor reads, and
        // that colour is the expected background pixel.
        int color = Color.parseColor(swatch.getContentDescription().toString());
        swatch.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result is handed back with request code 1010, which the editor must treat as the
        // background screen's result.
        e.onActivityResult(1010, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        idle();
        Bitmap b = bg(e);
        assertEquals(300, b.getWidth());
        assertEquals(400, b.getHeight());
        // (150, 200) is the centre of the 300x400 background.
        assertEquals(color, b.getPixel(150, 200));
        EditorHarness.saveScreen(e.binding.canvasLayout, "background");
    }

    @Test
    public void blurAt20ChangesPixelsAnd0RestoresThem() throws Exception {
        // A default Paint fills in black, so the left half (x 0 to 149) is black and the right
        // half white, giving one sharp edge at x 150.
        Bitmap edged = solid(300, 400, Color.WHITE);
        new Canvas(edged).drawRect(0, 0, 150, 400, new Paint());
        // Saved as "bg", the same file savePoster wrote in setUp, so the editor opens this edged
        // image as the background.
        png(edged, "bg");
        MyPosterEditorActivity e = open(id).get();
        // Pixels two columns either side of the edge: a blur must mix them, while x 290 is far
        // from the edge and stays white.
        int[] before = {bg(e).getPixel(148, 200), bg(e).getPixel(152, 200)};
        e.binding.mainMenu.btnBlur.performClick();
        assertEquals(View.VISIBLE, e.binding.blurLayout.blurContainer.getVisibility());
        SeekBar s = e.binding.blurLayout.blurSeekBar;
        // The editor is driven as a drag would drive it, start, progress, stop, since a
        // programmatic setProgress alone calls neither tracking callback.
        e.onStartTrackingTouch(s);
        s.setProgress(20);
        e.onStopTrackingTouch(s);
        int left = bg(e).getPixel(148, 200), right = bg(e).getPixel(152, 200);
        assertNotEquals(before[0], left);
        assertNotEquals(before[1], right);
        assertEquals(Color.WHITE, bg(e).getPixel(290, 200));
        assertEquals("20", e.binding.blurLayout.blurValue.getText().toString());
        EditorHarness.saveScreen(e.binding.canvasLayout, "blur");
        // Back at 0 the pixels must equal the originals exactly, so the zero setting must not
        // build on the blurred picture.
        e.onStartTrackingTouch(s);
        s.setProgress(0);
        e.onStopTrackingTouch(s);
        assertEquals(before[0], bg(e).getPixel(148, 200));
        assertEquals(before[1], bg(e).getPixel(152, 200));
    }

    @Test
    public void pickedOverlayIsDownloadedShownAndTurnedOff() throws Exception {
        MyPosterEditorActivity e = open(id).get();
        // The effects button is found by id, not through the binding.
        e.findViewById(R.id.btnEffect).performClick();
        assertEquals(View.VISIBLE, e.binding.effectLayout.effectContainer.getVisibility());
        SeekBar opacity = e.binding.effectLayout.overlayOpacitySeekBar;
        // The opacity is set before any overlay is picked, so the picked overlay must take the
        // slider's current value: 70 gives alpha 0.7.
        opacity.setProgress(70);
        // No cached file yet, so the tap has to download it.
        assertFalse(cached("o3").exists());
        tapOverlay(e, 3);
        // The download finishes off the main thread; idleUntil waits up to 10 s for the overlay to
        // appear.
        idleUntil(() -> e.binding.overlayImage.getVisibility() == View.VISIBLE);
        assertTrue(cached("o3").exists());
        // The progress dialog shown during the download has been closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0.7f, e.binding.overlayImage.getAlpha(), 0.001f);
        assertNotNull(((BitmapDrawable) e.binding.overlayImage.getDrawable()).getBitmap());
        EditorHarness.saveScreen(e.binding.canvasLayout, "overlay");
        // Moving the slider afterwards acts on the shown overlay at once: 25 gives alpha 0.25.
        opacity.setProgress(25);
        assertEquals(0.25f, e.binding.overlayImage.getAlpha(), 0.001f);
        // Position 0 turns the overlay off, hiding it.
        tapOverlay(e, 0);
        assertEquals(View.GONE, e.binding.overlayImage.getVisibility());
    }

    @Test
    public void savedOverlayReopensWithItsOpacity() throws Exception {
        // The overlay columns are written straight into the posters table, as if the poster had
        // been saved with overlay o2 at opacity 40.
        new PosterDatabase(context()).getWritableDatabase().execSQL(
                "UPDATE posters SET is_overlay = 1, overlay_no = 'o2', overlay_opacity = 40 WHERE id = ?",
                new Object[]{id});
        MyPosterEditorActivity e = open(id).get();
        // Reopening has to download o2 again, so this waits for it to show.
        idleUntil(() -> e.binding.overlayImage.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, e.binding.overlayImage.getVisibility());
        assertTrue(cached("o2").exists());
        // The saved 40 is restored both to the slider and as alpha 0.4.
        assertEquals(40, e.binding.effectLayout.overlayOpacitySeekBar.getProgress());
        assertEquals(0.4f, e.binding.overlayImage.getAlpha(), 0.001f);
    }

    @Test
    public void serverDownClosesProgressAndEditorStaysUsable() throws Exception {
        // With the server down before the tap, the download fails.
        server.stop();
        MyPosterEditorActivity e = open(id).get();
        e.findViewById(R.id.btnEffect).performClick();
        tapOverlay(e, 1);
        // The progress dialog is up right after the tap, before the looper has run the failure.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(cached("o1").exists());
        assertEquals(View.GONE, e.binding.overlayImage.getVisibility());
        // Back first closes the effects panel instead of finishing the editor.
        e.onBackPressed();
        assertEquals(View.GONE, e.binding.effectLayout.effectContainer.getVisibility());
        assertFalse(e.isFinishing());
    }
}
