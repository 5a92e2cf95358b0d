/*
 * Pages full-size property images, creating one ImageFragment per stored URL after filling
 * "{size}" with 800x600. Clicking a page reports that page's position to the registered listener.
 * setUrls replaces the list but ignores null, and addUrls appends to it; both notify the pager.
 */
package com.valtavan.xinpantong.adapter3;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.valtavan.xinpantong.ui.fragment.ImageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘详情图片轮播
 * 
 */
public class LouPanDetailsImagePagerAdapter extends FragmentPagerAdapter {

	private List<String> urls = new ArrayList<String>();
	private onItemClickListener itemClickListener;

	public LouPanDetailsImagePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setUrls(List<String> urls) {
		if (urls != null) {
			this.urls = urls;
			notifyDataSetChanged();
		}
	}

	public void addUrls(List<String> urls) {
		this.urls.addAll(urls);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(final int position) {
		// The replacement applies only to the fragment's URL; the stored list, which getString
		// returns, keeps the "{size}" placeholder.
		ImageFragment imageFragment = ImageFragment.newInstance(urls.get(position).replace("{size}", "800x600"), 2);
		imageFragment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is read at click time, so a listener set after the pages were
				// created still receives clicks.
				if (itemClickListener != null) {
					itemClickListener.onClick(position);
				}
			}
		});
		return imageFragment;
	}
	
	public String getString(int position){
		return urls.get(position);
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	public interface onItemClickListener{
		void onClick(int position);
	}

	public void setItemClickListener(onItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
