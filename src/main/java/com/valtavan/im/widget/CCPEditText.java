package com.valtavan.im.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.valtavan.im.util.EmoticonUtil;

/**
 * 聊天输入框：可在光标处插入表情（显示为图片，发送时仍是 "[face-1]" 这样的文字）。
 */
public class CCPEditText extends EditText {

    private InputConnection mInputConnection;

    public CCPEditText(Context context) {
        super(context);
    }

    public CCPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCPEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        mInputConnection = super.onCreateInputConnection(outAttrs);
        return mInputConnection;
    }

    /**
     * 输入法连接；输入法还未连上时新建一个，以便表情面板的删除键也能删除文字。
     */
    public InputConnection getInputConnection() {
        if (mInputConnection == null) {
            onCreateInputConnection(new EditorInfo());
        }
        return mInputConnection;
    }

    /**
     * 在光标处插入表情（替换选中的文字）。
     */
    public void setEmojiText(String emojiName) {
        if (emojiName == null) {
            return;
        }
        Editable editable = getText();
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(0, getSelectionEnd());
        editable.replace(Math.min(start, end), Math.max(start, end),
                EmoticonUtil.emoji2CharSequence(getContext(), emojiName, (int) getTextSize()));
    }
}
