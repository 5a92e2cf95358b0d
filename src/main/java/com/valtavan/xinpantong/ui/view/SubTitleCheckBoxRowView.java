/*
 * A CheckBoxRowView subclass that adds nothing beyond its single-context constructor.
 */
package com.valtavan.xinpantong.ui.view;

import android.content.Context;

import com.valtavan.xinpantong.ui.view.setting.viewimpl.CheckBoxRowView;

public class SubTitleCheckBoxRowView extends CheckBoxRowView {

    public SubTitleCheckBoxRowView(Context context) {
        super(context);
    }
}
