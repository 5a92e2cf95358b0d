package com.valtavan.erp.util;

import android.content.Context;
import android.os.AsyncTask;

import com.valtavan.common.util.BitmapHelper2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 后台压缩图片：每张图缩到长边约1280像素、JPEG不超过 BitmapHelper2.MAX_IMG_LEN KB，
 * 写到缓存目录；结果与传入的文件一一对应、顺序相同。onStart / onSuccess / onError 在主线程回调。
 */
public class CompressFileTask extends AsyncTask<Void, Void, List<File>> {

    public interface OnCompressListener {
        void onStart();

        void onSuccess(List<File> fileList);

        void onError(Throwable e);
    }

    private final Context context;
    private final List<File> files;
    private final OnCompressListener listener;
    private Throwable error;

    public CompressFileTask(Context context, List<File> files, OnCompressListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected List<File> doInBackground(Void... params) {
        List<File> result = new ArrayList<>();
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        try {
            for (int i = 0; i < files.size(); i++) {
                File out = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
                BitmapHelper2.compressAndGenImage(files.get(i).getAbsolutePath(), out.getAbsolutePath(), BitmapHelper2.MAX_IMG_LEN);
                result.add(out);
            }
        } catch (Throwable e) {
            error = e;
            return null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<File> fileList) {
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onSuccess(fileList);
        }
    }
}
