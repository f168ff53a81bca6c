package com.drabelix.invitationmaker.weddingcard.networkerror;

/** Why a download failed: an HTTP error status or an I/O error. */
public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
