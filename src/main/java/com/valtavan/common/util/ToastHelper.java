/*
 * Shows a toast from a string or a string resource, long or short, and every call goes through
 * showTast. When the toast still exposes its own view, showTast restyles it with the app
 * background, padding and white text.
 */
package com.valtavan.common.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;

public class ToastHelper {

    private static void setPadding(Context context,View toastView){
        // Horizontal padding is 16dp and vertical padding is 4dp; each value is converted by
        // DisplayUtil.dip2px with the given context.
        toastView.setPadding(DisplayUtil.dip2px(context,16),DisplayUtil.dip2px(context,4),DisplayUtil.dip2px(context,16),DisplayUtil.dip2px(context,4));
    }
    private static void showTast(Context context, String message, int duration){
        // The toast is built on the application context; the caller's context is used only for the
        // padding and the color lookup below.
        Toast toast = Toast.makeText(context.getApplicationContext(),message,duration);
        // From Android 11 (target 30) on a text toast has no view of its own to restyle; it shows
        // as the system draws it.
        if (toast.getView() != null) {
            toast.getView().setBackgroundResource(R.drawable.toast_bg);
            setPadding(context,toast.getView());
            // The standard toast layout keeps its text in a TextView with id android.R.id.message,
            // and the cast and color change depend on that.
            TextView msg = (TextView) toast.getView().findViewById(android.R.id.message);
            msg.setTextColor(ContextCompat.getColor(context.getApplicationContext(),com.luck.picture.lib.R.color.white));
        }
        toast.show();
    }

    public static void ToastLg(String message, Context context){
        showTast(context,message,Toast.LENGTH_LONG);
    }

    public static void ToastLg(int messageID,Context context){
        // The id is resolved through the passed context, and an unknown id makes getString throw
        // Resources.NotFoundException.
        showTast(context,context.getResources().getString(messageID),Toast.LENGTH_LONG);
    }


    public static void ToastSht(String message,Context context){
        showTast(context,message,Toast.LENGTH_SHORT);
    }

    public static void ToastSht(int messageID,Context context){
        showTast(context,context.getResources().getString(messageID),Toast.LENGTH_SHORT);
    }
}
