/*
 * Exercises image stickers in the poster editor. setUp opens the sample poster and taps its last
 * image layer, kept as red, so the sticker panel acts on it. Picker screens are built directly
 * with the intent the editor would send, one item is clicked, and the screen's result goes to the
 * editor through feed(). added() and replaced() then find the layer that appeared or took red's
 * place. Other tests drive the panel's colour list, sliders and buttons and read back the layer's
 * pixels, matrix, size and angle. Two tests check the hue and colour helpers on a three-pixel
 * bitmap.
 */
package com.drabelix.invitationmaker.weddingcard;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationmaker.weddingcard.addlogo.AddLogoActivity;
import com.drabelix.invitationmaker.weddingcard.canvas.ImageLayer;
import com.drabelix.invitationmaker.weddingcard.crop.CropActivity;
import com.drabelix.invitationmaker.weddingcard.poster.BackgroundActivity;
import com.drabelix.invitationmaker.weddingcard.poster.PickColorActivity;
import com.drabelix.invitationmaker.weddingcard.shapecrop.ShapeCropActivity;
import com.drabelix.invitationmaker.weddingcard.poster.MyPosterEditorActivity;
import com.drabelix.invitationmaker.weddingcard.sticker.ShapeStickerActivity;
import com.drabelix.invitationmaker.weddingcard.sticker.StickerActivity;
import com.drabelix.invitationmaker.weddingcard.sticker.TextArtStickerActivity;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Jobs 4 and 5: adding image stickers from every source, then changing them through the editor and its screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    MyPosterEditorActivity ed;
    /**
     * The editor's main sticker view, holding the poster's layers in order.
     */
    StickerView sv;
    /**
     * The loop keeps the last ImageLayer in the view; the replace test moves it to each new layer.
     */
    ImageLayer red;

    @Before
    public void setUp() throws Exception {
        ed = EditorHarness.open(EditorHarness.savePoster()).get();
        sv = ed.binding.stickerView;
        for (Sticker l : sv.getStickers()) {
            if (l instanceof ImageLayer) {
                red = (ImageLayer) l;
            }
        }
        // Event time 0; the double-tap test taps at 1000 and 1100, 100 ms apart, well after this
        // one.
        tap(red, 0);
        assertSame(red, ed.currentSticker);
    }

    void tap(Sticker layer, long t) throws Exception {
        // The layer's centre in its own coordinates is mapped through its matrix into sticker-view
        // coordinates, so the tap hits the layer wherever it has been moved or rotated.
        float[] c = {layer.getWidth() / 2f, layer.getHeight() / 2f};
        layer.getMatrix().mapPoints(c);
        touch(sv, c[0], c[1], t);
    }

    static void touch(View v, float x, float y, long t) throws Exception {
        // t is the DOWN time and UP follows 40 ms later; callers choose t to control double-tap
        // spacing.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        EditorHarness.idle();
    }

    static Bitmap pixels(Sticker layer) {
        // Renders the layer's current drawable, so colour changes show in the returned pixels.
        return new AppUtils().drawableToBitmap(layer.getDrawable());
    }

    static Uri file(Bitmap bitmap, String name) throws Exception {
        return Uri.fromFile(new File(EditorHarness.png(bitmap, name)));
    }

    static Intent result(Activity screen) throws Exception {
        // Idles first so a result the screen sets from posted work is in place.
        EditorHarness.idle();
        assertEquals(RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    /** Opens a grid screen as the editor would and taps its first item. */
    static Intent gridPick(Class<? extends Activity> screen, Intent intent, int gridId) throws Exception {
        // setup() creates, starts and resumes the screen; idling lets the grid lay out its
        // children before the first one is clicked.
        Activity s = Robolectric.buildActivity(screen, intent).setup().get();
        EditorHarness.idle();
        ((RecyclerView) s.findViewById(gridId)).getChildAt(0).performClick();
        return result(s);
    }

    void feed(int code, Intent data) throws Exception {
        // Results always arrive as RESULT_OK.
        ed.onActivityResult(code, RESULT_OK, data);
        EditorHarness.idle();
    }

    ImageLayer added(List<Sticker> before) {
        // A copy, so removing the old layers leaves the view's own list unchanged.
        List<Sticker> now = new ArrayList<>(sv.getStickers());
        now.removeAll(before);
        // Exactly one layer must have been added, and that layer is returned.
        assertEquals(before.size() + 1, sv.getStickerCount());
        assertEquals(1, now.size());
        return (ImageLayer) now.get(0);
    }

    @Test
    public void pickersAddTheirTappedImage() throws Exception {
        View[] buttons = {ed.binding.mainMenu.btnSticker, ed.binding.mainMenu.btnShape, ed.binding.mainMenu.btnTextArt};
        Class<?>[] screens = {StickerActivity.class, ShapeStickerActivity.class, TextArtStickerActivity.class};
        int[] centre = {Color.rgb(229, 57, 53), Color.rgb(142, 36, 170), Color.rgb(216, 27, 96)};
        // A crop of the selected sticker, cancelled in the crop screen, leaves no replace mode.
        ed.binding.stickerPanel.btnCrop.performClick();
        ed.onActivityResult(69, Activity.RESULT_CANCELED, null);
        // Each button opens its own asset screen, and each pick must add a new layer rather than
        // replace red.
        for (int i = 0; i < 3; i++) {
            List<Sticker> before = new ArrayList<>(sv.getStickers());
            buttons[i].performClick();
            @SuppressWarnings("unchecked")
            Intent data = gridPick((Class<? extends Activity>) screens[i], new Intent(), R.id.assetGrid);
            // Pickers return a file URI for the asset.
            assertEquals("file", data.getData().getScheme());
            feed(ed.stickerRequestCode, data);
            ImageLayer l = added(before);
            // The added layer becomes the current sticker.
            assertSame(l, ed.currentSticker);
            // Each asset is 96 wide, with that picker's colour at centre (48,48) and a transparent
            // corner at (0,0).
            assertEquals(96, l.getWidth());
            assertEquals(centre[i], pixels(l).getPixel(48, 48));
            assertEquals(0, Color.alpha(pixels(l).getPixel(0, 0)));
        }
        EditorHarness.saveScreen(ed.binding.canvasLayout, "pickers");
    }

    @Test
    public void addLogoReturnsTheImagePickedInTheSystemPicker() throws Exception {
        // The add-image button; AddLogoActivity is then built directly, as the editor would start
        // it.
        ed.findViewById(R.id.btnAddImage).performClick();
        Activity logo = Robolectric.buildActivity(AddLogoActivity.class).setup().get();
        // On creation the screen starts the system picker for any image type.
        Intent get = shadowOf(logo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        Uri picked = file(EditorHarness.solid(50, 30, Color.GREEN), "logo");
        // The picker's answer is a 50x30 green file, and the screen passes the same URI back.
        shadowOf(logo).receiveResult(get, RESULT_OK, new Intent().setData(picked));
        Intent data = result(logo);
        assertEquals(picked, data.getData());
        List<Sticker> before = new ArrayList<>(sv.getStickers());
        feed(ed.stickerRequestCode, data);
        ImageLayer l = added(before);
        // A 50x30 image is small enough to keep its size.
        assertEquals(50, l.getWidth());
        assertEquals(Color.GREEN, pixels(l).getPixel(25, 15));
    }

    @Test
    public void galleryAddFromDoubleTapScalesLargeImagesDownTo840() throws Exception {
        // Two taps on red 100 ms apart form a double tap, which opens the add-image dialog.
        tap(red, 1000);
        tap(red, 1100);
        ShadowDialog.getLatestDialog().findViewById(R.id.lnr_gallery).performClick();
        List<Sticker> before = new ArrayList<>(sv.getStickers());
        // The 1000x500 image is scaled to 840x420: the longer side becomes 840 and the 2:1 ratio
        // holds.
        feed(ed.galleryRequestCode, new Intent().setData(file(EditorHarness.solid(1000, 500, Color.BLUE), "big")));
        ImageLayer l = added(before);
        assertEquals(840, l.getWidth());
        assertEquals(420, l.getHeight());
        // The limit is strictly greater than 840: 841 wide needs scaling, while 840x840 does not.
        assertTrue(AppUtils.needsScaling(EditorHarness.png(EditorHarness.solid(841, 10, 0), "b")));
        assertFalse(AppUtils.needsScaling(EditorHarness.png(EditorHarness.solid(840, 840, 0), "b")));
    }

    void tapColor(int tab, int position) throws Exception {
        // The tab switches the colour list between fill and hue mode.
        ed.findViewById(tab).performClick();
        EditorHarness.idle();
        RecyclerView list = ed.binding.stickerPanel.colorList;
        // The position must already have a view holder, so only items laid out on screen can be
        // tapped.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Touches the item's centre in list coordinates at event time 5000.
        touch(list, item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f, 5000);
    }

    @Test
    public void colourHueAndOriginalColoursFromTheColourList() throws Exception {
        // Position 4 in the colour list is #795548.
        int brown = Color.parseColor("#795548");
        tapColor(R.id.lay_sticker_color, 4);
        assertEquals(brown, pixels(red).getPixel(30, 30));
        tapColor(R.id.lay_sticker_hue, 4);
        float[] hsv = new float[3];
        Color.colorToHSV(brown, hsv);
        // The hue goes on the original red (full saturation and value), not on the brown fill.
        assertEquals(Color.HSVToColor(new float[]{hsv[0], 1, 1}), pixels(red).getPixel(30, 30));
        EditorHarness.saveScreen(ed.getWindow().getDecorView(), "hue");
        // Position 0 restores the layer's original colours.
        tapColor(R.id.lay_sticker_color, 0);
        assertEquals(Color.RED, pixels(red).getPixel(30, 30));
    }

    @Test
    public void hueKeepsAlphaAndColourFillKeepsTheShape() {
        // Three pixels: transparent, half-alpha red and opaque red.
        Bitmap src = Bitmap.createBitmap(new int[]{0, 0x80FF0000, 0xFFFF0000}, 3, 1, Bitmap.Config.ARGB_8888);
        Bitmap hue = new AppUtils().applyHue(src, Color.BLUE);
        Bitmap fill = new AppUtils().applyColor(src, Color.GREEN);
        // Both helpers keep each pixel's alpha.
        for (int x = 0; x < 3; x++) {
            assertEquals(Color.alpha(src.getPixel(x, 0)), Color.alpha(hue.getPixel(x, 0)));
            assertEquals(Color.alpha(src.getPixel(x, 0)), Color.alpha(fill.getPixel(x, 0)));
        }
        // Opaque red takes the hue fully and turns blue, while the fill turns it green.
        assertEquals(Color.BLUE, hue.getPixel(2, 0));
        assertEquals(Color.GREEN, fill.getPixel(2, 0));
        // A fully transparent pixel stays 0 under the fill, so only the shape is coloured.
        assertEquals(0, fill.getPixel(0, 0));
    }

    void drag(SeekBar bar, int to) {
        // Works like a user drag with start, move and stop; the zoom test relies on each drag
        // scaling from where it started.
        ed.onStartTrackingTouch(bar);
        bar.setProgress(to);
        ed.onStopTrackingTouch(bar);
    }

    @Test
    public void opacityZoomAndRotationSliders() throws Exception {
        ed.findViewById(R.id.lay_sticker_opacity).performClick();
        SeekBar alpha = ed.binding.stickerPanel.alphaSeekBar;
        // Tracking is started so setProgress counts as a user change.
        ed.onStartTrackingTouch(alpha);
        alpha.setProgress(128);
        assertEquals(128, red.getAlphaValue());
        // 128 of 255 shows as 50 percent, and the rendered red sticker at (230,80) has alpha 128
        // within 2.
        assertEquals("50", ed.binding.stickerPanel.alphaValue.getText().toString());
        assertEquals(128, Color.alpha(EditorHarness.screenshot(sv).getPixel(230, 80)), 2);
        ed.findViewById(R.id.lay_sticker_Zoom).performClick();
        // Progress 60 makes the 60-wide layer 63 wide.
        ed.binding.stickerPanel.zoomSeekBar.setProgress(60);
        assertEquals(63, red.getCurrentWidth(), 0.01);
        // A drag that stops at 70, then one from 70 down to 65: the second only shrinks.
        drag(ed.binding.stickerPanel.zoomSeekBar, 70);
        // The drag to 70 multiplies the width by 1.05 and the drag down to 65 by 0.95: 63 × 1.05 ×
        // 0.95 ≈ 62.84.
        drag(ed.binding.stickerPanel.zoomSeekBar, 65);
        assertEquals(63 * 1.05 * 0.95, red.getCurrentWidth(), 0.01);
        ed.findViewById(R.id.lay_sticker_rotation).performClick();
        // Progress 210 gives an angle of 30.
        ed.binding.stickerPanel.rotationSeekBar.setProgress(210);
        assertEquals(30, red.getCurrentAngle(), 0.01);
    }

    @Test
    public void moveSizeAndRotateButtons() throws Exception {
        float[] v = new float[9];
        // Each button acts on touch, so one touch moves the layer one step.
        touch(ed.binding.stickerPanel.btnMoveUp, 5, 5, 0);
        touch(ed.binding.stickerPanel.btnMoveRight, 5, 5, 0);
        red.getMatrix().getValues(v);
        // After one step up and one step right, the layer's translation is (202,48).
        assertEquals(202, v[Matrix.MTRANS_X], 0.01);
        assertEquals(48, v[Matrix.MTRANS_Y], 0.01);
        touch(ed.binding.stickerPanel.imgStickerPlus, 5, 5, 0);
        // One plus step grows the 60-wide layer by 2 percent, to 61.2.
        assertEquals(61.2, red.getCurrentWidth(), 0.01);
        touch(ed.binding.stickerPanel.imgStickerRight, 5, 5, 0);
        // One rotate-right step turns the layer by 2 degrees.
        assertEquals(2, red.getCurrentAngle(), 0.01);
    }

    /** Checks the layer that took red's place: same index, alpha and matrix, new pixels. */
    ImageLayer replaced(int index, Matrix m, int alpha) {
        ImageLayer l = (ImageLayer) sv.getStickers().get(index);
        // A different object now sits at red's old index.
        assertNotSame(red, l);
        // Matrix equality compares all nine values.
        assertEquals(m, l.getMatrix());
        assertEquals(alpha, l.getAlphaValue());
        return l;
    }

    @Test
    public void cropResultReplacesTheSticker() throws Exception {
        // The index is taken before the crop, since the new layer must fill the same slot.
        int index = sv.indexOfSticker(red);
        ed.binding.stickerPanel.btnCrop.performClick();
        // The crop is fixed to the sticker's size, 60 wide.
        assertTrue(AppUtils.cropFixed);
        assertEquals(60, AppUtils.cropWidth, 0);
        // The crop button writes the sticker image to a single file in the cache's temp folder,
        // and the crop screen opens that file.
        File[] temp = new File(ed.getCacheDir(), "temp").listFiles();
        assertEquals(1, temp.length);
        Activity crop = Robolectric.buildActivity(CropActivity.class, new Intent().setData(Uri.fromFile(temp[0]))).setup().get();
        crop.findViewById(R.id.btnDone).performClick();
        // The crop result under code 69 replaces red rather than adding a layer.
        feed(69, result(crop));
        // red still holds the old layer, whose matrix the new one must copy, with full alpha.
        ImageLayer l = replaced(index, red.getMatrix(), 255);
        assertEquals(60, pixels(l).getWidth());
        // Cropping the whole 60-pixel layer keeps width 60 and the red colour.
        assertEquals(Color.RED, pixels(l).getPixel(30, 30));
    }

    @Test
    public void shapeCropMasksTheStickerWithACircle() throws Exception {
        int index = sv.indexOfSticker(red);
        ed.binding.stickerPanel.btnShapeCrop.performClick();
        Activity shape = Robolectric.buildActivity(ShapeCropActivity.class).setup().get();
        // Done is pressed with the screen's default choice.
        shape.findViewById(R.id.btnDone).performClick();
        feed(ed.shapeCropRequestCode, result(shape));
        Bitmap p = pixels(replaced(index, red.getMatrix(), 255));
        // Corner (0,0) is transparent while centre (30,30) stays red, as a circular mask leaves
        // them.
        assertEquals(0, Color.alpha(p.getPixel(0, 0)));
        assertEquals(Color.RED, p.getPixel(30, 30));
    }

    @Test
    public void replaceDialogChoicesPutANewImageInTheOldPlace() throws Exception {
        // Opacity 100 is set first so that each replacement can be checked to keep it.
        ed.binding.stickerPanel.alphaSeekBar.setProgress(100);
        int index = sv.indexOfSticker(red);
        // A copy, because red is replaced each round and every round compares against the first
        // matrix.
        Matrix m = new Matrix(red.getMatrix());
        int[] choices = {R.id.lnr_sticker, R.id.lnr_shape, R.id.lnr_textsticker, R.id.lnr_bg};
        Class<?>[] screens = {StickerActivity.class, ShapeStickerActivity.class, TextArtStickerActivity.class, BackgroundActivity.class};
        int[] centre = {Color.rgb(229, 57, 53), Color.rgb(142, 36, 170), Color.rgb(216, 27, 96), Color.BLACK};
        for (int i = 0; i < 4; i++) {
            ed.findViewById(R.id.lay_sticker_replace).performClick();
            ShadowDialog.getLatestDialog().findViewById(choices[i]).performClick();
            // The width and height extras match the 60x60 sticker, as the editor passes them.
            Intent start = new Intent().putExtra("width", 60).putExtra("height", 60);
            @SuppressWarnings("unchecked")
            Intent data = gridPick((Class<? extends Activity>) screens[i], start, i < 3 ? R.id.assetGrid : R.id.colorGrid);
            feed(ed.stickerRequestCode, data);
            // Each result replaces the current layer, so red moves on to the new one.
            red = replaced(index, m, 100);
            // Asset images arrive 96 wide, while the background colour fills the 60x60 size from
            // the intent, black for the first colour cell.
            assertEquals(i < 3 ? 96 : 60, pixels(red).getWidth());
            assertEquals(centre[i], pixels(red).getPixel(pixels(red).getWidth() / 2, pixels(red).getHeight() / 2));
        }
        // Gallery: the picked image goes through a crop at the sticker's ratio first (69).
        ed.findViewById(R.id.lay_sticker_replace).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnr_gallery).performClick();
        Bitmap wide = EditorHarness.solid(200, 100, Color.BLACK);
        // The yellow 100x100 square drawn at x 50 fills the centre of the 200x100 black picture.
        new Canvas(wide).drawBitmap(EditorHarness.solid(100, 100, Color.YELLOW), 50, 0, null);
        Uri picked = file(wide, "wide");
        feed(ed.galleryRequestCode, new Intent().setData(picked));
        // The gallery image is cropped to the sticker's 1:1 ratio.
        assertEquals(60, AppUtils.cropWidth, 0);
        assertEquals(60, AppUtils.cropHeight, 0);
        Activity crop = Robolectric.buildActivity(CropActivity.class, new Intent().setData(picked)).setup().get();
        crop.findViewById(R.id.btnDone).performClick();
        feed(69, result(crop));
        Bitmap p = pixels(replaced(index, m, 100));
        // The centred square of the 200x100 picture spans x 50 to 150, all yellow, and stays at
        // its source size of 100x100 instead of being scaled to 60.
        assertEquals(100, p.getWidth());
        assertEquals(100, p.getHeight());
        assertEquals(Color.YELLOW, p.getPixel(0, 0));
        assertEquals(Color.YELLOW, p.getPixel(99, 99));
        EditorHarness.saveScreen(ed.binding.canvasLayout, "replace");
    }

    @Test
    public void pickColourFromTheCanvasColoursTheSticker() throws Exception {
        // Pick colour puts a bitmap of the canvas in AppUtils.editBitmap for the pick screen.
        ed.binding.stickerPanel.btnPickColor.performClick();
        Bitmap canvas = AppUtils.editBitmap;
        Activity pick = Robolectric.buildActivity(PickColorActivity.class).setup().get();
        EditorHarness.idle();
        ImageView image = pick.findViewById(R.id.pickImage);
        // Touching the image view's centre picks the colour at the centre of the canvas bitmap,
        // cream here.
        touch(image, image.getWidth() / 2f, image.getHeight() / 2f, 0);
        int cream = Color.rgb(255, 248, 220);
        assertEquals(cream, canvas.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));
        assertEquals(cream, AppUtils.pickedColor);
        pick.findViewById(R.id.btnDone).performClick();
        feed(ed.colorRequestCode, result(pick));
        // The picked colour is applied to red as a fill.
        assertEquals(cream, pixels(red).getPixel(30, 30));
    }
}
