/*
 * Stand-in for bither-android's NativeUtil (a native libjpeg wrapper, not served by a registry):
 * only the member this app calls, done with Bitmap.compress.
 */
package net.bither.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public final class NativeUtil {

    private NativeUtil() {
    }

    /**
     * Writes bitmap as a JPEG of the given quality (0..100) to fileName. optimize asked libjpeg
     * for optimal Huffman tables; Bitmap.compress has no such switch, so it is not used here.
     */
    public static void saveBitmap(Bitmap bitmap, int quality, String fileName, boolean optimize) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // already written or failed above
                }
            }
        }
    }
}
