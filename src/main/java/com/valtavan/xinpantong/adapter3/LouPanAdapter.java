/*
 * Fills property-list rows from LouPanInfo with the name, sale status, a thumbnail loaded through
 * the shared image loader, the average price, the distance, the city and the area. The status
 * background is chosen by matching the status text. A commission figure appears only when the
 * static DISPALY_PERCENTAGE setting is on, and a viewing-reward label appears only when the
 * "XPTDaiKanJang" flag in the "prefs" SharedPreferences is true (it defaults to true). Holders
 * stored in view tags let recycled rows skip the view lookups.
 */
package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.constant.ImageLoaderConstant;
import com.valtavan.xinpantong.constant.SettingParaSetting;
import com.valtavan.xinpantong.pojo.LouPanInfo;
import com.valtavan.xinpantong.util.TextHelper;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.ViewUtility;

/**
 * 楼盘列表适配器
 * 
 */
public class LouPanAdapter extends ArrayAdapter<LouPanInfo> {
	LayoutInflater mInflater;
	Context mContext;
	/**
	 * The preference is read on every bind, so a change to the flag affects rows bound afterwards.
	 */
	private final SharedPreferences spCache;

	public LouPanAdapter(Context context) {
		mContext = context;
		spCache = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BillingDetailsHolder holder = null;
		if (convertView != null && convertView.getTag() != null) {
			holder = (BillingDetailsHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.xpt_item_nearloupan,parent, false);
			holder = new BillingDetailsHolder(convertView);
			convertView.setTag(holder);
		}
		LouPanInfo info = getItem(position);
		View child = View.inflate(mContext, R.layout.xpt_item_nearloupan, null);

		TextViewUtil.textInitData(holder.loupanname_textview, info.getName());

		TextViewUtil.textInitData(holder.sellstatus_tv, info.getSellStatus());
		String pictureurl = info.getPictureUrl();
		// The "{size}" placeholder is filled with 180x135, so ".../{size}.jpg" becomes
		// ".../180x135.jpg". Both branches call the loader, so the image view gets a new request
		// even when the URL is empty.
		if (!TextUtils.isEmpty(pictureurl)) {
			pictureurl = pictureurl.replace("{size}", "180x135");
			ImageLoaderConstant.imageLoader.displayImage(pictureurl,holder.loupanlist_imageview,ImageLoaderConstant.thumbnailDisplayImageOptions);
		} else {
			ImageLoaderConstant.imageLoader.displayImage(pictureurl,holder.loupanlist_imageview,ImageLoaderConstant.thumbnailDisplayImageOptions);
		}
		// The status is compared by exact string. Any other value, including null, falls through
		// to the sellend background.
		if ("预售".equals(info.getSellStatus())) {
			holder.sellstatus_tv.setBackgroundResource(R.drawable.xpt_pre_sell);
		} else if ("在售".equals(info.getSellStatus())) {
			holder.sellstatus_tv.setBackgroundResource(R.drawable.xpt_selling);
		} else {
			holder.sellstatus_tv.setBackgroundResource(R.drawable.xpt_sellend);
		}
		// An average price of 0 shows placeholder text instead of the formatted averageprice
		// string.
		if (info.getAvgPrice() == 0) {
			TextViewUtil.textInitData(holder.loupanavgPrice_textview, "待定");
		} else {
			TextViewUtil.textInitData(holder.loupanavgPrice_textview,mContext.getString(R.string.averageprice,info.getAvgPrice()));
		}
		int iDis = info.getDistance();
		// The distance is an int, so it shows whole kilometres: a distance of 3 shows as "3km".
		holder.loupan_distance_tv.setText(iDis + "km");
		String fixed = info.getFixed();
		float maxretio = info.getMaxRetio();
		float minretio = info.getMinRetio();

		// With the setting on, a non-empty fixed amount wins even when ratios are present. If both
		// ratios are 0, the commission views are hidden. Otherwise the ratios are shown: min 1.5
		// and max 3.0 give "1.5-3.0%", and equal ratios of 2.0 give "2.0%".
		if (SettingParaSetting.DISPALY_PERCENTAGE.value) {// 判断用配置文件配置是否显示 分佣

			if (!TextUtils.isEmpty(fixed)) {// 固定佣金
				String fix = TextHelper.formatPriceForInt(info.getFixed(), "");
				TextViewUtil.textInitData(holder.loupan_RetioTxt_tv, fix + "元");
				holder.loupan_RetioTxt_tv.setVisibility(View.VISIBLE);
				// Each tag mirrors the visibility just set: 0 is the value of View.VISIBLE, and
				// the hidden cases store View.GONE.
				holder.loupan_RetioTxt_tv.setTag(0);
				holder.loupan_RetioTitle.setVisibility(View.VISIBLE);
				holder.loupan_RetioTitle.setTag(0);

			} else if (maxretio == 0 && minretio == 0) {// 为空
				holder.loupan_RetioTxt_tv.setVisibility(View.GONE);
				holder.loupan_RetioTxt_tv.setTag(View.GONE);
				holder.loupan_RetioTitle.setVisibility(View.GONE);
				holder.loupan_RetioTitle.setTag(View.GONE);
			} else {// 分段
				TextViewUtil.textInitData(holder.loupan_RetioTitle, "分佣");
				if (maxretio == minretio) {
					TextViewUtil.textInitData(holder.loupan_RetioTxt_tv, maxretio + "%");
				} else {
					TextViewUtil.textInitData(holder.loupan_RetioTxt_tv, minretio + "-" + maxretio + "%");
				}
				holder.loupan_RetioTxt_tv.setVisibility(View.VISIBLE);
				holder.loupan_RetioTxt_tv.setTag(0);
				holder.loupan_RetioTitle.setVisibility(View.VISIBLE);
				holder.loupan_RetioTitle.setTag(0);
			}
		} else {
			// With the setting off, the commission views are hidden on every row, whatever the
			// data says.
			holder.loupan_RetioTxt_tv.setVisibility(View.GONE);
			holder.loupan_RetioTxt_tv.setTag(View.GONE);
			holder.loupan_RetioTitle.setVisibility(View.GONE);
			holder.loupan_RetioTitle.setTag(View.GONE);
		}

		// 带看奖先隐藏
		holder.loupan_LookAward_tv.setVisibility(View.GONE);

		// The label is hidden just above and shown only when the flag is true and the reward text
		// is non-empty, so a recycled row never keeps the previous item's reward.
		if (spCache.getBoolean("XPTDaiKanJang", true)) {
			if (!TextUtils.isEmpty(info.getTakeAwardMoney())) {
				holder.loupan_LookAward_tv.setText("带看奖:" + info.getTakeAwardMoney() + "元");
				holder.loupan_LookAward_tv.setVisibility(View.VISIBLE);
			}
		}

		child.setTag(info);

		// A null area becomes empty text, so city "X" with no area shows "X " with a trailing
		// space.
		String area = info.getArea() == null ? "" : info.getArea();
		TextViewUtil.textInitData(holder.loupan_area_tv, info.getCity() + " " + area);
		return convertView;
	}

