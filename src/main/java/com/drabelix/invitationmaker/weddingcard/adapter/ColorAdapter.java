/*
 * Binds a list of ColorItem entries to swatch rows. Each row's background is set from the item's
 * colour string and its label is hidden, while a null entry gets a white swatch with a visible
 * "Orig" label.
 */
package com.drabelix.invitationmaker.weddingcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationmaker.weddingcard.R;
import com.drabelix.invitationmaker.weddingcard.model.ColorItem;

import java.util.ArrayList;

/** A row of colour swatches. A null entry is the "original colours" swatch. */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {
    private static final int ORIGINAL_SWATCH = Color.WHITE;

    private final LayoutInflater inflater;
    /**
     * The caller's list is used directly, so any change to it must be followed by a notify call on
     * this adapter.
     */
    private final ArrayList<ColorItem> colors;

    public ColorAdapter(Context context, ArrayList<ColorItem> colors) {
        this.inflater = LayoutInflater.from(context);
        this.colors = colors;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ColorItem item = colors.get(position);
        // Rows are recycled, so both branches must set the label's visibility. Without the GONE
        // below, a row reused from the "Orig" entry would keep showing its label.
        if (item == null) {
            holder.swatch.setBackgroundColor(ORIGINAL_SWATCH);
            holder.label.setText("Orig");
            holder.label.setVisibility(View.VISIBLE);
        } else {
            // getRgb must return a string Color.parseColor accepts, such as "#FF8800". Any other
            // string makes binding throw IllegalArgumentException.
            holder.swatch.setBackgroundColor(Color.parseColor(item.getRgb()));
            holder.label.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final View swatch;
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.color_swatch);
            label = itemView.findViewById(R.id.color_label);
        }
    }
}
