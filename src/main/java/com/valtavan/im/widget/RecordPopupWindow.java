package com.valtavan.im.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 录音时显示音量、取消提示和“时间太短”的弹窗。不获取焦点，录音按钮继续接收触摸。
 */
public class RecordPopupWindow extends PopupWindow {

    public RecordPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, false);
        setTouchable(false);
        setOutsideTouchable(false);
    }
}
