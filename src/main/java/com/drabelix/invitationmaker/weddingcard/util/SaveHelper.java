package com.drabelix.invitationmaker.weddingcard.util;

import android.app.Activity;

/**
 * Stand-in for the ad step shown after a save, which is not part of this build: it shows no ad
 * and goes straight on to the callback.
 */
public class SaveHelper {
    public static void onSaveComplete(Activity activity, UpdateCallback callback) {
        callback.onUpdateRequested();
    }
}
