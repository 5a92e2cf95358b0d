/*
 * A TextView that checks audio-recording permission on each touch before passing the event to
 * normal view handling. Below API 22 it uses CheckAudioPermission and shows a settings prompt at
 * most once per second. On newer versions it requires RECORD_AUDIO and WRITE_EXTERNAL_STORAGE and
 * tells the listener on ACTION_DOWN. A denied event is consumed by returning true, so the view's
 * own touch handling never sees it.
 */
package com.valtavan.im.widget;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.permission.EasyPermissions;
import com.valtavan.im.util.CheckAudioPermission;

public class ValtavanAudioRecordBtn extends TextView {
    private Context mContext;
    /**
     * 无录音权限时的回调监听
     */
    private AudioPermissionListener audioPermsListener;
    /**
     * Time of the last settings dialog, used for the 1000 ms throttle. For example, a touch at
     * 5000 after a dialog at 4500 is only 500 ms later, so no new dialog appears.
     */
    long lastTime = 0;

    public ValtavanAudioRecordBtn(Context context) {
        super(context);
        init(context);
    }

    public ValtavanAudioRecordBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ValtavanAudioRecordBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    public void setAudioPermsListener(AudioPermissionListener audioPermsListener) {
        this.audioPermsListener = audioPermsListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        long newTime = System.currentTimeMillis();
        boolean isHasPermission;
        // LOLLIPOP_MR1 is API 22, so this branch covers API 21 and below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            isHasPermission = CheckAudioPermission.isHasPermission(mContext);
            if (!isHasPermission) {
                if ((newTime - lastTime) > 1000) {
                    String des = "请点击“设置”允许应用使用录音权限。";
                    showMindDialog(des);
                    lastTime = newTime;
                }
                return true;
            }
        } else {
            isHasPermission= EasyPermissions.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!isHasPermission) {
                // Reporting only on ACTION_DOWN keeps the MOVE and UP events of the same gesture
                // from repeating the callback. The listener may be unset.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (null != audioPermsListener) {
                        audioPermsListener.hasNoPermission();
                    }
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * The positive button opens this package's app details screen in system settings. Cancel only
     * dismisses the dialog.
     */
    public void showMindDialog(String rationale) {
        new AlertDialog.Builder(mContext)
                .setMessage(rationale)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                        intent.setData(uri);
                        startAppSettingsScreen(mContext, intent);
                    }
                }).setNegativeButton(R.string.cancel, null).create()
                .show();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void startAppSettingsScreen(Object activityOrFragment, Intent intent) {
        final int REQUEST_CODE_APP_SETTINGS = 16061;
        if (activityOrFragment instanceof Activity) {
            ((Activity) activityOrFragment).startActivityForResult(intent, REQUEST_CODE_APP_SETTINGS);
        } else if (activityOrFragment instanceof Fragment) {
            ((Fragment) activityOrFragment).startActivityForResult(intent, REQUEST_CODE_APP_SETTINGS);
        } else if (activityOrFragment instanceof android.app.Fragment) {
            ((android.app.Fragment) activityOrFragment).startActivityForResult(intent, REQUEST_CODE_APP_SETTINGS);
        }
    }


    /**
     * Callback used only on API 22 and above, once per denied touch gesture.
     */
    public interface AudioPermissionListener {
        void hasNoPermission();
    }
}
