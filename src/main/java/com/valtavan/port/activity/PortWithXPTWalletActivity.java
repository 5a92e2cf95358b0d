/*
 * Wallet screen that switches between a port wallet fragment and an XPT wallet fragment. onCreate
 * logs an analytics event, stores the fragment manager, then reads the PermissionSet from
 * loginData. With both permissions the tab bar is shown and the port wallet selected; with one,
 * the bar is hidden and that wallet shown; with neither, a toast appears and the screen goes back.
 * Each selection resets both tab colors, hides every tagged fragment, highlights the chosen tab
 * and shows or adds its fragment in one transaction.
 */
package com.valtavan.port.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.port.fragment.PortWalletFragment;
import com.valtavan.port.fragment.XPTWalletFragment;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;

public class PortWithXPTWalletActivity extends BaseActivity implements View.OnClickListener {

	FragmentManager fm;

	/**
	 * The index matches showOrAddFragment: 0 is the port wallet and 1 is XPT. The tags let
	 * findFragmentByTag reuse fragments that were already added.
	 */
	private static final String[] TAG_LIST = new String[] {
		       "port",
		       "xpt"
		    };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_port_xpt_wallet);
		UmengAnalysisUtil.onEvent(this, "ucenter_myMoney");
		// initData must run first, because initView can select a tab, which needs fm.
		initData();
		initView();
	}

	private void initData() {

		fm = getSupportFragmentManager();

	}

	private void initView() {
		TextView topTitle = (TextView) findViewById(R.id.tvTopTitle);
		topTitle.setText(R.string.my_wallet);
		findViewById(R.id.btnPortWallet).setOnClickListener(this);
		findViewById(R.id.btnXPTWallet).setOnClickListener(this);
		ModelWrapper.PermissionSet set = PortUtil.getPermission(loginData);
		onPortXPTPermission(set);
	}

	private void onPortXPTPermission(ModelWrapper.PermissionSet set) {
		// Both permissions are checked first, so a single-permission branch runs only when the
		// other permission is absent.
		if(set.hasXPT&&set.hasPORT){
			findViewById(R.id.ll_wallet_parent).setVisibility(View.VISIBLE);
			onSelectButton(findViewById(R.id.btnPortWallet));
		}else if(set.hasXPT){
			findViewById(R.id.ll_wallet_parent).setVisibility(View.GONE);
			onSelectButton(findViewById(R.id.btnXPTWallet));
		}else if(set.hasPORT){
			findViewById(R.id.ll_wallet_parent).setVisibility(View.GONE);
			onSelectButton(findViewById(R.id.btnPortWallet));
		}else {
			onNoPermission();
		}
	}

	private void onNoPermission() {
		ToastHelper.ToastSht("该模式下不具备钱包功能!",getApplicationContext());
		SystemUtil.goBack(this);
	}



	/**
	 * Both wallet buttons route to onSelectButton; other views are ignored.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id){
			case R.id.btnPortWallet:
			case R.id.btnXPTWallet:
				onSelectButton(v);
			break;
        default:break;
		}
	}

	/**
	 * The order matters: colors are reset and all fragments hidden before the chosen one is
	 * highlighted and shown, and a single commit applies the hide and the show together.
	 */
	public void onSelectButton(View view) {
		clearSelection();
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragments(transaction);
		int id = view.getId();
		switch (id) {
			case R.id.btnPortWallet:
				onPortWalletClick(view);
				showOrAddFragment(transaction, 0);
				break;
			case R.id.btnXPTWallet:
				onXPTWalletClick(view);
				showOrAddFragment(transaction, 1);
				break;
        default:break;
		}
		transaction.commit();
	}

	/**
	 * On the first XPT tap, findFragmentByTag("xpt") returns null, so a new XPTWalletFragment is
	 * added under that tag. Later taps find it and only show it.
	 */
	public void showOrAddFragment(FragmentTransaction transaction, int index) {
		Fragment mFragment = fm.findFragmentByTag(TAG_LIST[index]);
		if (mFragment == null) {
			switch (index) {
				case 0:
					mFragment = PortWalletFragment.newInstance();
					break;
				case 1:
					mFragment = XPTWalletFragment.newInstance();
					break;
                default:break;
			}
			transaction.add(R.id.simple_fragment, mFragment, TAG_LIST[index]);
		} else {
			transaction.show(mFragment);
		}

	}

	public void onPortWalletClick(View view) {
		setFocus((TextView) view);
	}

	public void onXPTWalletClick(View view) {
		setFocus((TextView) view);

	}

	/**
	 * The selected tab's text turns red_text; clearSelection resets both tabs to menu_normal
	 * beforehand.
	 */
	private void setFocus(TextView view) {
		view.setTextColor(getResources().getColor(R.color.red_text));
	}

	private void clearSelection() {
		int unFocus = getResources().getColor(R.color.menu_normal);
		((TextView) findViewById(R.id.btnPortWallet)).setTextColor(unFocus);
		((TextView) findViewById(R.id.btnXPTWallet)).setTextColor(unFocus);
	}

	/**
	 * Hides only fragments that have already been added; a tag with no fragment is skipped.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		for (String tag : TAG_LIST) {
			Fragment mFragment = fm.findFragmentByTag(tag);
			if (mFragment != null) {
				transaction.hide(mFragment);
			}
		}
	}

}
