/*
 * Reopens a saved invitation card from PosterDatabase, by the id passed in the intent, and lets
 * the user edit it and save it again. onCreate starts LoadPosterTask, which runs loadPosterData on
 * the main thread. That wires the listeners and sizes the canvas, and after the first layout pass
 * layoutCanvas loads the background and frame images and loadPoster rebuilds the overlay, the
 * frame photo views, and the image and text layers. Edits go through shared selection state
 * (currentSticker, currentStickerView, selectedIndex, editingView, currentItem), and undo
 * snapshots are kept on the main stickerView. Saving renders canvasLayout to an image or PDF,
 * inserts a new poster row, deletes the old poster and its child rows, and then writes new child
 * rows under the new id.
 */
package com.drabelix.invitationmaker.weddingcard.poster;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabelix.invitationmaker.weddingcard.R;
import com.drabelix.invitationmaker.weddingcard.adapter.ColorAdapter;
import com.drabelix.invitationmaker.weddingcard.adapter.EffectAdapter;
import com.drabelix.invitationmaker.weddingcard.adapter.FontAdapter;
import com.drabelix.invitationmaker.weddingcard.addlogo.AddLogoActivity;
import com.drabelix.invitationmaker.weddingcard.canvas.ImageLayer;
import com.drabelix.invitationmaker.weddingcard.canvas.TextLayer;
import com.drabelix.invitationmaker.weddingcard.crop.CropActivity;
import com.drabelix.invitationmaker.weddingcard.database.PosterDatabase;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityPosterEditorBinding;
import com.drabelix.invitationmaker.weddingcard.model.ColorItem;
import com.drabelix.invitationmaker.weddingcard.model.ColorList;
import com.drabelix.invitationmaker.weddingcard.model.ImageItem;
import com.drabelix.invitationmaker.weddingcard.model.Poster;
import com.drabelix.invitationmaker.weddingcard.model.StickerItem;
import com.drabelix.invitationmaker.weddingcard.model.TextItem;
import com.drabelix.invitationmaker.weddingcard.network.Network;
import com.drabelix.invitationmaker.weddingcard.networkcallback.DownloadCallback;
import com.drabelix.invitationmaker.weddingcard.networkerror.NetworkError;
import com.drabelix.invitationmaker.weddingcard.panel.LayerPanelFragment;
import com.drabelix.invitationmaker.weddingcard.photo.PhotoData;
import com.drabelix.invitationmaker.weddingcard.photoeditor.PhotoEditorActivity;
import com.drabelix.invitationmaker.weddingcard.shapecrop.ShapeCropActivity;
import com.drabelix.invitationmaker.weddingcard.sticker.ShapeStickerActivity;
import com.drabelix.invitationmaker.weddingcard.sticker.StickerActivity;
import com.drabelix.invitationmaker.weddingcard.sticker.TextArtStickerActivity;
import com.drabelix.invitationmaker.weddingcard.util.Analytics;
import com.drabelix.invitationmaker.weddingcard.util.AppUtils;
import com.drabelix.invitationmaker.weddingcard.util.DimenUtils;
import com.drabelix.invitationmaker.weddingcard.util.PathUtils;
import com.drabelix.invitationmaker.weddingcard.util.RecyclerItemClickListener;
import com.drabelix.invitationmaker.weddingcard.util.RecyclerTapListener;
import com.drabelix.invitationmaker.weddingcard.util.SaveHelper;
import com.drabelix.invitationmaker.weddingcard.util.UpdateCallback;
import com.drabelix.invitationmaker.weddingcard.view.FitEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements the click, seek-bar and touch listener interfaces so that one set of handlers
 * (onClick, onProgressChanged, onTouch) serves the buttons and sliders of both the image-layer
 * panel and the text panel, dispatching on view id.
 */
public class MyPosterEditorActivity extends AppCompatActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, UpdateCallback, View.OnTouchListener {

    /**
     * Scratch buffer for the nine Android Matrix values. It is reallocated each time a saved
     * "xxx"-joined matrix string is parsed back into a layer.
     */
    public float[] matrixValues;
    /**
     * Drawable of the last image layer picked or added. applyStickerColor always tints from this
     * drawable rather than the layer's current one, so a second tint replaces the first instead of
     * stacking on it; color-list position 0 restores it.
     */
    public Drawable stickerDrawable;
    /**
     * Unblurred background bitmap. Blur is always computed from it, and a blur progress of 0 shows
     * it again. setBackgroundImage, the Glide load in layoutCanvas, undo and redo keep it current.
     */
    public Bitmap backgroundBitmap;
    /**
     * ImageItem of the frame being edited. Its size sets the fixed crop size, and its filepath
     * receives the photo editor's result before replaceStickerView rebuilds the frame.
     */
    public ImageItem currentItem;
    /**
     * StickerView that owns the selected layer, either the main stickerView or one of the frame
     * views. Nudge, zoom, rotate and deselect actions act on it.
     */
    public StickerView currentStickerView;
    /**
     * Frame rows loaded for the opened poster. Their ids are deleted once a save has inserted the
     * new poster.
     */
    public ArrayList<ImageItem> imageItems;
    public ActivityPosterEditorBinding binding;
    /**
     * Frame view that receives the edited photo when request 77 returns.
     */
    public StickerView editingView;
    public Poster poster;
    /**
     * "Saving..." dialog. Back, LoadPosterTask and SavePosterTask dismiss it if it is showing.
     */
    public ProgressDialog progressDialog;
    /**
     * Selected layer, or null after a deselect or a delete. Most handlers check its type with
     * instanceof before acting.
     */
    public Sticker currentSticker;
    public float screenHeight;
    public float screenWidth;
    /**
     * Canvas size in pixels. It starts as the poster's stored size and is replaced by the measured
     * layout size after the first layout pass. captureCanvas sizes its bitmap from these values.
     */
    public float canvasWidth;
    public float canvasHeight;
    public FontAdapter fontAdapter;
    public String currentFontPath;
    public LayerPanelFragment panelFragment;
    public EffectAdapter effectAdapter;
    public AppUtils utils;
    /**
     * Drawing cache of the background view, stored as the new poster's background image on save.
     */
    public Bitmap backgroundCache;
    public Bitmap effectBitmap;
    public PosterDatabase database;
    /**
     * Starts as the id from the intent. saveAllItems then replaces it with the id returned by
     * insertPoster, so the new child rows, the "Update" screen and SavePosterTask's success check
     * all use the new poster's id.
     */
    public int posterId;
    /**
     * Sticker and text rows loaded for the opened poster. After a successful insert their rows,
     * and the sticker image files, are deleted.
     */
    public ArrayList<StickerItem> stickerItems;
    public ArrayList<TextItem> textItems;
    /**
     * Output files of the most recent save. savePosterRecord stores their absolute paths on the
     * new poster.
     */
    public File imageFile;
    public File pdfFile;
    /**
     * Request codes that onActivityResult dispatches on. The literals 69, 77 and 79 there also
     * serve as request codes for the crop and photo-editor steps.
     */
    public final int backgroundRequestCode = 1010;
    public final int stickerRequestCode = 1011;
    public final int colorRequestCode = 1012;
    public final int shapeCropRequestCode = 1016;
    /**
     * Scale factors applied to saved frame geometry. setupCanvasSize resets both to 1, so frames
     * are placed at their saved pixel positions and sizes.
     */
    public float heightScale = 1.0f;
    public float widthScale = 1.0f;
    /**
     * Number of image layers in the main view. It is recounted before each insert and passed as
     * the position to addSticker, and it is decremented when an image layer is deleted.
     */
    public int stickerImageCount = 0;
    /**
     * Set by the first change of a drag so that only one undo snapshot is recorded per gesture. It
     * is cleared when tracking stops and when the opacity or spacing tabs are opened.
     */
    public boolean isDragging = false;
    /**
     * Overlay state saved with the poster. currentEffectName has the form "o" plus the list
     * position, for example "o4".
     */
    public boolean hasEffect = false;
    public String currentEffectName = "";
    /**
     * Written to the new poster's posterId field on save.
     */
    public String posterKey = "";
    public int galleryRequestCode = 1020;
    /**
     * Set on the first step of a vertical or horizontal nudge so that a held button records one
     * undo per axis; onTouch clears both when the finger lifts.
     */
    public boolean horizontalMoved = false;
    public boolean verticalMoved = false;
    public float lastSizeProgress = 50;
    /**
     * Previous zoom-slider progress. Comparing each new progress with it decides whether the layer
     * zooms in or out.
     */
    public float lastZoomProgress = 50;
    /**
     * Output format ("jpg", "png" or "pdf") and size ("small" or "hd") chosen in the save dialog.
     * Both keep their last values between dialogs.
     */
    public String saveFormat = "jpg";
    public String saveQuality = "small";
    /**
     * Decides whether a picker or crop result replaces the selected image layer (true) or adds a
     * new one (false). onClick resets it to false on every click except the replace button.
     */
    public boolean isReplacing = false;
    /**
     * "DEFAULT" first, followed by the sorted absolute paths of the files in the fonts folder. The
     * lay_fonts_control case looks up a layer's font path in this list to highlight it.
     */
    public ArrayList<String> fontPaths = new ArrayList<>();
    /**
     * Guards a single undo snapshot per press of the zoom and rotate step buttons.
     */
    public boolean isNudging = false;
    /**
     * Chooses utils.applyHue over utils.applyColor when a color is applied to an image layer; the
     * hue tab sets it and the color tab clears it.
     */
    public boolean isHueMode = false;
    /**
     * When true, the next touched-down or clicked callback on a view keeps its panels unchanged.
     * It is set around programmatic changes and cleared after that one callback and at the end of
     * onActivityResult.
     */
    public boolean skipSelection = false;
    /**
     * Frame items and their StickerViews, both keyed by frame index. The same index is the view id
     * and the layer index.
     */
    public HashMap<Integer, ImageItem> frameItems = new HashMap<>();
    public HashMap<Integer, StickerView> views = new HashMap<>();
    public int imageRequestCode = 1308;
    /**
     * Index of the selected frame. Layer taps set it from the layer's index, and placeholder taps
     * set it from the view id.
     */
    public int selectedIndex = 0;
    public String matrixString = "";

    /**
     * The hex string is not used; the picked int color goes straight to the selected layer.
     */
    private void onColorPicked(int color, String hex) {
        applyStickerColor(color);
    }

    /**
     * Despite the AsyncTask, the save itself runs on the main thread, because SavePosterTask posts
     * saveAllItems back with runOnUiThread.
     */
    private void startSaving() {
        new SavePosterTask().execute();
    }

    public static void openReplaceDialog(MyPosterEditorActivity activity) {
        activity.openReplaceDialog();
    }

    /**
     * Styles the three format labels so that JPG looks selected. Only saveFormat affects the saved
     * output.
     */
    private void selectJpgFormat(TextView txtJpg, TextView txtPdf, TextView txtPng, View v) {
        txtJpg.setBackgroundResource(R.drawable.app_jpg);
        txtPdf.setBackgroundResource(R.drawable.app_pdf);
        txtPng.setBackgroundColor(getResources().getColor(R.color.white));
        txtPng.setTextColor(getResources().getColor(R.color.black_80_per));
        txtJpg.setTextColor(getResources().getColor(R.color.white));
        txtPdf.setTextColor(getResources().getColor(R.color.black_80_per));
        saveFormat = "jpg";
    }

    public static ProgressDialog getProgressDialog(MyPosterEditorActivity activity) {
        return activity.progressDialog;
    }

    private void selectPngFormat(TextView txtJpg, TextView txtPdf, TextView txtPng, View v) {
        txtJpg.setBackgroundResource(R.drawable.app_jpg_unselect);
        txtPdf.setBackgroundResource(R.drawable.app_pdf);
        txtPng.setBackgroundColor(getResources().getColor(R.color.black_80_per));
        txtPng.setTextColor(getResources().getColor(R.color.white));
        txtJpg.setTextColor(getResources().getColor(R.color.black_80_per));
        txtPdf.setTextColor(getResources().getColor(R.color.black_80_per));
        saveFormat = "png";
    }

    private void selectPdfFormat(TextView txtJpg, TextView txtPdf, TextView txtPng, View v) {
        txtJpg.setBackgroundResource(R.drawable.app_jpg_unselect);
        txtPdf.setBackgroundResource(R.drawable.app_pdf_select);
        txtPng.setBackgroundColor(getResources().getColor(R.color.white));
        txtPng.setTextColor(getResources().getColor(R.color.black_80_per));
        txtPdf.setTextColor(getResources().getColor(R.color.white));
        txtJpg.setTextColor(getResources().getColor(R.color.black_80_per));
        saveFormat = "pdf";
    }

    /**
     * "small" keeps the poster's save size. "hd" makes savePosterRecord double both dimensions.
     */
    private void selectSmallQuality(TextView txtSize, TextView txtSize1, View v) {
        txtSize.setBackgroundResource(R.drawable.app_jpg);
        txtSize1.setBackgroundResource(R.drawable.app_pdf);
        txtSize.setTextColor(getResources().getColor(R.color.white));
        txtSize1.setTextColor(getResources().getColor(R.color.black_80_per));
        saveQuality = "small";
    }

    private void selectHdQuality(TextView txtSize, TextView txtSize1, View v) {
        txtSize.setBackgroundResource(R.drawable.app_jpg_unselect);
        txtSize1.setBackgroundResource(R.drawable.app_pdf_select);
        txtSize1.setTextColor(getResources().getColor(R.color.white));
        txtSize.setTextColor(getResources().getColor(R.color.black_80_per));
        saveQuality = "hd";
    }

    /**
     * Closes the options dialog and then shows the progress dialog, which starts the save after a
     * delay.
     */
    private void onSaveDialogSubmit(AlertDialog dialog, View v) {
        dialog.dismiss();
        showSavingDialog();
    }

    /**
     * Finishes the activity without saving; unsaved edits are dropped.
     */
    private void leaveEditor(Dialog dialog, View v) {
        finish();
        dialog.dismiss();
    }

    public static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void hideLayerPanel() {
        binding.layerPanel.setVisibility(View.GONE);
    }

