package com.valtavan.port.adapter;

import android.widget.TextView;

/**
 * 选择列表一行 (common_item_choose) 的控件
 */
public class ViewHolderCommonChoose {
    public TextView tvItemName;
}
