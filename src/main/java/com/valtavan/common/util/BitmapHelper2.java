package com.valtavan.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放、压缩与保存
 */
public class BitmapHelper2 {

    //上传图片的最大大小(KB)
    public static final int MAX_IMG_LEN = 200;

    /**
     * Decodes the picture at imgPath scaled down (by a power of two) so that it fits about
     * pixelW x pixelH; null when it can't be decoded
     */
    public static Bitmap ratio(String imgPath, float pixelW, float pixelH) {
        if (imgPath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int be = 1;
        if (w > h && w > pixelW) {
            be = (int) (w / pixelW);
        } else if (w <= h && h > pixelH) {
            be = (int) (h / pixelH);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, be);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    /**
     * @return the sample size that brings the picture at imgPath to about 1280 pixels on its
     * longer side
     */
    public static int computeSize(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int size = 1;
        while (longSide / (size * 2) >= 1280) {
            size *= 2;
        }
        return size;
    }

    /**
     * Writes image as JPEG to outPath, lowering the quality until it is at most maxSize KB
     * (quality does not go below 10)
     */
    public static void compressAndGenImage(Bitmap image, String outPath, int maxSize) throws IOException {
        if (image == null) {
            throw new IOException("no image to compress");
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, os);
        while (os.toByteArray().length / 1024 > maxSize && options > 10) {
            os.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, os);
        }
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            fos.write(os.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * Same as compressAndGenImage(Bitmap, ...) for the picture at imgPath
     */
    public static void compressAndGenImage(String imgPath, String outPath, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = computeSize(imgPath);
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) {
            throw new IOException("can't decode " + imgPath);
        }
        compressAndGenImage(bitmap, outPath, maxSize);
    }

    /**
     * 保存为JPEG (quality 100); returns false when it can't be written
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return true;
        } catch (IOException e) {
            MyLogger.getLogger().error(e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 保存图片到文件
     */
    public static boolean savePic(Bitmap bitmap, File file) {
        return saveBitmap(bitmap, file);
    }

    /**
     * 保存图片到 picPath, making the folder parentPath first
     */
    public static boolean savePic(Bitmap bitmap, String parentPath, String picPath) {
        File parent = new File(parentPath);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return saveBitmap(bitmap, new File(picPath));
    }

    /**
     * 通知系统图库扫描新文件
     */
    public static void notificationSysLibrary(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * Shows a frame of the video at path (a file or url) in imageView
     *
     * @param frameTimeMicros time of the frame in microseconds, -1 for the default frame
     */
    public static void loadVideoScreenshot(Context context, String path, ImageView imageView, long frameTimeMicros) {
        Glide.with(context).load(path).apply(RequestOptions.frameOf(frameTimeMicros).centerCrop()).into(imageView);
    }

    /**
     * @return the url of the picture in the given size ("180x135"): the url's "{size}" part is
     * replaced by it; a url without that part is returned as it is
     */
    public static String getAutoSize(String url, String size) {
        if (url == null || size == null) {
            return url;
        }
        return url.replace("{size}", size);
    }
}
