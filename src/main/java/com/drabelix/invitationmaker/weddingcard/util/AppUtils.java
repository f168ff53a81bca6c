package com.drabelix.invitationmaker.weddingcard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.drabelix.invitationmaker.weddingcard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/** Bitmap helpers, preferences, folders and the values shared between the editor and its screens. */
public class AppUtils {
    /** Bitmap handed to the pick-colour and shape-crop screens. */
    public static Bitmap editBitmap;
    /** Colour chosen on the pick-colour screen. */
    public static int pickedColor;
    public static float cropWidth;
    public static float cropHeight;
    public static boolean cropFixed;
    public static boolean cropFromFrame;
    public static boolean replaceMode;
    public static boolean posterUpdated;

    private static final int OVERLAY_COUNT = 6;

    public String imageFolder;
    public String pdfFolder;
    public ArrayList<String> overlayItems = new ArrayList<>();

    public AppUtils() {
        imageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "InvitationCard").getAbsolutePath();
        pdfFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "InvitationCard").getAbsolutePath();
        overlayItems.add("none");
        for (int i = 1; i <= OVERLAY_COUNT; i++) {
            overlayItems.add("o" + i);
        }
    }

    /**
     * Blurs a copy of the bitmap with a box blur of the given radius, run twice in each direction
     * (close to a gaussian). Radius 0 returns a plain copy.
     */
    public static Bitmap blurBitmap(Context context, float radius, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.round(radius);
        if (r <= 0) {
            return out;
        }
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** One box-blur pass along rows (horizontal) or columns, with edge pixels repeated. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0;
            int red = 0;
            int green = 0;
            int blue = 0;
            for (int k = -r; k <= r; k++) {
                int c = in[index(line, clamp(k, len), w, horizontal)];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                green += (c >> 8) & 0xff;
                blue += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
                int cOut = in[index(line, clamp(i - r, len), w, horizontal)];
                int cIn = in[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (cIn >>> 24) - (cOut >>> 24);
                red += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                green += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                blue += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    private static int clamp(int i, int len) {
        return Math.max(0, Math.min(len - 1, i));
    }

    /** Writes the bitmap as a PNG with a unique name under cacheDir/temp and returns its path. */
    public static String saveTempBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "temp");
        dir.mkdirs();
        File file = new File(dir, "temp_" + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".png");
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /** True when the image at path has a side larger than 840 px; false when it can't be read. */
    public static boolean needsScaling(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        return Math.max(options.outWidth, options.outHeight) > 840;
    }

    /** Scales the bitmap keeping its ratio so that its larger side is maxSide. */
    public static Bitmap scaleDown(Bitmap bitmap, float maxSide) {
        if (bitmap == null) {
            return null;
        }
        float ratio = maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    public static String getPreference(Context context, String key, String def) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, def);
    }

    public static void setPreference(Context context, String key, String value) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Fills every non-transparent pixel with color, keeping each pixel's alpha. */
    public Bitmap applyColor(Bitmap bitmap, int color) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int rgb = color & 0x00ffffff;
        for (int i = 0; i < pixels.length; i++) {
            int alpha = pixels[i] >>> 24;
            if (alpha != 0) {
                pixels[i] = (alpha << 24) | rgb;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Gives every pixel the hue of color, keeping its saturation, value and alpha. */
    public Bitmap applyHue(Bitmap bitmap, int color) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] target = new float[3];
        Color.colorToHSV(color, target);
        float[] hsv = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int alpha = pixels[i] >>> 24;
            if (alpha == 0) {
                continue;
            }
            Color.colorToHSV(pixels[i], hsv);
            hsv[0] = target[0];
            pixels[i] = Color.HSVToColor(alpha, hsv);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** The drawable's bitmap, or the drawable drawn into a new bitmap of its intrinsic size. */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Address of the content server: the "base_url" preference, else the base_url string. */
    public String getBaseUrl(Context context) {
        return getPreference(context, "base_url", context.getString(R.string.base_url));
    }

    /** cacheDir/name, created if missing. */
    public String getCachePath(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** filesDir/name. */
    public String getFolderPath(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }
}
