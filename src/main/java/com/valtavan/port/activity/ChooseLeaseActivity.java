/*
 * Shows the rent payment options loaded from the server and returns the one the user taps.
 * onCreate builds a ListViewHelper with the POST lease endpoint, no parameters and the EnumsResult
 * response type, then attaches it to the ListView. Rows reuse a ViewHolderCommonChoose kept in the
 * view tag and show each DescValue's value. A tap puts that DescValue under "result", sets result
 * code 104 and finishes.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.adapter.ViewHolderCommonChoose;
import com.valtavan.port.helper.ListViewHelper;
import com.valtavan.port.model.EnumsResult;
import com.valtavan.port.model.EnumsResult.DescValue;

import java.lang.reflect.Type;
import java.util.Map;

public class ChooseLeaseActivity extends TopBaseActivity {
	private ListView listView1;
	private ListViewHelper<DescValue> listViewHelper;
	/**
	 * Result code passed to setResult when an option is picked.
	 */
	public static int code = 104;

	@Override
	public String getTopTitle() {
		return "交租方式";
	}

	private MyLogger mylogger = MyLogger.getLogger();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_list);

		listView1 = (ListView) findViewById(R.id.listView1);
		listViewHelper = new ListViewHelper<DescValue>(self, mQueue) {

			@Override
			public String getUrl() {
				return portIp + PortUrls.get_lease_url;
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
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				final ViewHolderCommonChoose holder;
				if (null == convertView) {
					holder = new ViewHolderCommonChoose();
					convertView = LayoutInflater.from(self).inflate(R.layout.common_item_choose, parent, false);

					holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
					// Here the tag holds the view holder rather than the item, so the click
					// listener below captures the item directly.
					convertView.setTag(holder);
				} else {
					holder = (ViewHolderCommonChoose) convertView.getTag();
				}

				final DescValue descVal = getItem(position);
				// The listener is replaced on every bind, so a recycled row always returns the
				// item it now shows.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("result", descVal);
						setResult(code, intent);
						finish();
					}
				});

				// Rows display the value field, and the whole DescValue is what gets returned.
				holder.tvItemName.setText(descVal.value);
				return convertView;

			}
		};

		listViewHelper.setListView(listView1);

	}
}
