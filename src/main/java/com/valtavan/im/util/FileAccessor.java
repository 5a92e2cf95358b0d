package com.valtavan.im.util;

import android.os.Environment;

import java.io.File;

/**
 * 应用在存储卡上的目录。所有目录都在 /ValtaVan 之下，initFileAccess 负责创建。
 */
public class FileAccessor {

    public static final String EXTERNAL_STOREPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** 应用根目录 */
    public static final String APPS_ROOT_DIR = EXTERNAL_STOREPATH + "/ValtaVan";
    /** 聊天图片（原图与缩略图） */
    public static final String IMESSAGE_IMAGE = APPS_ROOT_DIR + "/image";
    /** 拍照图片 */
    public static final String PICTURE_DIR = APPS_ROOT_DIR + "/picture";
    /** 七牛上传的视频 */
    public static final String QINIU_VIDEO_DIR = APPS_ROOT_DIR + "/video";
    /** 量化截图 */
    public static final String QUANTIFY_DIR = APPS_ROOT_DIR + "/quantify";
    /** 帮助文档下载 */
    public static final String HELP_DIR = APPS_ROOT_DIR + "/help";
    /** 讯飞语音录音 */
    public static final String IFLYTEK_DIR = APPS_ROOT_DIR + "/iflytek";

    private static final String[] DIRS = new String[]{
            APPS_ROOT_DIR, IMESSAGE_IMAGE, PICTURE_DIR, QINIU_VIDEO_DIR, QUANTIFY_DIR, HELP_DIR, IFLYTEK_DIR
    };

    /**
     * 创建所有目录。存储卡未挂载时什么也不做。
     */
    public static void initFileAccess() {
        if (!CCPUtil.isExistExternalStore()) {
            return;
        }
        for (String path : DIRS) {
            File dir = new File(path);
            if (!dir.exists() && !dir.mkdirs()) {
                LogUtil.w("FileAccessor can't create " + path);
            }
        }
    }

    /**
     * 聊天图片目录，不存在时创建；存储卡未挂载时返回 null。
     */
    public static File getImagePathName() {
        if (!CCPUtil.isExistExternalStore()) {
            return null;
        }
        File dir = new File(IMESSAGE_IMAGE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
