/*
 * refresh copies the StickerView's stickers in reverse into layers, and the adapter binds rows
 * from that copy, so edits to the view show only after the next refresh. The views come from the
 * two-argument constructor or from update, and refresh notifies the adapter only once onCreateView
 * has created it. A row tap selects its sticker through stickerView, and the lock toggle flips the
 * sticker's flag and refreshes.
 */
package com.drabelix.invitationmaker.weddingcard.panel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationmaker.weddingcard.R;
import com.drabelix.invitationmaker.weddingcard.canvas.TextLayer;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer panel: lists the layers of a StickerView, top layer first. Tapping a row selects that
 * layer; the lock toggle locks or unlocks it.
 */
public class LayerPanelFragment extends Fragment {

    /**
     * Null after the no-argument constructor until update runs, and refresh then shows an empty
     * list.
     */
    private StickerView stickerView;
    private View layerPanel;
    private final List<Sticker> layers = new ArrayList<>();
    private LayerAdapter adapter;

    /** Needed by the fragment framework when it recreates the fragment; the editor uses the other one. */
    public LayerPanelFragment() {
    }

    public LayerPanelFragment(StickerView view, View layerPanel) {
        this.stickerView = view;
        this.layerPanel = layerPanel;
    }

    /**
     * Points the panel at a layer view (and its panel container) and rebuilds the list. The flag
     * is accepted for the caller's sake; the list is rebuilt either way.
     */
    public void update(boolean flag, StickerView view, View layerPanel) {
        this.stickerView = view;
        this.layerPanel = layerPanel;
        // Before onCreateView the adapter is null, so this only fills layers, and onCreateView
        // binds them later.
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_layer_panel, container, false);
        RecyclerView list = root.findViewById(R.id.layerList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LayerAdapter();
        list.setAdapter(adapter);
        refresh();
        return root;
    }

    private void refresh() {
        layers.clear();
        if (stickerView != null) {
            List<Sticker> stickers = stickerView.getStickers();
            // Example: stickers [A, B, C] give layers [C, B, A].
            for (int i = stickers.size() - 1; i >= 0; i--) {
                layers.add(stickers.get(i));
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private String label(Sticker layer) {
        if (layer instanceof TextLayer) {
            return "Text: " + ((TextLayer) layer).getText();
        }
        // Numbered by position in the StickerView's list, counted from 1, not by row. Example:
        // with images [A, B, C], row 0 shows C as Image 3, and a text at index 0 would make the
        // next image Image 2.
        return "Image " + (stickerView.getStickers().indexOf(layer) + 1);
    }

    /** Draws the layer's drawable into a small bitmap, leaving the drawable's own bounds as they were. */
    private static Bitmap thumbnail(Drawable drawable, int size) {
        if (drawable == null) {
            return null;
        }
        // A drawable with no intrinsic size (0 or -1) is treated as size × size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        // Fits the drawable inside size × size while keeping its aspect. Example: 200 × 100 at
        // size 80 gives scale 0.4 and an 80 × 40 bitmap.
        float scale = Math.min(size / (float) w, size / (float) h);
        // Keeps each side at least 1 pixel. A 1000 × 1 drawable at size 80 would otherwise round
        // its height to 0.
        int tw = Math.max(1, Math.round(w * scale));
        int th = Math.max(1, Math.round(h * scale));
        Bitmap bitmap = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
        Rect old = drawable.copyBounds();
        drawable.setBounds(0, 0, tw, th);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(old);
        return bitmap;
    }

    private class LayerAdapter extends RecyclerView.Adapter<LayerAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView thumb;
            final TextView label;
            final TextView lock;

            Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.layerThumb);
                label = itemView.findViewById(R.id.layerLabel);
                lock = itemView.findViewById(R.id.layerLock);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Sticker layer = layers.get(position);
            holder.label.setText(label(layer));
            if (layer instanceof TextLayer) {
                holder.thumb.setImageBitmap(null);
            } else {
                // 40 dp in pixels, so at density 2.0 this is 80.
                int size = (int) (40 * holder.itemView.getResources().getDisplayMetrics().density);
                holder.thumb.setImageBitmap(thumbnail(layer.getDrawable(), size));
            }
            holder.lock.setText(layer.isLocked() ? "Locked" : "Unlocked");
            // Listeners are reset on every bind because holders are reused across rows, and each
            // lambda captures this bind's layer.
            holder.lock.setOnClickListener(v -> {
                layer.setLocked(!layer.isLocked());
                refresh();
            });
            // Uses the current stickerView field, so after update a tap acts on the newer view.
            holder.itemView.setOnClickListener(v -> stickerView.selectSticker(layer));
        }

        @Override
        public int getItemCount() {
            return layers.size();
        }
    }
}
