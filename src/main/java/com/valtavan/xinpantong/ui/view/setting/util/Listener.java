package com.valtavan.xinpantong.ui.view.setting.util;

import com.valtavan.xinpantong.ui.view.setting.GroupView;
import com.valtavan.xinpantong.ui.view.setting.RowView;

/**
 * Listeners of the setting views.
 */
public interface Listener {

	/** Called with the group and the row that was tapped. */
	public interface OnGroupViewItemClickListener {
		public void onItemClick(GroupView groupView, RowView rowView);
	}
}
