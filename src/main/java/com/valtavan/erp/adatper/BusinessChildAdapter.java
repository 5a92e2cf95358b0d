/*
 * Shows the child entries of a main-business category as checkable rows, each with a name and a
 * selected or unselected background. Binding stores the row position in the content view's tag,
 * and onClick passes the adapter, that position and the clicked view to the IClickExtendListener.
 * switchSelectedState and isSelectPostion let the caller toggle and query an item's checked flag.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.callback.IClickExtendListener;
import com.valtavan.port.model.ModelWrapper;

public class BusinessChildAdapter extends RecyclerViewBaseAdapter<ModelWrapper.MainBusinessItem> implements View.OnClickListener {

    private IClickExtendListener clickListener;

    public BusinessChildAdapter(Context context, @LayoutRes int layoutResId, IClickExtendListener clickListener) {
        super(context, layoutResId);
        this.clickListener = clickListener;
    }

    /**
     * Flips the flag and rebinds only that row, so a tap handler that calls this redraws one
     * background, not the whole list.
     */
    public void switchSelectedState(int postion) {
        final ModelWrapper.MainBusinessItem model = getItem(postion);
        model.setChecked(!model.isChecked());
        notifyItemChanged(postion);
    }

    /**
     * Only reads the checked flag; the position must index an existing item.
     */
    public boolean isSelectPostion(int postion) {
        final ModelWrapper.MainBusinessItem model = getItem(postion);
        return model.isChecked();
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        final ModelWrapper.MainBusinessItem item = getItem(position);
        holder.setText(R.id.tv_text, getItem(position).name);
        TextView view = holder.getView(R.id.tvText);
        holder.setBackgroundRes(R.id.cb_selected, item.isChecked() ? R.drawable.house_property_select : R.drawable.house_property_unselect);
        // The tag is rewritten on every bind, so a recycled row always reports its current
        // position.
        holder.setTag(R.id.contentView, position);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        View item = holder.getView(R.id.contentView);
        item.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        // Unlike the plain click callback, the extended listener also receives the clicked view v
        // along with the adapter and the position.
        if (clickListener != null)
            clickListener.clickPosition(this, (int) v.getTag(), v);
    }
}
