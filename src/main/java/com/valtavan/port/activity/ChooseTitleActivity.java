/*
 * Shows a scrollable list of title templates from the server and returns the one the user taps.
 * The request URL depends on the "bizType" extra, and the request always sends tempType=title.
 * Tapping a row shows its check image, returns its TitleTemplate under "result" with result code
 * 112 and closes the screen.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.XListViewHelper;
import com.valtavan.port.model.EnumsResult;
import com.valtavan.port.model.TitleTemplateResult;
import com.valtavan.port.model.TitleTemplateResult.TitleTemplate;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择房源标题
 */
public class ChooseTitleActivity extends TopBaseActivity {

	private MyLogger mylogger = MyLogger.getLogger();

	private XListView listView1;

	private XListViewHelper<TitleTemplate> listViewHelper;

	public static int code = 112;// 返回状态码

	/**
	 * Overwritten in onCreate by the intent extra, so it is null when the caller sends no bizType.
	 */
	private String bizType = "";

	@Override
	public String getTopTitle() {
		return "房源标题库";
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_title);
		
		Intent intent = getIntent();
		bizType = intent.getStringExtra("bizType");
		
		listView1 = (XListView) findViewById(R.id.listView1);

		listViewHelper = new XListViewHelper<TitleTemplate>(self, mQueue) {

			@Override
			public String getUrl() {
				String url;
				// Only the exact value "rent" selects the rent template URL. Anything else,
				// including null, gets the sale URL. Calling equals on the literal keeps a null
				// bizType from throwing.
				if("rent".equals(bizType)){
					url = BaseActivity.portIp + PortUrls.get_rent_template_url;
				}else{
					url = BaseActivity.portIp + PortUrls.get_sale_template_url;
				}
				
				return url;
			}

			@Override
			public int getMethod() {

				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> param = new HashMap<String, String>();
				// Asks only for title-type templates.
				param.put("tempType", "title");
				return param;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<TitleTemplateResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {

			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.common_item_title, parent, false);
					// Kept in a final local so the listener can reach the check image in this same
					// row.
					final View view = convertView;
					convertView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							view.findViewById(R.id.imageView1).setVisibility(
									View.VISIBLE);
							Intent intent = new Intent();
							// Read from the tag because the listener is set once at inflation
							// while the view is reused for other positions. The tag is updated on
							// each bind.
							TitleTemplate titleTemplate = (TitleTemplate) v
									.getTag();
							intent.putExtra("result", titleTemplate);
							setResult(ChooseTitleActivity.code, intent);
							finish();
						}
					});
				}
				TitleTemplate tiele = getItem(position);
				((TextView) convertView.findViewById(R.id.tvState))
						.setText(tiele.title);
				convertView.setTag(tiele);
				return convertView;
			}
		};
		listViewHelper.setListView(listView1);
	}
}
