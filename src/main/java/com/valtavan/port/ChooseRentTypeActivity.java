/*
 * Loads the list of rent types from the port server and returns the one the user taps. A
 * ListViewHelper is given the URL, no parameters and the EnumsResult type, and each DescValue row
 * shows its value text. A tap puts the whole DescValue in the "result" extra, sets result code 109
 * and closes the screen.
 */
package com.valtavan.port;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavan.constant.PortUrls;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.google.gson.reflect.TypeToken;
import com.valtavan.port.adapter.ViewHolderCommonChoose;
import com.valtavan.port.model.EnumsResult;
import com.valtavan.port.model.EnumsResult.DescValue;
import com.valtavan.port.helper.ListViewHelper;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 租赁方式
 */
public class ChooseRentTypeActivity extends TopBaseActivity {
	private MyLogger mylogger = MyLogger.getLogger();
	private ListView listView1;
	private ListViewHelper<DescValue> listViewHelper;
	/**
	 * Used as the result code in setResult, so the caller reads 109 from resultCode.
	 */
	public static int code = 109;

	@Override
	public String getTopTitle() {
		return "租赁方式";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_list);
		
		listView1 = (ListView) findViewById(R.id.listView1);

		listViewHelper = new ListViewHelper<DescValue>(this, mQueue) {

			@Override
			public String getUrl() {
				return portIp + PortUrls.get_renttype_url;
			}

			@Override
			public int getMethod() {
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				// Returns null, so no parameters are supplied for this list.
				return null;
			}

			@Override
			public Type getDefineType() {
				// The response parses into EnumsResult, and getItem yields its DescValue entries.
				return new TypeToken<EnumsResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {

			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				ViewHolderCommonChoose viewholder = null;
				// A new row stores its name TextView in a ViewHolderCommonChoose tag, and a
				// recycled row reads it back.
				if (convertView == null) {
					viewholder = new ViewHolderCommonChoose();
					convertView = LayoutInflater.from(self).inflate(
							R.layout.common_item_choose, parent, false);
					viewholder.tvItemName = (TextView) convertView
							.findViewById(R.id.tvItemName);

					convertView.setTag(viewholder);
				} else {
					viewholder = (ViewHolderCommonChoose) convertView.getTag();
				}

				// Rebound on every call and captured by the listener, so a recycled row returns
				// the entry now at its position.
				final DescValue descVal = getItem(position);

				// 点击事件
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent data = new Intent();
						// putExtra accepts an object only if it is Serializable or Parcelable. The
						// caller gets the whole DescValue, not just its text.
						data.putExtra("result", descVal);
						setResult(code, data);
						finish();
					}
				});

				viewholder.tvItemName.setText(descVal.value);

				return convertView;
			}
		};
		listViewHelper.setListView(listView1);
	}
}
