/*
 * Reuses the web-view screen, setting only the "消息详情" title and the back button.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;

public class MessageContenActivity extends PublicWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleName("消息详情");
        setShowBack();
    }
}
