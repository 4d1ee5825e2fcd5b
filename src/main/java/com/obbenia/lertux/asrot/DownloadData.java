package com.obbenia.lertux.asrot;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the body at an address on a background thread and hands it to the caller's get_data on
 * the main thread, so never before the caller's onCreate has returned. A failed download is
 * logged and get_data is not called.
 */
public class DownloadData {

    public interface download_complete {
        void get_data(String hasilDownload);
    }

    private final download_complete caller;

    public DownloadData(download_complete caller) {
        this.caller = caller;
    }

    public void download_data_from_link(final String link) {
        // The handler is tied to the main looper explicitly, so the posted callback runs on the
        // main thread whichever thread calls this method.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any IOException from the request or the read skips the post below, so
                    // get_data is never called with a partial body.
                    final String body = download(link);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            caller.get_data(body);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static String download(String link) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 only at end of stream, and each pass writes just the n bytes read,
            // so a short final read adds no stale buffer bytes.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // Decoding once after the loop keeps a multi-byte UTF-8 character whole even when it
            // is split across two reads.
            return body.toString("UTF-8");
        } finally {
            // Runs after the stream is closed, on both success and failure.
            connection.disconnect();
        }
    }
}
