/*
 * Lets the user pick a picture category for one picture from a server list and returns the choice.
 * The caller passes "picIndex", which is kept and sent back unchanged beside the chosen DescValue
 * under "result", with result code 111. The list request, the parsing and the row building follow
 * the same helper pattern as the other single-choice screens.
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
 * 选择图片类型的页面
 */
public class ChooseShineiPicLeiXingActivity extends TopBaseActivity {

	private MyLogger mylogger = MyLogger.getLogger();

	private ListView listView1;

	private ListViewHelper<DescValue> listViewHelper;
	public static int code = 111;// 返回码

	/**
	 * Stays -1 until read from the intent, and remains -1 when the caller sends no picIndex.
	 */
	private int picIndex = -1;

	@Override
	public String getTopTitle() {
		return "选择图片类别";
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_list);
		// Read before the list is built so that every row's click handler can return it.
		picIndex = getIntent().getIntExtra("picIndex", -1);
		listView1 = (ListView) findViewById(R.id.listView1);

		listViewHelper = new ListViewHelper<DescValue>(self, mQueue) {

			@Override
			public String getUrl() {
				return BaseActivity.portIp + PortUrls.get_shinei_pic_type_url;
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
				// The TypeToken keeps the generic type at runtime, so the reply is parsed as
				// EnumsResult.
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
				// A new row gets a holder that caches its TextView. A recycled row fetches the
				// holder back from its tag.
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
				// Reset on every bind so that a recycled row returns the item it now shows,
				// together with picIndex.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("result", descVal);
						intent.putExtra("picIndex", picIndex);
						setResult(ChooseShineiPicLeiXingActivity.code, intent);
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
