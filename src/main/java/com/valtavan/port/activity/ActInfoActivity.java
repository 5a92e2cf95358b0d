/*
 * Shows a paged list of activity news items fetched through a PortXListView helper, and opens an
 * item as an advertisement when tapped. onCreate builds the helper in initView before loadData
 * uses it, so that order must be kept. loadData clears the adapter, shows the AutoLoading overlay
 * and asks the helper to fetch. The helper's callbacks then hide the overlay when there is data,
 * or switch it to an empty or error layout whose retry button calls loadData again.
 */
package com.valtavan.port.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortXListView;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.widget.AutoLoading;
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

/**
 * 活动资讯界面
 */
public class ActInfoActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * The overlay is created on the first loadData and reused afterwards. The helper callbacks
	 * below use it without a null check, so it must exist before they fire.
	 */
	private AutoLoading box;	
	private XListView xListView;
	/**
	 * This is an anonymous subclass built in buildXlistView. It supplies the URL, paging
	 * parameters, Gson parse type and adapter, and routes results and errors to box.
	 */
	PortXListView<ModelWrapper.ActInfoItem> xListViewHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_act_info);
		
		initData();
		initView();
		loadData();
	}

	private void initData() {

	}

	private void initView() {
		((TextView) findViewById(R.id.tvTopTitle))
				.setText(R.string.act_info_title);

		xListView = (XListView) findViewById(R.id.lvResult);
		buildXlistView(xListView);
	}	
	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        // exception_button comes from the overlay, which forwards clicks here through
        // box.setClickListener(this), so it acts as retry.
        case R.id.exception_button:
            loadData();
            break;
        default:
            break;
        }
	}

	/**
	 * Needs xListViewHelper and xListView, so it must run after initView.
	 */
	private void loadData() {
		// 清空并提示正在加载
		xListViewHelper.getmAdapter().reset();
		if (box == null) {
			box = new AutoLoading(this, xListView);
			box.showLoadingLayout();
			box.setClickListener(this);
		} else {
			box.showLoadingLayout();
		}
		xListViewHelper.setListView();
	}

	/**
	 * The helper calls this with its own getPage and getPageSize values. The keys pageIndex and
	 * pageSize become the request parameters.
	 */
	protected Map<String, String> buildParms(int page, int pageSize) {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("pageIndex", String.valueOf(page));
		parms.put("pageSize", String.valueOf(pageSize));
		return parms;
	}

	/**
	 * Clears the items so the list and overlay agree. It then switches box to its exception layout
	 * with the given message and image, and shows a retry button only when showRetry is true.
	 */
	private void onEmptyData(String reason, int imgResId, boolean showRetry) {
		xListViewHelper.getmAdapter().reset();
		box.setEmptyData(reason, imgResId, showRetry);
		box.showExceptionLayout();

	}

	private void buildXlistView(final XListView xlistview) {
		xListViewHelper = new PortXListView<ModelWrapper.ActInfoItem>(this, xlistview,
				1, 15) {

			@Override
			public String genUrl() {
				return portIp + PortUrls.GET_ACTIVITY_INFO;
			}

			@Override
			public Map<String, String> genParams() {
				return buildParms(getPage(), getPageSize());
			}

			@Override
			public Type getParseType() {
				// The anonymous TypeToken subclass keeps the generic type, so Gson parses the body
				// as a PortReturnResult wrapping an ActInfoResult.
				return new TypeToken<PortReturnResult<ModelWrapper.ActInfoResult>>() {
				}.getType();
			}

			@Override
			public CustomerListAdapter<ModelWrapper.ActInfoItem> genListViewAdapter() {
				// The -1 layout id does no harm because ActInfoAdapter.getView inflates
				// item_act_info itself.
				return new ActInfoAdapter(getApplicationContext(), -1);
			}
			
			// Returning false turns off the helper's own empty view, so onLoadDataComplete shows
			// the overlay's empty message instead.
			@Override
			protected boolean isShowEmptyView() {
				// 自定义空样式
				return false;
			}

			@Override
			protected void handleException(Exception ex) {
				box.hideAll();
				super.handleException(ex);
			}

			@Override
			protected void onNetUnavailable() {
				onEmptyData(getString(R.string.network_error),
						R.drawable.im_no_network, true);
			}

			@Override
			protected void onVolleyError(VolleyError error) {
				// Timeouts and other Volley errors show a message with retry. A ParseError leaves
				// the overlay as it is.
				if (error instanceof TimeoutError) {
					onEmptyData(getString(R.string.timout_error),
							R.drawable.im_no_network, true);
				} else if (error instanceof ParseError) {
				} else {
					onEmptyData(getString(R.string.server_error),
							R.drawable.im_no_network, true);
				}
			}

			@Override
			protected void onLoadDataComplete(List<ModelWrapper.ActInfoItem> newItems) {
				super.onLoadDataComplete(newItems);
				// Decides by what the adapter holds after super has handled newItems, not by
				// newItems alone.
				List<ModelWrapper.ActInfoItem> retList = getmAdapter().getmObjects();
				if (retList != null && retList.size() > 0) {
					box.hideAll();
				} else {
					// An empty result uses the no-data image and no retry button.
					onEmptyData(getString(R.string.actinfo_empty_promt),
							R.drawable.im_no_data, false);
				}
			}
		};

		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 holds no item. For example, tapping position 3 reads adapter item 2.
				if (position != 0) { // 这里position从1开始算
					final ModelWrapper.ActInfoItem actInfo = (ModelWrapper.ActInfoItem) xListViewHelper
							.getmAdapter().getmObjects().get(position - 1);
					SystemUtil.gotoAdvertise(ActInfoActivity.this,PortUtil.covertActInfo2AD(actInfo));
				}
			}
		});
	}

	/**
	 * Each row shows a thumbnail, a title and lead text. A recycled convertView reuses the views
	 * stored in its Holder tag instead of looking them up again.
	 */
	class ActInfoAdapter extends CustomerListAdapter<ModelWrapper.ActInfoItem> {

		public ActInfoAdapter(Context context, int itemLayoutId) {
			super(context, itemLayoutId);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_act_info, null);
				holder = new Holder();
				holder.actInfoImg = (ImageView) convertView
						.findViewById(R.id.iv_act_info);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_act_title);
				holder.tvDesc = (TextView) convertView
						.findViewById(R.id.tv_act_desc);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ModelWrapper.ActInfoItem actInfo = (ModelWrapper.ActInfoItem) this.getItem(position);
			PortImageLoader.loadImage(actInfo.thumbnails, holder.actInfoImg);
			holder.tvTitle.setText(actInfo.title);
			holder.tvDesc.setText(actInfo.infoLead);
			return convertView;
		}
	}

	class Holder {
		ImageView actInfoImg;
		TextView tvTitle;
		TextView tvDesc;
	}
}
