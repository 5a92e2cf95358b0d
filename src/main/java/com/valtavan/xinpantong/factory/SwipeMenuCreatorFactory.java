package com.valtavan.xinpantong.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;

import com.valtavan.xinpantong.ui.view.swipemenulistview.SwipeMenu;
import com.valtavan.xinpantong.ui.view.swipemenulistview.SwipeMenuCreator;
import com.valtavan.xinpantong.ui.view.swipemenulistview.SwipeMenuItem;

/**
 * 列表左滑菜单
 */
public class SwipeMenuCreatorFactory {

	/**
	 * 只有一个 "删除" 按钮 (序号 0) 的菜单
	 */
	public static SwipeMenuCreator getSwipeMenuCreator(final Context context) {
		return new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem();
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
						context.getResources().getDisplayMetrics()));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
	}
}
