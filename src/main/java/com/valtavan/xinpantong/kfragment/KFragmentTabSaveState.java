package com.valtavan.xinpantong.kfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 以 KFragmentTabHostSaveState 为内容的 Fragment: 子类在 initTab 中添加标签.
 */
public abstract class KFragmentTabSaveState extends KFragmentBase {

	private KFragmentTabHostSaveState mTabHost;

	private int mTabContentId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mTabHost = new KFragmentTabHostSaveState(getActivity());
		// 标签的 Fragment 放在 TabHost 自建的内容区中 (它的 id 在这里给出)
		if (mTabContentId == 0 && savedInstanceState != null) {
			mTabContentId = savedInstanceState.getInt("tabContentId");
		}
		if (mTabContentId == 0) {
			mTabContentId = View.generateViewId();
		}
		mTabHost.setup(getActivity(), getChildFragmentManager(), mTabContentId);
		initTab(mTabHost);
		return mTabHost;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tabContentId", mTabContentId);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mTabHost = null;
	}

	public KFragmentTabHostSaveState getTabHost() {
		return mTabHost;
	}

	/**
	 * 添加标签
	 */
	protected abstract void initTab(KFragmentTabHostSaveState mTabHost);
}