    public static void cancelDialog(Dialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * Opens the gallery with galleryRequestCode. If isReplacing is true, the result goes through a
     * fixed-size crop (69) and replaces the layer; otherwise it is added as a new layer.
     */
    private void onGalleryReplace(Dialog dialog, View v) {
        dialog.cancel();
        openGallery();
    }

    /**
     * Passes the current layer's size to the picker. The result returns with stickerRequestCode,
     * where isReplacing decides between replacing and adding.
     */
    private void openStickerReplace(Dialog dialog, View v) {
        Intent intent = new Intent(getApplicationContext(), StickerActivity.class);
        intent.putExtra("isreplace", true);
        intent.putExtra("width", currentSticker.getCurrentWidth());
        intent.putExtra("height", currentSticker.getCurrentHeight());
        startActivityIfNeeded(intent, stickerRequestCode);
        dialog.dismiss();
    }

    private void openShapeReplace(Dialog dialog, View v) {
        Intent intent = new Intent(getApplicationContext(), ShapeStickerActivity.class);
        intent.putExtra("isreplace", true);
        intent.putExtra("width", currentSticker.getCurrentWidth());
        intent.putExtra("height", currentSticker.getCurrentHeight());
        startActivityIfNeeded(intent, stickerRequestCode);
        dialog.dismiss();
    }

    private void openTextArtReplace(Dialog dialog, View v) {
        Intent intent = new Intent(getApplicationContext(), TextArtStickerActivity.class);
        intent.putExtra("isreplace", true);
        intent.putExtra("width", currentSticker.getCurrentWidth());
        intent.putExtra("height", currentSticker.getCurrentHeight());
        startActivityIfNeeded(intent, stickerRequestCode);
        dialog.dismiss();
    }

    /**
     * Unlike openBackgroundPicker, this uses stickerRequestCode, so the chosen background comes
     * back as an image layer (replaced or added per isReplacing) rather than as the canvas
     * background. The size is cast to int here.
     */
    private void openBackgroundReplace(Dialog dialog, View v) {
        Intent intent = new Intent(getApplicationContext(), BackgroundActivity.class);
        intent.putExtra("isreplace", true);
        intent.putExtra("width", (int) currentSticker.getCurrentWidth());
        intent.putExtra("height", (int) currentSticker.getCurrentHeight());
        startActivityIfNeeded(intent, stickerRequestCode);
        dialog.dismiss();
    }

    /**
     * Touching the frame image clears the selection and shows the main menu. It returns false so
     * the touch is not consumed and other handlers still receive it.
     */
    private boolean onCanvasTouchReset(View v, MotionEvent event) {
        binding.stickerView.setLocked(false);
        horizontalMoved = false;
        verticalMoved = false;
        binding.mainMenu.menuContainer.setVisibility(View.VISIBLE);
        binding.stickerPanel.stickerContainer.setVisibility(View.GONE);
        binding.textPanel.textContainer.setVisibility(View.GONE);
        binding.layerPanel.setVisibility(View.GONE);
        binding.effectLayout.effectContainer.setVisibility(View.GONE);
        binding.btnDuplicate.setImageResource(R.drawable.ic_duplicate_unselect);
        binding.selectionBorder.setVisibility(View.GONE);
        currentSticker = null;
        return false;
    }

    /**
     * Same reset as onCanvasTouchReset, for touches on the background image.
     */
    private boolean onImageTouchReset(View v, MotionEvent event) {
        binding.stickerView.setLocked(false);
        horizontalMoved = false;
        verticalMoved = false;
        binding.mainMenu.menuContainer.setVisibility(View.VISIBLE);
        binding.stickerPanel.stickerContainer.setVisibility(View.GONE);
        binding.textPanel.textContainer.setVisibility(View.GONE);
        binding.layerPanel.setVisibility(View.GONE);
        binding.effectLayout.effectContainer.setVisibility(View.GONE);
        binding.btnDuplicate.setImageResource(R.drawable.ic_duplicate_unselect);
        binding.selectionBorder.setVisibility(View.GONE);
        currentSticker = null;
        return false;
    }

    /**
     * Clears isReplacing so the picked sticker is added as a new layer.
     */
    private void openStickerPicker(View v) {
        isReplacing = false;
        startActivityIfNeeded(new Intent(getApplicationContext(), StickerActivity.class), stickerRequestCode);
    }

    private void openShapePicker(View v) {
        isReplacing = false;
        startActivityIfNeeded(new Intent(getApplicationContext(), ShapeStickerActivity.class), stickerRequestCode);
    }

    private void openTextArtPicker(View v) {
        isReplacing = false;
        startActivityIfNeeded(new Intent(getApplicationContext(), TextArtStickerActivity.class), stickerRequestCode);
    }

    /**
     * Sends the poster's stored size to the picker. The result (backgroundRequestCode) goes to
     * setBackgroundImage.
     */
    private void openBackgroundPicker(View v) {
        Intent intent = new Intent(getApplicationContext(), BackgroundActivity.class);
        intent.putExtra("height", poster.getHeight());
        intent.putExtra("width", poster.getWidth());
        startActivityIfNeeded(intent, backgroundRequestCode);
    }

    public static void dismissTextDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Blank or whitespace-only input shows a toast and leaves the dialog open. For an existing
     * layer the undo snapshot is taken before the text changes, the fit flags are cleared, and the
     * text is resized before and after invalidation. A null item creates a new text layer.
     */
    private void applyTextInput(FitEditText editText, TextLayer item, Dialog d, View v) {
        if (editText.getText().toString().trim().length() > 0) {
            String tmpText = editText.getText().toString().trim();
            if (item != null) {
                binding.stickerView.recordUndo(currentSticker, currentStickerView);
                refreshToolbar();
                item.setFitToWidth(false);
                item.setFitToHeight(false);
                item.setText(tmpText);
                item.resizeText();
                binding.stickerView.invalidateSticker(item);
                item.resizeText();
            } else {
                addTextSticker(tmpText);
            }
            d.dismiss();
        } else {
            Toast.makeText(this, "Please enter text here.", Toast.LENGTH_SHORT).show();
        }
    }

    private void onRedoClick(View v) {
        redoLastChange();
    }

    /**
     * Hides the selection and border so they are not in the snapshot, captures the canvas into
     * AppUtils.editBitmap for PickColorActivity, and then reselects the layer. The color returned
     * with colorRequestCode is applied by applyStickerColor. skipSelection keeps the reselect from
     * reopening panels.
     */
    private void openColorPickerForSticker(View v) {
        skipSelection = true;
        currentStickerView.clearSelection();
        binding.selectionBorder.setVisibility(View.INVISIBLE);
        AppUtils.editBitmap = captureCanvas();
        currentStickerView.setCurrentSticker(currentSticker);
        startActivityIfNeeded(new Intent(getApplicationContext(), PickColorActivity.class), colorRequestCode);
    }

    /**
     * Identical to openColorPickerForSticker; the two buttons share the flow.
     */
    private void openColorPickerForText(View v) {
        skipSelection = true;
        currentStickerView.clearSelection();
        binding.selectionBorder.setVisibility(View.INVISIBLE);
        AppUtils.editBitmap = captureCanvas();
        currentStickerView.setCurrentSticker(currentSticker);
        startActivityIfNeeded(new Intent(getApplicationContext(), PickColorActivity.class), colorRequestCode);
    }

    private void onTextColorPickerClick(View v) {
        showColorPicker();
    }

    private void onStickerColorPickerClick(View v) {
        showColorPicker();
    }

    private void onLayersClick(View v) {
        toggleLayerPanel();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onDuplicateClick(View v) {
        duplicateSticker();
    }

    /**
     * Saving requires that no frame view be left empty. For example, after a frame's photo is
     * removed, that view has zero layers and the save is refused with a toast. Null views are
     * skipped.
     */
    private void onSaveClick(View v) {
        boolean allFramesFilled = true;
        for (Integer key : views.keySet()) {
            StickerView view = views.get(key);
            if (view != null) {
                if (view.getStickers().size() == 0) {
                    allFramesFilled = false;
                    break;
                }
            }
        }
        if (allFramesFilled) {
            showSaveDialog();
        } else {
            Toast.makeText(getBaseContext(), "Please add image to make invitation card", Toast.LENGTH_LONG).show();
        }
    }

    private void onCropTabClick(View v) {
        selectTabView(binding.stickerPanel.tabCrop, binding.stickerPanel.cropLayout);
    }

    /**
     * Fixes the crop to the layer's size, writes the layer's bitmap to a temporary file and opens
     * it in CropActivity. isReplacing is set so that result 69 replaces the layer instead of
     * adding one.
     */
    private void openCropForSticker(View v) {
        AppUtils.cropHeight = currentSticker.getHeight();
        AppUtils.cropWidth = currentSticker.getWidth();
        AppUtils.cropFixed = true;
        isReplacing = true;
        String path = AppUtils.saveTempBitmap(this, utils.drawableToBitmap(currentSticker.getDrawable()));
        Intent i = new Intent(getApplicationContext(), CropActivity.class);
        i.setData(Uri.fromFile(new File(path)));
        startActivityIfNeeded(i, 69);
    }

    /**
     * Hands the layer's bitmap over through AppUtils.editBitmap. A result with
     * shapeCropRequestCode always replaces the selected layer.
     */
    private void openShapeCrop(View v) {
        AppUtils.cropHeight = currentSticker.getHeight();
        AppUtils.cropWidth = currentSticker.getWidth();
        AppUtils.editBitmap = utils.drawableToBitmap(currentSticker.getDrawable());
        startActivityIfNeeded(new Intent(getApplicationContext(), ShapeCropActivity.class), shapeCropRequestCode);
    }

    /**
     * The undo snapshot is taken before the reorder so undo restores the old order. All four raise
     * and lower handlers act on the main stickerView.
     */
    private void raiseText(View v) {
        binding.stickerView.recordUndo(currentSticker, binding.stickerView);
        refreshToolbar();
        binding.stickerView.bringForward();
    }

    private void lowerText(View v) {
        binding.stickerView.recordUndo(currentSticker, binding.stickerView);
        refreshToolbar();
        binding.stickerView.sendBackward();
    }

    private void raiseSticker(View v) {
        binding.stickerView.recordUndo(currentSticker, binding.stickerView);
        refreshToolbar();
        binding.stickerView.bringForward();
    }

    private void lowerSticker(View v) {
        binding.stickerView.recordUndo(currentSticker, binding.stickerView);
        refreshToolbar();
        binding.stickerView.sendBackward();
    }

    /**
     * Removes the current layer of the frame at selectedIndex and shows that view's first child,
     * the add placeholder created in addStickerView. addStickerView rebinds the button, so this
     * runs only while no frame exists.
     */
    private void removeFramePhoto(View v) {
        currentItem = frameItems.get(selectedIndex);
        StickerView view = views.get(selectedIndex);
        editingView = view;
        view.removeSticker(view.getCurrentSticker());
        editingView.getChildAt(0).setVisibility(View.VISIBLE);
        binding.selectionBorder.setVisibility(View.GONE);
    }

    /**
     * Sends the frame's stored file to PhotoEditorActivity. Exceptions, for example a missing
     * frame item, are only logged.
     */
    private void openPhotoEditor(View v) {
        try {
            // The result (77) goes back into the selected frame through editingView.
            currentItem = frameItems.get(selectedIndex);
            editingView = views.get(selectedIndex);
            PhotoData.imagePath = currentItem.getFilepath();
            startActivityIfNeeded(new Intent(this, PhotoEditorActivity.class), 77);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideOverlayPanel(View v) {
        binding.mainMenu.menuContainer.setVisibility(View.VISIBLE);
        binding.effectLayout.effectContainer.setVisibility(View.GONE);
    }

    private void onUndoClick(View v) {
        undoLastChange();
    }

    /**
     * editingView is taken from imageContainer by position, which matches the frame index only
     * because frames are added to the container in index order by loadPoster. The picked image
     * goes through imageRequestCode, crop (79) and editor (77).
     */
    private void onFrameAddClick(View v) {
        // The placeholder's id is its frame's index (addStickerView).
        selectedIndex = v.getId();
        currentItem = frameItems.get(selectedIndex);
        editingView = (StickerView) binding.imageContainer.getChildAt(selectedIndex);
        openGalleryForResult();
    }

    /**
     * Acts on currentStickerView, the frame view last selected, and shows its placeholder so the
     * frame can be filled again.
     */
    private void removeSelectedFramePhoto(View v) {
        currentItem = frameItems.get(selectedIndex);
        currentStickerView.removeSticker(currentStickerView.getCurrentSticker());
        currentStickerView.getChildAt(0).setVisibility(View.VISIBLE);
        binding.selectionBorder.setVisibility(View.GONE);
    }

    /**
     * Position 0 means no overlay: the image is hidden and hasEffect is cleared, so a save records
     * isOverlay 0 while currentEffectName keeps the previous name. Any other position, such as 3,
     * loads "o3".
     */
    private void onOverlayPicked(View view, int position) {
        if (position == 0) {
            hasEffect = false;
            binding.overlayImage.setVisibility(View.GONE);
        } else {
            currentEffectName = "o" + position;
            applyOverlay();
        }
    }

    /**
     * Records undo before recoloring. Frame views get their selection border back because the
     * color-picker flow hid it. Image layers are recolored from stickerDrawable, the untinted
     * source, using hue or solid color mode. Text layers with empty text are left unchanged.
     */
    public void applyStickerColor(int color) {
        binding.stickerView.recordUndo(currentSticker, currentStickerView);
        if (currentStickerView != null) {
            if (currentStickerView != binding.stickerView) {
                binding.selectionBorder.setVisibility(View.VISIBLE);
            }
        }
        refreshToolbar();
        if ((currentSticker instanceof ImageLayer) && (stickerDrawable != null)) {
            Bitmap tmp;
            if (isHueMode) {
                tmp = utils.applyHue(utils.drawableToBitmap(stickerDrawable), color);
            } else {
                tmp = utils.applyColor(utils.drawableToBitmap(stickerDrawable), color);
            }
            Drawable d = new BitmapDrawable(getResources(), tmp);
            currentSticker.setDrawable(d);
            currentStickerView.invalidateSticker(currentSticker);
        } else if (currentSticker instanceof TextLayer) {
            TextLayer textSticker = (TextLayer) currentSticker;
            if (textSticker.getText() == null || textSticker.getText().isEmpty()) {
                return;
            }
            textSticker.setTextColor(color);
            textSticker.resizeText();
            textSticker.resizeText();
            currentStickerView.invalidateSticker(textSticker);
        }
    }

    /**
     * Draws the whole canvasLayout, including background, frames, overlay and layers, into a
     * bitmap of the measured canvas size. saveAllItems hides the border and clears every selection
     * first so handles are not drawn.
     */
    public Bitmap captureCanvas() {
        Bitmap bitmap = Bitmap.createBitmap((int) canvasWidth, (int) canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        binding.canvasLayout.draw(canvas);
        return bitmap;
    }

    /**
     * The background undo snapshot, recorded with blur 0, is taken before the new image is
     * decoded, so undo brings back the previous background. Decode or open failures show a retry
     * toast.
     */
    public final void setBackgroundImage(Uri uri) {
        try {
            binding.stickerView.recordBackgroundUndo(binding.backgroundImage, 0);
            refreshToolbar();
            ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
            backgroundBitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
            parcelFileDescriptor.close();
            binding.backgroundImage.setImageBitmap(backgroundBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * try-with-resources closes the descriptor in every case. Open and close failures return null
     * with a toast, and a file that cannot be decoded also yields null.
     */
    public final Bitmap decodeImageUri(Uri selectedImage) {
        try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImage, "r")) {
            return BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
            return null;
        }
    }

    /**
     * Images whose path passes AppUtils.needsScaling are scaled down with a limit of 840 before
     * use. The image layers are recounted so the new layer is inserted at the position after them,
     * and stickerImageCount is then incremented to include it.
     */
    public final void addPickedSticker(Uri uri) {
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            boolean isRemoveBg = AppUtils.needsScaling(PathUtils.getPath(this, uri));
            Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
            Bitmap d1bitmap = isRemoveBg ? AppUtils.scaleDown(image, 840) : image;
            BitmapDrawable d = new BitmapDrawable(getResources(), d1bitmap);
            stickerDrawable = d;
            ImageLayer sticker = new ImageLayer(d);
            stickerImageCount = 0;
            for (int j = 0; j < binding.stickerView.getStickerCount(); j++) {
                if (binding.stickerView.getStickers().get(j) instanceof ImageLayer) {
                    stickerImageCount++;
                }
            }
            binding.stickerView.addSticker(sticker, stickerImageCount);
            refreshToolbar();
            stickerImageCount++;
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds a saved image layer at its saved size, alpha, lock state and matrix. addStickerAsIs
     * keeps the restored matrix, and the selection is cleared so loading selects nothing.
     */
    public void addStickerFromItem(StickerItem ti1, int i) {
        Bitmap sticker = ti1.getSticker();
        int w = ti1.getWidth();
        int h = ti1.getHeight();
        Drawable d = new BitmapDrawable(getResources(), sticker);
        ImageLayer emoji = new ImageLayer(d, w, h);
        emoji.setIndex(i);
        emoji.setAlpha(ti1.getAlpha());
        emoji.d0(1);
        emoji.setOffsetX(0);
        emoji.setOffsetY(0);
        try {
            if (ti1.getIsLock() == 1) {
                emoji.setLocked(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        matrixValues = new float[9];

        // The matrix is stored as nine floats joined by "xxx" in Android Matrix order. For
        // example, "1.0xxx0.0xxx50.0xxx0.0xxx1.0xxx80.0xxx0.0xxx0.0xxx1.0" is an unscaled layer
        // translated by 50, 80.
        String json = ti1.getMatrix();
        String[] str = json.split("xxx");

        for (int j = 0; j < str.length; j++) {
            matrixValues[j] = Float.parseFloat(str[j]);
        }

        Matrix objMatrix = new Matrix();
        objMatrix.setValues(matrixValues);
        emoji.setMatrix(objMatrix);
        binding.stickerView.addStickerAsIs(emoji);
        binding.stickerView.clearSelection();
    }

    /**
     * Only image layers are replaced. The new layer keeps the old alpha and matrix. In replaceMode
     * it takes its size from the new drawable; otherwise it keeps the old layer's width and
     * height. It is inserted at the old layer's index once the old layer is removed, so its
     * stacking order is kept.
     */
    public final void replaceSticker(Uri uri) {
        isReplacing = false;
        try {
            if (currentSticker instanceof ImageLayer) {
                ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                boolean isRemoveBg = AppUtils.needsScaling(PathUtils.getPath(this, uri));
                Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                parcelFileDescriptor.close();
                Bitmap d1bitmap = isRemoveBg ? AppUtils.scaleDown(image, 840) : image;
                BitmapDrawable d = new BitmapDrawable(getResources(), d1bitmap);
                stickerDrawable = d;
                ImageLayer oldDrawable = (ImageLayer) currentSticker;
                ImageLayer d1;
                if (AppUtils.replaceMode) {
                    d1 = new ImageLayer(d);
                    d1.setAlpha(oldDrawable.getAlphaValue());
                    d1.setMatrix(oldDrawable.getMatrix());
                    d1.setOffsetX(0);
                    d1.setOffsetY(0);
                    d1.c0(oldDrawable.H());
                    d1.d0(1);
                    if (stickerDrawable != null) {
                        int fl = binding.stickerView.indexOfSticker(currentSticker);
                        binding.stickerView.removeSticker(currentSticker);
                        binding.stickerView.setReplace(true);
                        binding.stickerView.addSticker(d1, 2, fl);
                        return;
                    }
                } else {
                    d1 = new ImageLayer(d, oldDrawable.getWidth(), oldDrawable.getHeight());
                    d1.setAlpha(oldDrawable.getAlphaValue());
                    d1.setMatrix(oldDrawable.getMatrix());
                    d1.setOffsetX(0);
                    d1.setOffsetY(0);
                    d1.c0(oldDrawable.H());
                    d1.d0(1);
                    if (stickerDrawable != null) {
                        int fl = binding.stickerView.indexOfSticker(currentSticker);
                        binding.stickerView.removeSticker(currentSticker);
                        binding.stickerView.setReplace(true);
                        binding.stickerView.addSticker(d1, 2, fl);
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * New text starts black, centered, at size 30 with a minimum of 30. Position -1 is passed to
     * addSticker, while image layers get the image-layer count.
     */
    public void addTextSticker(String text) {
        Drawable drawableBackground = ContextCompat.getDrawable(this, R.drawable.sticker_transparent_background);
        final TextLayer emojiTextView = new TextLayer(this, drawableBackground);
        emojiTextView.setText(text);
        emojiTextView.setTextColor(Color.BLACK);

        emojiTextView.setTextSize(30);
        emojiTextView.setMinTextSize(30);
        emojiTextView.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        emojiTextView.resizeText();
        emojiTextView.c0(0);
        emojiTextView.d0(1);
        emojiTextView.resizeText();
        binding.stickerView.addSticker(emojiTextView, -1);
        refreshToolbar();
    }

    /**
     * The dialog is not cancelable, so only Cancel or OK closes it. A null item opens it empty and
     * adds a new layer; a non-null item is edited in place.
     */
    public void showTextEditDialog(TextLayer item) {
        Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.add_text_popup);
        dialog.setCancelable(false);
        FitEditText editText = dialog.findViewById(R.id.auto_fit_edit_text);
        Button cancel = dialog.findViewById(R.id.btnCancelDialog);
        Button ok = dialog.findViewById(R.id.btnAddTextSDialog);
        editText.setText(item != null ? item.getText() : "");
        cancel.setOnClickListener(v -> dismissTextDialog(dialog, v));
        ok.setOnClickListener(v -> applyTextInput(editText, item, dialog, v));
        dialog.show();
    }

    /**
     * Rebuilds a saved text layer. Alignment codes 1, 2 and 3 map to normal, center and opposite,
     * the same mapping saveTextRecord writes.
     */
    public void addTextFromItem(TextItem ti1) {
        TextLayer emojiTextView = new TextLayer(this);
        emojiTextView.setTextSize(ti1.getTextsize());
        emojiTextView.setText(ti1.getText());
        emojiTextView.setTextColor(ti1.getColor());

        if (ti1.getAligment() == 1) {
            emojiTextView.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
        } else if (ti1.getAligment() == 2) {
            emojiTextView.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        } else if (ti1.getAligment() == 3) {
            emojiTextView.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
        }

        emojiTextView.d0(1);
        emojiTextView.setAlpha(ti1.getAlpha());
        emojiTextView.setLetterSpacing(ti1.getLetterspacing());
        // Saved line spacing is the slider progress. It is turned back into a multiplier here:
        // (progress + 20) * 5 / 100, the same mapping as the slider, so 0 gives 1.0. The raw
        // progress is stored on the layer as well.
        float lineSpace = (ti1.getLinespacing() + 20) * 5;
        lineSpace = (lineSpace / 100F);
        emojiTextView.setLineSpacingProgress(ti1.getLinespacing());
        emojiTextView.setLineSpacing(lineSpace);

        try {
            if (ti1.getIsLock() == 1) {
                emojiTextView.setLocked(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (ti1.getBold() == 1) {
            emojiTextView.setBold(true);
        }

        if (ti1.getItalic() == 1) {
            emojiTextView.setItalic(true);
        }

        // The default typeface is set and styled first. A saved font file that exists replaces it
        // and is styled the same way. A missing file keeps the default typeface with font path
        // "default", and any error falls back to the default as well.
        emojiTextView.setTypeface(Typeface.DEFAULT);
        emojiTextView.setFontPath("default");
        if (emojiTextView.isBold() && emojiTextView.isItalic()) {
            Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
            emojiTextView.setTypeface(tf);
        } else {
            if (emojiTextView.isItalic()) {
                emojiTextView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
            }
            if (emojiTextView.isBold()) {
                Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                emojiTextView.setTypeface(tf);
            }
        }
        try {
            if (ti1.getFont() != null && !ti1.getFont().equalsIgnoreCase("") && !ti1.getFont().equalsIgnoreCase("default")) {
                if (new File(ti1.getFont()).exists()) {
                    Typeface tf = Typeface.createFromFile(new File(ti1.getFont()));
                    emojiTextView.setTypeface(tf);
                    emojiTextView.setFontPath(ti1.getFont());
                    if (emojiTextView.isBold() && emojiTextView.isItalic()) {
                        tf = Typeface.create(tf, Typeface.BOLD_ITALIC);
                        emojiTextView.setTypeface(tf);
                    } else {
                        if (emojiTextView.isItalic()) {
                            emojiTextView.setTypeface(Typeface.create(tf, Typeface.ITALIC));
                        }
                        if (emojiTextView.isBold()) {
                            tf = Typeface.create(tf, Typeface.BOLD);
                            emojiTextView.setTypeface(tf);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            emojiTextView.setTypeface(Typeface.DEFAULT);
            emojiTextView.setFontPath("default");
            if (emojiTextView.isBold() && emojiTextView.isItalic()) {
                Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                emojiTextView.setTypeface(tf);
            } else {
                if (emojiTextView.isItalic()) {
                    emojiTextView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
                }
                if (emojiTextView.isBold()) {
                    Typeface tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                    emojiTextView.setTypeface(tf);
                }
            }
        }

        matrixValues = new float[9];

        String json = ti1.getMatrix();
        String[] str = json.split("xxx");

        for (int i = 0; i < str.length; i++) {
            matrixValues[i] = Float.parseFloat(str[i]);
        }

        Matrix objMatrix = new Matrix();
        objMatrix.setValues(matrixValues);
        emojiTextView.setMatrix(objMatrix);

        if (ti1.getUnderline() == 1) {
            emojiTextView.setUnderline(true);
        }
        emojiTextView.resizeText();
        emojiTextView.resizeText();

        binding.stickerView.addStickerAsIs(emojiTextView);
        binding.stickerView.clearSelection();
    }

    /**
     * Applies the saved overlay first, then restores frames, image layers and text layers, in that
     * order, from the database. It finishes by hiding the layer panels and the loading view.
     */
    public final void loadPoster() {
        try {
            if ((!poster.getOverlayNo().isEmpty()) && (poster.getIsOverlay() == 1)) {
                binding.effectLayout.overlayOpacitySeekBar.setProgress(poster.getOverlayopacity());

                currentEffectName = poster.getOverlayNo();
                applyOverlay();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        stickerItems = database.getStickers(poster.getId());
        imageItems = database.getImages(poster.getId());
        for (int i = 0; i < imageItems.size(); i++) {
            addStickerView(imageItems.get(i), i);
        }
        for (int i = 0; i < stickerItems.size(); i++) {
            addStickerFromItem(stickerItems.get(i), i);
        }
        textItems = database.getTexts(poster.getId());
        for (int i = 0; i < textItems.size(); i++) {
            addTextFromItem(textItems.get(i));
        }
        binding.stickerPanel.stickerContainer.setVisibility(View.GONE);
        binding.textPanel.textContainer.setVisibility(View.GONE);

        binding.mainMenu.menuContainer.setVisibility(View.VISIBLE);
        binding.selectionBorder.setVisibility(View.GONE);
        // Every saved sticker row is an image layer, so the saved row count is the image-layer
        // count used for insert positions.
        stickerImageCount = stickerItems.size();
        binding.btnDuplicate.setImageResource(R.drawable.ic_duplicate_unselect);
        binding.loadingView.setVisibility(View.GONE);
    }

    /**
     * Writes a single-page PDF with the page sized to the bitmap: the page is filled white and the
     * bitmap drawn at the origin. Any failure is only logged, and the document is closed after
     * writing.
     */
    public final void savePdf(Bitmap backgroundBitmap) {
        try {
            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas1 = page.getCanvas();
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#ffffff"));
            canvas1.drawPaint(paint);
            File folder = new File(utils.pdfFolder);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The timestamp goes to the millisecond, so each save gets a file name of its own.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
            Date date = new Date();
            String strDate = dateFormat.format(date);
            String filename = "invitationcard_" + strDate + ".pdf";
            pdfFile = new File(folder.getPath() + File.separator + filename);
            backgroundBitmap = (Bitmap.createScaledBitmap(backgroundBitmap, backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), true));
            paint.setColor(Color.BLUE);
            canvas1.drawBitmap(backgroundBitmap, 0, 0, null);
            document.finishPage(page);
            try (FileOutputStream out = new FileOutputStream(pdfFile)) {
                document.writeTo(out);
            } finally {
                document.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the selected layer's look and matrix with an offset of 10, 10 and adds it to the main
     * view. Text copies go in at position -1, and image copies go in after the current image
     * layers, found by recounting.
     */
    public void duplicateSticker() {
        if (currentSticker != null) {
            if (currentSticker instanceof TextLayer) {
                TextLayer oldText = (TextLayer) currentSticker;
                TextLayer textCopy = new TextLayer(this, oldText.getWidth(), oldText.getHeight());
                textCopy.setLayoutAlign(oldText.getTextAlign());
                textCopy.setTypeface(oldText.getTypeface());
                textCopy.setTextColor(oldText.getTextColor());
                textCopy.setText(oldText.getText());
                textCopy.setAlpha(oldText.getAlphaValue());
                textCopy.setMatrix(oldText.getMatrix());
                textCopy.setOffsetX(10);
                textCopy.setOffsetY(10);
                textCopy.setFontPath(oldText.getFontPath());
                textCopy.setMinTextSize(oldText.getMinTextSize());
                textCopy.setTextSize(oldText.getTextSize());
                textCopy.c0(oldText.H());
                textCopy.setDrawable(oldText.getDrawable());
                textCopy.d0(1);
                try {
                    textCopy.resizeText();
                    textCopy.resizeText();
                    binding.stickerView.addStickerWithOffset(textCopy, -1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                ImageLayer oldSticker = (ImageLayer) currentSticker;
                ImageLayer sticker = new ImageLayer(oldSticker.getDrawable(), oldSticker.getWidth(), oldSticker.getHeight());
                sticker.setAlpha(oldSticker.getAlphaValue());
                sticker.setMatrix(oldSticker.getMatrix());
                sticker.setOffsetX(10);
                sticker.setOffsetY(10);
                sticker.c0(oldSticker.H());
                sticker.d0(1);

                stickerImageCount = 0;
                for (int j = 0; j < binding.stickerView.getStickerCount(); j++) {
                    Sticker item = binding.stickerView.getStickers().get(j);
                    if (item instanceof ImageLayer) {
                        stickerImageCount++;
                    }
                }
                binding.stickerView.addStickerWithOffset(sticker, stickerImageCount);
                stickerImageCount++;
            }
        }
    }

    /**
     * Wires every panel control. The whole method sits in one try, so an exception stops the
     * wiring of every listener after it.
     */
    public void setupListeners() {
        try {
            binding.btnRemoveImage.setOnClickListener(v -> removeFramePhoto(v));
            binding.btnAdjustImage.setOnClickListener(v -> openPhotoEditor(v));
            binding.stickerPanel.stickerSeekBar.setOnSeekBarChangeListener(this);
            binding.stickerPanel.alphaSeekBar.setOnSeekBarChangeListener(this);
            binding.effectLayout.overlayOpacitySeekBar.setOnSeekBarChangeListener(this);
            binding.stickerPanel.zoomSeekBar.setOnSeekBarChangeListener(this);
            binding.stickerPanel.rotationSeekBar.setOnSeekBarChangeListener(this);
            binding.textPanel.zoomSeekBar.setOnSeekBarChangeListener(this);
            binding.textPanel.rotationSeekBar.setOnSeekBarChangeListener(this);
            binding.textPanel.letterSpacingSeekBar.setOnSeekBarChangeListener(this);
            binding.textPanel.lineSpacingSeekBar.setOnSeekBarChangeListener(this);
            binding.textPanel.opacitySeekBar.setOnSeekBarChangeListener(this);
            binding.blurLayout.blurSeekBar.setOnSeekBarChangeListener(this);
            binding.effectLayout.btnCloseEffect.setOnClickListener(v -> hideOverlayPanel(v));
            binding.btnUndo.setOnClickListener(v -> onUndoClick(v));
            binding.btnRedo.setOnClickListener(v -> onRedoClick(v));
            loadFonts();
            binding.textPanel.fontList.setAdapter(fontAdapter);
            binding.textPanel.btnPickColor.setOnClickListener(v -> openColorPickerForSticker(v));
            binding.stickerPanel.btnPickColor.setOnClickListener(v -> openColorPickerForText(v));
            binding.textPanel.fontList.setAdapter(fontAdapter);
            binding.textPanel.btnColorPicker.setOnClickListener(v -> onTextColorPickerClick(v));

            setupToolFragment();
            setupOverlayList();

            // The color list is parsed twice so the two panels hold separate lists. Only the
            // image-layer list gets a null entry at position 0, the "original color" choice.
            String colorJson = readAssetText("rgbcolors.json");

            ColorList textColors = new Gson().fromJson(colorJson, ColorList.class);
            ColorList stickerColors = new Gson().fromJson(colorJson, ColorList.class);
            stickerColors.getColors().add(0, null);

            binding.stickerPanel.colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            binding.textPanel.colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            binding.stickerPanel.colorList.setAdapter(new ColorAdapter(this, stickerColors.getColors()));
            binding.textPanel.colorList.setAdapter(new ColorAdapter(this, textColors.getColors()));

            binding.stickerPanel.colorList.addOnItemTouchListener(new RecyclerItemClickListener(this, binding.stickerPanel.colorList, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // Position 0 restores the untinted stickerDrawable; any other position
                        // parses that entry's rgb string and applies it.
                        if (position == 0) {
                            ImageLayer s = (ImageLayer) currentSticker;
                            s.setDrawable(stickerDrawable);
                            binding.stickerView.invalidateSticker(s);
                        } else {
                            ColorItem color = stickerColors.getColors().get(position);
                            applyStickerColor(Color.parseColor(color.getRgb()));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {
                }
            }));
            binding.textPanel.colorList.addOnItemTouchListener(new RecyclerItemClickListener(this, binding.textPanel.colorList, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        applyStickerColor(Color.parseColor(textColors.getColors().get(position).getRgb()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onLongItemClick(View view, int position) {
                }
            }));

            binding.stickerPanel.btnColorPicker.setOnClickListener(v -> onStickerColorPickerClick(v));

            binding.btnLayers.setOnClickListener(v -> onLayersClick(v));
            binding.btnBack.setOnClickListener(v -> onBackClick(v));
            binding.btnDuplicate.setOnClickListener(v -> onDuplicateClick(v));
            binding.btnSave.setOnClickListener(v -> onSaveClick(v));

            binding.stickerPanel.btnCropTab.setOnClickListener(v -> onCropTabClick(v));
            binding.stickerPanel.btnCrop.setOnClickListener(v -> openCropForSticker(v));
            binding.stickerPanel.btnShapeCrop.setOnClickListener(v -> openShapeCrop(v));

            binding.stickerPanel.btnMoveDown.setOnTouchListener(this);
            binding.stickerPanel.btnMoveUp.setOnTouchListener(this);
            binding.stickerPanel.btnMoveLeft.setOnTouchListener(this);
            binding.stickerPanel.btnMoveRight.setOnTouchListener(this);
            binding.stickerPanel.imgStickerMinus.setOnTouchListener(this);
            binding.stickerPanel.imgStickerPlus.setOnTouchListener(this);
            binding.stickerPanel.imgStickerLeft.setOnTouchListener(this);
            binding.stickerPanel.imgStickerRight.setOnTouchListener(this);

            binding.textPanel.btnMoveDown.setOnTouchListener(this);
            binding.textPanel.btnMoveUp.setOnTouchListener(this);
            binding.textPanel.btnMoveLeft.setOnTouchListener(this);
            binding.textPanel.btnMoveRight.setOnTouchListener(this);
            binding.textPanel.imgTextMinus.setOnTouchListener(this);
            binding.textPanel.imgTextPlus.setOnTouchListener(this);
            binding.textPanel.imgTextLeft.setOnTouchListener(this);
            binding.textPanel.imgTextRight.setOnTouchListener(this);
            binding.textPanel.btnBringForward.setOnClickListener(v -> raiseText(v));
            binding.textPanel.btnSendBackward.setOnClickListener(v -> lowerText(v));
            binding.stickerPanel.btnBringForward.setOnClickListener(v -> raiseSticker(v));
            binding.stickerPanel.btnSendBackward.setOnClickListener(v -> lowerSticker(v));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registers the saved file with the media scanner so that it can appear in gallery and file
     * apps.
     */
    public final void scanPdf(File file) {
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"application/pdf"}, null);
    }

    public final void scanImage(File file) {
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/*"},
                null);
    }

    /**
     * Renders the canvas and resizes it to the poster's save size, or to the canvas size when none
     * is stored. HD doubles both, so 600x800 becomes 1200x1600. It writes the image file and
     * builds the new poster record. It returns the inserted row id, or 0 if any step throws.
     */
    public long savePosterRecord(int position) {
        Bitmap d1bitmap = null;
        Poster newPoster = null;
        try {
            binding.backgroundImage.setDrawingCacheEnabled(true);
            binding.backgroundImage.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            backgroundCache = binding.backgroundImage.getDrawingCache();
            Bitmap bitmap = captureCanvas();
            int sheight = (int) canvasHeight;
            int swidth = (int) canvasWidth;

            if (poster.getSavewidth() != 0 && poster.getSaveheight() != 0) {
                sheight = poster.getSaveheight();
                swidth = poster.getSavewidth();
            }

            if (saveQuality.equalsIgnoreCase("hd")) {
                d1bitmap = utils.resizeBitmap(bitmap, (swidth * 2), (sheight * 2));
            } else {
                d1bitmap = utils.resizeBitmap(bitmap, (swidth), (sheight));
            }

            newPoster = new Poster();
            newPoster.setBgImage(AppUtils.saveTempBitmap(this, backgroundCache));
            newPoster.setHeight((int) canvasHeight);
            newPoster.setWidth((int) canvasWidth);
            newPoster.setSaveheight(sheight);
            newPoster.setSavewidth(swidth);
            newPoster.setIsOverlay(hasEffect ? 1 : 0);
            newPoster.setOverlayNo(currentEffectName);
            newPoster.setOverlayopacity(binding.effectLayout.overlayOpacitySeekBar.getProgress());
            newPoster.setPosterId(posterKey);
            newPoster.setOrder(position);
            // The frame image is saved only when the poster has frame items.
            if (imageItems != null) {
                if (imageItems.size() > 0) {
                    binding.frameImage.setDrawingCacheEnabled(true);
                    newPoster.setFrameImage(AppUtils.saveTempBitmap(this, binding.frameImage.getDrawingCache()));
                }
            }
            saveBitmapToFile(d1bitmap);
            newPoster.setImagepath(imageFile.getAbsolutePath());
            scanImage(imageFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }

        try {
            // For PDF the image file is still written, but the poster points at the PDF instead.
            // The resized bitmap is also saved as the poster's sample image.
            if (saveFormat.equalsIgnoreCase("pdf")) {
                savePdf(d1bitmap);
                newPoster.setImagepath(pdfFile.getAbsolutePath());
                scanPdf(pdfFile);
            }
            newPoster.setSampleiImage(AppUtils.saveTempBitmap(this, d1bitmap));
            return database.insertPoster(newPoster);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Saves an image layer as a sticker row under the current posterId. The drawable becomes a
     * bitmap, alpha is truncated to int, and the matrix is joined with "xxx", so an identity
     * matrix becomes "1.0xxx0.0xxx0.0xxx0.0xxx1.0xxx0.0xxx0.0xxx0.0xxx1.0".
     */
    public void saveStickerRecord(ImageLayer item) {
        Matrix matrix;
        float alpha;
        Drawable sticker;
        Bitmap bmpSticker;
        try {
            matrix = item.getMatrix();
            alpha = item.getAlphaValue();
            sticker = item.getDrawable();
            bmpSticker = utils.drawableToBitmap(sticker);
            StickerItem stickerItem = new StickerItem();
            stickerItem.setIsLock(0);
            if (item.isLocked()) {
                stickerItem.setIsLock(1);
            }
            stickerItem.setWidth(item.getWidth());
            stickerItem.setHeight(item.getHeight());
            stickerItem.setAlpha((int) alpha);
            stickerItem.setPosterId(posterId);
            stickerItem.setSticker(bmpSticker);

            float[] array = new float[9];
            matrix.getValues(array);
            String getMatrix = "";

            for (int j = 0; j < 9; j++) {
                if (j == 0) {
                    getMatrix = "" + array[j];
                } else {
                    getMatrix += "xxx";
                    getMatrix += array[j];
                }
            }
            stickerItem.setMatrix(getMatrix);

            database.insertSticker(stickerItem);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Lists the app's fonts folder, creating it if needed. The adapter is built only when at least
     * one font file exists; selecting a font calls applyFont.
     */
    public void loadFonts() {
        String tempFilePath = utils.getFolderPath(this, "fonts");
        File path = new File(ensureDirectory(tempFilePath));
        File[] listFile = path.listFiles();

        fontPaths.clear();
        if (listFile != null) {
            if (listFile.length != 0) {
                for (File aListFile : listFile) {
                    fontPaths.add(aListFile.getAbsolutePath());
                }

                Collections.sort(fontPaths);
                fontPaths.add(0, "DEFAULT");
                fontAdapter = new FontAdapter(this, fontPaths, this::applyFont);
            }
        }
    }

    /**
     * Only layers backed by a BitmapDrawable are saved. The frame view's size and rotation are
     * stored as the item's main size and angle, and addStickerView reads them back to place and
     * rotate the frame.
     */
    public void saveImageItem(ImageLayer item, StickerView view) {
        Matrix matrix = item.getMatrix();
        float alpha = item.getAlphaValue();
        Drawable sticker = item.getDrawable();
        if (sticker instanceof BitmapDrawable) {
            Bitmap bmpSticker = ((BitmapDrawable) sticker).getBitmap();
            ImageItem imageItem = new ImageItem();
            imageItem.setWidth(item.getWidth());
            imageItem.setHeight(item.getHeight());
            imageItem.setImageX((int) item.getX());
            imageItem.setImageY((int) item.getY());
            imageItem.setMainwidth(view.getWidth());
            imageItem.setMainheight(view.getHeight());
            imageItem.setAngle(view.getRotation());
            imageItem.setAlpha((int) alpha);
            imageItem.setPosterId(posterId);
            imageItem.setSticker(bmpSticker);

            float[] array = new float[9];
            matrix.getValues(array);
            matrixString = "";

            for (int i = 0; i < 9; i++) {
                if (i == 0) {
                    matrixString = "" + array[i];
                } else {
                    matrixString += "xxx";
                    matrixString += array[i];
                }
            }
            imageItem.setMatrix(matrixString);

            database.insertImage(imageItem);
        }
    }

    /**
     * Builds one frame as its own StickerView holding the saved photo layer and a hidden add
     * placeholder, places and rotates it at the saved position, and registers it in views and
     * frameItems. skipSelection is held during the build so that setup callbacks do not open
     * panels.
     */
    public void addStickerView(ImageItem item, int index) {
        skipSelection = true;
        frameItems.put(index, item);
        final StickerView view = new StickerView(this);
        view.setId(index);
        currentItem = item;

        view.setStickerListener(new StickerView.StickerListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                binding.stickerView.recordUndo(currentSticker, view);
                refreshToolbar();
                selectSticker(sticker, view);
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                binding.stickerView.recordUndo(currentSticker, view);
                refreshToolbar();
                selectSticker(sticker, view);
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                refreshToolbar();
                selectSticker(sticker, view);
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                binding.stickerView.recordUndo(currentSticker, view);
                refreshToolbar();
                selectSticker(sticker, view);
            }

            // Selects the frame's layer unless a programmatic action set skipSelection. It then
            // moves the selection border over the layer, two pixels larger on each side and
            // rotated to the frame's saved angle.
            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                currentSticker = sticker;
                if (!skipSelection) {
                    currentSticker = sticker;
                    selectSticker(sticker, view);
                    if (sticker instanceof ImageLayer) {
                        stickerDrawable = sticker.getDrawable();
                        ImageLayer imageSticker = (ImageLayer) sticker;
                        imageSticker.updateState(imageSticker);
                    }
                }
                skipSelection = false;
                selectedIndex = sticker.getIndex();
                binding.selectionBorder.getLayoutParams().width = sticker.getWidth() + 4;
                binding.selectionBorder.getLayoutParams().height = sticker.getHeight() + 4;
                binding.selectionBorder.animate().rotation(item.getAngle()).setDuration(0);
                binding.selectionBorder.animate().x(((int) sticker.getX() - 2)).y((int) sticker.getY() - 2).setDuration(0);
                binding.selectionBorder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                if (sticker instanceof ImageLayer) {
                    stickerImageCount--;
                }
                binding.stickerView.recordUndo(currentSticker, view);
                refreshToolbar();
                binding.btnDuplicate.setImageResource(R.drawable.ic_duplicate_unselect);
                currentSticker = null;
                binding.stickerPanel.stickerContainer.setVisibility(View.GONE);
                binding.textPanel.textContainer.setVisibility(View.GONE);
                binding.mainMenu.menuContainer.setVisibility(View.VISIBLE);
            }

            // A double tap on an image layer offers replacement; on text it opens the edit dialog
            // with the current text.
            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                currentStickerView = view;
                currentSticker = sticker;
                if (sticker instanceof ImageLayer) {
                    openReplaceDialog(MyPosterEditorActivity.this);
                } else {
                    showTextEditDialog((TextLayer) sticker);
                }
            }

            @Override
            public void onStickerZoomStarted(@NonNull Sticker sticker) {
                binding.stickerView.recordUndo(currentSticker, view);
                refreshToolbar();
                selectSticker(sticker, view);
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                currentSticker = sticker;
                if (!skipSelection) {
                    selectSticker(sticker, view);
                    if (sticker instanceof ImageLayer) {
                        stickerDrawable = sticker.getDrawable();
                        ImageLayer imageSticker = (ImageLayer) sticker;
                        imageSticker.updateState(imageSticker);
                    }
                }
                skipSelection = false;
                selectedIndex = sticker.getIndex();
                binding.selectionBorder.getLayoutParams().width = sticker.getWidth() + 4;
                binding.selectionBorder.getLayoutParams().height = sticker.getHeight() + 4;
                binding.selectionBorder.animate().rotation(item.getAngle()).setDuration(0);
                binding.selectionBorder.animate().x(((int) sticker.getX() - 2)).y((int) sticker.getY() - 2).setDuration(0);
                binding.selectionBorder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStickerTouchedUp(@NonNull Sticker sticker) {
                refreshToolbar();
                selectSticker(sticker, view);
            }
        });

        Bitmap d1bitmap = item.getSticker();
        int width = (int) (item.getWidth() * widthScale);
        int height = (int) (item.getHeight() * heightScale);
        int xPos = (int) (item.getImageX() * widthScale);
        int yPos = (int) (item.getImageY() * heightScale);

        Drawable d = new BitmapDrawable(getResources(), d1bitmap);
        // The layer is one pixel wider and taller than the scaled saved size.
        Sticker sticker = new ImageLayer(d, width + 1, height + 1);
        sticker.c0(0);
        sticker.d0(1);
        sticker.setOffsetX(0);
        sticker.setOffsetY(0);
        sticker.setX(xPos);
        sticker.setY(yPos);
        sticker.setIndex(index);
        view.setIsundo(false);
        matrixValues = new float[9];
        String json = item.getMatrix();
        String[] str = json.split("xxx");

        for (int i = 0; i < str.length; i++) {
            matrixValues[i] = Float.parseFloat(str[i]);
        }

        Matrix objMatrix = new Matrix();
        objMatrix.setValues(matrixValues);
        sticker.setMatrix(objMatrix);
        view.addStickerAsIs(sticker);
        view.clearSelection();

        // Placeholder shown inside an empty frame; tapping it picks a new image
        AppCompatImageView overlayIndicator = new AppCompatImageView(this);
        overlayIndicator.setId(index);
        overlayIndicator.setMaxWidth(width);
        overlayIndicator.setMaxHeight(height);
        // Padding of half the size minus 30 on each side leaves a 60-pixel area for the plus icon.
        // For example, a 400-pixel-wide frame gets 170 pixels of padding left and right.
        overlayIndicator.setPadding(width / 2 - 30, height / 2 - 30, width / 2 - 30, height / 2 - 30);
        overlayIndicator.postInvalidate();
        overlayIndicator.requestLayout();
        overlayIndicator.setBackgroundColor(Color.GRAY);
        overlayIndicator.setImageResource(R.drawable.ic_baseline_add);
        // Hidden while the frame holds a photo; removing the photo makes it visible.
        overlayIndicator.setVisibility(View.GONE);
        view.addView(overlayIndicator);
        overlayIndicator.setOnClickListener(v -> onFrameAddClick(v));
        // This replaces the listener set in setupListeners. Once a frame has been added, the
        // button calls removeSelectedFramePhoto.
        binding.btnRemoveImage.setOnClickListener(v -> removeSelectedFramePhoto(v));
        binding.selectionBorder.setVisibility(View.GONE);
        view.animate().x((xPos - 2)).y((yPos - 2)).setDuration(0);
        view.animate().rotation(item.getAngle()).setDuration(0);

        // frameItems, views and the view id are all keyed by the item's index, so selectedIndex can
        // find a frame's item and its view.
        views.put(index, view);
        int mainWidth = (int) (item.getMainwidth() * widthScale);
        int mainHeight = (int) (item.getMainheight() * heightScale);
        binding.imageContainer.addView(view, mainWidth, mainHeight);
        // The frame is built; a flag still set here would swallow the next real selection.
        skipSelection = false;
    }

    /**
     * Builds a new photo layer from the edited file at the frame's saved geometry. It removes the
     * frame's current layer, hides the placeholder and adds the new layer as the view's current
     * layer. If that throws, the add is attempted again so the photo still lands.
     */
    public void replaceStickerView(ImageItem item, int index, StickerView view) {
        Bitmap d1bitmap = decodeImageUri(Uri.fromFile(new File(item.getFilepath())));
        int width = (int) (item.getWidth() * widthScale);
        int height = (int) (item.getHeight() * heightScale);
        int xPos = (int) (item.getImageX() * widthScale);
        int yPos = (int) (item.getImageY() * heightScale);

        Drawable d = new BitmapDrawable(getResources(), d1bitmap);
        Sticker sticker = new ImageLayer(d, width + 1, height + 1);
        sticker.c0(0);
        sticker.d0(1);
        sticker.setOffsetX(0);
        sticker.setOffsetY(0);
        sticker.setX(xPos);
        sticker.setY(yPos);
        sticker.setIndex(index);

        try {
            if (view.getStickers().size() > 0) {
                editingView.removeSticker(editingView.getCurrentSticker());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            view.getChildAt(0).setVisibility(View.GONE);
            if (AppUtils.replaceMode) {
                view.setReplace(true);
                view.addSticker(sticker, 2, -1);
            } else {
                view.addStickerAsIs(sticker);
            }
            view.setCurrentSticker(sticker);
        } catch (Exception e) {
            if (AppUtils.replaceMode) {
                view.setReplace(true);
                view.addSticker(sticker, 2, -1);
            } else {
                view.addStickerAsIs(sticker);
            }
            view.setCurrentSticker(sticker);
        }
    }

    /**
     * Creates the images folder if needed and returns an unused file path there.
     */
    public final File createImageFile() {
        File folder = new File(utils.imageFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Same millisecond timestamp as the PDF name. The extension follows saveFormat: png gets
        // ".png", and jpg and pdf both get ".jpeg".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = new Date();
        String strDate = dateFormat.format(date);
        String filename = "invitationcard_" + strDate;
        if (saveFormat.equalsIgnoreCase("png")) {
            filename += ".png";
        } else {
            filename = filename + ".jpeg";
        }
        return new File(folder.getPath() + File.separator + filename);
    }

    /**
     * mkdirs returns false when the folder already exists, and the second call changes nothing in
     * that case. The path is returned either way.
     */
    public String ensureDirectory(String tempFilePath) {
        File path = new File(tempFilePath);
        if (!path.mkdirs()) {
            path.mkdirs();
        }
        return path.toString();
    }

    /**
     * Saves a text layer as a text row under the current posterId. Alignment is stored as 3
     * (opposite), 2 (center) or 1 (any other), line spacing as the slider progress, and text size
     * truncated to int (30.7 becomes 30). Flags are 0 or 1.
     */
    public void saveTextRecord(TextLayer item) {
        Matrix matrix;
        float alpha;
        int color;
        String text;
        float letterSpace;
        String font;
        int aligment;
        float textsize;
        float linespace;
        try {
            matrix = item.getMatrix();
            alpha = item.getAlphaValue();
            letterSpace = item.getLetterSpacing();
            color = item.getTextColor();
            text = item.getText();
            font = item.getFontPath();
            textsize = item.getTextSize();
            if (item.getTextAlign() == Layout.Alignment.ALIGN_OPPOSITE) {
                aligment = 3;
            } else if (item.getTextAlign() == Layout.Alignment.ALIGN_CENTER) {
                aligment = 2;
            } else {
                aligment = 1;
            }
            linespace = item.getLineSpacingProgress();
            TextItem ti = new TextItem();
            ti.setWidth(item.getWidth());
            ti.setHeight(item.getHeight());
            ti.setAlpha((int) alpha);
            ti.setKEY_POSTER_ID(posterId);
            ti.setFont(font);
            ti.setTextsize((int) textsize);
            ti.setText(text);
            ti.setColor(color);
            ti.setAligment(aligment);
            ti.setLetterspacing(letterSpace);
            ti.setLinespacing(linespace);
            ti.setUnderline(0);
            ti.setBold(0);
            ti.setItalic(0);
            ti.setIsLock(0);
            if (item.isLocked()) {
                ti.setIsLock(1);
            }
            if (item.isUnderline()) {
                ti.setUnderline(1);
            }
            if (item.isBold()) {
                ti.setBold(1);
            }
            if (item.isItalic()) {
                ti.setItalic(1);
            }

            float[] array = new float[9];
            matrix.getValues(array);
            String getMatrix = "";

            for (int i = 0; i < 9; i++) {
                if (i == 0) {
                    getMatrix = "" + array[i];
                } else {
                    getMatrix += "xxx";
                    getMatrix += array[i];
                }
            }
            ti.setMatrix(getMatrix);
            database.insertText(ti);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Sets the canvas layout to the poster's stored size, then waits for the first layout pass to
     * read the size the layout actually got. The listener removes itself so layoutCanvas, and with
     * it loadPoster, run once. Any failure closes the editor.
     */
    public void setupCanvasSize() {
        try {
            canvasWidth = poster.getWidth();
            canvasHeight = poster.getHeight();
            widthScale = 1;
            heightScale = 1;

            binding.canvasLayout.getLayoutParams().width = poster.getWidth();
            binding.canvasLayout.getLayoutParams().height = poster.getHeight();
            binding.canvasLayout.postInvalidate();
            binding.canvasLayout.requestLayout();

            ViewTreeObserver viewTreeObserver = binding.canvasLayout.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        binding.canvasLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        canvasWidth = binding.canvasLayout.getWidth();
                        canvasHeight = binding.canvasLayout.getHeight();

                        layoutCanvas();
                    }
                });
            }
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Something went wrong\nPlease try again", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Reads the whole asset using available() as its size and decodes it with the platform default
     * charset. An IOException returns an empty string.
     */
    public String readAssetText(String filename) {
        try {
            InputStream json = getAssets().open(filename);
            byte[] size = new byte[json.available()];
            int s = json.read(size);
            Log.d("success", "" + s);
            json.close();
            return new String(size);
        } catch (IOException e) {
            Log.d("Error", "" + e);
            return "";
        } finally {
            Log.d("Error", "finally");
        }
    }

    /**
     * Does nothing when no view is selected or the view is locked.
     */
    public void showSelectionHandles() {
        if (currentStickerView != null && !currentStickerView.isLocked()) {
            currentStickerView.showHandles();
            currentStickerView.invalidate();
        }
    }

    /**
     * Opens a color dialog that starts at black and has no opacity bar; the picked color goes to
     * onColorPicked.
     */
    public void showColorPicker() {
        com.azeesoft.lib.colorpicker.ColorPickerDialog colorPickerDialog = com.azeesoft.lib.colorpicker.ColorPickerDialog.newInstance(this);
        colorPickerDialog.hideOpacityBar();
        colorPickerDialog.setInitialColor(Color.BLACK);
        colorPickerDialog.setOnColorPickedListener((color, colorHex) -> onColorPicked(color, colorHex));
        colorPickerDialog.show();
    }

    /**
     * Undo and redo history lives on the main stickerView for every view, so its stacks decide
     * both icons. The selected layer's state is refreshed as well.
     */
    public void updateToolbarIcons() {
        if (binding.stickerView.canUndo()) {
            binding.btnUndo.setImageResource(R.drawable.ic_editor_undo_arrow);
        } else {
            binding.btnUndo.setImageResource(R.drawable.ic_editor_undo_arrow_disable);
        }

        if (binding.stickerView.canRedo()) {
            binding.btnRedo.setImageResource(R.drawable.ic_editor_redo_arrow);
        } else {
            binding.btnRedo.setImageResource(R.drawable.ic_editor_redo_arrow_disable);
        }

        try {
            if (currentSticker != null) {
                if (currentSticker instanceof TextLayer) {
                    TextLayer editingTextSticker = (TextLayer) currentSticker;
                    editingTextSticker.updateState(editingTextSticker);
                } else {
                    ImageLayer editingSticker = (ImageLayer) currentSticker;
                    editingSticker.updateState(editingSticker);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses galleryRequestCode. openGalleryForResult below differs only in using imageRequestCode,
     * which starts the frame-photo crop flow.
     */
    public void openGallery() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityIfNeeded(Intent.createChooser(i, "Select Image"), galleryRequestCode);
    }

    /**
     * Builds the overlay list. A saved overlay such as "o3" is parsed to 3 and highlighted; parse
     * failures are ignored.
     */
    public final void setupOverlayList() {
        try {
            effectAdapter = new EffectAdapter(this, utils.overlayItems);
            binding.effectLayout.effectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            binding.effectLayout.effectList.setHasFixedSize(true);
            binding.effectLayout.effectList.setAdapter(effectAdapter);

            try {
                if ((poster.getIsOverlay() == 1) && (!poster.getOverlayNo().isEmpty())) {
                    int overlayIndex = Integer.parseInt(poster.getOverlayNo().replace("o", ""));
                    effectAdapter.setSelected(overlayIndex);
                }
            } catch (Exception ex) {
            }

            binding.effectLayout.effectList.addOnItemTouchListener(new RecyclerTapListener(this, (view, position) -> onOverlayPicked(view, position)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void openGalleryForResult() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityIfNeeded(Intent.createChooser(i, "Select Image"), imageRequestCode);
    }

    /**
     * Clears the selection, then lets the view restore the background, blur slider and blur label.
     * backgroundBitmap is refreshed from the restored image only while the blur button is visible;
     * otherwise, or on error, the blur button is hidden.
     */
    public void redoLastChange() {
        deselectAll();
        binding.stickerView.redo(binding.backgroundImage, binding.blurLayout.blurSeekBar, binding.blurLayout.blurValue);
        try {
            if ((binding.backgroundImage.getDrawable() != null) && (binding.mainMenu.btnBlur.getVisibility() == View.VISIBLE)) {
                backgroundBitmap = utils.drawableToBitmap(binding.backgroundImage.getDrawable());
            } else {
                binding.mainMenu.btnBlur.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            binding.mainMenu.btnBlur.setVisibility(View.GONE);
        }
        updateToolbarIcons();
    }

    /**
     * Rewrites the open poster. It inserts a fresh poster record and the rendered image, then
     * deletes the old sticker files and every stored row, and inserts one row per frame image,
     * sticker and text layer, all keyed by the new posterId.
     */
    public void saveAllItems() {
        // Selections are cleared first so captureCanvas draws no handles or border.
        binding.selectionBorder.setVisibility(View.GONE);
        binding.stickerView.clearSelection();

        for (Integer key : views.keySet()) {
            StickerView view = views.get(key);
            view.clearSelection();
        }
        // A running save counter is kept in preferences. With "4" stored, this poster gets order 4
        // and "5" is stored; a non-numeric value counts as 0.
        String fileIndex = AppUtils.getPreference(this, "order", "0");
        int sequenceSave = 0;
        try {
            sequenceSave = Integer.parseInt(fileIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AppUtils.setPreference(this, "order", String.valueOf((sequenceSave + 1)));
        posterId = (int) savePosterRecord(sequenceSave);
        // A failed insert (0 or -1) keeps the old poster and its rows, and nothing is written.
        if (posterId <= 0) {
            return;
        }
        // Each old sticker's image file is deleted along with its row.
        for (int i = 0; i < stickerItems.size(); i++) {
            String path = stickerItems.get(i).getFilepath();
            File d = new File(path);
            d.delete();
            database.deleteSticker(stickerItems.get(i).getId());
        }
        for (int i = 0; i < textItems.size(); i++) {
            database.deleteText(textItems.get(i).getId());
        }
        for (int i = 0; i < imageItems.size(); i++) {
            database.deleteImage(imageItems.get(i).getId());
        }
        // Only now is the old poster, the one that was opened, deleted with its child rows. The
        // edited poster stands as a new row with a new id, not updated in place.
        database.deletePoster(poster.getId());

        // Every layer in every frame view is saved, and each is cast to ImageLayer.
        for (Integer key : views.keySet()) {
            StickerView view2 = views.get(key);
            List<Sticker> li = view2.getStickers();
            for (int i = 0; i < li.size(); i++) {
                saveImageItem((ImageLayer) li.get(i), view2);
            }
        }

        // Main-view layers are written in view order, as sticker or text rows; any other type is
        // skipped.
        List<Sticker> li = binding.stickerView.getStickers();
        for (int i = 0; i < li.size(); i++) {
            Sticker item = li.get(i);
            if (item instanceof ImageLayer) {
                saveStickerRecord((ImageLayer) item);
            } else if (item instanceof TextLayer) {
                saveTextRecord((TextLayer) item);
            }
        }
    }

    public void refreshToolbar() {
        updateToolbarIcons();
    }

    @Override
    public void onUpdateRequested() {
        showUpdateSuccess();
    }

    /**
     * Shows the progress dialog and starts the save 1.5 seconds later on the main thread.
     */
    public final void showSavingDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Saving...");
        progressDialog.show();
        new Handler().postDelayed(this::startSaving, 1500);
    }

    /**
     * Resets every image-layer tab and content area, then highlights the chosen tab and shows its
     * layout.
     */
    public void selectTabView(TextView txtDialog, LinearLayout linearDialog) {
        binding.stickerPanel.tabColor.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));
        binding.stickerPanel.tabOpacity.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));
        binding.stickerPanel.tabControl.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));
        binding.stickerPanel.tabRotation.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));
        binding.stickerPanel.tabZoom.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));
        binding.stickerPanel.tabHue.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));
        binding.stickerPanel.tabCrop.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));

        binding.stickerPanel.tabColor.setBackgroundResource(R.drawable.bg_text_unselect);
        binding.stickerPanel.tabOpacity.setBackgroundResource(R.drawable.bg_text_unselect);
        binding.stickerPanel.tabControl.setBackgroundResource(R.drawable.bg_text_unselect);
        binding.stickerPanel.tabRotation.setBackgroundResource(R.drawable.bg_text_unselect);
        binding.stickerPanel.tabZoom.setBackgroundResource(R.drawable.bg_text_unselect);
        binding.stickerPanel.tabHue.setBackgroundResource(R.drawable.bg_text_unselect);
        binding.stickerPanel.tabCrop.setBackgroundResource(R.drawable.bg_text_unselect);

        binding.stickerPanel.colorLayout.setVisibility(View.GONE);
        binding.stickerPanel.opacityLayout.setVisibility(View.GONE);
        binding.stickerPanel.rotationLayout.setVisibility(View.GONE);
        binding.stickerPanel.zoomLayout.setVisibility(View.GONE);
        binding.stickerPanel.controlLayout.setVisibility(View.GONE);
        binding.stickerPanel.controlLayout.setVisibility(View.GONE);
        binding.stickerPanel.adjustLayout.setVisibility(View.GONE);
        binding.stickerPanel.cropLayout.setVisibility(View.GONE);

        txtDialog.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_selected));
        txtDialog.setBackgroundResource(R.drawable.bg_text_select);
        linearDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the given view current and shows the matching panel. Only layers of the main view
     * enable Duplicate and main options, and they hide the frame border. Image layers fill the
     * alpha display, and text layers fill opacity and spacing.
     */
    public void selectSticker(Sticker sticker, StickerView currentStickerView) {
        this.horizontalMoved = false;
        this.verticalMoved = false;
        this.currentStickerView = currentStickerView;
        binding.stickerPanel.mainOptions.setVisibility(View.GONE);
        this.currentStickerView.setIsundo(false);
        binding.btnDuplicate.setImageResource(R.drawable.ic_duplicate_unselect);
        binding.btnDuplicate.setClickable(false);
        binding.btnDuplicate.setEnabled(false);
        // When sticker.isLocked() is true, the view is reset and nothing becomes selected.
        if (sticker != null && sticker.isLocked()) {
            this.currentStickerView.setLocked(true);
            this.currentStickerView.clearSelection();
            this.currentStickerView.setLocked(false);
            binding.btnDuplicate.setImageResource(R.drawable.ic_duplicate_unselect);
            currentSticker = null;
        } else if (sticker != null) {
            if (this.currentStickerView == binding.stickerView) {
                binding.btnDuplicate.setClickable(true);
                binding.btnDuplicate.setEnabled(true);
                binding.stickerPanel.mainOptions.setVisibility(View.VISIBLE);
                this.currentStickerView.setIsundo(true);
                binding.btnDuplicate.setImageResource(R.drawable.ic_duplicate);
                binding.selectionBorder.setVisibility(View.GONE);
            }
            currentSticker = this.currentStickerView.getCurrentSticker();
            binding.effectLayout.effectContainer.setVisibility(View.GONE);
            binding.mainMenu.menuContainer.setVisibility(View.INVISIBLE);
            if (sticker instanceof ImageLayer) {
                ImageLayer imageSticker = (ImageLayer) sticker;
                imageSticker.updateState(imageSticker);
                binding.stickerPanel.alphaSeekBar.setProgress(imageSticker.getAlphaValue());
                // Alpha 0–255 is shown as a percentage; for example, 128 * 100 / 255 gives 50.
                int progress = binding.stickerPanel.alphaSeekBar.getProgress() * 100 / 255;
                binding.stickerPanel.alphaValue.setText("" + progress);
                if (binding.textPanel.textContainer.getVisibility() == View.VISIBLE) {
                    binding.textPanel.textContainer.setVisibility(View.GONE);
                }
                binding.stickerPanel.stickerScroll.smoothScrollTo(0, 0);
                selectTabView(binding.stickerPanel.tabControl, binding.stickerPanel.controlLayout);

                if (binding.stickerPanel.stickerContainer.getVisibility() != View.VISIBLE) {
                    binding.stickerPanel.stickerContainer.setVisibility(View.VISIBLE);
                }
            } else {
                TextLayer textSticker = (TextLayer) sticker;
                binding.textPanel.opacitySeekBar.setProgress(textSticker.getOpacity());
                binding.textPanel.textScroll.smoothScrollTo(0, 0);
                textSticker.updateState(textSticker);
                int progressOpacity = binding.textPanel.opacitySeekBar.getProgress() * 100 / 255;
                binding.textPanel.opacityValue.setText("" + progressOpacity);

                // Inverse of the slider mapping progress * 2 / 100. A letter spacing of 0.1 gives
                // progress 5, and progress 5 maps back to 0.1.
                int progressSpaing = (int) (textSticker.getLetterSpacing() * 100) / 2;
                binding.textPanel.letterSpacingSeekBar.setProgress(progressSpaing);
                binding.textPanel.letterSpacingValue.setText("" + progressSpaing);
                progressSpaing = (int) textSticker.getLineSpacingProgress();
                binding.textPanel.lineSpacingValue.setText("" + progressSpaing);
                binding.textPanel.lineSpacingSeekBar.setProgress(progressSpaing);
                if (binding.stickerPanel.stickerContainer.getVisibility() == View.VISIBLE) {
                    binding.stickerPanel.stickerContainer.setVisibility(View.GONE);
                }
                if (binding.textPanel.textOptions.getVisibility() == View.INVISIBLE || binding.textPanel.textOptions.getVisibility() == View.GONE) {
                    binding.textPanel.textOptions.setVisibility(View.VISIBLE);
                }
                selectControlTab(binding.textPanel.editLayout, binding.textPanel.tabEdit);

                if (binding.textPanel.textContainer.getVisibility() != View.VISIBLE) {
                    binding.textPanel.textContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Resets the UI to the main menu. The view is locked while its selection is cleared and
     * unlocked afterwards, the same order onBackPressed uses.
     */
    public void deselectAll() {
        // Requires currentStickerView to be set; redoLastChange and undoLastChange reach this first.
        currentStickerView.clearSelection();
        currentStickerView.setLocked(true);
        binding.stickerPanel.stickerContainer.setVisibility(View.GONE);
        binding.textPanel.textContainer.setVisibility(View.GONE);
        binding.blurLayout.blurContainer.setVisibility(View.GONE);
        binding.effectLayout.effectContainer.setVisibility(View.GONE);
        binding.mainMenu.menuContainer.setVisibility(View.VISIBLE);
        currentStickerView.setLocked(false);
        binding.btnDuplicate.setImageResource(R.drawable.ic_duplicate_unselect);
    }

    /**
     * For example, "o2" is fetched from the base URL plus "bgeffect/o2.jpg" and cached in the
     * "bgeffects" folder under the name "o2.jpg".
     */
    public void applyOverlay() {
        hasEffect = true;
        loadEffectImage(this, utils.getBaseUrl(this)
                + "bgeffect/" + currentEffectName + ".jpg", utils.getCachePath(this, "bgeffects"));
    }

    /**
     * Sizes the layer view, background and frame image to the measured canvas, loads the
     * background with Glide (caching backgroundBitmap when it is ready), sets or hides the frame
     * image and then calls loadPoster. loadPoster runs before Glide finishes, because the load is
     * asynchronous.
     */
    public void layoutCanvas() {
        try {
            binding.stickerView.getLayoutParams().width = (int) (canvasWidth);
            binding.stickerView.getLayoutParams().height = (int) (canvasHeight);
            binding.stickerView.postInvalidate();
            binding.stickerView.requestLayout();

            binding.backgroundImage.getLayoutParams().width = (int) (canvasWidth);
            binding.backgroundImage.getLayoutParams().height = (int) (canvasHeight);
            binding.backgroundImage.postInvalidate();
            binding.backgroundImage.requestLayout();

            // For an existing local file, Glide's disk and memory caches are skipped so that the
            // file is read fresh; any other path loads with default caching.
            if (new File(poster.getBgImage()).exists()) {
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true);
                Glide.with(this).asBitmap()
                        .load(poster.getBgImage())
                        .apply(options).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        backgroundBitmap = resource;
                        return false;
                    }
                }).into(binding.backgroundImage);
            } else {
                Glide.with(this).asBitmap()
                        .load(poster.getBgImage()).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        backgroundBitmap = resource;
                        return false;
                    }
                }).into(binding.backgroundImage);
            }

            binding.frameImage.getLayoutParams().width = (int) (canvasWidth);
            binding.frameImage.getLayoutParams().height = (int) (canvasHeight);
            binding.frameImage.postInvalidate();
            binding.frameImage.requestLayout();
            if (poster.getFrameImage() != null && !poster.getFrameImage().equalsIgnoreCase("")) {
                binding.frameImage.setImageURI(Uri.parse(poster.getFrameImage()));
            } else {
                binding.frameImage.setVisibility(View.GONE);
            }

            loadPoster();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the cached file when it exists. Otherwise it downloads the file with a blocking
     * progress dialog. The slider progress divided by 100 sets the overlay alpha, so 70 gives 0.7.
     * A failed download only closes the dialog, so no overlay is shown.
     */
    public void loadEffectImage(Context context, String url, String imagePath) {
        File file = new File(imagePath);
        if (!file.exists()) {
            file.mkdir();
        }
        String imageName = url.substring(url.lastIndexOf('/') + 1);
        File imgFile = new File(imagePath, imageName);
        if (imgFile.exists()) {
            effectBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            binding.overlayImage.setVisibility(View.VISIBLE);
            binding.overlayImage.setImageBitmap(effectBitmap);
            float alpha = (binding.effectLayout.overlayOpacitySeekBar.getProgress() / 100f);
            binding.overlayImage.setAlpha(alpha);
        } else {
            final ProgressDialog d = new ProgressDialog(context);
            d.setMessage("Downloading Effect...");
            d.setCancelable(false);
            d.show();
            Network.download(url, imagePath, imageName).build()
                    .startDownload(new DownloadCallback() {
                        @Override
                        public void onFailed(NetworkError anError) {
                            try {
                                d.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinished() {
                            try {
                                d.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            File imgFile = new File(imagePath, imageName);
                            effectBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                            binding.overlayImage.setVisibility(View.VISIBLE);
                            binding.overlayImage.setImageBitmap(effectBitmap);
                            float alpha = (binding.effectLayout.overlayOpacitySeekBar.getProgress() / 100f);
                            binding.overlayImage.setAlpha(alpha);
                        }
                    });
        }
    }

    /**
     * Only text layers change. The first call of a drag records undo, and fit-to-size is turned
     * off so the new spacing is kept.
     */
    public void setLetterSpacing(float progress) {
        if (currentSticker instanceof TextLayer) {
            if (!isDragging) {
                isDragging = true;
                binding.stickerView.recordUndo(currentSticker, binding.stickerView);
                refreshToolbar();
            }
            TextLayer textSticker = (TextLayer) currentSticker;
            textSticker.setFitToWidth(false);
            textSticker.setFitToHeight(false);
            textSticker.setLetterSpacing(progress);
            textSticker.resizeText();
            textSticker.resizeText();
            binding.stickerView.invalidateSticker(textSticker);
        }
    }

    /**
     * Same undo and fit handling as setLetterSpacing, with the line-spacing multiplier.
     */
    public void setLineSpacing(float progress) {
        if (currentSticker instanceof TextLayer) {
            if (!isDragging) {
                isDragging = true;
                binding.stickerView.recordUndo(currentSticker, binding.stickerView);
                refreshToolbar();
            }
            TextLayer textSticker = (TextLayer) currentSticker;
            textSticker.setFitToWidth(false);
            textSticker.setFitToHeight(false);
            textSticker.setLineSpacing(progress);
            textSticker.resizeText();
            textSticker.resizeText();
            binding.stickerView.invalidateSticker(textSticker);
        }
    }

    /**
     * Hides every text sub-panel and shows the chosen one, then resets all text tabs and
     * highlights the chosen tab.
     */
    public void selectControlTab(LinearLayout control, TextView txtControl) {
        binding.textPanel.styleLayout.setVisibility(View.GONE);
        binding.textPanel.editLayout.setVisibility(View.GONE);
        binding.textPanel.fontsLayout.setVisibility(View.GONE);
        binding.textPanel.colorsLayout.setVisibility(View.GONE);
        binding.textPanel.lineSpacingLayout.setVisibility(View.GONE);
        binding.textPanel.opacityLayout.setVisibility(View.GONE);
        binding.textPanel.letterSpacingLayout.setVisibility(View.GONE);
        binding.textPanel.rotationLayout.setVisibility(View.GONE);
        binding.textPanel.zoomLayout.setVisibility(View.GONE);
        control.setVisibility(View.VISIBLE);

        binding.textPanel.tabOpacity.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));
        binding.textPanel.tabRotation.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));
        binding.textPanel.tabZoom.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));
        binding.textPanel.tabEdit.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));
        binding.textPanel.tabStyle.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));
        binding.textPanel.tabFonts.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));
        binding.textPanel.tabColors.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));
        binding.textPanel.tabLetterSpacing.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));
        binding.textPanel.tabLineSpacing.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_normal));

        binding.textPanel.tabOpacity.setBackgroundResource(R.drawable.bg_text_unselect);
        binding.textPanel.tabRotation.setBackgroundResource(R.drawable.bg_text_unselect);
        binding.textPanel.tabZoom.setBackgroundResource(R.drawable.bg_text_unselect);
        binding.textPanel.tabEdit.setBackgroundResource(R.drawable.bg_text_unselect);
        binding.textPanel.tabStyle.setBackgroundResource(R.drawable.bg_text_unselect);
        binding.textPanel.tabFonts.setBackgroundResource(R.drawable.bg_text_unselect);
        binding.textPanel.tabColors.setBackgroundResource(R.drawable.bg_text_unselect);
        binding.textPanel.tabLetterSpacing.setBackgroundResource(R.drawable.bg_text_unselect);
        binding.textPanel.tabLineSpacing.setBackgroundResource(R.drawable.bg_text_unselect);
        txtControl.setTextColor(ContextCompat.getColor(this, R.color.tabtextcolor_selected));
        txtControl.setBackgroundResource(R.drawable.bg_text_select);
    }

    /**
     * Applies a font path from the font list. "DEFAULT" matches "default" ignoring case and gives
     * the system typeface. The layer's bold and italic state is reapplied on the new face. Errors,
     * such as an unreadable font file, are ignored.
     */
    public void applyFont(String font) {
        try {
            currentFontPath = font;
            if (currentSticker instanceof TextLayer) {
                binding.stickerView.recordUndo(currentSticker, binding.stickerView);
                refreshToolbar();
                TextLayer textSticker = (TextLayer) currentSticker;
                Typeface tf = Typeface.DEFAULT;
                if (!currentFontPath.equalsIgnoreCase("default")) {
                    tf = Typeface.createFromFile(new File(font));
                }
                textSticker.setTypeface(tf);

                if (textSticker.isBold() && textSticker.isItalic()) {
                    tf = Typeface.create(tf, Typeface.BOLD_ITALIC);
                    textSticker.setTypeface(tf);
                } else {
                    if (textSticker.isItalic()) {
                        tf = Typeface.create(tf, Typeface.ITALIC);
                        textSticker.setTypeface(tf);
                    }

                    if (textSticker.isBold()) {
                        tf = Typeface.create(tf, Typeface.BOLD);
                        textSticker.setTypeface(tf);
                    }
                }
                textSticker.setFontPath(currentFontPath);
                textSticker.resizeText();
                textSticker.resizeText();
                binding.stickerView.invalidateSticker(textSticker);
            }
        } catch (Exception x) {
        }
    }

    /**
     * Results with null data or request code 0 are ignored. A frame photo goes gallery
     * (imageRequestCode), crop (79), editor (77), then replaceStickerView. A layer replacement
     * goes gallery (galleryRequestCode), crop (69), then replaceSticker. skipSelection is cleared
     * on every return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 0 && data != null) {
            if (requestCode == imageRequestCode) {
                // The crop is fixed to the frame's saved size.
                AppUtils.cropWidth = currentItem.getWidth();
                AppUtils.cropHeight = currentItem.getHeight();
                AppUtils.cropFromFrame = true;
                AppUtils.cropFixed = true;
                Intent i = new Intent(getApplicationContext(), CropActivity.class);
                i.setData(data.getData());
                startActivityIfNeeded(i, 79);
            } else if (requestCode == 79) {
                PhotoData.imagePath = PathUtils.getPath(this, data.getData());
                Intent photoEditor = new Intent(this, PhotoEditorActivity.class);
                startActivityIfNeeded(photoEditor, 77);
            } else if (requestCode == 77) {
                currentItem.setFilepath(PhotoData.imagePath);
                replaceStickerView(currentItem, selectedIndex, editingView);
            } else if (requestCode == 69) {
                if (!isReplacing) {
                    addPickedSticker(data.getData());
                } else {
                    replaceSticker(data.getData());
                }
            } else if (requestCode == backgroundRequestCode) {
                setBackgroundImage(data.getData());
            } else if (requestCode == shapeCropRequestCode) {
                replaceSticker(data.getData());
            } else if (requestCode == stickerRequestCode) {
                if (!isReplacing) {
                    addPickedSticker(data.getData());
                } else {
                    replaceSticker(data.getData());
                }
            } else if (requestCode == galleryRequestCode) {
                if (isReplacing) {
                    // The crop is fixed to the selected layer's current on-screen size.
                    AppUtils.cropWidth = currentSticker.getCurrentWidth();
                    AppUtils.cropHeight = currentSticker.getCurrentHeight();
                    AppUtils.cropFromFrame = false;
                    AppUtils.cropFixed = true;
                    Intent i = new Intent(getApplicationContext(), CropActivity.class);
                    i.setData(data.getData());
                    startActivityIfNeeded(i, 69);
                } else {
                    addPickedSticker(data.getData());
                }
            } else if (requestCode == colorRequestCode) {
                skipSelection = true;
                applyStickerColor(AppUtils.pickedColor);
            }
        }
        skipSelection = false;
    }

    /**
     * A first back press closes any open panel and clears the selection; with no panel open it
     * asks whether to leave. Any exception also shows the leave dialog.
     */
    @Override
    public void onBackPressed() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            binding.selectionBorder.setVisibility(View.GONE);
            if (binding.textPanel.textContainer.getVisibility() == View.VISIBLE || binding.stickerPanel.stickerContainer.getVisibility() == View.VISIBLE || binding.blurLayout.blurContainer.getVisibility() == View.VISIBLE || binding.effectLayout.effectContainer.getVisibility() == View.VISIBLE) {
                currentStickerView.clearSelection();
                currentStickerView.setLocked(true);
                binding.stickerPanel.stickerContainer.setVisibility(View.GONE);
                binding.textPanel.textContainer.setVisibility(View.GONE);
                binding.blurLayout.blurContainer.setVisibility(View.GONE);
                binding.effectLayout.effectContainer.setVisibility(View.GONE);
                binding.mainMenu.menuContainer.setVisibility(View.VISIBLE);
                currentStickerView.setLocked(false);
                binding.btnDuplicate.setImageResource(R.drawable.ic_duplicate_unselect);
            } else {
                showLeaveDialog();
            }
        } catch (Exception ex) {
            showLeaveDialog();
        }
    }

    public void hideHandles() {
        if (currentStickerView != null && !currentStickerView.isLocked()) {
            currentStickerView.hideHandles();
            currentStickerView.invalidate();
        }
    }

    /**
     * Dispatches panel and menu buttons by id. Each click hides the color layout and resets
     * isReplacing; the replace button sets it again. Errors, for example a rotation tab with no
     * layer selected, are logged.
     */
    @Override
    public void onClick(View v) {
        try {
            binding.stickerPanel.colorLayout.setVisibility(View.GONE);
            isReplacing = false;
            TextLayer editingText;
            switch (v.getId()) {

                case com.drabelix.invitationmaker.weddingcard.R.id.btnAddImage:
                    Intent i = new Intent(this, AddLogoActivity.class);
                    startActivityIfNeeded(i, stickerRequestCode);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.btnAddText:
                    showTextEditDialog(null);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.btnCenterFont:
                    if (currentSticker instanceof TextLayer) {
                        binding.stickerView.recordUndo(currentSticker, currentStickerView);
                        refreshToolbar();
                        editingText = (TextLayer) currentSticker;
                        editingText.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        editingText.resizeText();
                        editingText.resizeText();
                        binding.stickerView.invalidateSticker(editingText);
                    }
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.btnRightFont:
                    if (currentSticker instanceof TextLayer) {
                        binding.stickerView.recordUndo(currentSticker, currentStickerView);
                        refreshToolbar();
                        editingText = (TextLayer) currentSticker;
                        editingText.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                        editingText.resizeText();
                        editingText.resizeText();
                        binding.stickerView.invalidateSticker(editingText);
                    }
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.btnAlignMentFont:
                    if (currentSticker instanceof TextLayer) {
                        binding.stickerView.recordUndo(currentSticker, currentStickerView);
                        refreshToolbar();
                        editingText = (TextLayer) currentSticker;
                        editingText.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                        editingText.resizeText();
                        editingText.resizeText();
                        binding.stickerView.invalidateSticker(editingText);
                    }
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.btnBoldFont:
                    if (currentSticker instanceof TextLayer) {
                        binding.stickerView.recordUndo(currentSticker, currentStickerView);
                        refreshToolbar();
                        editingText = (TextLayer) currentSticker;
                        Typeface tpFont = editingText.getTypeface();
                        // Toggles bold while keeping italic. Bold+italic becomes italic, bold
                        // becomes normal, italic becomes bold+italic, and plain becomes bold.
                        if (editingText.isBold() && editingText.isItalic()) {
                            editingText.setBold(false);
                            tpFont = Typeface.create(tpFont, Typeface.ITALIC);
                        } else if (editingText.isBold()) {
                            editingText.setBold(false);
                            tpFont = Typeface.create(tpFont, Typeface.NORMAL);
                        } else if (editingText.isItalic()) {
                            editingText.setBold(true);
                            tpFont = Typeface.create(tpFont, Typeface.BOLD_ITALIC);
                        } else {
                            editingText.setBold(true);
                            tpFont = Typeface.create(tpFont, Typeface.BOLD);
                        }

                        editingText.setTypeface(tpFont);
                        editingText.resizeText();
                        editingText.resizeText();
                        binding.stickerView.invalidateSticker(editingText);
                    }
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.btnItalicFont:
                    if (currentSticker instanceof TextLayer) {
                        binding.stickerView.recordUndo(currentSticker, currentStickerView);
                        refreshToolbar();
                        editingText = (TextLayer) currentSticker;
                        Typeface tpFont = editingText.getTypeface();
                        // Toggles italic while keeping bold, mirroring the bold button.
                        if (editingText.isBold() && editingText.isItalic()) {
                            editingText.setItalic(false);
                            tpFont = Typeface.create(tpFont, Typeface.BOLD);
                        } else if (editingText.isItalic()) {
                            editingText.setItalic(false);
                            if (editingText.isBold()) {
                                tpFont = Typeface.create(tpFont, Typeface.BOLD);
                            } else {
                                tpFont = Typeface.create(tpFont, Typeface.NORMAL);
                            }
                        } else if (editingText.isBold()) {
                            editingText.setItalic(true);
                            tpFont = Typeface.create(tpFont, Typeface.BOLD_ITALIC);
                        } else {
                            editingText.setItalic(true);
                            tpFont = Typeface.create(tpFont, Typeface.ITALIC);
                        }

                        editingText.setTypeface(tpFont);
                        editingText.resizeText();
                        editingText.resizeText();
                        binding.stickerView.invalidateSticker(editingText);
                    }
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.btnCapitalFont:
                    if (currentSticker instanceof TextLayer) {
                        binding.stickerView.recordUndo(currentSticker, currentStickerView);
                        refreshToolbar();
                        editingText = (TextLayer) currentSticker;
                        String text = editingText.getText();
                        // When the text is already all caps, each space-separated word becomes
                        // capitalized, so "HELLO WORLD" becomes "Hello World". Otherwise the whole
                        // text is upper-cased.
                        if (editingText.isAllCaps() && (text != null)) {
                            editingText.setAllCaps(false);
                            String[] strArray = text.split(" ");
                            StringBuilder builder = new StringBuilder();
                            for (String s : strArray) {
                                String cap = s.isEmpty() ? s : s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
                                builder.append(cap + " ");
                            }
                            editingText.setText(builder.toString().trim());
                            editingText.resizeText();
                            editingText.resizeText();
                            binding.stickerView.invalidateSticker(editingText);
                            return;
                        }
                        if (text != null) {
                            text = text.toUpperCase();
                            editingText.setAllCaps(true);
                            editingText.setText(text);
                            editingText.resizeText();
                            editingText.resizeText();
                            binding.stickerView.invalidateSticker(editingText);
                        }
                    }
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.btnUnderlineFont:
                    if (currentSticker instanceof TextLayer) {
                        binding.stickerView.recordUndo(currentSticker, currentStickerView);
                        refreshToolbar();
                        editingText = (TextLayer) currentSticker;
                        editingText.setUnderline(!editingText.isUnderline());
                        editingText.resizeText();
                        editingText.resizeText();
                        binding.stickerView.invalidateSticker(editingText);
                    }
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.btnEffect:
                    binding.stickerPanel.stickerContainer.setVisibility(View.GONE);
                    binding.textPanel.textContainer.setVisibility(View.GONE);
                    binding.effectLayout.effectContainer.setVisibility(View.VISIBLE);
                    binding.mainMenu.menuContainer.setVisibility(View.GONE);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.btnBlur:
                    binding.stickerPanel.stickerContainer.setVisibility(View.GONE);
                    binding.textPanel.textContainer.setVisibility(View.GONE);
                    binding.effectLayout.effectContainer.setVisibility(View.GONE);
                    binding.mainMenu.menuContainer.setVisibility(View.GONE);
                    binding.blurLayout.blurContainer.setVisibility(View.VISIBLE);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.iv_close_layoutblurView:
                    binding.mainMenu.menuContainer.setVisibility(View.VISIBLE);
                    binding.effectLayout.effectContainer.setVisibility(View.GONE);
                    binding.blurLayout.blurContainer.setVisibility(View.GONE);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.btn_up_down:
                    binding.btnDuplicate.setImageResource(R.drawable.ic_duplicate_unselect);
                    currentStickerView.clearSelection();
                    currentStickerView.setLocked(true);
                    binding.stickerPanel.stickerContainer.setVisibility(View.GONE);
                    binding.mainMenu.menuContainer.setVisibility(View.VISIBLE);
                    currentStickerView.setLocked(false);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.btn_up_down1:
                    binding.btnDuplicate.setImageResource(R.drawable.ic_duplicate_unselect);
                    currentStickerView.clearSelection();
                    currentStickerView.setLocked(true);
                    binding.textPanel.textContainer.setVisibility(View.GONE);
                    binding.mainMenu.menuContainer.setVisibility(View.VISIBLE);
                    currentStickerView.setLocked(false);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_sticker_Zoom:
                    binding.stickerPanel.zoomSeekBar.setProgress(50);
                    selectTabView(binding.stickerPanel.tabZoom, binding.stickerPanel.zoomLayout);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_sticker_control:
                    selectTabView(binding.stickerPanel.tabControl, binding.stickerPanel.controlLayout);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_sticker_color:
                    isHueMode = false;
                    binding.stickerPanel.colorLayout.setVisibility(View.GONE);
                    binding.stickerPanel.colorList.scrollToPosition(0);
                    selectTabView(binding.stickerPanel.tabColor, binding.stickerPanel.colorLayout);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_sticker_hue:
                    isHueMode = true;
                    binding.stickerPanel.colorList.scrollToPosition(0);
                    selectTabView(binding.stickerPanel.tabHue, binding.stickerPanel.colorLayout);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_sticker_opacity:
                    isDragging = false;
                    selectTabView(binding.stickerPanel.tabOpacity, binding.stickerPanel.opacityLayout);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_sticker_rotation:
                    binding.stickerPanel.colorLayout.setVisibility(View.GONE);
                    // Rotation is shown as angle + 180 so that -180…180 fits the slider. For
                    // example, -30° becomes progress 150.
                    binding.stickerPanel.rotationSeekBar.setProgress((int) currentSticker.getCurrentAngle() + 180);
                    selectTabView(binding.stickerPanel.tabRotation, binding.stickerPanel.rotationLayout);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_sticker_replace:
                    isReplacing = true;
                    openReplaceDialog();
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_text_style_control:
                    selectControlTab(binding.textPanel.styleLayout, binding.textPanel.tabStyle);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_colors_control:
                    selectControlTab(binding.textPanel.colorsLayout, binding.textPanel.tabColors);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_fonts_control:
                    TextLayer textSticker = (TextLayer) currentSticker;
                    String fontName = textSticker.getFontPath();
                    // Highlights and scrolls to the layer's font. The half-window offset is
                    // computed from the visible range and applied with setScrollY.
                    if (fontPaths.contains(fontName)) {
                        if (fontAdapter != null) {
                            int index = fontPaths.indexOf(fontName);
                            fontAdapter.setSelected(index);

                            LinearLayoutManager layoutManager = (LinearLayoutManager) binding.textPanel.fontList.getLayoutManager();
                            int offset = (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition()) / 2;
                            layoutManager.scrollToPositionWithOffset(index, 0);
                            binding.textPanel.fontList.setScrollY(offset);
                        }
                    }
                    selectControlTab(binding.textPanel.fontsLayout, binding.textPanel.tabFonts);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_letterspacing_control:
                    isDragging = false;
                    selectControlTab(binding.textPanel.letterSpacingLayout, binding.textPanel.tabLetterSpacing);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_linespace_control:
                    isDragging = false;
                    selectControlTab(binding.textPanel.lineSpacingLayout, binding.textPanel.tabLineSpacing);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_edit_control:
                    selectControlTab(binding.textPanel.editLayout, binding.textPanel.tabEdit);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_text_zoom:
                    binding.textPanel.zoomSeekBar.setProgress(50);
                    selectControlTab(binding.textPanel.zoomLayout, binding.textPanel.tabZoom);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_opacity:
                    isDragging = false;
                    selectControlTab(binding.textPanel.opacityLayout, binding.textPanel.tabOpacity);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_text_rotation:
                    binding.textPanel.rotationSeekBar.setProgress((int) currentSticker.getCurrentAngle() + 180);
                    selectControlTab(binding.textPanel.rotationLayout, binding.textPanel.tabRotation);
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.lay_edit:
                    if (currentSticker instanceof TextLayer) {
                        showTextEditDialog((TextLayer) binding.stickerView.getCurrentSticker());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inflates the binding and starts LoadPosterTask, which sets up everything else.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPosterEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        new LoadPosterTask().execute();
    }

    /**
     * Overlay opacity works without a selection; every other slider needs a selected layer. The
     * alpha slider writes 0–255 straight to the layer. Rotation and zoom act on the selected
     * StickerView.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            if (seekBar.getId() == com.drabelix.invitationmaker.weddingcard.R.id.sk_overlay_opacity) {
                binding.overlayImage.setAlpha(progress / 100f);
            } else if (currentSticker != null) {
                int id = seekBar.getId();
                if (id != com.drabelix.invitationmaker.weddingcard.R.id.alpha_seekBar) {
                    switch (id) {
                        case com.drabelix.invitationmaker.weddingcard.R.id.seekBar2:
                            setTextOpacity(progress);
                            break;
                        case com.drabelix.invitationmaker.weddingcard.R.id.seekBar_rotation:
                        case com.drabelix.invitationmaker.weddingcard.R.id.seekBar_text_rotation:
                            currentStickerView.hideHandles();
                            // Undoes the +180 shift, so progress 150 rotates to -30.
                            currentStickerView.setRotation(progress - 180);
                            break;
                        case com.drabelix.invitationmaker.weddingcard.R.id.seekBar_text_zoom:
                        case com.drabelix.invitationmaker.weddingcard.R.id.seekBar_zoom:
                            currentStickerView.hideHandles();
                            // Each change zooms by one step in the direction of travel: from 50 to
                            // 52 the zoom is ×1.05, and from 52 to 51 it is ×0.95. Progress 50
                            // itself never zooms, matching the tabs that reset the slider to 50.
                            if (progress != 50) {
                                if (lastZoomProgress > progress) {
                                    currentStickerView.setZoom(0.95f);
                                } else {
                                    currentStickerView.setZoom(1.05f);
                                }
                            }
                            lastZoomProgress = progress;
                            break;
                        case com.drabelix.invitationmaker.weddingcard.R.id.seekLetterSpacing:
                            binding.textPanel.letterSpacingValue.setText("" + progress);
                            setLetterSpacing(((progress * 2) / 100F));
                            break;
                        case com.drabelix.invitationmaker.weddingcard.R.id.seekLineSpacing: {
                            // For example, progress 10 gives (10 + 20) * 5 / 100 = 1.5. Only
                            // positive results are applied, but the raw progress is always stored
                            // on the layer.
                            float lineSpace = (progress + 20) * 5 / 100F;
                            if (lineSpace > 0) {
                                setLineSpacing(lineSpace);
                            }
                            binding.textPanel.lineSpacingValue.setText("" + progress);
                            ((TextLayer) currentSticker).setLineSpacingProgress(progress);
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    int opacity = progress * 100 / 255;
                    binding.stickerPanel.alphaValue.setText("" + opacity);
                    currentSticker.setAlpha(progress);
                    currentStickerView.invalidateSticker(currentSticker);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Records one undo snapshot for the drag. The blur slider snapshots the background with its
     * current blur; any other slider snapshots the selected layer.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        try {
            if (!isDragging) {
                isDragging = true;
                if (seekBar.getId() == binding.blurLayout.blurSeekBar.getId()) {
                    binding.stickerView.recordBackgroundUndo(binding.backgroundImage, binding.blurLayout.blurSeekBar.getProgress());
                } else {
                    binding.stickerView.recordUndo(currentSticker, currentStickerView);
                }
                refreshToolbar();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Changes only text layers. Progress 0–255 is the alpha, and the label shows it as a
     * percentage (255 shows 100).
     */
    public void setTextOpacity(int progress) {
        if (currentSticker instanceof TextLayer) {
            if (!isDragging) {
                isDragging = true;
                binding.stickerView.recordUndo(currentSticker, binding.stickerView);
                refreshToolbar();
            }
            int opacity = progress * 100 / 255;
            binding.textPanel.opacityValue.setText("" + opacity);
            TextLayer textSticker = (TextLayer) currentSticker;
            textSticker.setAlpha(progress);
            textSticker.resizeText();
            textSticker.resizeText();
            binding.stickerView.invalidateSticker(textSticker);
        }
    }

    /**
     * Restores the handles and ends the drag so the next drag records undo again. Blur is applied
     * only on release: blur progress divided by 4 is passed to blurBitmap, so 20 gives 5.0. The
     * blur always starts from backgroundBitmap, so repeated blurs do not compound.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            if (currentStickerView != null) {
                currentStickerView.showHandles();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        isDragging = false;
        // The dragged zoom slider's resting position is the baseline for the next direction check.
        lastSizeProgress = binding.stickerPanel.zoomSeekBar.getProgress();
        if ((seekBar == binding.stickerPanel.zoomSeekBar) || (seekBar == binding.textPanel.zoomSeekBar)) {
            lastZoomProgress = seekBar.getProgress();
        }
        try {
            if (seekBar.getId() == com.drabelix.invitationmaker.weddingcard.R.id.sk_blur_opacity) {
                refreshToolbar();
                if (binding.blurLayout.blurSeekBar.getProgress() == 0) {
                    binding.blurLayout.blurValue.setText("0");
                    binding.backgroundImage.setImageBitmap(backgroundBitmap);
                    binding.backgroundImage.invalidate();
                } else {
                    binding.blurLayout.blurValue.setText("" + binding.blurLayout.blurSeekBar.getProgress());
                    float scale = (binding.blurLayout.blurSeekBar.getProgress() / 4f);
                    binding.backgroundImage.setImageBitmap(AppUtils.blurBitmap(this, scale, backgroundBitmap));
                    binding.backgroundImage.invalidate();
                }

                updateToolbarIcons();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each down or move event steps once in the button's direction, and the first step of a press
     * records undo. Up, cancel and pointer-up show the handles again and clear the press flags. It
     * returns true so the buttons consume every event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_BUTTON_RELEASE || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
            showSelectionHandles();
            verticalMoved = false;
            horizontalMoved = false;
            isNudging = false;
        } else {
            hideHandles();
            switch (v.getId()) {
                case com.drabelix.invitationmaker.weddingcard.R.id.btnUp:
                case com.drabelix.invitationmaker.weddingcard.R.id.btnUpS:
                    if (!verticalMoved) {
                        verticalMoved = true;
                        binding.stickerView.recordUndo(currentSticker, currentStickerView);
                        refreshToolbar();
                    }
                    currentStickerView.moveUp();
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.btnDown:
                case com.drabelix.invitationmaker.weddingcard.R.id.btnDownS:
                    if (!verticalMoved) {
                        verticalMoved = true;
                        binding.stickerView.recordUndo(currentSticker, currentStickerView);
                        refreshToolbar();
                    }
                    currentStickerView.moveDown();
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.btnRight:
                case com.drabelix.invitationmaker.weddingcard.R.id.btnRightS:
                    if (!horizontalMoved) {
                        horizontalMoved = true;
                        binding.stickerView.recordUndo(currentSticker, currentStickerView);
                        refreshToolbar();
                    }
                    currentStickerView.moveRight();
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.btnLeft:
                case com.drabelix.invitationmaker.weddingcard.R.id.btnLeftS:
                    if (!horizontalMoved) {
                        horizontalMoved = true;
                        binding.stickerView.recordUndo(currentSticker, currentStickerView);
                        refreshToolbar();
                    }
                    currentStickerView.moveLeft();
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.img_text_plus:
                case com.drabelix.invitationmaker.weddingcard.R.id.img_sticker_plus:
                    if (!isNudging) {
                        isNudging = true;
                        binding.stickerView.recordUndo(currentSticker, currentStickerView);
                        refreshToolbar();
                    }
                    currentStickerView.zoomIn();
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.img_text_minus:
                case com.drabelix.invitationmaker.weddingcard.R.id.img_sticker_minus:
                    if (!isNudging) {
                        isNudging = true;
                        binding.stickerView.recordUndo(currentSticker, currentStickerView);
                        refreshToolbar();
                    }
                    currentStickerView.zoomOut();
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.img_text_right:
                case com.drabelix.invitationmaker.weddingcard.R.id.img_sticker_right:
                    if (!isNudging) {
                        isNudging = true;
                        binding.stickerView.recordUndo(currentSticker, currentStickerView);
                        refreshToolbar();
                    }
                    // Rotation steps show then hide handles and rotate the current view by one
                    // step.
                    showSelectionHandles();
                    currentStickerView.hideHandles();
                    currentStickerView.rotateRight();
                    break;
                case com.drabelix.invitationmaker.weddingcard.R.id.img_text_left:
                case com.drabelix.invitationmaker.weddingcard.R.id.img_sticker_left:
                    if (!isNudging) {
                        isNudging = true;
                        binding.stickerView.recordUndo(currentSticker, currentStickerView);
                        refreshToolbar();
                    }
                    showSelectionHandles();
                    currentStickerView.hideHandles();
                    currentStickerView.rotateLeft();
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Wires the format and size labels to update saveFormat and saveQuality. Submit closes the
     * dialog and starts the save.
     */
    public void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View alertDSPopView = getLayoutInflater().inflate(R.layout.alert_savedialog, null);
        builder.setView(alertDSPopView);
        AlertDialog dialog = builder.create();
        TextView txtJpg = alertDSPopView.findViewById(R.id.txt_jpg);
        TextView txtPng = alertDSPopView.findViewById(R.id.txt_png);
        TextView txtPdf = alertDSPopView.findViewById(R.id.txt_pdf);
        TextView txtOriginal = alertDSPopView.findViewById(R.id.txt_original);
        TextView txtHD = alertDSPopView.findViewById(R.id.txt_hd);

        txtJpg.setOnClickListener(v -> selectJpgFormat(txtJpg, txtPdf, txtPng, v));
        txtPng.setOnClickListener(v -> selectPngFormat(txtJpg, txtPdf, txtPng, v));
        txtPdf.setOnClickListener(v -> selectPdfFormat(txtJpg, txtPdf, txtPng, v));
        txtOriginal.setOnClickListener(v -> selectSmallQuality(txtOriginal, txtHD, v));
        txtHD.setOnClickListener(v -> selectHdQuality(txtOriginal, txtHD, v));

        Button btnSubmit = alertDSPopView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(v -> onSaveDialogSubmit(dialog, v));
        dialog.show();
    }

    /**
     * Cancelable dialog: Yes leaves without saving, and No only closes the dialog.
     */
    public final void showLeaveDialog() {
        Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.alert_leave_popup);
        Button yes = dialog.findViewById(R.id.btn_yes);
        Button no = dialog.findViewById(R.id.btn_no);

        yes.setOnClickListener(v -> leaveEditor(dialog, v));
        no.setOnClickListener(v -> dismissDialog(dialog, v));

        dialog.show();
    }

    /**
     * Slides the layer panel in after refreshing it from the main view, or slides it out and hides
     * it once the 200 ms animation has run.
     */
    public void toggleLayerPanel() {
        if (binding.layerPanel.getVisibility() == View.GONE) {
            panelFragment.update(false, binding.stickerView, binding.layerPanel);
            binding.layerPanel.setVisibility(View.VISIBLE);
            binding.layerPanel.animate().translationX(binding.layerPanel.getLeft()).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
            return;
        }
        binding.layerPanel.setVisibility(View.VISIBLE);
        binding.layerPanel.animate().translationX(-binding.layerPanel.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
        new Handler().postDelayed(this::hideLayerPanel, 200);
    }

    /**
     * Removes any fragment already registered under the tag "fragment" and adds a fresh panel
     * bound to the main view. Commit failures are only logged.
     */
    public final void setupToolFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        LayerPanelFragment existing = (LayerPanelFragment) manager.findFragmentByTag("fragment");
        panelFragment = existing;
        if (existing != null) {
            transaction.remove(existing);
        }
        panelFragment = new LayerPanelFragment(binding.stickerView, binding.layerPanel);
        transaction.add(R.id.lay_container, panelFragment, "fragment");
        try {
            transaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Offers the sources for replacing the selected image layer. The gallery option closes the
     * dialog and the others open their picker with the layer's size.
     */
    public final void openReplaceDialog() {
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners1);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.alert_sticker_replace_dialog);
        ImageView ivClose = dialog.findViewById(R.id.img_close);
        ivClose.setOnClickListener(v -> cancelDialog(dialog, v));
        LinearLayout lnrGallery = dialog.findViewById(R.id.lnr_gallery);
        LinearLayout lnrBox = dialog.findViewById(R.id.lnr_sticker);
        LinearLayout lnrShape = dialog.findViewById(R.id.lnr_shape);
        LinearLayout lnrTextArt = dialog.findViewById(R.id.lnr_textsticker);
        LinearLayout lnrBackground = dialog.findViewById(R.id.lnr_bg);

        lnrGallery.setOnClickListener(v -> onGalleryReplace(dialog, v));
        lnrBox.setOnClickListener(v -> openStickerReplace(dialog, v));
        lnrShape.setOnClickListener(v -> openShapeReplace(dialog, v));
        lnrTextArt.setOnClickListener(v -> openTextArtReplace(dialog, v));
        lnrBackground.setOnClickListener(v -> openBackgroundReplace(dialog, v));
        dialog.show();
    }

    /**
     * Loads the poster, then wires listeners and lays out the canvas. The database, poster and
     * utils are set before setupListeners because font loading and the overlay list read them.
     * StrictMode permitAll lets disk and network work run on the main thread.
     */
    public void loadPosterData() {
        database = new PosterDatabase(this);
        posterId = getIntent().getIntExtra("myposterId", 0);
        poster = database.getPoster(posterId);

        binding.mainMenu.btnBlur.setOnClickListener(this);

        new Analytics(this).logScreen("MyPosterEditorActivity");

        utils = new AppUtils();

        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        setupListeners();
        // The main layer view owns the selection until a layer is picked, so undo, redo and back
        // (deselectAll) have a view to act on.
        currentStickerView = binding.stickerView;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels - DimenUtils.dpToPx(this, 104.0F);
        setupCanvasSize();

        // Listener for the main view. Add, drag, zoom start and flip re-select the layer and show
        // the handles. Touched-down and click refresh the layer and open its panel unless
        // skipSelection is set.
        binding.stickerView.setStickerListener(new StickerView.StickerListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                binding.stickerView.recordUndo(currentSticker, binding.stickerView);
                refreshToolbar();
                selectSticker(sticker, binding.stickerView);
                binding.stickerView.showHandles();
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                binding.stickerView.recordUndo(currentSticker, binding.stickerView);
                refreshToolbar();
                selectSticker(sticker, binding.stickerView);
                binding.stickerView.showHandles();
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                refreshToolbar();
                selectSticker(sticker, binding.stickerView);
            }

            // Unlike the frame views, a flip here records no undo.
            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                refreshToolbar();
                selectSticker(sticker, binding.stickerView);
                binding.stickerView.showHandles();
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                currentSticker = sticker;
                if (!skipSelection) {
                    binding.stickerPanel.stickerScroll.smoothScrollTo(0, 0);
                    binding.textPanel.textScroll.smoothScrollTo(0, 0);
                    if (sticker instanceof TextLayer) {
                        TextLayer textSticker = (TextLayer) sticker;
                        textSticker.updateState(textSticker);
                    } else {
                        ImageLayer imageSticker = (ImageLayer) sticker;
                        imageSticker.updateState(imageSticker);
                    }
                    selectSticker(sticker, binding.stickerView);
                }
                skipSelection = false;
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                binding.stickerView.recordUndo(currentSticker, binding.stickerView);
                refreshToolbar();
                if (sticker instanceof ImageLayer) {
                    stickerImageCount--;
                }
                binding.btnDuplicate.setImageResource(R.drawable.ic_duplicate_unselect);
                currentSticker = null;
                binding.stickerPanel.stickerContainer.setVisibility(View.GONE);
                binding.textPanel.textContainer.setVisibility(View.GONE);
                binding.mainMenu.menuContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                currentStickerView = binding.stickerView;
                currentSticker = sticker;
                if (sticker instanceof ImageLayer) {
                    openReplaceDialog(MyPosterEditorActivity.this);
                } else {
                    showTextEditDialog((TextLayer) sticker);
                }
            }

            @Override
            public void onStickerZoomStarted(@NonNull Sticker sticker) {
                binding.stickerView.recordUndo(currentSticker, binding.stickerView);
                selectSticker(sticker, binding.stickerView);
                refreshToolbar();
                binding.stickerView.showHandles();
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                currentSticker = sticker;
                if (!skipSelection) {
                    binding.stickerPanel.stickerScroll.smoothScrollTo(0, 0);
                    binding.textPanel.textScroll.smoothScrollTo(0, 0);
                    if (sticker instanceof ImageLayer) {
                        stickerDrawable = sticker.getDrawable();
                        ImageLayer imageSticker = (ImageLayer) sticker;
                        imageSticker.updateState(imageSticker);
                    } else {
                        TextLayer textSticker = (TextLayer) sticker;
                        textSticker.updateState(textSticker);
                    }
                    selectSticker(sticker, binding.stickerView);
                }
                skipSelection = false;
            }

            @Override
            public void onStickerTouchedUp(@NonNull Sticker sticker) {
                binding.stickerView.showHandles();
                selectSticker(sticker, binding.stickerView);
            }
        });

        binding.frameImage.setOnTouchListener((v, event) -> onCanvasTouchReset(v, event));
        binding.backgroundImage.setOnTouchListener((v, event) -> onImageTouchReset(v, event));
        binding.mainMenu.btnSticker.setOnClickListener(v -> openStickerPicker(v));
        binding.mainMenu.btnShape.setOnClickListener(v -> openShapePicker(v));
        binding.mainMenu.btnTextArt.setOnClickListener(v -> openTextArtPicker(v));
        binding.mainMenu.btnBackground.setOnClickListener(v -> openBackgroundPicker(v));
    }

    /**
     * Called through UpdateCallback. It marks the poster list as updated, opens ImageSaveActivity
     * for the new posterId in re-edit mode and closes the editor.
     */
    public void showUpdateSuccess() {
        AppUtils.posterUpdated = true;
        Toast.makeText(getApplicationContext(), "Update Successfully", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, ImageSaveActivity.class);
        intent.putExtra("myposterId", posterId);
        intent.putExtra("isreedit", true);
        startActivity(intent);
        finish();
    }

    /**
     * Writes the bitmap to a new timestamped file at quality 100. Failures are only logged, and
     * imageFile already points at the new path.
     */
    public final void saveBitmapToFile(Bitmap bitmap) {
        imageFile = createImageFile();
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            // The data follows the file extension: PNG for png, JPEG (quality 100) otherwise.
            bitmap.compress(saveFormat.equalsIgnoreCase("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            Log.d("", "File not found: " + e.getMessage());
        }
    }

    /**
     * Mirror of redoLastChange using the view's undo history.
     */
    public void undoLastChange() {
        deselectAll();
        binding.stickerView.undo(binding.backgroundImage, binding.blurLayout.blurSeekBar, binding.blurLayout.blurValue);
        try {
            // Same refresh as in redoLastChange: backgroundBitmap follows the restored background.
            if ((binding.backgroundImage.getDrawable() != null) && (binding.mainMenu.btnBlur.getVisibility() == View.VISIBLE)) {
                backgroundBitmap = utils.drawableToBitmap(binding.backgroundImage.getDrawable());
            } else {
                binding.mainMenu.btnBlur.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            binding.mainMenu.btnBlur.setVisibility(View.GONE);
        }
        updateToolbarIcons();
    }

    /**
     * The loading work is posted back to the main thread, since it touches views. onPostExecute
     * closes any progress dialog that is still showing.
     */
    public class LoadPosterTask extends AsyncTask<String, Void, Void> {
        @Override
        public Void doInBackground(String... params) {
            runOnUiThread(() -> loadPosterData());
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            if (getProgressDialog(MyPosterEditorActivity.this) != null && getProgressDialog(MyPosterEditorActivity.this).isShowing()) {
                getProgressDialog(MyPosterEditorActivity.this).dismiss();
            }
        }

        @Override
        public void onPreExecute() {
        }
    }

    /**
     * saveAllItems is posted to the main thread before the result message, so it has finished when
     * onPostExecute runs. A positive posterId means the insert succeeded and hands off to
     * SaveHelper; otherwise a retry toast is shown.
     */
    public class SavePosterTask extends AsyncTask<String, Void, Void> {
        @Override
        public Void doInBackground(String... params) {
            runOnUiThread(() -> saveAllItems());
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {
                if (getProgressDialog(MyPosterEditorActivity.this) != null) {
                    if (getProgressDialog(MyPosterEditorActivity.this).isShowing()) {
                        getProgressDialog(MyPosterEditorActivity.this).dismiss();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (posterId > 0) {
                SaveHelper.onSaveComplete(MyPosterEditorActivity.this, MyPosterEditorActivity.this);
            } else {
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
        }
    }
}
