package com.drabelix.invitationmaker.weddingcard.shapecrop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.drabelix.invitationmaker.weddingcard.R;
import com.drabelix.invitationmaker.weddingcard.crop.CropActivity;
import com.drabelix.invitationmaker.weddingcard.util.AppUtils;

/**
 * Shape-crop screen: masks AppUtils.editBitmap with a circle, heart or star (circle first).
 * Pixels outside the shape become transparent. Done saves the masked PNG and returns its Uri.
 */
public class ShapeCropActivity extends AppCompatActivity {

    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_HEART = 1;
    public static final int SHAPE_STAR = 2;

    private ImageView preview;
    private Bitmap masked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_shape_crop);
        preview = findViewById(R.id.shapePreview);
        findViewById(R.id.btnCircle).setOnClickListener(v -> showShape(SHAPE_CIRCLE));
        findViewById(R.id.btnHeart).setOnClickListener(v -> showShape(SHAPE_HEART));
        findViewById(R.id.btnStar).setOnClickListener(v -> showShape(SHAPE_STAR));
        findViewById(R.id.btnDone).setOnClickListener(v -> onDone());
        showShape(SHAPE_CIRCLE);
    }

    private void showShape(int shape) {
        if (AppUtils.editBitmap == null) {
            return;
        }
        masked = mask(AppUtils.editBitmap, shape);
        preview.setImageBitmap(masked);
    }

    private void onDone() {
        CropActivity.returnImage(this, masked);
    }

    /** A copy of source (ARGB) where every pixel outside the shape is fully transparent. */
    public static Bitmap mask(Bitmap source, int shape) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] star = shape == SHAPE_STAR ? starPolygon(w, h) : null;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float px = x + 0.5f;
                float py = y + 0.5f;
                boolean inside;
                if (shape == SHAPE_HEART) {
                    inside = insideHeart(px, py, w, h);
                } else if (shape == SHAPE_STAR) {
                    inside = insidePolygon(px, py, star);
                } else {
                    inside = insideCircle(px, py, w, h);
                }
                if (!inside) {
                    pixels[y * w + x] = 0;
                }
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Circle centred in the image with the shorter side as diameter. */
    private static boolean insideCircle(float x, float y, int w, int h) {
        float r = Math.min(w, h) / 2f;
        float dx = x - w / 2f;
        float dy = y - h / 2f;
        return dx * dx + dy * dy <= r * r;
    }

    /** Heart curve (x^2 + y^2 - 1)^3 - x^2 y^3 <= 0, scaled to fill the image (point up = y up). */
    private static boolean insideHeart(float x, float y, int w, int h) {
        // The curve spans about x in [-1.14, 1.14] and y in [-1.0, 1.25].
        float u = (x - w / 2f) / (w / 2f) * 1.14f;
        float v = 1.25f - y / h * 2.25f;
        float a = u * u + v * v - 1;
        return a * a * a - u * u * v * v * v <= 0;
    }

    /** Five-pointed star centred in the image, as x,y pairs. */
    private static float[] starPolygon(int w, int h) {
        float cx = w / 2f;
        float cy = h / 2f;
        float outer = Math.min(w, h) / 2f;
        float inner = outer * 0.4f;
        float[] points = new float[20];
        for (int i = 0; i < 10; i++) {
            double angle = -Math.PI / 2 + i * Math.PI / 5;
            float r = (i % 2 == 0) ? outer : inner;
            points[i * 2] = cx + (float) (r * Math.cos(angle));
            points[i * 2 + 1] = cy + (float) (r * Math.sin(angle));
        }
        return points;
    }

    /** Even-odd point-in-polygon test. */
    private static boolean insidePolygon(float x, float y, float[] poly) {
        boolean inside = false;
        int n = poly.length / 2;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            float xi = poly[i * 2], yi = poly[i * 2 + 1];
            float xj = poly[j * 2], yj = poly[j * 2 + 1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
