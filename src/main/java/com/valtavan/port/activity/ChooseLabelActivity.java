/*
 * Lets the user pick up to three feature labels, limited by the remaining label quota, and returns
 * the chosen list; it can also claim more quota. onCreate seeds chooseLabelValues and checkNum
 * from the "chooseLabelValues" extra, and a ListViewHelper loads rent or sale labels depending on
 * the "bizType" extra. finishParse stores the quota in labelCount and wires the claim button,
 * which runs GetLabelTask; a successful claim also updates labelCount. Row clicks change
 * chooseLabelValues and checkNum together and undo any change that breaks a limit, and the submit
 * button returns the list with result code 103.
 */
package com.valtavan.port.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.ListViewHelper;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.EnumsResult;
import com.valtavan.port.model.EnumsResult.DescValue;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.qservice.BaseServiceUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class ChooseLabelActivity extends TopBaseActivity {
	private Button btnSubmit;
	private ListView listView2;
	private ListViewHelper<DescValue> listViewHelper2;
	public static int code = 103;

	/**
	 * Current selection. It and checkNum must change together, because the limits are checked
	 * against checkNum rather than the list size.
	 */
	private ArrayList<DescValue> chooseLabelValues;
	private String bizType;
	private TextView tvLabelCount;
	private TextView tvGetlabel;

	@Override
	public String getTopTitle() {
		return "特色标签";
	}

	private MyLogger mylogger = MyLogger.getLogger();
	private DescValue currentLabel;
	/**
	 * Remaining label uses, as last reported by the label list or by a successful claim.
	 */
	private int labelCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_label);

		// The launching intent must carry extras, since getExtras() is dereferenced here and again
		// for bizType. A missing list just starts an empty selection.
		chooseLabelValues = (ArrayList<DescValue>) getIntent().getExtras().getSerializable("chooseLabelValues");
		if (chooseLabelValues == null) {
			chooseLabelValues = new ArrayList<DescValue>();
		} else {
			// Preselected labels count toward the limit of three from the start.
			checkNum = chooseLabelValues.size();
			mylogger.i("发房界面传过来的选中的标签列表大小:" + checkNum);
		}

		bizType = getIntent().getExtras().getString("bizType");
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setText("确定");

		tvLabelCount = (TextView) findViewById(R.id.tvLabelCount);
		tvGetlabel = (TextView) findViewById(R.id.tvGetlabel);

		// The claim button is hidden when this flag is on.
		if (BaseServiceUtil.isO2OReleaseHouseEnabled()) {
			tvGetlabel.setVisibility(View.GONE);
		}

		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent chooseIntent = new Intent();
				mylogger.i("选中的特色标签列表大小:" + chooseLabelValues.size());

				// The whole list is returned, including labels that arrived preselected and were
				// not unchecked.
				chooseIntent.putExtra("chooseLabelValues", chooseLabelValues);
				setResult(code, chooseIntent);
				finish();
			}
		});
		listView2 = (ListView) findViewById(R.id.listView2);
		listViewHelper2 = new ListViewHelper<DescValue>(self, mQueue) {

			@Override
			public String getUrl() {
				String url;
				// Any bizType other than "rent", including a missing one, loads the sale labels.
				if ("rent".equals(bizType)) {
					url = portIp + PortUrls.get_rent_roomlabel_url;
				} else
					url = portIp + PortUrls.get_sale_roomlabel_url;
				return url;
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				return null;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<EnumsResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {
				// handledResult holds the response parsed into the EnumsResult type given by
				// getDefineType.
				final EnumsResult results = (EnumsResult) handledResult;
				final boolean isReceiveLabel = results.isReceiveLabel();

				// The view updates are posted with runOnUiThread so they run on the UI thread
				// whichever thread finishParse is called on.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tvLabelCount.setText(String.valueOf(results.getRoomLabelCount()));
						labelCount = results.getRoomLabelCount();

						/*
						 * 如果可以签到，则领取标签
						 */
						tvGetlabel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// If the server reports that a label was already claimed today,
								// only a notice dialog is shown; otherwise GetLabelTask claims
								// one.
								if (isReceiveLabel) {
									AlertDialog.Builder builder = new AlertDialog.Builder(self);
									builder.setTitle("提示");
									builder.setMessage("您今天已经领过标签。");
									builder.setNegativeButton("确定", null);
									builder.setCancelable(false);
									builder.create().show();
								} else {
									GetLabelTask task = new GetLabelTask();
									task.execute();
								}

							}
						});

					}
				});
			}

			@Override
			protected void geneItems() {
				super.geneItems();

			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {

				if (null == convertView) {
					convertView = getLayoutInflater().inflate(R.layout.item_checkbox_choose, parent, false);
					final CheckBox box = (CheckBox) convertView.findViewById(R.id.ckb_item);
					convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							currentLabel = (DescValue) v.getTag();

							CheckBox chkbox = (CheckBox) v.findViewById(R.id.ckb_item);
							chkbox.toggle();
							// Membership is tested with DescValue.equals, while row binding below
							// matches on name. Both must agree for a label to appear checked and
							// to be removed correctly.
							if (chkbox.isChecked()) {
								if (!chooseLabelValues.contains(currentLabel)) {
									chooseLabelValues.add(currentLabel);
									checkNum += 1;
								}
							} else {
								if (chooseLabelValues.contains(currentLabel)) {
									checkNum -= 1;
									chooseLabelValues.remove(currentLabel);
								}
							}

							// labelCount starts at 0 and is set only in finishParse or after a
							// successful claim, so any check before then is undone here.
							if (labelCount <= 0) {
								Toast.makeText(self, "标签剩余使用次数为0.", Toast.LENGTH_SHORT).show();
								if (chkbox.isChecked()) {
									chkbox.toggle();
									checkNum -= 1;
									chooseLabelValues.remove(currentLabel);
								}
							} else if (checkNum > 3) {
								Toast.makeText(self, "特色标签不能超过3个.", Toast.LENGTH_SHORT).show();
								chkbox.toggle();
								checkNum -= 1;
								chooseLabelValues.remove(currentLabel);
							} else if (chkbox.isChecked() && checkNum > labelCount) {
								Toast.makeText(self, "选择标签数不能大于剩余使用数.", Toast.LENGTH_SHORT).show();
								chkbox.toggle();
								checkNum -= 1;
								chooseLabelValues.remove(currentLabel);
							}
							mylogger.i("已选中数据==" + String.valueOf(chooseLabelValues));

						}
					});
				}
				DescValue labelItem = getItem(position);

				TextView tvLabel = (TextView) convertView.findViewById(R.id.txt);
				CheckBox ckb_item = (CheckBox) convertView.findViewById(R.id.ckb_item);

				tvLabel.setText(labelItem.value);
				// recycled rows must not keep a stale checked state
				ckb_item.setChecked(false);
				// A row is checked only if some selected label has the same name.
				for (DescValue val : chooseLabelValues) {
					if (labelItem.name.equals(val.name)) {
						ckb_item.setChecked(true);
						break;
					} else {
						ckb_item.setChecked(false);
					}
				}
				convertView.setTag(labelItem);
				return convertView;
			}
		};

		listViewHelper2.setListView(listView2);
	}

	/**
	 * This initializer runs at construction, before onCreate, so it does not overwrite the count
	 * seeded from the extra.
	 */
	private int checkNum = 0;

	/**
	 * 异步执行“签到”操作
	 */
	class GetLabelTask extends AsyncTask<String, Void, PortBaseResult> {

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is dismissed in onPostExecute whatever the outcome.
			showRequestDialog("签到中...");
		}

		@Override
		protected PortBaseResult doInBackground(String... params) {
			// This runs on a background thread, so PortService.getLabel does not block the UI
			// thread.
			PortService service = new PortService();
			PortBaseResult response = service.getLabel();
			return response;
		}

		@Override
		protected void onPostExecute(PortBaseResult data) {

			canceRequestDialog();
			if (data != null) {
				// Only code "C0000" counts as success. Raising labelCount here lets later row
				// clicks keep checks that would have been rolled back before.
				if ("C0000".equals(data.getCode())) {
					tvLabelCount.setText(String.valueOf(data.getLableCount()));
					labelCount = data.getLableCount();
					// Records an analytics event for a successful claim.
					MobclickAgent.onEvent(self, "um_get_label");
					Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG).show();
				} else {
					// Other codes are handed to the result's own prompt handling.
					data.showPromptAndSkip(ChooseLabelActivity.this);
				}

			} else {
				// A null result shows a generic failure toast.
				Toast.makeText(self, "签到失败", Toast.LENGTH_SHORT).show();
			}

		}
	}

}
