/*
 * Stand-in for the video compressor the app bundled under this package (a MediaCodec transcoder,
 * not served by a registry): only the members this app calls. It writes the source to the
 * destination unchanged (no transcoding), on a background thread, and reports on the main thread.
 */
package com.valtavan.common.util.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    /**
     * Writes srcPath to destPath: onStart at once, onProgress (0..100) while copying, then
     * onSuccess, or onFail when a file can't be read or written.
     */
    public static void compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                try {
                    copy(srcPath, destPath, listener, main);
                } catch (IOException e) {
                    ok = false;
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }

    private static void copy(String srcPath, String destPath, final CompressListener listener, Handler main) throws IOException {
        java.io.File src = new java.io.File(srcPath);
        long total = Math.max(1, src.length());
        long done = 0;
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(destPath);
        try {
            byte[] buf = new byte[64 * 1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                final float percent = done * 100f / total;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(percent);
                    }
                });
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
