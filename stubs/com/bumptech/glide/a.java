/*
 * Stand-in for the image loader library, which is not served to this build. Written from its
 * callers in the poster editor: a.H(context).u().q(model).b(options).Y0(listener).q1(imageView).
 * It loads synchronously on the calling thread.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;
import android.widget.ImageView;

import com.drabelix.invitationmaker.weddingcard.imagecache.CacheStrategy;
import com.drabelix.invitationmaker.weddingcard.imagecache.LoadFailure;
import com.drabelix.invitationmaker.weddingcard.imageload.LoadListener;
import com.drabelix.invitationmaker.weddingcard.imageload.LoadOptions;
import com.drabelix.invitationmaker.weddingcard.imagesource.SourceType;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Image loader: decodes a file path, a content/file Uri or an http(s) URL into an ImageView. */
public class a {
    private static final int TIMEOUT_MS = 15000;

    /** Decoded bitmaps keyed by their model, sized in bytes (16 MB). */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final Context context;

    private a(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static a H(Context context) {
        return new a(context);
    }

    /** Starts a request that loads a Bitmap. */
    public BitmapRequest u() {
        return new BitmapRequest(context);
    }

    /** One load: its model, options and listener; q1 runs it. */
    public static class BitmapRequest {
        private final Context context;
        private Object model;
        private LoadOptions options = new LoadOptions();
        private LoadListener<Bitmap> listener;

        BitmapRequest(Context context) {
            this.context = context;
        }

        /** The image to load: a file path, an http(s) URL, or a Uri. */
        public BitmapRequest q(Object model) {
            this.model = model;
            return this;
        }

        public BitmapRequest b(LoadOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public BitmapRequest Y0(LoadListener<Bitmap> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Loads the image, tells the listener, and shows the bitmap in the view unless the listener
         * returns true (it handled the result itself).
         */
        public void q1(ImageView view) {
            boolean useCache = options.getCacheStrategy() != CacheStrategy.NO_CACHE && !options.isSkipCache();
            String key = model == null ? null : model.toString();
            Bitmap bitmap = null;
            SourceType source = isRemote(key) ? SourceType.REMOTE : SourceType.LOCAL;
            if (useCache && key != null) {
                bitmap = CACHE.get(key);
                if (bitmap != null) {
                    source = SourceType.MEMORY_CACHE;
                }
            }
            LoadFailure failure = null;
            if (bitmap == null) {
                try {
                    bitmap = decode(key);
                    if (bitmap == null) {
                        failure = new LoadFailure("Could not decode image: " + key);
                    } else if (useCache) {
                        CACHE.put(key, bitmap);
                    }
                } catch (IOException | RuntimeException e) {
                    failure = new LoadFailure("Could not load image: " + key, e);
                }
            }
            if (failure != null) {
                if (listener != null) {
                    listener.onLoadFailed(failure, model, null, true);
                }
                return;
            }
            boolean handled = listener != null && listener.onResourceReady(bitmap, model, null, source, true);
            if (!handled && view != null) {
                view.setImageBitmap(bitmap);
            }
        }

        private static boolean isRemote(String key) {
            return key != null && (key.startsWith("http://") || key.startsWith("https://"));
        }

        private Bitmap decode(String key) throws IOException {
            if (key == null || key.isEmpty()) {
                return null;
            }
            if (isRemote(key)) {
                HttpURLConnection connection = (HttpURLConnection) new URL(key).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + key);
                    }
                    try (InputStream in = connection.getInputStream()) {
                        return BitmapFactory.decodeStream(in);
                    }
                } finally {
                    connection.disconnect();
                }
            }
            if (model instanceof Uri || key.startsWith("content:") || key.startsWith("file:")) {
                Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(key);
                if ("file".equals(uri.getScheme())) {
                    return BitmapFactory.decodeFile(uri.getPath());
                }
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    return in == null ? null : BitmapFactory.decodeStream(in);
                }
            }
            return BitmapFactory.decodeFile(key);
        }
    }
}
