/*
 * Shared helpers for the Robolectric editor tests. savePoster builds a small fixed poster
 * (background, frame, one photo frame, one image sticker, one text) from bitmaps written to the
 * app's files folder and returns its row id. open then starts MyPosterEditorActivity on that id
 * and runs the main looper until loading is done or the editor is finishing. idleUntil and idle
 * advance Robolectric's main looper in steps and sleep between them, so results posted by
 * background threads get run. Screenshots go to target/screens for a person to look at.
 */
package com.drabelix.invitationmaker.weddingcard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.drabelix.invitationmaker.weddingcard.database.PosterDatabase;
import com.drabelix.invitationmaker.weddingcard.model.ImageItem;
import com.drabelix.invitationmaker.weddingcard.model.Poster;
import com.drabelix.invitationmaker.weddingcard.model.StickerItem;
import com.drabelix.invitationmaker.weddingcard.model.TextItem;
import com.drabelix.invitationmaker.weddingcard.poster.MyPosterEditorActivity;
import com.drabelix.invitationmaker.weddingcard.util.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Saves a sample poster through PosterDatabase's own inserts and opens the editor on it. */
public final class EditorHarness {
    /**
     * A matrix string is nine values row by row joined by "xxx"; this one is the 3x3 identity.
     */
    public static final String IDENTITY = "1.0xxx0.0xxx0.0xxx0.0xxx1.0xxx0.0xxx0.0xxx0.0xxx1.0";

    private EditorHarness() {
    }

    public static Context context() {
        // The Robolectric application, used by every helper that needs a context.
        return RuntimeEnvironment.getApplication();
    }

