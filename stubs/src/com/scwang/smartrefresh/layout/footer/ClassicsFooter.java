/*
 * Stand-in for SmartRefreshLayout 1.0 (not served by a registry): only the members this app calls.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * A state text under the content.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(16);
        setText("上拉加载更多");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent) {
        setText(percent >= 1f ? "释放立即加载" : "上拉加载更多");
    }

    @Override
    public void onStart() {
        setText("正在加载...");
    }

    @Override
    public int onFinish(boolean success) {
        setText(success ? "加载完成" : "加载失败");
        return 0;
    }
}
