/*
 * Callback receiving a clicked RowView subtype and its action value.
 */
package com.valtavan.xinpantong.ui.view.setting.util;

import com.valtavan.xinpantong.ui.view.setting.RowView;

public interface OnRowClickListener<T extends RowView> {
	
	public void onRowClick(T row, RowViewActionEnum action);
}
