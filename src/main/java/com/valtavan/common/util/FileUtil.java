package com.valtavan.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用目录与文件工具
 */
public class FileUtil {

    //文件大小单位, for FormetFileSize
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * 应用根目录: the app's folder on external storage when mounted, else its internal files folder
     */
    public static String getAppRootPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 临时文件目录 (made when missing)
     */
    public static String getAppTempSDPath(Context context) {
        File dir = new File(getAppRootPath(context), "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Uri of a file to hand to another app (camera output, viewer): a FileProvider content uri
     * (authority: package name + ".fileprovider") from Android 7 on, else a file uri
     */
    public static Uri getCameraOutUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Deletes the file, or the folder with all it holds
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * @return the size in bytes of the file or of all files in the folder
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += getFileSize(child);
                }
            }
            return size;
        }
        return file.length();
    }

    /**
     * @param sizeType SIZETYPE_B / KB / MB / GB
     * @return fileS bytes in that unit, rounded to two decimals
     */
    public static double FormetFileSize(long fileS, int sizeType) {
        double value;
        switch (sizeType) {
            case SIZETYPE_KB:
                value = fileS / 1024.0;
                break;
            case SIZETYPE_MB:
                value = fileS / 1048576.0;
                break;
            case SIZETYPE_GB:
                value = fileS / 1073741824.0;
                break;
            default:
                value = fileS;
                break;
        }
        return Math.round(value * 100) / 100.0;
    }

    /**
     * 文件是否存在
     */
    public boolean isFileExist(String fileName) {
        return new File(fileName).exists();
    }

    /**
     * 把输入流写入目录 path 下的文件 fileName (目录不存在时创建), 返回该文件; 写入失败返回 null
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        File dir = new File(path);
        dir.mkdirs();
        File file = new File(dir, fileName);
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            for (int n; (n = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, n);
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
