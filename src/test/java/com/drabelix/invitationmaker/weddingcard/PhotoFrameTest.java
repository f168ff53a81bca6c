/*
 * Drives the poster editor's photo frames end to end under Robolectric with native graphics. setUp
 * saves two posters and gives the second an extra frame. It then opens the editor on that second
 * poster and taps the first frame's photo, so the frame buttons act on it. The first poster is
 * only a bystander whose rows a save must not touch. The crop and photo editor screens are built
 * directly, and their Done results are fed back through the editor's onActivityResult before the
 * frame bitmap, the rendered canvas and the database rows are checked. Two further tests call the
 * static crop and brightness helpers on small bitmaps.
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
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.drabelix.invitationmaker.weddingcard.crop.CropActivity;
import com.drabelix.invitationmaker.weddingcard.database.PosterDatabase;
import com.drabelix.invitationmaker.weddingcard.photo.PhotoData;
import com.drabelix.invitationmaker.weddingcard.photoeditor.PhotoEditorActivity;
import com.drabelix.invitationmaker.weddingcard.poster.MyPosterEditorActivity;
import com.drabelix.invitationmaker.weddingcard.util.AppUtils;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameTest {
    /**
     * Bystander poster: its single frame row must survive saves of the other poster.
     */
    private int first;
    /**
     * Poster under edit, the one given the extra frame.
     */
    private int id;
    private MyPosterEditorActivity e;
    private StickerView frame;

    @Before
    public void setUp() throws Exception {
        first = savePoster();
        id = savePoster();
        addSecondFrame(id);
        e = open(id).get();
        // The first child of the image container is the frame whose photo the tap below selects;
        // tests read its stickers and its placeholder child.
        frame = (StickerView) e.binding.imageContainer.getChildAt(0);
        // The user taps the frame's photo, which selects it.
        long t = SystemClock.uptimeMillis();
        // Coordinates are in the frame view's own space, and DOWN and UP 50 ms apart at one point
        // form a tap.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 60, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 60, 60, 0));
        // Lets the selection's posted work finish before any test body runs.
        idle();
    }

    /** Runs a screen on the intent, presses its Done button and returns its result data. */
    private static Intent done(Activity screen) {
        // RESULT_OK is asserted here, so a screen that leaves its result unset fails at the click
        // rather than later on null data.
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    private Bitmap framePhoto() {
        // The frame keeps its photo as its first sticker, and the cast expects that photo to be a
        // bitmap drawable.
        return ((BitmapDrawable) frame.getStickers().get(0).getDrawable()).getBitmap();
    }

    @Test
    public void placeholderGalleryCropEditorPutsNewPhotoInFrame() throws Exception {
        // Removing the photo empties the frame and shows its placeholder, the frame's first child.
        e.binding.btnRemoveImage.performClick();
        assertEquals(0, frame.getStickerCount());
        View placeholder = frame.getChildAt(0);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        // The user taps the other frame's photo, then this frame's placeholder.
        SaveTest.tap(e.binding.canvasLayout, 200, 240);
        placeholder.performClick();
        // The gallery (1308) returns a 240x120 picture: red sides, a green centre square.
        Bitmap picked = solid(240, 120, Color.RED);
        // The green square spans x 60 to 180, so a centred 120x120 crop of the 240x120 picture is
        // green throughout; any red in the result means a wrong crop.
        new Canvas(picked).drawRect(60, 0, 180, 120, paint(Color.rgb(0, 100, 0)));
        Uri uri = Uri.fromFile(new File(png(picked, "picked")));
        e.onActivityResult(1308, Activity.RESULT_OK, new Intent().setData(uri));
        // A gallery result for a frame sets a fixed crop sized to the frame, 120 by 120 here.
        assertTrue(AppUtils.cropFixed && AppUtils.cropFromFrame);
        assertEquals(120f, AppUtils.cropWidth, 0f);
        assertEquals(120f, AppUtils.cropHeight, 0f);
        // Robolectric does not record startActivityIfNeeded: the screens get the editor's Intents.
        Intent crop = done(Robolectric.buildActivity(CropActivity.class,
                new Intent(e, CropActivity.class).setData(uri)).setup().get());
        // The crop result arrives under code 79, and its data path becomes the photo editor's
        // input image.
        e.onActivityResult(79, Activity.RESULT_OK, crop);
        assertEquals(crop.getData().getPath(), PhotoData.imagePath);
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        ((SeekBar) editor.findViewById(R.id.brightnessSeekBar)).setProgress(150);
        // Brightness progress 150 moves each channel up by 127 in these assertions, so the green
        // (0,100,0) comes back as (127,227,127).
        e.onActivityResult(77, Activity.RESULT_OK, done(editor));
        idle();

        // Once the photo editor's result is in, the placeholder hides again and the frame holds
        // the edited photo, 120 wide.
        assertEquals(View.GONE, placeholder.getVisibility());
        Bitmap photo = framePhoto();
        assertEquals(120, photo.getWidth());
        int brightGreen = Color.rgb(127, 227, 127);
        // (1,1) and (118,60) lie at the crop's borders, where red from the picture's sides would
        // show if the crop were off.
        assertEquals(brightGreen, photo.getPixel(1, 1));
        assertEquals(brightGreen, photo.getPixel(118, 60));
        Bitmap screen = EditorHarness.saveScreen(e.binding.canvasLayout, "frame");
        // Canvas point (90,100) falls inside this frame, so the rendered screen shows the edited
        // photo as well.
        assertEquals(brightGreen, screen.getPixel(90, 100));
        // Saving this poster replaces its own frame row and leaves the other poster's alone.
        e.saveAllItems();
        PosterDatabase db = new PosterDatabase(context());
        assertEquals(1, db.getImages(first).size());
        // No rows remain under the edited poster's old id, while the bystander keeps its one row.
        assertEquals(0, db.getImages(id).size());
    }

    @Test
    public void adjustImageOpensPhotoEditorOnFramePhoto() throws Exception {
        // The selected frame's photo is the first image row stored for the poster.
        String stored = new PosterDatabase(context()).getImages(id).get(0).getFilepath();
        e.binding.btnAdjustImage.performClick();
        // Adjust hands the stored photo path straight to the photo editor, with no crop step.
        assertEquals(stored, PhotoData.imagePath);
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.photoPreview)).getDrawable()).getBitmap();
        // The stored frame photo is blue at (60,60).
        assertEquals(Color.BLUE, shown.getPixel(60, 60));
        ((SeekBar) editor.findViewById(R.id.brightnessSeekBar)).setProgress(50);
        // Progress 50 shifts each channel down by 127, so blue 255 becomes 128; the editor writes
        // a new file, so the path no longer equals the stored one.
        e.onActivityResult(77, Activity.RESULT_OK, done(editor));
        assertNotEquals(stored, PhotoData.imagePath);
        assertEquals(Color.rgb(0, 0, 128), framePhoto().getPixel(60, 60));
    }

    @Test
    public void brightnessShiftsChannelsClampedAndKeepsAlpha() {
        Bitmap b = solid(2, 1, Color.argb(128, 200, 100, 0));
        // Progress 140 raises each channel by more than 90: red 200 clamps at 255, green passes
        // 190 and blue passes 90. Progress 60 lowers them by more than 90: red drops below 110,
        // and green and blue clamp at 0.
        int up = PhotoEditorActivity.brightness(b, 140).getPixel(0, 0);
        int down = PhotoEditorActivity.brightness(b, 60).getPixel(0, 0);
        // Only the colour channels move; alpha 128 stays.
        assertEquals(128, Color.alpha(up));
        assertTrue(Color.red(up) == 255 && Color.green(up) > 190 && Color.blue(up) > 90);
        assertTrue(Color.red(down) < 110 && Color.green(down) < 10 && Color.blue(down) == 0);
    }

    @Test
    public void cropKeepsFrameRatioAndSize() {
        Bitmap src = solid(300, 100, Color.RED);
        new Canvas(src).drawRect(50, 0, 250, 100, paint(Color.GREEN));
        // The largest centred 2:1 area of the 300x100 source is 200x100 at x 50 to 250, all green;
        // with the last argument true it is scaled to 120x60, so both corners are green.
        Bitmap out = CropActivity.crop(src, 120, 60, true, true);
        assertEquals(120, out.getWidth());
        assertEquals(60, out.getHeight());
        assertEquals(Color.GREEN, out.getPixel(0, 0));
        assertEquals(Color.GREEN, out.getPixel(119, 59));
        // With the last argument false only the ratio is applied, and the 200x100 area keeps its
        // source size.
        Bitmap ratioOnly = CropActivity.crop(src, 120, 60, true, false);
        assertEquals(200, ratioOnly.getWidth());
        assertEquals(100, ratioOnly.getHeight());
    }

    private static Paint paint(int color) {
        Paint p = new Paint();
        p.setColor(color);
        return p;
    }
}
