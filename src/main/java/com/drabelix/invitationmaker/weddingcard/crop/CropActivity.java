package com.drabelix.invitationmaker.weddingcard.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drabelix.invitationmaker.weddingcard.R;
import com.drabelix.invitationmaker.weddingcard.util.AppUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Crop screen: crops the image in the Intent's data to the largest centred rectangle of the
 * AppUtils.cropWidth : cropHeight ratio when AppUtils.cropFixed (otherwise the whole image), and
 * scales it to exactly cropWidth x cropHeight when AppUtils.cropFromFrame. Shows the result; Done
 * saves it as a PNG and returns its file Uri as the data.
 */
public class CropActivity extends AppCompatActivity {

    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_crop);
        Bitmap source = decode(getIntent().getData());
        if (source != null) {
            cropped = crop(source, AppUtils.cropWidth, AppUtils.cropHeight, AppUtils.cropFixed, AppUtils.cropFromFrame);
            ((ImageView) findViewById(R.id.cropPreview)).setImageBitmap(cropped);
            ((TextView) findViewById(R.id.cropInfo)).setText(cropped.getWidth() + " x " + cropped.getHeight());
        } else {
            ((TextView) findViewById(R.id.cropInfo)).setText("Image could not be opened");
        }
        findViewById(R.id.btnDone).setOnClickListener(v -> onDone());
    }

    private Bitmap decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void onDone() {
        returnImage(this, cropped);
    }

    /** Saves the bitmap as a PNG and finishes the screen with its file Uri as the result's data. */
    public static void returnImage(Activity activity, Bitmap bitmap) {
        String path = bitmap == null ? null : AppUtils.saveTempBitmap(activity, bitmap);
        if (path == null) {
            // Nothing to return: the caller ignores a result without data.
            activity.setResult(RESULT_CANCELED);
            activity.finish();
            return;
        }
        Intent result = new Intent();
        result.setData(Uri.fromFile(new File(path)));
        activity.setResult(RESULT_OK, result);
        activity.finish();
    }

    /**
     * The largest rectangle of ratioWidth : ratioHeight centred in an image of the given size, or
     * the whole image when the ratio is not fixed or not positive.
     */
    public static Rect cropRect(int imageWidth, int imageHeight, float ratioWidth, float ratioHeight, boolean fixed) {
        if (!fixed || ratioWidth <= 0 || ratioHeight <= 0) {
            return new Rect(0, 0, imageWidth, imageHeight);
        }
        int width = imageWidth;
        int height = Math.round(imageWidth * ratioHeight / ratioWidth);
        if (height > imageHeight) {
            height = imageHeight;
            width = Math.round(imageHeight * ratioWidth / ratioHeight);
        }
        width = Math.max(1, Math.min(width, imageWidth));
        height = Math.max(1, Math.min(height, imageHeight));
        int left = (imageWidth - width) / 2;
        int top = (imageHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /** Crops source by cropRect, then scales to (int) cropWidth x (int) cropHeight when fromFrame. */
    public static Bitmap crop(Bitmap source, float cropWidth, float cropHeight, boolean fixed, boolean fromFrame) {
        Rect r = cropRect(source.getWidth(), source.getHeight(), cropWidth, cropHeight, fixed);
        Bitmap result = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
        int outWidth = (int) cropWidth;
        int outHeight = (int) cropHeight;
        if (fromFrame && outWidth > 0 && outHeight > 0
                && (result.getWidth() != outWidth || result.getHeight() != outHeight)) {
            result = Bitmap.createScaledBitmap(result, outWidth, outHeight, true);
        }
        return result;
    }
}
