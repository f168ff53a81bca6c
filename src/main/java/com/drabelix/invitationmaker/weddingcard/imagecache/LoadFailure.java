package com.drabelix.invitationmaker.weddingcard.imagecache;

/** Why an image could not be loaded. */
public class LoadFailure extends Exception {
    public LoadFailure(String message) {
        super(message);
    }

    public LoadFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
