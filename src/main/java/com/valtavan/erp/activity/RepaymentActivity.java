/*
 * Lets the user choose between two repayment methods and returns the choice as an activity result.
 * The caller's current method, passed under CalcActivity.EXTRA_TYPE, decides which option starts
 * checked. Tapping either row checks it, returns the text of that row's label with RESULT_OK and
 * finishes the screen.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;

public class RepaymentActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout llBenjin, llBenxi;
	private CheckBox cbBenjin, cbBenxi;
	private TextView tvBenjin, tvBenxi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repayment);
		((TextView) findViewById(R.id.tvTopTitle)).setText("还款方式");
		init();
	}

	private void initView() {
		llBenjin = (LinearLayout) findViewById(R.id.llBase);
		llBenxi = (LinearLayout) findViewById(R.id.llFirst);
		llBenjin.setOnClickListener(this);
		llBenxi.setOnClickListener(this);
		cbBenjin = (CheckBox) findViewById(R.id.cbBase);
		cbBenxi = (CheckBox) findViewById(R.id.cbFirst);
		tvBenjin = (TextView) findViewById(R.id.tvBenjin);
		tvBenxi = (TextView) findViewById(R.id.tvFirst);
	}

	private void init() {
		initView();
		String type = getIntent().getStringExtra(CalcActivity.EXTRA_TYPE);
		// Only the exact equal-principal text checks the first option; null or any other value
		// checks the second.
		if ("等额本金".equals(type)) {
			cbBenjin.setChecked(true);
		} else {
			cbBenxi.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llBase:
			cbBenjin.setChecked(true);
			cbBenxi.setChecked(false);
			Intent intent = new Intent();
			intent.putExtra(CalcActivity.EXTRA_TYPE, tvBenjin.getText()
					.toString());
			setResult(RESULT_OK, intent);
			break;
		// Only the two rows have this listener, so every click other than the first row is treated
		// as the second row.
		default:
			cbBenjin.setChecked(false);
			cbBenxi.setChecked(true);
			Intent intent1 = new Intent();
			intent1.putExtra(CalcActivity.EXTRA_TYPE, tvBenxi.getText()
					.toString());
			setResult(RESULT_OK, intent1);
			break;
		}
		// Both branches have set a result before the screen closes.
		finish();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}
}
