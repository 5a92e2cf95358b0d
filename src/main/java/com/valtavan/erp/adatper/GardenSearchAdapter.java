/*
 * Binds search results as rows showing a garden name and a check count, highlights one selected
 * row and passes row taps to an IClickListener. onCreateViewHolder makes the adapter the click
 * listener of each row's ll_parent view. onBindItemHolder stores the bound position as that view's
 * tag, and onClick reads the tag back to report the tapped row. The highlighted index lives in
 * selectPos, and switchSelectedState changes it.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.callback.IClickListener;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.port.model.ModelWrapper;

@NBSInstrumented
public class  GardenSearchAdapter extends RecyclerViewBaseAdapter<ModelWrapper.SearchBuildingResult> implements View
		.OnClickListener {

	private IClickListener clickListener;
	/**
	 * Index of the highlighted row; it starts at 0, so row 0 is highlighted until
	 * switchSelectedState picks another.
	 */
	private int selectPos = 0;

	public GardenSearchAdapter(Context context, @LayoutRes int itemLayoutId, IClickListener listener) {
		super(context, itemLayoutId);
		this.clickListener = listener;
	}


	/**
	 * Passing the current index does nothing and avoids a rebind; any other index rebinds every
	 * row, so both the old and the new row pick up their colours.
	 */
	public void switchSelectedState(int pos) {
		if (this.selectPos != pos) {
			selectPos = pos;
			notifyDataSetChanged();
		}
	}

	public int getSelectPos() {
		return selectPos;
	}

	@Override
	public void onBindItemHolder(BaseViewHolder holder, int position) {
		ModelWrapper.SearchBuildingResult cresult = getItem(position);
		holder.setText(R.id.tvText, getItem(position).gardenName);
		holder.setText(R.id.tvText, getItem(position).gardenName);
		// A count of 0 is passed as an empty string: 0 gives "" and 5 gives "5".
		ViewUtils.setVisibleTextViewText((TextView) holder.getView(R.id.tvNumber), cresult.checkCount == 0 ? "" : String
				.valueOf(cresult.checkCount));
		holder.setTextColor(R.id.tvText, position == selectPos ? context.getResources().getColor(R.color.color_FCB836)
				: context.getResources().getColor(R.color.color_7E));
		// The tag is rewritten on every bind, so a recycled row reports the position it shows now,
		// not the one it was created for.
		holder.setTag(R.id.ll_parent, position);
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
		View view = viewHolder.getView(R.id.ll_parent);
		// The listener is attached once per created holder; the position comes from the tag that
		// onBindItemHolder sets.
		view.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			// The tag must be the Integer set in onBindItemHolder, because unboxing a null tag
			// would throw.
			clickListener.clickPosition(GardenSearchAdapter.this, (Integer) v.getTag());
		}

	}
}
