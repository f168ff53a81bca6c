package com.drabelix.invitationmaker.weddingcard.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not part of this build: it only logs the screen
 * name.
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private final Context context;

    public Analytics(Context context) {
        this.context = context;
    }

    public void logScreen(String screenName) {
        Log.d(TAG, "screen: " + screenName + " (" + context.getPackageName() + ")");
    }
}
