/*
 * Base activity that sets up a shared top bar, if the layout contains one, each time the screen
 * resumes. It shows the title view, applies a title supplied by the subclass, and wires the back
 * button to finish the activity. Subclasses override showTopBar, getTopTitle and handleBackInBase
 * to change this. The hardware back key always finishes the activity.
 */
package com.valtavan.app.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class TopBaseActivity extends BaseActivity {
    //通用头部布局
    protected RelativeLayout rlay_top;
    //通用头部 标题
    protected TextView tvTopTitle;
    //通用头部 返回按钮
    protected View btnBack;

    public TopBaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * 当前界面是否显示头部
     *
     * @return
     */
    public boolean showTopBar() {
        return true;
    }

    /**
     * 在BaseActivity中：返回按钮是否点击无效
     *
     * @return
     */
    @Override
    public boolean handleBackInBase() {
        // true shows the back button and makes it finish the activity; an override returning false
        // leaves the button as laid out.
        return true;
    }

    /**
     * 头部标题，各个 继承于该页面需要改成自己的 标题，如果返回null或""，使用默认标题
     *
     * @return
     */
    public String getTopTitle() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so the title and click listener are
        // applied again each time; the content view must already be set by then.
        initTopLayout();
    }

    /**
     * 初始化通用头部：标题与返回按钮
     */
    private void initTopLayout() {
        if (showTopBar()) {
            rlay_top = (RelativeLayout) findViewById(R.id.rlay_top);
            // A layout without rlay_top skips all top-bar setup without error.
            if (rlay_top != null) {
                btnBack = rlay_top.findViewById(R.id.btnBack);
                tvTopTitle = (TextView) rlay_top.findViewById(R.id.tvTopTitle);
                if (tvTopTitle != null) {
                    tvTopTitle.setVisibility(View.VISIBLE);
                    // getTopTitle is called up to twice here; a null or empty result keeps
                    // whatever text the layout already has.
                    if (getTopTitle() != null && !"".equals(getTopTitle())) {
                        tvTopTitle.setText(getTopTitle());
                    }
                }
                if (btnBack != null) {
                    if (handleBackInBase()) {
                        btnBack.setVisibility(View.VISIBLE);
                        btnBack.setOnClickListener(new View.OnClickListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(AntilazyLoad.str);
                                }
                            }

                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                finish();
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the activity and consumes the event without calling the superclass;
        // every other key goes to the superclass.
        boolean result = true;
        // 按键后退
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
