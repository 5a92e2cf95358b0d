/*
 * Lists customer-requirement options from the server so the user can pick one. This screen sets up
 * its own title text and back button instead of using a TopBaseActivity title. The helper fetches
 * and parses a PKTEnumInfoResult, and onFilterData drops every entry named "不限" before display. A
 * tapped row returns its PKTKEYValue under "result" with result code 106, then the screen
 * finishes.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.ListViewHelper;
import com.valtavan.port.model.PKTEnumInfoResult;
import com.valtavan.port.model.PKTEnumInfoResult.PKTKEYValue;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 选择客户需求的页面
 */
public class ChooseRequestActivity extends BaseActivity {

	public static int code = 106;

	private ListView listView1;

	private ListViewHelper<PKTKEYValue> listViewHelper;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_list);

		// The title and back button are wired by hand here. The back button only calls finish, so
		// no result is set.
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("选择客户需求");

		View btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView1 = (ListView) findViewById(R.id.listView1);

		listViewHelper = new ListViewHelper<PKTKEYValue>(self, mQueue) {

			@Override
			public String getUrl() {
				return BaseActivity.portIp + PortUrls.get_request_enumInfo;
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
				return new TypeToken<PKTEnumInfoResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {

			}

			// Builds a new list instead of editing newItems. For example, [不限, A, B] becomes [A,
			// B].
			protected List<PKTKEYValue> onFilterData(
					List<PKTKEYValue> newItems) {
				List<PKTKEYValue> retList = new ArrayList<PKTKEYValue>();
				for (PKTKEYValue keyValue : newItems) {
					// 排除不限
					if (!keyValue.name.equals("不限")) {
						retList.add(keyValue);
					}
				}
				return retList;
			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				// The click listener is attached only once per inflated view. It therefore reads
				// the item from the tag at click time instead of capturing one, and the tag is
				// refreshed on every bind.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.common_item_guest_orgin, parent, false);
					convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							PKTKEYValue guestOrgin = (PKTKEYValue) v.getTag();
							System.out.println("guestOrigin.objectId:"
									+ guestOrgin.value);
							intent.putExtra("result", guestOrgin);
							setResult(ChooseRequestActivity.code, intent);
							finish();
						}
					});
				}
				PKTKEYValue myGuest = getItem(position);
				((TextView) convertView).setText(myGuest.name);
				convertView.setTag(myGuest);
				return convertView;
			}
		};
		listViewHelper.setListView(listView1);
	}
}
