/*
 * Shows price ranges from the port server as a list, rent or sale according to the intent flag
 * isRent, and returns the tapped entry. A ListViewHelper subclass supplies the URL and the row
 * views. The chosen TKBKEYValueFromTO goes back under "result" with result code 105.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.ListViewHelper;
import com.valtavan.port.model.PKTEnumInfoResult2;

import java.lang.reflect.Type;
import java.util.Map;

public class ChoosePriceActivity extends BaseActivity {

	/**
	 * Result code the caller checks in onActivityResult. It is a public static field that is not
	 * final, so it can be reassigned.
	 */
	public static int code = 105;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_list);
		((TextView) findViewById(R.id.tvTopTitle)).setText("选择价格");
		View btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView1 = (ListView) findViewById(R.id.listView1);

		listViewHelper = new ListViewHelper<PKTEnumInfoResult2.TKBKEYValueFromTO>(self, mQueue) {

			@Override
			public String getUrl() {
				// Reads isRent from the intent on each call and picks the RENT or SALE price enum
				// endpoint.
				return getIntent().getBooleanExtra("isRent", false) ? portIp + PortUrls.getPriceEnumInfo("RENT") : portIp + PortUrls.getPriceEnumInfo("SALE");
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				// No parameters are sent; the rent or sale choice travels in the URL.
				return null;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<PKTEnumInfoResult2>() {
				}.getType();
			}

			@Override
			public void finishParse() {

			}

			@Override
			public View getItemView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.common_item_guest_orgin, parent, false);
					// The listener is attached only when a row is inflated. It reads the item from
					// the tag, which is reset on every bind, so a recycled row returns its current
					// entry.
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							PKTEnumInfoResult2.TKBKEYValueFromTO guestOrgin = (PKTEnumInfoResult2.TKBKEYValueFromTO) v.getTag();
							intent.putExtra("result", guestOrgin);
							setResult(code, intent);
							finish();
						}
					});
				}
				final PKTEnumInfoResult2.TKBKEYValueFromTO myGuest = getItem(position);
				// Assumes the root of common_item_guest_orgin is itself a TextView.
				TextView tv = ((TextView) convertView);
				tv.setText(myGuest.name);
				convertView.setTag(myGuest);
				return convertView;
			}
		};
		// Attaches the helper to the list view.
		listViewHelper.setListView(listView1);
	}

	private ListView listView1;

	private ListViewHelper<PKTEnumInfoResult2.TKBKEYValueFromTO> listViewHelper;

}
