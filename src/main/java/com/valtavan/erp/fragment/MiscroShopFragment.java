/*
 * Shows a web page for one shop model and view type taken from the fragment arguments, with the
 * URL built by MiscroShopUtil.genUrl from those two values. The page is loaded when the view is
 * created and reloaded with the new model on each MiscroSaved event. It is reset to that URL
 * whenever the fragment is shown again after the user navigated elsewhere. The fragment listens on
 * EventBus from onCreate until onDestroy, which also tears down the web view.
 */
package com.valtavan.erp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.ProgressWebView;
import com.valtavan.erp.model.MiscroShopModel;
import com.valtavan.erp.util.MiscroShopUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

public class MiscroShopFragment extends Fragment {

	/**
	 * Both values must be Serializable to go into the Bundle; every later URL is rebuilt from
	 * these two keys.
	 */
	public static Fragment newInstance(MiscroShopModel model, MiscroShopUtil.MiscroType type) {
		Fragment fragment = new MiscroShopFragment();
		Bundle args = new Bundle();
		args.putSerializable("model", model);
		args.putSerializable("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	ProgressWebView webView;
	ViewGroup webViewPlaceholder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Web view teardown happens in onDestroy, using the placeholder and web view kept from
		// onCreateView.
		ViewUtils.destoryWebView(webViewPlaceholder, webView);
		super.onDestroy();
	}
    public void onEventMainThread(EventMessage.MiscroSaved event) {
        // The saved model replaces the argument, so later onHiddenChanged checks compare against
        // the new URL rather than the old one.
        getArguments().putSerializable("model",event.model);
        String genUrl = MiscroShopUtil.genUrl(event.model, (MiscroShopUtil.MiscroType) getArguments().getSerializable("type"));
        ViewUtils.loadWebUrl(webView, genUrl);
    }
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			MiscroShopUtil.MiscroType type= (MiscroShopUtil.MiscroType) getArguments().getSerializable("type");
			MyLogger.getLogger().i("curent type : "+type.name());
			String curUrl = webView.getUrl();
			String orginUrl = MiscroShopUtil.genUrl((MiscroShopModel) getArguments().getSerializable("model"), (MiscroShopUtil.MiscroType) getArguments().getSerializable("type"));
			// An empty current URL means nothing has loaded yet, and an equal one means no
			// navigation happened; in both cases the page is left as it is.
			if(!TextUtils.isEmpty(curUrl) && !TextUtils.equals(curUrl, orginUrl)){
				MyLogger.getLogger().i(curUrl+" -> "+orginUrl);
				ViewUtils.loadWebUrl(webView, orginUrl);
			}
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_miscro_shop, null);

		webViewPlaceholder = (ViewGroup) contentView.findViewById(R.id.webViewPlaceholder);
		webView = (ProgressWebView) contentView.findViewById(R.id.webView);
		ViewUtils.setWebViewProp(webView);

		String loadUrl = MiscroShopUtil.genUrl((MiscroShopModel) getArguments().getSerializable("model"), (MiscroShopUtil.MiscroType) getArguments().getSerializable("type"));
		ViewUtils.loadWebUrl(webView, loadUrl);
		MyLogger.getLogger().i("current url : "+loadUrl);
		return contentView;
	}

}
