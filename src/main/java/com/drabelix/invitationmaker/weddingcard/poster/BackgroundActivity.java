/*
 * Loads a colour list from a JSON asset into colors, shows each colour as a tappable swatch in a
 * five-column grid, and on a tap builds a solid bitmap of the size given by the launching intent.
 * That bitmap is written through AppUtils.saveTempBitmap, and its file Uri goes back to the caller
 * as the result data before the screen closes.
 */
package com.drabelix.invitationmaker.weddingcard.poster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationmaker.weddingcard.R;
import com.drabelix.invitationmaker.weddingcard.model.ColorItem;
import com.drabelix.invitationmaker.weddingcard.model.ColorList;
import com.drabelix.invitationmaker.weddingcard.util.AppUtils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Background picker: a grid of the colours in assets/rgbcolors.json. A tap makes a bitmap of the
 * "width" x "height" extras filled with that colour, saves it as a PNG and returns its file Uri
 * as the data.
 */
public class BackgroundActivity extends AppCompatActivity {

    /**
     * Parsed ARGB colours in JSON order; the adapter reads positions straight from this list, so
     * it is filled before setAdapter runs.
     */
    private final List<Integer> colors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_background);
        try (InputStream in = getAssets().open("rgbcolors.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            // Each rgb string goes through Color.parseColor, which takes forms such as "#RRGGBB"
            // and throws IllegalArgumentException on others, and that exception is not an
            // IOException.
            ColorList list = new Gson().fromJson(bytes.toString("UTF-8"), ColorList.class);
            for (ColorItem item : list.getColors()) {
                colors.add(Color.parseColor(item.getRgb()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView grid = findViewById(R.id.colorGrid);
        grid.setLayoutManager(new GridLayoutManager(this, 5));
        grid.setAdapter(new ColorGridAdapter());
    }

    private void onColorPicked(int color) {
        // Both sizes default to 0 when the extra is absent, and Bitmap.createBitmap needs each to
        // be positive, so the caller must send both extras.
        int width = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        String path = AppUtils.saveTempBitmap(this, bitmap);
        // When saving fails, no result is set and the screen stays open for another tap.
        if (path == null) {
            return;
        }
        Intent result = new Intent();
        result.setData(Uri.fromFile(new File(path)));
        setResult(RESULT_OK, result);
        finish();
    }

    private class ColorGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View swatch = new View(parent.getContext());
            // 56 dp in pixels; at density 2 this is 112 px tall, with a margin of 112 / 14 = 8 px
            // on each side.
            int size = (int) (56 * parent.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
            int margin = size / 14;
            lp.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(lp);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the plain swatch view.
            return new RecyclerView.ViewHolder(swatch) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int color = colors.get(position);
            holder.itemView.setBackgroundColor(color);
            // Masking off the alpha leaves six hex digits, so 0xFFFF8800 becomes "#FF8800".
            holder.itemView.setContentDescription(String.format("#%06X", color & 0xFFFFFF));
            holder.itemView.setOnClickListener(v -> onColorPicked(color));
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }
    }
}
