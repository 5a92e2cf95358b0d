package com.valtavan.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 聊天底部的面板，目前只有表情面板（APP_PANEL_NAME_DEFAULT）。
 */
public class AppPanel extends LinearLayout {

    public static final String APP_PANEL_NAME_DEFAULT = "emoji";

    private EmojiGrid mEmojiGrid;

    public AppPanel(Context context) {
        this(context, null);
    }

    public AppPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mEmojiGrid = new EmojiGrid(context);
        addView(mEmojiGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setOnEmojiItemClickListener(EmojiGrid.OnEmojiItemClickListener listener) {
        if (mEmojiGrid != null) {
            mEmojiGrid.setOnEmojiItemClickListener(listener);
        }
    }

    /**
     * 显示指定面板；只有表情面板，其他名称时不显示任何内容。
     */
    public void swicthToPanel(String panelName) {
        if (mEmojiGrid != null) {
            mEmojiGrid.setVisibility(APP_PANEL_NAME_DEFAULT.equals(panelName) ? VISIBLE : GONE);
        }
    }

    public boolean isPanelVisible() {
        return getVisibility() == VISIBLE;
    }

    public void setPanelGone() {
        setVisibility(GONE);
    }

    /**
     * 界面销毁时调用：移除表情网格并断开其监听。
     */
    public void releaseAppPanel() {
        if (mEmojiGrid != null) {
            mEmojiGrid.setOnEmojiItemClickListener(null);
            removeView(mEmojiGrid);
            mEmojiGrid = null;
        }
    }
}
