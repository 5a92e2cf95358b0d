/*
 * Shows a non-cancelable update prompt for an Update, but only when the context is an Activity
 * that is not finishing. The confirm button saves the update's guide-tip URLs to the "prefs"
 * shared preferences under a version-based key. It then either installs the APK already in the
 * cache directory or hands the update to listener.onUpdate. A forced update hides the other
 * button, so confirming is the only way out. Otherwise that button closes the dialog and calls
 * listener.cancel.
 */
package com.valtavan.autoupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.util.Utils;
import com.valtavan.port.util.PortUtil;

import java.io.File;

public class ValtaVanCustomUpdateDialog {
    public static void show(final Context context, final Update update, final boolean hasLocal,
                            final UpdateListener listener) {
        // With a non-Activity context or a finishing Activity, nothing is shown and no listener
        // method is called.
        if (!isContextValid(context)) return;

        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        // The Back button cannot close the dialog, so only its buttons can.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_update);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // For example, a 1080-pixel-wide screen gives (int)(0.82 × 1080) = 885 pixels.
        lp.width = (int) (0.82 * Utils.getScreenWidth(context.getApplicationContext()));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(update.updateTips);

        // hasLocal means the caller already has the APK. The dialog then shows the tip view and
        // changes the confirm button to install now.
        if (hasLocal) {
            dialog.findViewById(R.id.tvTip).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.tvRight)).setText("立即安装");
        }

        dialog.findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                //保存GuideTips URLs
                if (update.updateTipsUrl != null && update.updateTipsUrl.size() > 0) {
                    // For example, the URLs [a, b] are stored as "a,b". commit() writes
                    // synchronously before the install or callback that follows.
                    String saveTips = TextUtils.join(",", update.updateTipsUrl.toArray(new String[update.updateTipsUrl.size()]));
                    context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                            .edit().putString(PortUtil.getGuideImgageKey(context, update.newVersion), saveTips).commit();
                }
                if (hasLocal) {
                    File cacheDir = StorageUtils.getCacheDirectory(context.getApplicationContext());
                    String fileName = UpdateHelper.getUpgradeApkName(update.newVersion);
                    // The path is rebuilt the same way DownloadService names its finished file:
                    // the cache directory plus getUpgradeApkName.
                    final File localFile = new File(cacheDir, fileName);
                    UpdateHelper.installAPk(context, localFile);
                } else {
                    if (listener != null) {
                        // With a null listener, confirming without a local APK only closes the
                        // dialog.
                        listener.onUpdate(update);
                    }
                }
            }
        });

        // When forceUpdate is true there is no cancel path, and listener.cancel is never called.
        if (update.forceUpdate) {
            dialog.findViewById(R.id.tvLeft).setVisibility(View.GONE);
        } else {
            dialog.findViewById(R.id.tvLeft).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.tvLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    if (listener != null) {
                        listener.cancel();
                    }
                }
            });
        }


        dialog.show();
    }


    private static boolean isContextValid(Context context) {
        // Window tokens from a finishing Activity or a non-Activity context cannot host this
        // dialog, so both are rejected.
        return (context instanceof Activity) && ((Activity) context).isFinishing() == false;
    }

    /**
     * update listener
     */
    public interface UpdateListener {
        /**
         * on error happended
         */
        void onError();

        /**
         * no update event
         */
        void noUpdate();

        /**
         * has update event
         *
         * @param update update information
         */
        void onUpdate(Update update);

        /**
         * user canceled
         */
        void cancel();
    }
}
