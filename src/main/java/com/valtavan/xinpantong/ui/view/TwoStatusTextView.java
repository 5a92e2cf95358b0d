/*
 * A TextView that holds two colors and two texts read from the TwoStatus XML attributes and shows
 * the first pair when built. Callers then switch text and color independently with setTextState
 * and setColorState, passing the constant 0 or 1.
 */
package com.valtavan.xinpantong.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.qfangjoin.R;

public class TwoStatusTextView extends TextView {
    /**
     * 在xml添加第一个颜色状态
     */
    private ColorStateList firstStateColor;
    /**
     * 在xml添加第二个颜色状态
     */
    private ColorStateList secondStateColor;
    /**
     * 在xml添加第一个文字状态
     */
    private CharSequence firstStateText;
    /**
     * 在xml添加第二个文字状态
     */
    private CharSequence secondStateText;

    public TwoStatusTextView(Context context) {
        // Both shorter constructors chain down to the three-argument one, so the attributes are
        // read no matter which is used.
        this(context, null);
    }

    public TwoStatusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoStatusTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TwoStatus);
        // Only attributes actually set in XML are visited; the cases are indices into the
        // TwoStatus styleable array (0 first color, 1 first text, 2 second color, 3 second text),
        // and unset ones stay null.
        for (int i = 0, count = ta.getIndexCount(); i < count; i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case 0:
                    firstStateColor = ta.getColorStateList(attr);
                    break;
                case 1:
                    firstStateText = ta.getText(attr);
                    break;
                case 2:
                    secondStateColor = ta.getColorStateList(attr);
                    break;
                case 3:
                    secondStateText = ta.getText(attr);
                    break;
            }
        }
        // The values are already copied into fields, so the TypedArray can be handed back before
        // the first state is applied.
        ta.recycle();
        // Applied only when the first values were given, otherwise the TextView's own text and
        // color from XML stay in place.
        initTextColor();
        initText();
    }


    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    private void initText() {
        if (firstStateText != null) {
            setText(firstStateText);
        }
    }

    private void initTextColor() {
        if (firstStateColor != null) {
            setTextColor(firstStateColor);
        }
    }

    /**
     * @param textState {@link TwoStatusTextView.TextState#FIRST}或
     *                  {@link TwoStatusTextView.TextState#SECOND}
     */
    public void setTextState(int textState) {
        // Values other than 0 and 1 are ignored; a state whose text was never set passes null,
        // which TextView shows as empty.
        switch (textState) {
            case TextState.FIRST:
                setText(firstStateText);
                break;
            case TextState.SECOND:
                setText(secondStateText);
                break;
        }
    }

    /**
     * @param colorState {@link TwoStatusTextView.ColorState#FIRST}或
     *                   {@link TwoStatusTextView.ColorState#SECOND}
     */
    public void setColorState(int colorState) {
        switch (colorState) {
            // The cases use TextState constants, but ColorState has the same values 0 and 1, so
            // either interface's constants select the same branch.
            case TextState.FIRST:
                setTextColor(firstStateColor);
                break;
            case TextState.SECOND:
                setTextColor(secondStateColor);
                break;
        }
    }

    public interface TextState {
        int FIRST = 0x00;
        int SECOND = 0x01;
    }

    public interface ColorState {
        int FIRST = 0x00;
        int SECOND = 0x01;
    }
}
