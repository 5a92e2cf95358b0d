package com.valtavan.xinpantong.adapter3;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.valtavan.xinpantong.pojo.IAdInfo;
import com.valtavan.xinpantong.ui.fragment.ImageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告图片轮播
 * 
 */
public class IndexAdImagePagerAdapter<T extends IAdInfo> extends FragmentPagerAdapter {

	/**
	 * setUrls replaces this by reference, so a later addUrls also appends to the caller's list.
	 */
	private List<T> urls = new ArrayList<T>();
	private onItemClickListener<T> itemClickListener;

	public IndexAdImagePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setUrls(List<T> urls) {
		if (urls != null) {
			this.urls = urls;
			notifyDataSetChanged();
		}
	}

	/**
	 * The argument must be non-null, unlike setUrls, which ignores null.
	 */
	public void addUrls(List<T> urls) {
		this.urls.addAll(urls);
		notifyDataSetChanged();
	}

	/**
	 * Called only for pages the fragment manager has not created yet. The click handler reads the
	 * list at click time, so it reports whatever entry holds this position then.
	 */
	@Override
	public Fragment getItem(final int position) {
		ImageFragment imageFragment = ImageFragment.newInstance(urls.get(position).getImageUrl(), 2);
		imageFragment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					itemClickListener.onClick(urls.get(position));
				}
			}
		});
		return imageFragment;
	}
	
	public T getBannerInfo(int position){
		return urls.get(position);
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	public interface onItemClickListener<T> {
		void onClick(T adInfo);
	}

	public void setItemClickListener(onItemClickListener<T> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
