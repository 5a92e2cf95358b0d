/*
 * Single-list picker for an intention value. It loads options from get_intention_enumInfo, shows
 * each option's name, and when one is tapped returns that PKTKEYValue under the extra "result"
 * with result code 100, then closes. The back button closes the screen without setting a result.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.ListViewHelper;
import com.valtavan.port.model.PKTEnumInfoResult;

import java.lang.reflect.Type;
import java.util.Map;

public class ChooseAttendActivity extends BaseActivity {

	private ListView listView1;
	private ListViewHelper<PKTEnumInfoResult.PKTKEYValue> listViewHelper;
	/**
	 * Result code passed to setResult. It is public so the caller can match it in
	 * onActivityResult.
	 */
	public static int code = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_list);
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("选择意向");
		View btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView1 = (ListView) findViewById(R.id.listView1);

		listViewHelper = new ListViewHelper<PKTEnumInfoResult.PKTKEYValue>(self, mQueue) {

			@Override
			public String getUrl() {
				return BaseActivity.portIp + PortUrls.get_intention_enumInfo;
			}

			@Override
			public int getMethod() {
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				return null;
			}

			@Override
			public Type getDefineType() {
				Type type = new TypeToken<PKTEnumInfoResult>() {
				}.getType();
				return type;
			}

			@Override
			public void finishParse() {
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {

				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.common_item_guest_orgin, parent, false);
					// Attached once per inflated row. The tapped item is read from the tag set
					// below, so a recycled row returns the option it currently shows.
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							PKTEnumInfoResult.PKTKEYValue guestOrgin = (PKTEnumInfoResult.PKTKEYValue) v.getTag();
							intent.putExtra("result", guestOrgin);
							// The result code is 100, not RESULT_OK, so the caller has to check
							// for that value.
							setResult(code, intent);
							finish();
						}
					});
				}

				PKTEnumInfoResult.PKTKEYValue myGuest = getItem(position);
				// The root of the row layout is used directly as a TextView, so the layout must
				// have a TextView as its root.
				TextView tv_main = (TextView) convertView;
				tv_main.setText(myGuest.name);
				convertView.setTag(myGuest);
				return convertView;
			}
		};

		listViewHelper.setListView(listView1);
	}
}
