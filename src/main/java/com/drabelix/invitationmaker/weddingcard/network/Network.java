/*
 * startDownload starts a new thread per call, runs fetch there and posts exactly one of onFinished
 * or onFailed to the main looper. fetch streams the body into a sibling .part file, then renames
 * it over the target, deleting the .part on any failure it catches.
 */
package com.drabelix.invitationmaker.weddingcard.network;

import android.os.Handler;
import android.os.Looper;

import com.drabelix.invitationmaker.weddingcard.networkcallback.DownloadCallback;
import com.drabelix.invitationmaker.weddingcard.networkerror.NetworkError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File downloads: Network.download(url, dirPath, fileName).build().startDownload(callback) fetches
 * the URL on a background thread into dirPath/fileName and tells the callback on the main thread.
 * The file appears only when the whole body has arrived; an HTTP status of 400 or above fails.
 */
public final class Network {
    private Network() {
    }

    public static Builder download(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    public static class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }

    public static class DownloadRequest {
        private final String url;
        private final String dirPath;
        private final String fileName;

        DownloadRequest(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public void startDownload(DownloadCallback callback) {
            // Bound to the main looper, so both callbacks run on the main thread whichever thread
            // called startDownload.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    fetch();
                    // Posted only after fetch returns, which is after the rename, so the file is
                    // in place when onFinished runs.
                    mainHandler.post(callback::onFinished);
                } catch (NetworkError e) {
                    mainHandler.post(() -> callback.onFailed(e));
                }
            }, "download").start();
        }

        private void fetch() throws NetworkError {
            File dir = new File(dirPath);
            File target = new File(dir, fileName);
            File temp = new File(dir, fileName + ".part");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // A connect taking over 15 s or a read stalled over 30 s raises an IOException,
                // which is wrapped below.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                int status = connection.getResponseCode();
                // Example: status 404 throws here before the .part file is opened, so nothing is
                // written.
                if (status >= 400) {
                    throw new NetworkError("HTTP " + status + " for " + url);
                }
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                // The old file is deleted so the rename can take its name. The delete's result is
                // not checked, and a failed delete shows up as a failed rename.
                if (target.exists()) {
                    target.delete();
                }
                if (!temp.renameTo(target)) {
                    throw new NetworkError("Cannot move the download to " + target);
                }
            } catch (IOException e) {
                temp.delete();
                throw new NetworkError("Download failed: " + url, e);
            } catch (NetworkError e) {
                // A NetworkError thrown inside the try misses the IOException branch, so it is
                // caught here to drop the .part as well and then rethrown unchanged.
                temp.delete();
                throw e;
            } finally {
                // Still null if openConnection threw.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
