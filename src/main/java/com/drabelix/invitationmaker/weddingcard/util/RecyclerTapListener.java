package com.drabelix.invitationmaker.weddingcard.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports single taps on a RecyclerView's items with the item's adapter position. */
public class RecyclerTapListener implements RecyclerView.OnItemTouchListener {

    public interface OnTapListener {
        void onTap(View view, int position);
    }

    private final OnTapListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerTapListener(Context context, OnTapListener listener) {
        this(context, null, listener);
    }

    /** With a RecyclerView, long presses on its items reach onLongTap. */
    RecyclerTapListener(Context context, RecyclerView recyclerView, OnTapListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView == null ? null : recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && recyclerView.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                    onLongTap(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
        // Without a double-tap listener every quick tap counts as its own tap.
        gestureDetector.setOnDoubleTapListener(null);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // The detector sees every event so its gesture state stays whole; a tap is reported
        // for the item under the finger.
        boolean tapped = gestureDetector.onTouchEvent(e);
        if (tapped) {
            View child = view.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                int position = view.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION) {
                    listener.onTap(child, position);
                }
            }
        }
        return false;
    }

    void onLongTap(View child, int position) {
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
