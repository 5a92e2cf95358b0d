/*
 * An EditText that re-runs the GIF expression transform on its whole text after every text change.
 * It uses an icon size read from the Emojicon style attribute, falling back to the line height,
 * and one MultiCallback registered with this view.
 */
package com.valtavan.common.widget.gif;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.android.qfangjoin.R;
import com.valtavan.common.widget.emojicon.ExpressionTransformEngine;

import pl.droidsonroids.gif.MultiCallback;

public class Gif4EditText extends EditText {
    private MultiCallback multiCallback;
    private int mEmojiconSize;

    public Gif4EditText(Context context) {
        this(context, null);
    }

    public Gif4EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Gif4EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        multiCallback = new MultiCallback(true);
        multiCallback.addView(this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
        mEmojiconSize = typedArray.getDimensionPixelSize(0, getLineHeight());
        typedArray.recycle();
        // Re-setting the existing text fires onTextChanged, so any text present at construction is
        // transformed now that mEmojiconSize and multiCallback hold their values.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        updateText();
    }

    private void updateText() {
        ExpressionTransformEngine.transformGif(getContext(), getText(), mEmojiconSize
                , multiCallback);
    }
}
