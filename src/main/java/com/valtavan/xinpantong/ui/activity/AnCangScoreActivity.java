/*
 * Shows one customer-visit record and lets the user rate it. Two presenters share the same
 * callbacks: presenter loads the record named by the "baobei_id" extra, and presenter_sunmit posts
 * the rating. Every callback tells them apart by comparing presenterId with presenter's id, and
 * treats anything else as the submit. The loaded record fills the views through initWidgit. That
 * step either shows an earlier rating read-only or opens the comment box for input, and it stores
 * gardenId for the later submit.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressLayout;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.Evalutions;
import com.valtavan.xinpantong.pojo.FenxiaoInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Observable;

/**
 * 案场评分
 *
 */
public class AnCangScoreActivity extends BaseActivity implements ISimpleNetWorkView<BaseResult<FenxiaoInfo>> {
	/**
	 * The field shares the type's name; calls such as KProgressLayout.showLoadingView() below
	 * resolve to this field, because a variable name takes precedence over a type name.
	 */
	KProgressLayout KProgressLayout;
	TextView gardenName_tv;
	TextView customername_tv;
	TextView customertel_tv;
	TextView operationtime;
	RatingBar ratingBar_score;
	EditText evaluation_et;
	Button submit_bt;
	KSimpleNetWorkPresenter<BaseResult<FenxiaoInfo>> presenter = new KSimpleNetWorkPresenter<>();
	/**
	 * Used only for the submit; its callbacks take the else branches below.
	 */
	KSimpleNetWorkPresenter<BaseResult<FenxiaoInfo>> presenter_sunmit = new KSimpleNetWorkPresenter<>();
	/**
	 * Stays 0 until a load succeeds, and is sent with the rating as "gardenId".
	 */
	int gardenId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpt_activity_ancangscore);
		gardenName_tv = ViewUtility.findViewById(this, R.id.gardenName_tv);
		customername_tv = ViewUtility.findViewById(this, R.id.customername_tv);
		customertel_tv = ViewUtility.findViewById(this, R.id.customertel_tv);
		operationtime = ViewUtility.findViewById(this, R.id.operationtime);
		ratingBar_score = ViewUtility.findViewById(this, R.id.ratingBar_score);
		evaluation_et = ViewUtility.findViewById(this, R.id.evaluation_et);
		submit_bt = ViewUtility.findViewById(this, R.id.submit_bt, this);
		KProgressLayout = ViewUtility.findViewById(this, R.id.kprogresslayout);
		setTitleName("评价案场");
		setShowBack();
		presenter.attachView(this);
		presenter_sunmit.attachView(this);
		// Passes all intent extras along; onCreatObservable needs "baobei_id" among them.
		presenter.loadData(getIntent().getExtras());
	}

	@Override
	public void onStart(int presenterId) {
		if (presenterId == presenter.getPresenterId()) {
			KProgressLayout.showLoadingView();
		} else {
			showLoading("正在提交");
		}
	}

	@Override
	public void onCompleted(int presenterId) {
		if (presenterId == presenter.getPresenterId()) {
			KProgressLayout.cancelAll();
		} else {
			// The success toast and finish happen on completion; deliverResult does not look at
			// the submit's response.
			KToast.showShort(this, "评价成功");
			hideLoading();
			finish();
		}
	}

	@Override
	public void onError(int presenterId, String errorDesc) {
		if (presenterId == presenter.getPresenterId()) {
			KProgressLayout.showErrorView();
		} else {
			KToast.showShort(this, "评价出错");
			hideLoading();
		}

	}

	@Override
	public void deliverResult(int presenterId, BaseResult<FenxiaoInfo> results) {
		// Prints the whole result to standard output.
		System.out.println(results);
		if (presenterId == presenter.getPresenterId()) {
			initWidgit(results);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submit_bt:
			submitOnClick();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交评价
	 */
	public void submitOnClick() {
		float score = ratingBar_score.getRating();
		// The cast truncates, e.g. 3.5 stars becomes 3 and 0.5 becomes 0, which is rejected as no
		// score.
		int s = (int) score;
		if (s < 1) {
			// 请给出评分
			KToast.showShort(this.getApplicationContext(), "评分不能为空哦");
		} else {
			Bundle bundle = new Bundle();
			// Every value is stored as a String because onCreatObservable copies entries with
			// getString.
			bundle.putString("evaluationScore", s + "");
			bundle.putString("evaluationContent", evaluation_et.getText().toString().trim());
			bundle.putString("gardenId", gardenId + "");
			// getInt gives 0 when the extra is absent.
			int baobei_id = getIntent().getExtras().getInt("baobei_id");
			bundle.putString("ReservetionID", baobei_id + "");
			presenter_sunmit.loadData(bundle);
		}

	}

	private void initWidgit(BaseResult<FenxiaoInfo> results) {
		if (results != null && results.isSuccess()) {
			FenxiaoInfo fenxiaoInfo = results.getData();
			TextViewUtil.textInitData(gardenName_tv, fenxiaoInfo.getGardenName());
			TextViewUtil.textInitData(customername_tv, fenxiaoInfo.getCustomerName());
			TextViewUtil.textInitData(customertel_tv, fenxiaoInfo.getReserveTelNo());
			TextViewUtil.textInitData(operationtime, fenxiaoInfo.getOperationTimeStr());
			gardenId = fenxiaoInfo.getGardenId();
			// When the flag is false and stored evaluations exist, the earlier rating and comment
			// are shown with editing and submitting disabled; if the flag is false and there are
			// no evaluations, the views are left as they are.
			if (!fenxiaoInfo.isEvalutionFlag()) {
				// 显示评价信息
				Evalutions evalutions = fenxiaoInfo.getEvalutions();
				if (evalutions != null) {
					ratingBar_score.setEnabled(false);
					ratingBar_score.setRating(evalutions.getEvaluationScore());
					String nouse = evalutions.getEvaluationContent();
					if (nouse == null) {
						// A null comment is shown as an empty box.
						nouse = "";
					}
					evaluation_et.setText(nouse);
					evaluation_et.setEnabled(false);
					submit_bt.setEnabled(false);
					submit_bt.setText("已评价");
				}

			} else {
				// 允许 进行评价
				// 默认是 false 修改为 true
				evaluation_et.setFocusable(true);
				evaluation_et.setFocusableInTouchMode(true);
				evaluation_et.findFocus();
			}
		}
	}

	@Override
	public Observable<BaseResult<FenxiaoInfo>> onCreatObservable(int presenterId, Bundle bundle) {
		if (presenterId == presenter.getPresenterId()) {
			// 数据加载
			int baobei_id = bundle.getInt("baobei_id");
			// 0 is what getInt returns for a missing key, so launching without the id throws here.
			if (baobei_id == 0) {
				throw new IllegalArgumentException("启动AnCangScoreActivity 传递 报备id  key 为 ExtraConstant.BAOBEI_ID_EXTRA");
			}
			// E.g. id 123 gives BASE + "distribution/123".
			String url = String.format(Locale.CHINA, UrlConstant.BASE + "distribution/%1$d", baobei_id);
			return HttpUtils.executeHttpRequestToObservable(url, presenter.getDeliverResultType());
		} else {
			// 提交评分
			final String url = UrlConstant.BASE + "evalution/submit";
			Map<String, String> params = new HashMap<>();
			// Copies every bundle entry into the form, i.e. the four keys put in submitOnClick.
			for (String key : bundle.keySet()) {
				params.put(key, bundle.getString(key));
			}
			return HttpUtils.executeHttpRequestToObservable(url, params, presenter.getDeliverResultType(), 1);
		}
	}

}