	/**
	 * Caches the nine child views of one property row for rebinding.
	 */
	class BillingDetailsHolder {
		ImageView loupanlist_imageview;
		TextView loupanname_textview;
		TextView loupanavgPrice_textview;
		TextView loupan_RetioTxt_tv;
		TextView loupan_area_tv;
		TextView loupan_distance_tv;
		TextView loupan_RetioTitle;
		TextView sellstatus_tv;
		TextView loupan_LookAward_tv;

		public BillingDetailsHolder(View child) {
			loupanlist_imageview = (ImageView) ViewUtility.findViewById(child, R.id.loupanlist_imageview);
			loupanname_textview = (TextView) ViewUtility.findViewById(child, R.id.loupanname_textview);
			loupanavgPrice_textview = (TextView) ViewUtility.findViewById(child, R.id.loupanavgPrice_textview);
			loupan_RetioTxt_tv = (TextView) ViewUtility.findViewById(child, R.id.loupan_RetioTxt_tv);
			loupan_area_tv = (TextView) ViewUtility.findViewById(child, R.id.loupan_area_tv);
			loupan_distance_tv = (TextView) ViewUtility.findViewById(child, R.id.loupan_distance_tv);
			loupan_RetioTitle = (TextView) ViewUtility.findViewById(child, R.id.loupan_RetioTitle);
			sellstatus_tv = (TextView) ViewUtility.findViewById(child, R.id.sellstatus_tv);
			loupan_LookAward_tv = (TextView) ViewUtility.findViewById(child, R.id.loupan_LookAward_tv);
		}
	}
}
