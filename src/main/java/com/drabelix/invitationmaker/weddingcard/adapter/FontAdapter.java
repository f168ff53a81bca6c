/*
 * Lists font file paths as rows. Each row shows "Aa" and the file's base name, drawn in that font.
 * Typefaces are loaded at bind time and cached per path for the adapter's life, so scrolling back
 * over a row reads no file again. The "DEFAULT" entry never touches a file and uses the system
 * typeface. A tap moves the highlight and reports the tapped path through OnFontSelected.
 */
package com.drabelix.invitationmaker.weddingcard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationmaker.weddingcard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The font list: each font file shown as a sample and its name in that typeface ("DEFAULT" is the
 * system font). A tap reports the font's path and marks it selected.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {

    /**
     * Receives the path string exactly as stored in the list, including "DEFAULT" in whatever case
     * it was given.
     */
    public interface OnFontSelected {
        void onFontSelected(String path);
    }

    private static final int COLOR_SELECTED = 0xFFFFC107;
    private static final int COLOR_NORMAL = 0xFFEEEEEE;

    private final LayoutInflater inflater;
    private final ArrayList<String> paths;
    private final OnFontSelected callback;
    /**
     * Keyed by file path. A load that failed caches Typeface.DEFAULT, so a bad file is tried only
     * once.
     */
    private final HashMap<String, Typeface> typefaces = new HashMap<>();
    /**
     * -1 means no row is highlighted until a tap or a setSelected call.
     */
    private int selected = -1;

    public FontAdapter(Context context, ArrayList<String> paths, OnFontSelected callback) {
        this.inflater = LayoutInflater.from(context);
        this.paths = paths;
        this.callback = callback;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) inflater.inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String path = paths.get(position);
        boolean isDefault = "DEFAULT".equalsIgnoreCase(path);
        String name = isDefault ? "Default" : new File(path).getName();
        // Requiring dot > 0 keeps names that start with a dot whole. For example, "Script.otf"
        // shows as "Script" but ".otf" stays ".otf".
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        holder.name.setText("Aa\n" + name);
        holder.name.setTypeface(typefaceFor(path, isDefault));
        holder.name.setBackgroundColor(position == selected ? COLOR_SELECTED : COLOR_NORMAL);
        holder.name.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The highlight moves first; the callback then gets the path of the position read at
            // tap time.
            setSelected(pos);
            callback.onFontSelected(paths.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /** The font file's typeface, read once; the system font when the file can't be read. */
    private Typeface typefaceFor(String path, boolean isDefault) {
        if (isDefault) {
            return Typeface.DEFAULT;
        }
        Typeface tf = typefaces.get(path);
        if (tf == null) {
            try {
                // Typeface.createFromFile throws a RuntimeException when the file is missing or
                // not a usable font. The catch turns that into the system font.
                tf = Typeface.createFromFile(new File(path));
            } catch (RuntimeException e) {
                tf = Typeface.DEFAULT;
            }
            typefaces.put(path, tf);
        }
        return tf;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
