/*
 * A CheckBox whose own clicks never change its checked state. It also keeps a flag that
 * startShouCang sets and sHouCangOver clears.
 */
package com.valtavan.xinpantong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class ShouCangCheckBox extends CheckBox {
    private boolean shouCangIng = false;

    public ShouCangCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public ShouCangCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ShouCangCheckBox(Context context) {
        super(context);

    }

    @Override
    public boolean performClick() {
        System.out.println("收到点击了");
        return super.performClick();
    }

    @Override
    public void toggle() {
    }

    public boolean isShouCangIng() {
        return shouCangIng;
    }

    public void startShouCang() {
        shouCangIng = true;
    }

    public void sHouCangOver() {
        shouCangIng = false;
    }

}
