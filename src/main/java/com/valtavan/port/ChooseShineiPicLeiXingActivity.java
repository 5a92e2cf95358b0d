/*
 * Picker for the category of an indoor picture. It loads the categories from the port server and
 * lists each DescValue by its value text. A tap returns the chosen DescValue under "result",
 * together with the caller's picIndex passed back unchanged, with result code 111, and then closes
 * the screen.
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
 * 室内图类型
 */
public class ChooseShineiPicLeiXingActivity extends TopBaseActivity {
	private MyLogger mylogger = MyLogger.getLogger();
	private ListView listView1;
	private ListViewHelper<DescValue> listViewHelper;
	/**
	 * Stays -1 when the caller passes no "picIndex" extra; it is returned as it came.
	 */
	private int picIndex = -1;
	public static int code = 111;// 室内图类型

	@Override
	public String getTopTitle() {
		return "选择图片类别";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_list);
		
		// Read once here and captured by each row's listener, so every row sends back the same
		// index.
		picIndex = getIntent().getIntExtra("picIndex", -1);

		listView1 = (ListView) findViewById(R.id.listView1);

		listViewHelper = new ListViewHelper<DescValue>(self, mQueue) {

			@Override
			public String getUrl() {
				return portIp + PortUrls.get_shinei_pic_type_url;
			}

			@Override
			public int getMethod() {
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				// No request parameters are supplied for this list.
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
				// A new row keeps its TextView in a ViewHolderCommonChoose tag, and a recycled row
				// reads it back.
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

				// Rebound on each call, so the listener set below returns the entry now shown,
				// even in a recycled row.
				final DescValue descVal = getItem(position);

				// 点击事件
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent data = new Intent();
						data.putExtra("result", descVal);
						// Returned beside the category in the same Intent.
						data.putExtra("picIndex", picIndex);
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
