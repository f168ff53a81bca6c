/*
 * original is decoded once in onCreate, and adjusted is rebuilt from it on each slider move, so
 * changes never compound. onDone saves adjusted through AppUtils.saveTempBitmap and replaces the
 * shared path only on success. Otherwise it finishes with RESULT_CANCELED and the old path stays.
 */
package com.drabelix.invitationmaker.weddingcard.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drabelix.invitationmaker.weddingcard.R;
import com.drabelix.invitationmaker.weddingcard.photo.PhotoData;
import com.drabelix.invitationmaker.weddingcard.util.AppUtils;

/**
 * Photo editor: shows the image at PhotoData.imagePath with a brightness slider (0..200, 100 leaves
 * it unchanged). Done saves the adjusted image as a new PNG, points PhotoData.imagePath at it and
 * returns RESULT_OK.
 */
public class PhotoEditorActivity extends AppCompatActivity {

    /**
     * Null when imagePath is null or the file does not decode, and then the slider changes only
     * the label.
     */
    private Bitmap original;
    private Bitmap adjusted;
    private ImageView preview;
    private TextView brightnessValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_photo_editor);
        preview = findViewById(R.id.photoPreview);
        brightnessValue = findViewById(R.id.brightnessValue);
        SeekBar seekBar = findViewById(R.id.brightnessSeekBar);
        seekBar.setMax(200);
        seekBar.setProgress(100);
        if (PhotoData.imagePath != null) {
            original = BitmapFactory.decodeFile(PhotoData.imagePath);
        }
        // Until the slider moves this is the same object as original, so Done without a change
        // saves the decoded image as is.
        adjusted = original;
        preview.setImageBitmap(adjusted);
        showValue(100);
        // Set after setProgress(100), so that initial value triggers no recompute.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                showValue(progress);
                if (original != null) {
                    // Example: moving to 150 and back to 100 restores the source pixels exactly,
                    // since each pass starts from original.
                    adjusted = brightness(original, progress);
                    preview.setImageBitmap(adjusted);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(v -> onDone());
    }

    private void showValue(int progress) {
        // Shows the offset from the middle, so progress 0..200 reads -100..100.
        brightnessValue.setText(String.valueOf(progress - 100));
    }

    private void onDone() {
        String path = adjusted == null ? null : AppUtils.saveTempBitmap(this, adjusted);
        if (path == null) {
            // No image to hand back: the caller ignores a result without data.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        PhotoData.imagePath = path;
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * A copy of source with offset (progress - 100) * 255 / 100 added to each colour channel,
     * clamped to 0..255; alpha is kept.
     */
    public static Bitmap brightness(Bitmap source, int progress) {
        // Integer division truncates toward zero. Example: progress 150 gives 50 × 255 / 100 =
        // 127, and progress 0 gives -255, so every channel clamps to 0.
        int offset = (progress - 100) * 255 / 100;
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // At offset 0 the pixels are copied unchanged into a new bitmap.
        if (offset != 0) {
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int r = clamp(((p >> 16) & 0xFF) + offset);
                int g = clamp(((p >> 8) & 0xFF) + offset);
                int b = clamp((p & 0xFF) + offset);
                // The alpha byte is kept as read. Example: 0xFF804020 with offset 127 gives
                // 0xFFFFBF9F.
                pixels[i] = (p & 0xFF000000) | (r << 16) | (g << 8) | b;
            }
        }
        // The copy is always ARGB_8888, whatever the source's config.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }
}
