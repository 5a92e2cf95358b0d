package com.valtavan.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 聊天中的图片缩放与录音时长。
 */
public class DemoUtils {

    private static final byte[] AMR_HEADER = "#!AMR\n".getBytes();
    /** AMR-NB 各帧类型的帧长（含 1 字节帧头），下标为帧类型；0 表示无效类型 */
    private static final int[] AMR_FRAME_SIZE = {13, 14, 16, 18, 20, 21, 27, 32, 6, 0, 0, 0, 0, 0, 0, 1};
    /** 每帧 20 毫秒 */
    private static final int AMR_FRAME_MS = 20;

    /**
     * 只读取图片尺寸（outWidth/outHeight）；文件不存在时返回 null。
     */
    public static BitmapFactory.Options getBitmapOptions(String pathName) {
        if (!ECPFileUtils.checkFile(pathName)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        return options;
    }

    /**
     * 把原图等比缩放到不超过 width x height（不放大），按给定格式和质量写到 dir/fileName。
     *
     * @return 是否生成成功
     */
    public static boolean createThumbnailFromOrig(String origPath, int width, int height,
                                                  Bitmap.CompressFormat format, int quality,
                                                  String dir, String fileName) {
        BitmapFactory.Options bounds = getBitmapOptions(origPath);
        if (bounds == null || bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(origPath, options);
        if (bitmap == null) {
            return false;
        }
        float scale = Math.min(1f, Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight()));
        Bitmap target = bitmap;
        if (scale < 1f) {
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            target = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dirFile, fileName));
            return target.compress(format, quality, out);
        } catch (IOException e) {
            LogUtil.e("createThumbnailFromOrig " + origPath, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (target != bitmap) {
                target.recycle();
            }
            bitmap.recycle();
        }
    }

    /**
     * AMR-NB 录音文件的时长（整秒，向下取整），按帧数计算：每帧 20 毫秒。
     * 不是 AMR 文件时返回 0。
     */
    public static long getRecordTime(File file) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            byte[] header = new byte[AMR_HEADER.length];
            if (in.read(header) != header.length) {
                return 0;
            }
            for (int i = 0; i < header.length; i++) {
                if (header[i] != AMR_HEADER[i]) {
                    return 0;
                }
            }
            long frames = 0;
            int b;
            while ((b = in.read()) != -1) {
                int size = AMR_FRAME_SIZE[(b >> 3) & 0x0F];
                if (size == 0) {
                    break;
                }
                long toSkip = size - 1;
                while (toSkip > 0) {
                    long skipped = in.skip(toSkip);
                    if (skipped <= 0) {
                        break;
                    }
                    toSkip -= skipped;
                }
                if (toSkip > 0) {
                    break;
                }
                frames++;
            }
            return frames * AMR_FRAME_MS / 1000;
        } finally {
            in.close();
        }
    }
}
