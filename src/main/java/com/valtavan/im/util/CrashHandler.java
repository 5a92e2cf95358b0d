package com.valtavan.im.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息（版本、机型、堆栈）写到 files/crash 下的日志文件，
 * 然后交还给系统原来的处理器，进程照常结束。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String CRASH_DIR = "crash";

    private static CrashHandler instance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not chain the handler to itself.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashInfo(thread, ex);
        } catch (Throwable e) {
            LogUtil.e("CrashHandler can't save crash info", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * @return the log file, or null when no context was given
     */
    File saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        if (mContext == null) {
            return null;
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        pw.println("time: " + time);
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            pw.println("version: " + info.versionName + " (" + info.versionCode + ")");
        } catch (Exception e) {
            pw.println("version: unknown");
        }
        pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", android " + Build.VERSION.RELEASE);
        pw.println("thread: " + (thread == null ? "" : thread.getName()));
        ex.printStackTrace(pw);
        pw.flush();
        String report = sw.toString();
        LogUtil.e(report, null);

        File dir = new File(mContext.getFilesDir(), CRASH_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
        FileWriter writer = new FileWriter(file);
        try {
            writer.write(report);
        } finally {
            writer.close();
        }
        return file;
    }
}
