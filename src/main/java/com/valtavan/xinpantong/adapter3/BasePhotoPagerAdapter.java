package com.valtavan.xinpantong.adapter3;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.valtavan.xinpantong.ui.fragment.PhotoImageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 可缩放的大图浏览: 每页一个 PhotoImageFragment (参数 image_url), 点击图片回调 onClick.
 */
public abstract class BasePhotoPagerAdapter extends FragmentStatePagerAdapter implements View.OnClickListener {

	private List<String> urls = new ArrayList<String>();

	public BasePhotoPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * 图片地址, 其中的 {size} 换成 800x600; null 时不变
	 */
	public void setUrls(List<String> urls) {
		if (urls != null) {
			this.urls = urls;
			notifyDataSetChanged();
		}
	}

	@Override
	public Fragment getItem(int position) {
		PhotoImageFragment fragment = PhotoImageFragment.newInstance(urls.get(position).replace("{size}", "800x600"));
		fragment.setOnClickListener(this);
		return fragment;
	}

	@Override
	public int getCount() {
		return urls.size();
	}
}
