package com.valtavan.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valtavan.im.util.EmoticonUtil;

/**
 * 能显示表情的文本控件：文字中的表情（如 "[face-1]"）显示为与文字一样高的图片。
 */
public class CCPTextView extends TextView {

    public CCPTextView(Context context) {
        super(context);
    }

    public CCPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCPTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmojiText(String text) {
        setText(EmoticonUtil.emoji2CharSequence(getContext(), text, (int) getTextSize()));
    }
}
