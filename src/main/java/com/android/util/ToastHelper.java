/*
 * Static helpers that show a toast at once, long or short, from either literal text or a string
 * resource id.
 */
package com.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void ToastLg(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void ToastLg(int resId, Context context) {
        // The id is resolved to text here, so an unknown id fails before any toast is built.
        Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_LONG).show();
    }

    public static void ToastSht(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void ToastSht(int resId, Context context) {
        Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }
    
}
