/*
 * Fills one row per trade record with a formatted date, area, total price, unit price and a
 * company label. Each missing value is replaced by a placeholder.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.common.util.MathUtils;
import com.valtavan.port.model.ModelWrapper;

public class GardenTradeDetailAdapter extends RecyclerViewBaseAdapter<ModelWrapper.GardenTradeDetailItem> {

	public GardenTradeDetailAdapter(Context context, @LayoutRes int itemLayoutId) {
		super(context, itemLayoutId);
	}

	@Override
	public void onBindItemHolder(BaseViewHolder holder, int position) {
		ModelWrapper.GardenTradeDetailItem tradeItem = getItem(position);
		// 8 characters means a full day (yyyyMMdd), otherwise only year and month
		String dateStr = DateTimeUtils.covertDate2Str(DateTimeUtils.covertStr2Date(tradeItem.transactionDate,
				!TextUtils.isEmpty(tradeItem.transactionDate) && tradeItem.transactionDate.length() == 8 ?
				"yyyyMMdd" : "yyyyMM"),
				!TextUtils.isEmpty(tradeItem.transactionDate) && tradeItem.transactionDate.length() == 8 ?
				"yyyy.MM.dd" : "yyyy.MM");
		// An 8-character value is shown as yyyy.MM.dd, and any other length, including empty, as
		// yyyy.MM; a null or empty result from the conversion shows 暂无.
		if (TextUtils.isEmpty(dateStr)) {
			dateStr = "暂无";
		}

		holder.setText(R.id.tv_date, dateStr);
		// A null area shows "-"; otherwise the number is shown as String.valueOf prints it.
		holder.setText(R.id.tv_area, tradeItem.buildArea != null ? String.valueOf(tradeItem.buildArea) : "-");
		// Both prices go through MathUtils.plainDescDouble with 0 as its second argument, then get
		// the suffix 万 (total) or 元 (unit price); a null price shows "-".
		holder.setText(R.id.tv_price, tradeItem.totalPrice != null ? MathUtils.plainDescDouble(tradeItem.totalPrice, 0)
				+ "万" : "-");
		holder.setText(R.id.tv_average_price, tradeItem.unitPrice != null ? MathUtils.plainDescDouble(tradeItem
				.unitPrice, 0) + "元" : "-");
		// valtavan is a nullable Boolean: true gives 我司, false gives 他司, null gives "-".
		holder.setText(R.id.tv_company, tradeItem.valtavan != null ? tradeItem.valtavan ? "我司" : "他司" : "-");

	}

}
