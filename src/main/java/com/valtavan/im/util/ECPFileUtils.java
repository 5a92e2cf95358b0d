package com.valtavan.im.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 聊天附件的文件读写。
 */
public class ECPFileUtils {

    /**
     * 路径不为空且指向一个存在的普通文件。
     */
    public static boolean checkFile(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * 文件长度（字节），文件不存在时为 0。
     */
    public static int decodeFileLength(String filePath) {
        if (!checkFile(filePath)) {
            return 0;
        }
        return (int) new File(filePath).length();
    }

    /**
     * 从 offset 起读取 length 个字节；文件不存在或读取失败时返回 null。
     */
    public static byte[] readFlieToByte(String filePath, int offset, int length) {
        if (!checkFile(filePath) || offset < 0 || length < 0) {
            return null;
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(filePath, "r");
            int size = (int) Math.min(length, Math.max(0, file.length() - offset));
            byte[] data = new byte[size];
            file.seek(offset);
            file.readFully(data);
            return data;
        } catch (IOException e) {
            LogUtil.e("readFlieToByte " + filePath, e);
            return null;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 把数据写到 dir 下的 fileName；fileName 没有 ext 后缀时补上。
     *
     * @return 写入的文件，失败时为 null
     */
    public static File copyFile(String dir, String fileName, String ext, byte[] data) {
        if (data == null || dir == null || fileName == null) {
            return null;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            return null;
        }
        String name = (ext == null || fileName.endsWith(ext)) ? fileName : fileName + ext;
        File file = new File(dirFile, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return file;
        } catch (IOException e) {
            LogUtil.e("copyFile " + file, e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
