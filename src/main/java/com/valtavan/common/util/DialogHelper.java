/*
 * Small helpers that build and show stock AlertDialogs, show a short toast through ToastHelper, or
 * pass on to DialogFactory.
 */
package com.valtavan.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogHelper {

    public static void showRoomNumberYiFangPan(Context context, String title, String content, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener denyListener) {
        // The dialog is shown at once and is not cancelable, so only its two buttons close it. No
        // Dialog is returned, so the caller cannot dismiss it any other way.
        Dialog dlg = new AlertDialog.Builder(context).setTitle(title).setMessage(content).setPositiveButton("查看", confirmListener).setNegativeButton("取消", denyListener).setCancelable(false).create();
        dlg.show();
    }

    public static void showRoomNumberWuXiaoPan(Context context, String title, String content, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener denyListener) {
        // Same as the method above except for the two button labels.
        Dialog dlg = new AlertDialog.Builder(context).setTitle(title).setMessage(content).setPositiveButton("是", confirmListener).setNegativeButton("否", denyListener).setCancelable(false).create();
        dlg.show();
    }

    /**
     * 提示信息（callers pass the application context, so it is a toast）
     */
    public static void showTip(Context context, String tip) {
        ToastHelper.ToastSht(tip, context);
    }

    public static Dialog creatRequestDialog(Context context, String message) {
        // Delegates with cancelable true.
        return DialogFactory.creatRequestDialog(context, message);
    }
}
