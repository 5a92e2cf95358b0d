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
	 * Called only for pages the fragment manager has not created yet. The click handler reports
	 * the entry whose image this page was created with.
	 */
	@Override
	public Fragment getItem(final int position) {
		final T item = urls.get(position);
		ImageFragment imageFragment = ImageFragment.newInstance(item.getImageUrl(), 2);
		imageFragment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					itemClickListener.onClick(item);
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

	@Override
	public long getItemId(int position) {
		// Page tag depends on both position and image URL, so a new list gets new fragments.
		return ((long) position << 32) | (String.valueOf(urls.get(position).getImageUrl()).hashCode() & 0xffffffffL);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public interface onItemClickListener<T> {
		void onClick(T adInfo);
	}

	public void setItemClickListener(onItemClickListener<T> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
