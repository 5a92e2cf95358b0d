/*
 * Adds a bank card for the current user. The card number is typed in, while the bank and the
 * province/city are chosen on separate screens whose choices come back as EventBus events. They
 * land in the mBankInfo, mProvinceInfo and mCityInfo_2 fields. Submitting checks these fields and
 * may confirm that the old card will be replaced. It then starts the presenter, which asks
 * onCreatObservable for the request and reports progress through onStart, deliverResult, onError
 * and onCompleted. Registration with EventBus in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.valtavan.xinpantong.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.event.SelectCityEvent;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.BankInfo;
import com.valtavan.xinpantong.pojo.CityInfo_2;
import com.valtavan.xinpantong.pojo.ProvinceInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.ui.view.CardTextWatcher;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.ViewUtility;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class AddBankCardActivity extends BaseActivity implements ISimpleNetWorkView<BaseResult<String>> {

	TextView name_tv;
	/**
	 * 银行卡号
	 */
	TextView bankcardNo_et;
	TextView bankcard_name;
	TextView bankcard_city;
	/**
	 * Null until a BankInfo event arrives; the submit check refuses to send while it is null.
	 */
	BankInfo mBankInfo;
	/**
	 * Province and city are set together from one SelectCityEvent, and both must be non-null
	 * before submitting.
	 */
	ProvinceInfo mProvinceInfo;
	CityInfo_2 mCityInfo_2;
	/**
	 * Attached in onCreate; onCreatObservable reads the fields above directly rather than a
	 * bundle.
	 */
	KSimpleNetWorkPresenter<BaseResult<String>> presenter = new KSimpleNetWorkPresenter<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpt_activity_addbankcard);
		name_tv = ViewUtility.findViewById(this, R.id.name);// 持卡人姓名
		bankcardNo_et = ViewUtility.findViewById(this, R.id.bankcardNo);// 银行卡号
		bankcard_name = ViewUtility.findViewById(this, R.id.bankcard_name);// 开户银行
		bankcard_city = ViewUtility.findViewById(this, R.id.bankcard_city);// 开户行地址
		ViewUtility.findViewById(this, R.id.bankcard_city_ll, this);// 开户银行所在城市页面
		ViewUtility.findViewById(this, R.id.bankcard_name_ll, this);// 选择开户银行页面
		ViewUtility.findViewById(this, R.id.submit_bt, this);// 完成
		setTitleName("新增银行卡");
		setShowBack();
		presenter.attachView(this);
		// All three hooks are empty, so any handling of the typed text is left to CardTextWatcher
		// itself; the submit path strips spaces before using the number.
		bankcardNo_et.addTextChangedListener(new CardTextWatcher(bankcardNo_et) {
			@Override
			public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onOtherTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void onAfterTextChanged(Editable s) {

			}
		});
		// Without this registration the bank and city choices from the selection screens would
		// never reach the onEventMainThread handlers.
		EventBus.getDefault().register(this);
		SharedPreferences defaultprefer = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to "未知" when no holder name has been stored.
		String name = defaultprefer.getString("brokersName", "未知");
		TextViewUtil.textInitData(name_tv, name);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bankcard_name_ll:
			OnClickBankcard_name();
			break;
		case R.id.bankcard_city_ll:
			OnClickBankcard_city();
			break;
		case R.id.submit_bt:
			OnClickSubmit_bt();
			break;
		default:
			break;
		}
	}

	public void OnClickBankcard_city() {
		Intent intent = new Intent(this, SelectBankCardCity.class);
		startActivity(intent);
	}

	public void OnClickBankcard_name() {
		Intent intent = new Intent(this, SelectBankActivity.class);
		startActivity(intent);
	}

	public void OnClickSubmit_bt() {
		// Spaces are removed before the length check, e.g. "6222 0212 3456 789" becomes 15 digits
		// and passes, while 14 digits are rejected.
		String bankcardNo = bankcardNo_et.getText().toString().trim().replace(" ", "");
		if (bankcardNo.length() < 15) {
			KToast.showShort(this, "银行卡号不正确");
			return;
		}
		if (mBankInfo == null) {
			KToast.showShort(this, "请选择开户银行");
			return;
		}
		if (mProvinceInfo == null || mCityInfo_2 == null) {
			KToast.showShort(this, "请选择开卡城市");
			return;
		}

		// Defaults to 0 when the launching intent has no count, so the request goes straight out;
		// any positive count first asks for confirmation, and choosing "否" sends nothing.
		int bankcardcount = getIntent().getIntExtra("BankCardCount", 0);
		if (bankcardcount > 0) {
			new AlertDialog.Builder(this).setMessage("添加这张卡之后,原来添加的银行卡将被替换,是否继续").setPositiveButton("是", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					exeAdd();
				}
			}).setNegativeButton("否", null).show();
		} else {
			exeAdd();
		}
	}

	private void exeAdd() {
		presenter.loadData();// 提交信息
	}

	public void onEventMainThread(SelectCityEvent event) {

		if (event != null) {
			mProvinceInfo = event.getProvinceInfo();
			mCityInfo_2 = event.getCityInfo_2();
			// Names are joined with no separator, e.g. "广东省" and "深圳市" show as "广东省深圳市".
			String value = mProvinceInfo.getAreaName() + mCityInfo_2.getAreaName();
			TextViewUtil.textInitData(bankcard_city, value);
		}
	}

	public void onEventMainThread(BankInfo event) {
		if (event != null) {
			mBankInfo = event;
			TextViewUtil.textInitData(bankcard_name, mBankInfo.getBankName());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void deliverResult(int presenterId, BaseResult<String> results) {
		// Only a successful result closes the screen; a non-success result leaves it open with no
		// message here.
		if (results != null && results.isSuccess()) {
			KToast.showShort(this, "添加成功");
			onBackPressed();
		}

	}

	@Override
	public void onStart(int presenterId) {
		showLoading("正在提交...");
	}

	@Override
	public void onCompleted(int presenterId) {
		hideLoading();
	}

	@Override
	public void onError(int presenterId, String errorDesc) {
		hideLoading();
		KToast.showShort(this, errorDesc);
	}

	@Override
	public Observable<BaseResult<String>> onCreatObservable(int presenterId, Bundle bundle) {
		String url = UrlConstant.BASE + "wallet/addBankCard";
		Map<String, String> params = new HashMap<>();
		params.put("bankAccount", bankcardNo_et.getText().toString().trim().replace(" ", ""));
		params.put("bankName", mBankInfo.getBankCode().trim());
		params.put("accountName", name_tv.getText().toString().trim());
		params.put("bankProvince", mProvinceInfo.getAreaName().trim());
		// The trim applies only to the empty string, so this is just the numeric id as text, e.g.
		// 44 becomes "44".
		params.put("bankProvinceId", mProvinceInfo.getId() + "".trim());
		params.put("bankCity", mCityInfo_2.getAreaName().trim());
		params.put("bankCityId", mCityInfo_2.getId() + "".trim());
		return HttpUtils.executeHttpRequestToObservable(url, params, presenter.getDeliverResultType(), 1);
	}
}
