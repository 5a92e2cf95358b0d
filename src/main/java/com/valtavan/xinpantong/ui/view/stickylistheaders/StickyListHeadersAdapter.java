package com.valtavan.xinpantong.ui.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter that also supplies header views; getHeaderId decides which items share one
 * header.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * @return The header view for the provided position.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * The header ID is used to group items together. Each item matching this
	 * ID will be grouped under the same header view.
	 * @return The header ID.
	 */
	public long getHeaderId(int position);
}
