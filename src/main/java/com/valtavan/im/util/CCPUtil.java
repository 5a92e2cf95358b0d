package com.valtavan.im.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.content.Intent;
import android.os.Environment;

import com.valtavan.service.QChatService;

import java.io.File;
import java.io.IOException;

/**
 * IM 通用工具。
 */
public class CCPUtil {

    /**
     * 公共号（Q聊助手）在融云中的用户 id；它发来的消息把内容放在 IMMessage 的 "assist" 字段中。
     */
    public static final String QCHAT_PUBLIC_ID = "assist";

    /**
     * 退出 IM：取消新消息通知，停止连接服务，并关闭当前账号的 IM 数据库，
     * 下次登录时按新账号重新打开。融云的 logout 由调用方自己完成。
     */
    public static void exitCCPDemo() {
        ECNotificationManager.getInstance().forceCancelNotification();
        Context context = CCPAppManager.getContext();
        if (context != null) {
            context.stopService(new Intent(context, QChatService.class));
        }
        RongCloudEvent.release();
    }

    public static boolean isExistExternalStore() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * dip 转像素，四舍五入；例如密度 3.0 时 50dip 为 150px。
     */
    public static int getMetricsDensity(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dip * density);
    }

    public static boolean isQChatPublic(String voipId) {
        return QCHAT_PUBLIC_ID.equals(voipId);
    }

    /**
     * 拍照图片的保存文件（按时间命名）；存储卡未挂载时返回 null。
     */
    public static File TackPicFilePath() {
        if (!isExistExternalStore()) {
            return null;
        }
        File dir = new File(FileAccessor.PICTURE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    /** 播放 assets 中的提示音（如消息发出的声音），放完即释放 */
    public static void playNotifycationMusic(Context context, String voicePath) throws IOException {
        AssetFileDescriptor fd = context.getAssets().openFd(voicePath);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } finally {
            fd.close();
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.prepare();
        player.start();
    }
}
