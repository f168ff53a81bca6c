package com.drabelix.invitationmaker.weddingcard.util;

/** Called once the step after a save has finished. */
public interface UpdateCallback {
    void onUpdateRequested();
}
