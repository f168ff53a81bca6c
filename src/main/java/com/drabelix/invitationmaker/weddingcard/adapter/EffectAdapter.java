/*
 * Shows overlay names as text rows and keeps a single selected index. Binding paints the row at
 * that index amber and every other row light grey. A tap stores the tapped position and rebinds
 * all rows, so the old highlight clears and the new one appears in one pass.
 */
package com.drabelix.invitationmaker.weddingcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationmaker.weddingcard.R;

import java.util.ArrayList;

/**
 * The overlay list: one entry per overlay name ("none" shown as "None"), the selected one
 * highlighted. A tap moves the highlight; the editor's touch listener applies the overlay.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {
    private static final int COLOR_SELECTED = 0xFFFFC107;
    private static final int COLOR_NORMAL = 0xFFEEEEEE;

    private final LayoutInflater inflater;
    private final ArrayList<String> names;
    /**
     * Starts at 0, so the first row is highlighted before any tap or setSelected call. A value
     * outside 0..size-1 highlights nothing.
     */
    private int selected;

    public EffectAdapter(Context context, ArrayList<String> names) {
        this.inflater = LayoutInflater.from(context);
        this.names = names;
    }

    public void setSelected(int position) {
        selected = position;
        // Rebinding every row is needed because both the previously selected row and the new one
        // must repaint.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) inflater.inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String name = names.get(position);
        // Only the shown text changes, and the match ignores case: "NONE" or "none" both display
        // as "None". The list entry itself is left as it was.
        holder.name.setText("none".equalsIgnoreCase(name) ? "None" : name);
        holder.name.setBackgroundColor(position == selected ? COLOR_SELECTED : COLOR_NORMAL);
        holder.name.setOnClickListener(v -> {
            // The position is read when the tap happens, because the holder may show a different
            // row than when it was bound. NO_POSITION means the row is being removed or the data
            // changed before layout, so the tap is ignored.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                setSelected(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
