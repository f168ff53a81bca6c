package com.drabelix.invitationmaker.weddingcard.networkcallback;

import com.drabelix.invitationmaker.weddingcard.networkerror.NetworkError;

/** Told on the main thread when a download has finished or failed. */
public interface DownloadCallback {
    void onFailed(NetworkError e);

    void onFinished();
}
