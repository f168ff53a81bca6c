/*
 * Extends the single-tap listener with long presses: taps go to onItemClick and long presses on an
 * item go to onLongItemClick.
 */
package com.drabelix.invitationmaker.weddingcard.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports taps and long presses on a RecyclerView's items with the item's adapter position. */
public class RecyclerItemClickListener extends RecyclerTapListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    private final OnItemClickListener listener;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        // Passing the RecyclerView lets the parent find the item under a long press, and the
        // method reference adapts onItemClick to the tap callback.
        super(context, recyclerView, listener::onItemClick);
        this.listener = listener;
    }

    @Override
    void onLongTap(View child, int position) {
        listener.onLongItemClick(child, position);
    }
}
