/*
 * Shows a list of rental modes fetched from the server and returns the one the user taps. A
 * ListViewHelper subclass supplies the request URL, the method code, the parameters and the Gson
 * type (EnumsResult) used to parse the reply, and it builds each row. Tapping a row puts its
 * DescValue under the "result" extra, sets result code 109 and closes the screen.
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
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.adapter.ViewHolderCommonChoose;
import com.valtavan.port.helper.ListViewHelper;
import com.valtavan.port.model.EnumsResult;
import com.valtavan.port.model.EnumsResult.DescValue;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 租赁方式选择
 */
public class ChooseRentTypeActivity extends TopBaseActivity {

	private MyLogger mylogger = MyLogger.getLogger();
	private ListView listView1;
	private ListViewHelper<DescValue> listViewHelper;
	/**
	 * Passed to setResult as the result code when a row is chosen.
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
				return BaseActivity.portIp + PortUrls.get_renttype_url;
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
				// The anonymous TypeToken subclass keeps the generic type at runtime, so the reply
				// is parsed as EnumsResult.
				return new TypeToken<EnumsResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {
			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				ViewHolderCommonChoose holder = null;
				// Only a newly inflated row gets a holder that caches its TextView. A recycled row
				// gets the same holder back from its tag.
				if (convertView == null) {
					holder = new ViewHolderCommonChoose();
					convertView = LayoutInflater.from(self).inflate(
							R.layout.common_item_choose, parent, false);

					holder.tvItemName = (TextView) convertView
							.findViewById(R.id.tvItemName);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolderCommonChoose) convertView.getTag();
				}
				final DescValue descVal = getItem(position);
				// The listener is replaced on every bind so that it captures the DescValue for the
				// current position. Without this, a recycled row would return the item it showed
				// earlier.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("result", descVal);
						setResult(ChooseRentTypeActivity.code, intent);
						finish();
					}
				});
				holder.tvItemName.setText(descVal.value);
				return convertView;
			}
		};
		listViewHelper.setListView(listView1);

	}
}
