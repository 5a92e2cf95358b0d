/*
 * Shows a paged list of TD entries loaded from the server, under the my_td title. initViews wraps
 * the list view in a PortXListView whose overrides give the request URL, a page-number parameter,
 * the Gson type for a PortReturnResult holding a list of TDItem, and an adapter that binds each
 * item to an item_td_row view. setListView is called only after the helper and all its overrides
 * have been built.
 */
package com.valtavan.port.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortXListView;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortImageLoader;
import com.valtavan.port.util.PortUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TDListActivity extends TopBaseActivity {

	private XListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_td_list);
		PortUtil.onPortAnalysis(this);
		initViews();
	}

	@Override
	public String getTopTitle() {
		return getString(R.string.my_td);
	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.lv_td);
		PortXListView<ModelWrapper.TDItem> listHelper = new PortXListView<ModelWrapper.TDItem>(this,
				listView) {

			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<List<ModelWrapper.TDItem>>>() {
				}.getType();
			}

			@Override
			public String genUrl() {
				return BaseActivity.portIp + PortUrls.GET_TD_LIST;
			}

			@Override
			public Map<String, String> genParams() {
				Map<String, String> params = new HashMap<String, String>();
				// getPage gives the page to fetch, and it is sent as the currentPage parameter of
				// each request.
				params.put("currentPage", String.valueOf(getPage()));
				return params;
			}

			@Override
			public CustomerListAdapter<ModelWrapper.TDItem> genListViewAdapter() {
				return new CustomerListAdapter<ModelWrapper.TDItem>(TDListActivity.this
						.getApplicationContext(), -1) {

					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						ViewHolder holder = null;
						// Views are looked up once per inflated row and kept in the tag. Recycled
						// rows then skip findViewById.
						if (convertView == null) {
							holder = new ViewHolder();
							convertView = LayoutInflater.from(
									getApplicationContext()).inflate(
									R.layout.item_td_row, null);
							holder.headImg = (ImageView) convertView
									.findViewById(R.id.im_head);
							holder.tv_date = (TextView) convertView
									.findViewById(R.id.tv_date);
							holder.tv_money = (TextView) convertView
									.findViewById(R.id.tv_money);
							holder.tv_name = (TextView) convertView
									.findViewById(R.id.tv_name);
							holder.tv_phone = (TextView) convertView
									.findViewById(R.id.tv_phone);
							holder.tv_realse_count = (TextView) convertView
									.findViewById(R.id.tv_realse_count);
							convertView.setTag(holder);
						} else {
							holder = (ViewHolder) convertView.getTag();
						}
						ModelWrapper.TDItem item = getItem(position);
						// The head image falls back to icon_head_default when the item's url has
						// no image.
						PortImageLoader.loadImage(item.url, holder.headImg,
								PortImageLoader
										.emptyImageOpiton(R.drawable.icon_head_default));

						// createTime is parsed with the yyyy-MM-dd HH:mm:ss pattern, and
						// getTDInterval turns the resulting date into interval text.
						holder.tv_date
								.setText(DateTimeUtils.getTDInterval(DateTimeUtils
										.covertStr2Date(item.createTime,
												"yyyy-MM-dd HH:mm:ss", true)));
						// The money amount is shown only when it is present and not the literal
						// "0". INVISIBLE is used instead of GONE, so the row keeps its layout
						// either way.
						if (!TextUtils.isEmpty(item.money)
								&& !"0".equals(item.money)) {
							holder.tv_money.setVisibility(View.VISIBLE);
							holder.tv_money.setText(getString(
									R.string.money_format, item.money));
						} else {
							holder.tv_money.setVisibility(View.INVISIBLE);
						}
						holder.tv_name.setText(item.name);
						holder.tv_phone.setText(getString(
								R.string.phone_format, item.phone));
						holder.tv_realse_count.setText(getString(
								R.string.realse_count_format, item.count));
						return convertView;
					}
				};
			}
		};
		listHelper.setListView();
	}

	/**
	 * Holds the cached row views for the adapter, stored in each row's tag.
	 */
	class ViewHolder {
		ImageView headImg;
		TextView tv_date;
		TextView tv_name;
		TextView tv_phone;
		TextView tv_money;
		TextView tv_realse_count;
	}
}
