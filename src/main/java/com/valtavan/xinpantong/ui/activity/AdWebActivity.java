/*
 * Shows a page in the shared web view screen with an empty title; startActivity hands the address
 * over under the "webviewurl" extra.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AdWebActivity extends PublicWebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleName("");
    }

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, AdWebActivity.class);// 跳转到广告页面
        // The key must match the one the parent web view screen reads the address from.
        intent.putExtra("webviewurl", url);
        context.startActivity(intent);
    }

}
