/*
 * Callback that receives a SwipeMenu through its single create method.
 */
package com.valtavan.xinpantong.ui.view.swipemenulistview;

public interface SwipeMenuCreator {
	public void create(SwipeMenu menu);
}
