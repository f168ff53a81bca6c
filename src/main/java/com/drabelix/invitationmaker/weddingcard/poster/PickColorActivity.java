package com.drabelix.invitationmaker.weddingcard.poster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drabelix.invitationmaker.weddingcard.R;
import com.drabelix.invitationmaker.weddingcard.util.AppUtils;

/**
 * Pick-from-canvas screen: shows AppUtils.editBitmap; a touch reads the pixel under the finger
 * into AppUtils.pickedColor and shows it in the swatch. Done returns RESULT_OK.
 */
public class PickColorActivity extends AppCompatActivity {

    private ImageView canvasImage;
    private View swatch;
    private TextView colorValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_pick_color);
        canvasImage = findViewById(R.id.pickImage);
        swatch = findViewById(R.id.pickSwatch);
        colorValue = findViewById(R.id.pickValue);
        canvasImage.setImageBitmap(AppUtils.editBitmap);
        showColor(AppUtils.pickedColor);
        canvasImage.setOnTouchListener(this::onImageTouch);
        findViewById(R.id.btnDone).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent());
            finish();
        });
    }

    private boolean onImageTouch(View v, MotionEvent event) {
        Bitmap bitmap = AppUtils.editBitmap;
        Drawable drawable = canvasImage.getDrawable();
        // View coordinates -> drawable coordinates through the inverse of the image matrix, then
        // drawable -> bitmap pixels (they differ when the bitmap's density is not the screen's).
        Matrix inverse = new Matrix();
        if (!canvasImage.getImageMatrix().invert(inverse)) {
            return true;
        }
        float[] point = {event.getX() - canvasImage.getPaddingLeft(), event.getY() - canvasImage.getPaddingTop()};
        inverse.mapPoints(point);
        int x = (int) (point[0] * bitmap.getWidth() / drawable.getIntrinsicWidth());
        int y = (int) (point[1] * bitmap.getHeight() / drawable.getIntrinsicHeight());
        if (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()) {
            AppUtils.pickedColor = bitmap.getPixel(x, y);
            showColor(AppUtils.pickedColor);
        }
        return true;
    }

    private void showColor(int color) {
        swatch.setBackgroundColor(color);
        colorValue.setText(String.format("#%08X", color));
    }
}
