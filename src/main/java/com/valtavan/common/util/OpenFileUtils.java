package com.valtavan.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 用系统中的应用打开文件 (type from the file extension)
 */
public class OpenFileUtils {

    public static void openFiles(String filePath, Context context) {
        File file = new File(filePath);
        if (!file.exists()) {
            ToastHelper.ToastSht("文件不存在", context);
            return;
        }
        String ext = StringUtils.getExtensionName(filePath).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUtil.getCameraOutUri(context, file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.ToastSht("没有可以打开该文件的应用", context);
        }
    }
}
