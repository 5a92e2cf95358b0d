/*
 * Lists title templates for either rent or sale listings and returns the one the user taps. getUrl
 * picks the template URL from bizType each time it is called, and the request sends
 * tempType=title. Each row stores its TitleTemplate in its view tag, and the click listener reads
 * it from there. The choice goes back under "result" with result code 112.
 */
package com.valtavan.port;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtavan.constant.PortUrls;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.widget.XListView;
import com.valtavan.common.util.MyLogger;
import com.google.gson.reflect.TypeToken;
import com.valtavan.port.model.TitleTemplateResult;
import com.valtavan.port.model.TitleTemplateResult.TitleTemplate;
import com.valtavan.port.helper.XListViewHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择房源标题
 */
public class ChooseTitleActivity extends TopBaseActivity {
	private MyLogger mylogger = MyLogger.getLogger();
	private XListView listView1;
	private View backBtn;
	private XListViewHelper<TitleTemplate> listViewHelper;
	public static int code = 112;// 房源标题库
	/**
	 * 业务类型(出租，出售)
	 */
	private String bizType = "";

	@Override
	public String getTopTitle() {
		return "房源标题库";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_title);

		bizType = getIntent().getStringExtra("bizType");

		listView1 = (XListView) findViewById(R.id.listView1);

		listViewHelper = new XListViewHelper<TitleTemplate>(self, mQueue) {

			@Override
			public String getUrl() {
				String url = "";
				// "rent".equals(...) handles null, so a missing extra, null or any other value,
				// such as "sale", selects the sale template URL.
				if ("rent".equals(bizType)) {
					url = portIp + PortUrls.get_rent_template_url;
				} else {
					url = portIp + PortUrls.get_sale_template_url;
				}
				return url;
			}

			@Override
			public int getMethod() {
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tempType", "title");
				return params;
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
				// The listener is attached only when a row is inflated; it reads the template from
				// the tag, which is overwritten on every bind, so a recycled row returns its
				// current item.
				if (convertView == null) {

					convertView = getLayoutInflater()
							.inflate(R.layout.common_item_title,parent,false);
					final View view = convertView;

					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The check icon is shown just before the result is set and the screen
							// closes.
							view.findViewById(R.id.imageView1)
									.setVisibility(View.VISIBLE);
								Intent data = new Intent();
								TitleTemplate template = (TitleTemplate) v.getTag();
								data.putExtra("result", template);
								setResult(code, data);
								finish();

						}
					});
				}

				final TitleTemplate item = getItem(position);

				TextView tvState = (TextView) convertView
						.findViewById(R.id.tvState);
				tvState.setText(item.title);
				// Sets the tag the click listener casts back to TitleTemplate.
				convertView.setTag(item);

				return convertView;
			}
		};
		listViewHelper.setListView(listView1);
	}
}
