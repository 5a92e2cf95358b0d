/*
 * Builds the app's custom dialogs from layout resources. Each static method creates a Dialog in a
 * shared style, sets one layout and sizes its window to a fraction of the screen width. It then
 * fills the texts, wires the buttons and returns the dialog unshown, so the caller decides when to
 * show it. Buttons either dismiss the dialog themselves or pass clicks to a listener from the
 * caller, and that listener must then dismiss it. Most message dialogs show the app name when the
 * message is null or empty.
 */
package com.valtavan.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.qfangjoin.R;

public class DialogFactory {

    /**
     * 菜单按钮点击事件监听
     */
    public interface DialogButtonClickListener {
        void onButtonClick(View view);
    }

    /**
     * The album and camera rows share one listener, so it must tell them apart by view id and
     * dismiss the dialog itself. Only the cancel row and a touch outside the dialog close it here.
     */
    public static Dialog createChoosePicTypeDialog(Context context, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_choose_pictype);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // The width is 85% of the screen width, truncated to int: a 1080 px wide screen gives 918
        // px.
        params.width = (int) (0.85 * Utils.getScreenWidth(context));
        win.findViewById(R.id.llAlbum).setOnClickListener(listener);
        win.findViewById(R.id.llCamera).setOnClickListener(listener);
        win.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog variable is final so this anonymous listener can capture it.
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /***
     * 加载框
     *
     * @param context
     * @return
     */
    public static Dialog creatFullScreenLoadingDialog(Context context) {
        // The dialog is not cancelable, so neither the back key nor an outside touch closes this
        // full-screen loader. The caller must call dismiss when its work ends.
        final Dialog mSplashDialog = new Dialog(context, R.style.dialog_full_screen);
        mSplashDialog.setContentView(R.layout.rn_loading);
        mSplashDialog.setCancelable(false);
        return mSplashDialog;
    }

    /**
     * 加载框
     *
     * @param context
     * @param message
     * @return
     */
    public static Dialog creatRequestDialog(Context context, String message) {
        // Delegates with cancelable true, so the back key can close the dialog while outside
        // touches still cannot.
        return creatRequestDialog(context, message, true);
    }

    /**
     * 加载框
     *
     * @param context
     * @param message
     * @return
     */
    public static Dialog creatRequestDialog(Context context, String message, boolean cancelable) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        // cancelable governs only the back key. The next line stops outside touches from closing
        // the dialog in either case.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_layout);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // The width is 65% of the screen width: 1080 px gives 702 px.
        params.width = (int) (0.65 * Utils.getScreenWidth(context));
        TextView titleTxtv = (TextView) dialog.findViewById(R.id.tvLoad);
        // A null or empty message shows the app name string from the cropper library's resources
        // instead of a blank label.
        if (message == null || message.length() == 0) {
            titleTxtv.setText(com.edmodo.cropper.R.string.app_name);
        } else {
            titleTxtv.setText(message);
        }
        return dialog;
    }

    /**
     * 保存提示框
     *
     * @param context
     * @return
     */
    public static Dialog creatSaveDialog(Context context, String title) {
        // Built like the request dialog but with its own layout. cancelable keeps the Dialog
        // default, so the back key may still close it, while outside touches cannot.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_save_layout);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = (int) (0.65 * Utils.getScreenWidth(context));
        TextView titleTxtv = (TextView) dialog.findViewById(R.id.tvLoad);
        if (title == null || title.length() == 0) {
            titleTxtv.setText(com.edmodo.cropper.R.string.app_name);
        } else {
            titleTxtv.setText(title);
        }
        return dialog;
    }

    /**
     * 确认对话框
     *
     * @param context
     * @param message
     * @return
     */
    public static Dialog creatConfirmDialog(Context context, String message) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_confirm_layout);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = (int) (0.65 * Utils.getScreenWidth(context));
        TextView titleTxtv = (TextView) dialog.findViewById(R.id.tvMessage);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tvConfirm);
        if (message == null || message.length() == 0) {
            titleTxtv.setText(com.edmodo.cropper.R.string.app_name);
        } else {
            titleTxtv.setText(message);
        }
        // The confirm button only dismisses. No callback reaches the caller, so the dialog acts as
        // a notice.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 确认取消对话框
     *
     * @param context
     * @param message
     * @return
     */
    public static Dialog creatConfirmCancelDialog(Context context, String message,
                                                  final View.OnClickListener listener) {
        // Neither button dismisses the dialog here. Both go to the caller's listener, which must
        // check the view id and call dismiss.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_confirm_cancel_layout);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = (int) (0.85 * Utils.getScreenWidth(context));
        TextView titleTxtv = (TextView) dialog.findViewById(R.id.tvMessage);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        if (message == null || message.length() == 0) {
            titleTxtv.setText(com.edmodo.cropper.R.string.app_name);
        } else {
            titleTxtv.setText(message);
        }
        tvConfirm.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
        return dialog;
    }

    /**
     * 确认取消对话框
     * 可自定义取消按钮文字
     *
     * @param context
     * @param message
     * @return
     */
    public static Dialog creatConfirmCancelDialog(Context context, String message, String leftBtn, String rightBtn,
                                                  final View.OnClickListener listener) {
        // Unlike the overload above, the texts are set as given, with no app-name fallback.
        // leftBtn labels the cancel button and rightBtn labels the confirm button, and the
        // listener again must dismiss the dialog.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_confirm_cancel_layout);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = (int) (0.85 * Utils.getScreenWidth(context));
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        tvMessage.setText(message);
        tvCancel.setText(leftBtn);
        tvConfirm.setText(rightBtn);
        tvConfirm.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
        return dialog;
    }

    public static Dialog creatChangeInvalidDialog(Context context, int type, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_confirm_cancel_layout);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = (int) (0.85 * Utils.getScreenWidth(context));
        TextView titleTxtv = (TextView) dialog.findViewById(R.id.tvMessage);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tvConfirm);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        // type is compared with a string resource id. Passing R.string.agree_change_invalid shows
        // that text. Any other value, zero included, shows the refuse text.
        if (type == R.string.agree_change_invalid) {
            titleTxtv.setText(context.getResources().getString(R.string.agree_change_invalid));
        } else {
            titleTxtv.setText(context.getResources().getString(R.string.refuse_change_invalid));
        }
        tvConfirm.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
        return dialog;
    }

}