    public static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel with the colour.
        b.eraseColor(color);
        return b;
    }

    /**
     * Writes NAME.png into the files folder and returns its absolute path, the form the poster
     * rows store. The same name overwrites the old file, which BackgroundEffectTest uses to
     * replace "bg".
     */
    public static String png(Bitmap b, String name) throws Exception {
        File f = new File(context().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    public static String translate(float x, float y) {
        // Identity with the translation at positions 2 and 5, e.g. translate(200, 50) gives
        // "1.0xxx0.0xxx200.0xxx0.0xxx1.0xxx50.0xxx0.0xxx0.0xxx1.0".
        return "1.0xxx0.0xxx" + x + "xxx0.0xxx1.0xxx" + y + "xxx0.0xxx0.0xxx1.0";
    }

    /**
     * A 300x400 poster: a light background, a frame image with a transparent window, one photo
     * frame (blue photo at 30,40), one red image sticker at (200,50) and one text layer at (40,300).
     */
    public static int savePoster() throws Exception {
        Bitmap frame = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(frame);
        Paint p = new Paint();
        p.setColor(Color.rgb(200, 120, 160));
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(12);
        // A 12 px stroke centred on 6..294 by 6..394 covers 0..12 and 288..300 across, and 0..12
        // and 388..400 down, leaving the inside transparent.
        c.drawRect(6, 6, 294, 394, p);

        PosterDatabase db = new PosterDatabase(context());
        Poster poster = new Poster();
        // Cream background, rgb(255, 248, 220), which the other tests look for where nothing
        // covers it.
        poster.setBgImage(png(solid(300, 400, Color.rgb(255, 248, 220)), "bg"));
        poster.setFrameImage(png(frame, "frame"));
        poster.setWidth(300);
        poster.setHeight(400);
        poster.setSavewidth(300);
        poster.setSaveheight(400);
        // No overlay: flag 0, empty overlay id, full opacity; BackgroundEffectTest rewrites these
        // columns.
        poster.setIsOverlay(0);
        poster.setOverlayNo("");
        poster.setOverlayopacity(100);
        poster.setPosterId("sample");
        // insertPoster returns a long row id; it is cast to int because the child rows and the
        // editor's "myposterId" extra take an int.
        int id = (int) db.insertPoster(poster);

        ImageItem photo = new ImageItem();
        photo.setPosterId(id);
        photo.setWidth(120);
        photo.setHeight(120);
        photo.setImageX(30);
        photo.setImageY(40);
        photo.setMainwidth(124);
        photo.setMainheight(124);
        photo.setAngle(0);
        photo.setAlpha(255);
        photo.setMatrix(IDENTITY);
        // Blue 120x120 photo at (30, 40) with an identity matrix, so it covers 30..150 by 40..160
        // on the canvas.
        photo.setSticker(solid(120, 120, Color.BLUE));
        db.insertImage(photo);

        StickerItem sticker = new StickerItem();
        sticker.setPosterId(id);
        sticker.setWidth(60);
        sticker.setHeight(60);
        sticker.setAlpha(255);
        sticker.setIsLock(0);
        // Red 60x60 sticker translated to (200, 50), covering 200..260 by 50..110.
        sticker.setMatrix(translate(200, 50));
        sticker.setSticker(solid(60, 60, Color.RED));
        db.insertSticker(sticker);

        TextItem text = new TextItem();
        text.setKEY_POSTER_ID(id);
        text.setText("Save the date");
        text.setTextsize(30);
        text.setColor(Color.BLACK);
        text.setAligment(2);
        text.setAlpha(255);
        text.setFont("default");
        // Text translated to (40, 300), above the band OpenPosterTest scans for dark pixels.
        text.setMatrix(translate(40, 300));
        db.insertText(text);
        return id;
    }

    /** Adds a second, smaller photo frame (80x80 at 160,200) to the poster, a copy of its first. */
    public static void addSecondFrame(int posterId) {
        PosterDatabase db = new PosterDatabase(context());
        // Reads the first photo frame back and inserts it again with a new place and size; every
        // other field is copied.
        ImageItem second = db.getImages(posterId).get(0);
        second.setImageX(160);
        second.setImageY(200);
        second.setWidth(80);
        second.setHeight(80);
        db.insertImage(second);
    }

    /** Copies a font of this machine into the app's fonts folder, as a user's font download would. */
    public static void installFont() throws Exception {
        File dir = new File(new AppUtils().getFolderPath(context(), "fonts"));
        dir.mkdirs();
        File font = new File(dir, "DejaVuSans.ttf");
        // Copies only once: Files.copy throws FileAlreadyExistsException when the target exists.
        // The source is a fixed path on the host machine, so that font must be installed there.
        if (!font.exists()) {
            Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath(), font.toPath());
        }
    }

    public static ActivityController<MyPosterEditorActivity> open(int posterId) throws Exception {
        installFont();
        Intent intent = new Intent(context(), MyPosterEditorActivity.class).putExtra("myposterId", posterId);
        ActivityController<MyPosterEditorActivity> controller =
                Robolectric.buildActivity(MyPosterEditorActivity.class, intent).setup();
        MyPosterEditorActivity a = controller.get();
        // Stops either when the editor gives up (finishing, e.g. for an unknown id) or when the
        // loading view is hidden and the background bitmap is set. After 10 s it returns anyway
        // and the test's own assertions fail.
        idleUntil(() -> a.isFinishing() || (a.binding.loadingView.getVisibility() == View.GONE && a.backgroundBitmap != null));
        return controller;
    }

    /** Runs the main looper (and waits for background work) until the condition holds or 10 s pass. */
    public static void idleUntil(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances the paused main looper by 20 ms and runs all tasks due by then, including
            // ones posted from background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            // The short real sleep gives background threads time to post their results.
            Thread.sleep(10);
        }
    }

    public static void idle() throws Exception {
        // Five rounds of 50 ms, about 250 ms of looper time, for steps with no condition to wait
        // on.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Writes the bitmap to target/screens/NAME.png, for a person to look at. */
    public static Bitmap writePng(Bitmap b, String name) throws Exception {
        // Relative to the working directory the tests run in.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return b;
    }

    public static Bitmap saveScreen(View v, String name) throws Exception {
        return writePng(screenshot(v), name);
    }

    public static Bitmap screenshot(View v) {
        // createBitmap throws on a width or height of 0, which a view that was never laid out
        // reports, hence the minimum of 1.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }
}
