/*
 * Builds a room-number filter panel from a layout and reports the choice through OnSelectListener.
 * Tapping the no-limit row sends an empty value. The confirm button sends the trimmed text as both
 * value and display name, or shows a toast if the text is empty. show and hide do nothing.
 */
package com.valtavan.erp.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.widget.ViewBaseAction;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 筛选房号的弹出窗体
 */
@NBSInstrumented
public class RoomNoView extends RelativeLayout implements ViewBaseAction, View.OnClickListener {

    private Context context;
    private OnSelectListener mOnSelectListener;
    private EditText etRoomNo;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public RoomNoView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public RoomNoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Inflates into this layout itself, so the views found below are its children; the root view
     * also gets this click listener.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_popup_roomno, this, true);

        findViewById(R.id.rootView).setOnClickListener(this);
        etRoomNo = (EditText) findViewById(R.id.et_roomNo);
        findViewById(R.id.ll_unlimit).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }


    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A click on the root view matches no case, so it is consumed without any action.
        switch (v.getId()) {
            case R.id.ll_unlimit:
                if (mOnSelectListener != null) {
                    // Sends an empty value with the no-limit text as the display name.
                    mOnSelectListener.onSelectValue("", "不限");
                }
                break;
            case R.id.btn_ok:
                // Because of the trim, input of only spaces counts as empty and gets the toast
                // rather than a callback.
                String roomno = etRoomNo.getText().toString().trim();
                if (TextUtils.isEmpty(roomno)) {
                    ToastHelper.ToastSht("房号不能为空!",context.getApplicationContext());
                } else {
                    if (mOnSelectListener != null) {
                        mOnSelectListener.onSelectValue(roomno, roomno);
                    }
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Receives a value and a display name; for a typed room number both are the same string.
     */
    public interface OnSelectListener {
        void onSelectValue(String value, String name);
    }
}
