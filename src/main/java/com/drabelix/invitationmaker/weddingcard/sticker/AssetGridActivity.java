/*
 * Lists one assets folder named by the subclass, sorted by name, and shows each file as an image
 * in a three-column grid. A tap copies the chosen asset byte for byte into the cache directory,
 * returns that copy's file Uri with RESULT_OK and finishes. Subclasses supply only the folder and
 * the title. The folder is read again on each bind and each pick, so it must stay the same for the
 * life of the screen.
 */
package com.drabelix.invitationmaker.weddingcard.sticker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationmaker.weddingcard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared picker screen for the sticker, shape and text-art pickers: a grid of the images in one
 * assets folder. A tap copies the image to the cache dir and returns its file Uri as the data.
 */
public abstract class AssetGridActivity extends AppCompatActivity {

    /**
     * File names inside the folder in sorted order; each grid position indexes into this list.
     */
    private final List<String> names = new ArrayList<>();

    /** The assets folder this picker shows. */
    protected abstract String assetFolder();

    /** The title shown above the grid. */
    protected abstract String screenTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_asset_grid);
        ((TextView) findViewById(R.id.gridTitle)).setText(screenTitle());
        try {
            String[] files = getAssets().list(assetFolder());
            // Sorting fixes the grid order by name, because the order from AssetManager.list is
            // not promised.
            Arrays.sort(files);
            names.addAll(Arrays.asList(files));
        } catch (IOException e) {
            e.printStackTrace();
        }
        RecyclerView grid = findViewById(R.id.assetGrid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new GridAdapter());
    }

    private void onImagePicked(String name) {
        // Prefixing the folder keeps equally named files from different pickers apart, as in
        // "stickers_rose.png"; picking the same image again overwrites the earlier copy.
        File out = new File(getCacheDir(), assetFolder() + "_" + name);
        try (InputStream in = getAssets().open(assetFolder() + "/" + name);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy returns no result and leaves the picker open.
            return;
        }
        Intent result = new Intent();
        result.setData(Uri.fromFile(out));
        setResult(RESULT_OK, result);
        finish();
    }

    private class GridAdapter extends RecyclerView.Adapter<GridAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;

            Holder(ImageView image) {
                super(image);
                this.image = image;
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // 96 dp per row; at density 2 that is 192 px with 192 / 8 = 24 px of padding, and
            // FIT_CENTER keeps each image's ratio inside that box.
            int size = (int) (96 * parent.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
            image.setLayoutParams(lp);
            int pad = size / 8;
            image.setPadding(pad, pad, pad, pad);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new Holder(image);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            String name = names.get(position);
            try (InputStream in = getAssets().open(assetFolder() + "/" + name)) {
                holder.image.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                // Clearing the image keeps a recycled holder from showing the previous item's
                // picture.
                holder.image.setImageDrawable(null);
            }
            // The listener is set on every bind because holders are reused for other positions.
            holder.image.setOnClickListener(v -> onImagePicked(name));
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }
}
