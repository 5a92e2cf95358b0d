/*
 * Shows the master ranking. An anonymous PortListView supplies the request URL (portIp plus
 * GET_SF_LIST, with no parameters), the Gson parse type, a result handler and a row adapter, and
 * setListView starts it. onNormalResult fills the "my rank" header from the returned SFRankList
 * and the current user info. Each row's rank comes from its list position. setRankDrawableText
 * styles the rank in both the header and the rows.
 */
package com.valtavan.port.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortListView;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortImageLoader;
import com.valtavan.port.util.PortManager;
import com.valtavan.port.util.PortUtil;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * <p>
 * 师傅排行榜
 * </p>
 */
public class SFRankActivity extends TopBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sf_rank);
		PortUtil.onPortAnalysis(this);
		initViews();
	}

	@Override
	public String getTopTitle() {
		return getString(R.string.sf_rank_dname);
	}

	/**
	 * Returns null when there is no user info or its header image is empty; the image loader then
	 * gets a null URL.
	 */
	private String getMyHeadUrl() {
		String headUrl = null;
		if (PortManager.getInstance().getPortUserInfo() != null
				&& !TextUtils.isEmpty(PortManager.getInstance().getPortUserInfo().headerImage)) {
			headUrl = PortManager.getInstance().getPortUserInfo().headerImage;
		}
		return headUrl;
	}

	private void initViews() {
		PortListView<ModelWrapper.SFRankItem> portList = new PortListView<ModelWrapper.SFRankItem>(
				this, (ListView) findViewById(R.id.lv_master_rank)) {

			@Override
			public String genUrl() {
				return BaseActivity.portIp + PortUrls.GET_SF_LIST;
			}

			@Override
			public Map<String, String> genParams() {
				return null;
			}

			@Override
			public Type getParseType() {
				// The anonymous TypeToken subclass keeps the generic type
				// PortReturnResult<SFRankList>, which Gson needs to build the nested result
				// object.
				return new TypeToken<PortReturnResult<ModelWrapper.SFRankList>>() {
				}.getType();
			}

			@Override
			protected void onNormalResult(PortReturnResult returnResult) {
				// The instanceof test guards the cast from the raw PortReturnResult, and a null
				// result also fails it, leaving the header hidden.
				if (returnResult.getResult() != null && returnResult.getResult() instanceof ModelWrapper.SFRankList) {
					ModelWrapper.SFRankList rankList = (ModelWrapper.SFRankList) returnResult.getResult();
					findViewById(R.id.ll_my_rank).setVisibility(View.VISIBLE);
					PortImageLoader.loadImage(getMyHeadUrl(),
							(ImageView) findViewById(R.id.im_head),
							PortImageLoader.emptyImageOpiton(R.drawable.icon_head_default));
					// An empty-string argument here, unlike DEFAULT_NAME on the share page.
					String name = PortUtil.getPortUserName("");
					((TextView) findViewById(R.id.tv_name)).setText(name);
					((TextView) findViewById(R.id.tv_money)).setText(getString(
							R.string.yuan_format, rankList.myMoney));
					if (TextUtils.isEmpty(rankList.myRank)) {
						((TextView) findViewById(R.id.tv_master_rank)).setText(R.string.no_rank);
					} else {
						// myRank must be an integer string; anything else makes Integer.parseInt
						// throw.
						setRankDrawableText(Integer.parseInt(rankList.myRank),
								(TextView) findViewById(R.id.tv_master_rank));
					}
				}

			}

			@Override
			public CustomerListAdapter<ModelWrapper.SFRankItem> genListViewAdapter() {
				return new CustomerListAdapter<ModelWrapper.SFRankItem>(getApplicationContext(), -1) {

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						ViewHolder holder = null;
						// Standard holder reuse: views are looked up once per inflated row and
						// fetched from the tag when a row is recycled.
						if (convertView == null) {
							holder = new ViewHolder();
							convertView = mInflater.inflate(R.layout.item_master_rank_row, null);
							holder.headImg = (ImageView) convertView.findViewById(R.id.im_head);
							holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_master_rank);
							holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
							holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
							convertView.setTag(holder);
						} else {
							holder = (ViewHolder) convertView.getTag();
						}
						// 设置数据
						ModelWrapper.SFRankItem item = getItem(position);
						PortImageLoader.loadImage(item.picUrl, holder.headImg,
								PortImageLoader.emptyImageOpiton(R.drawable.icon_head_default));
						// The rank is position + 1, so the rows must arrive from the server
						// already in ranking order.
						setRankDrawableText(position + 1, holder.tv_rank);
						holder.tv_name.setText(item.name);
						holder.tv_money.setText(getString(R.string.yuan_format, item.money));

						return convertView;
					}
				};
			}
		};
		portList.setListView();

	}

	/**
	 * Ranks 1 to 3 get their own medal backgrounds with no text. Every other value, including 0 or
	 * negatives, gets the generic background with the number as text; for example, rank 7 shows
	 * ic_rank_other with "7".
	 */
	public void setRankDrawableText(int rank, TextView tvView) {
		switch (rank) {
		case 1:
			tvView.setBackgroundResource(R.drawable.ic_rank_1);
			tvView.setText("");
			break;
		case 2:
			tvView.setBackgroundResource(R.drawable.ic_rank_2);
			tvView.setText("");
			break;
		case 3:
			tvView.setBackgroundResource(R.drawable.ic_rank_3);
			tvView.setText("");
			break;
		default:
			tvView.setBackgroundResource(R.drawable.ic_rank_other);
			tvView.setText("" + rank);
			break;
		}
	}

	/**
	 * Caches the four row views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView headImg;
		TextView tv_rank;
		TextView tv_name;
		TextView tv_money;
	}
}
