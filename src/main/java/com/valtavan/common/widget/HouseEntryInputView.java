/*
 * Form row for entering one house field: a title, an editable content box and an optional unit
 * label. It is inflated from a layout and seeded from the HouseEntryInputView XML attributes.
 * Every constructor calls getAttrs, which inflates the children, applies the attributes and
 * attaches one TextWatcher. That watcher forwards each change to the TextChangeListener held in a
 * field. The other methods are thin setters and getters over the three child views, usable any
 * time after construction.
 */
package com.valtavan.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;

public class HouseEntryInputView extends FrameLayout {
    private String title;
    private String content;
    private String contentHint;
    private int maxLength;
    private TextView mTvTitle;
    private TextView mTvUnit;
    private EditText mEtContent;

    /**
     * The listener is read on every text change, so it can be set or replaced after construction
     * and takes effect from the next edit.
     */
    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    TextChangeListener textChangeListener;

    /**
     * Builds the child views with no attributes from XML.
     */
    public HouseEntryInputView(Context context) {
        super(context);
        getAttrs(context, null);
    }

    public HouseEntryInputView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);
    }

    public HouseEntryInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context, attrs);
    }

    /**
     * Besides reading attributes, this inflates the layout and binds the child views, so every
     * constructor must run it before any setter is used.
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_house_entry_input, this, true);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvUnit = (TextView) findViewById(R.id.tv_unit);
        mEtContent = (EditText) findViewById(R.id.et_content);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HouseEntryInputView);
        title = typedArray.getString(0);
        content = typedArray.getString(1);
        contentHint = typedArray.getString(2);
        // maxLength defaults to -1, meaning no limit. A value such as 20 installs a LengthFilter
        // that cuts typed or pasted input off after the twentieth character.
        maxLength = typedArray.getInt(3, -1);
        typedArray.recycle();
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            // The initial content is set before the watcher is attached, so it never reaches
            // textChangeListener.
            mEtContent.setText(content);
        }
        if (!TextUtils.isEmpty(contentHint)) {
            mEtContent.setHint(contentHint);
        }
        if (maxLength > 0) {
            // setFilters replaces any filters already on the EditText, including ones from the
            // inflated layout.
            mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangeListener != null) {
                    textChangeListener.onTextChange(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public EditText getmEtContent() {
        return mEtContent;
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * Returns a string copy of the current text, which is empty when nothing has been entered.
     */
    public String getContent() {
        return mEtContent.getText().toString();
    }

    public void setContent(String content) {
        mEtContent.setText(content);
    }

    /**
     * index must lie within the current text length, or EditText throws IndexOutOfBoundsException.
     */
    public void setSelection(int index) {
        mEtContent.setSelection(index);
    }

    public void setUnit(String unit) {
        // A null or empty unit hides the unit label entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(unit)) {
            mTvUnit.setVisibility(GONE);
        } else {
            mTvUnit.setVisibility(VISIBLE);
            mTvUnit.setText(unit);
        }
    }

    public void setContentHint(String contentHint) {
        // Empty input is ignored, so the previous hint stays in place.
        if (!TextUtils.isEmpty(contentHint)) {
            mEtContent.setHint(contentHint);
        }
    }

    public void setMaxLength(int maxLength) {
        // A zero or negative value leaves the current limit unchanged rather than removing it.
        if (maxLength > 0) {
            mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    public void setInputType(int type) {
        mEtContent.setInputType(type);
    }

    public void setContentEnabled(boolean enable) {

        mEtContent.setEnabled(enable);
    }

    public void setContentColor(int color) {
        mEtContent.setTextColor(color);
    }

    public void setUnitColor(int color) {
        mTvUnit.setTextColor(color);
    }

    public void requestContentFocus() {
        mEtContent.requestFocus();
    }

    /**
     * Adds a watcher next to the internal one rather than replacing it, so textChangeListener
     * keeps firing.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        mEtContent.addTextChangedListener(textWatcher);
    }

    public interface TextChangeListener {
        void onTextChange(CharSequence s);
    }
}
