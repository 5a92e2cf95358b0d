/*
 * Shows the top-level main-business categories as tappable rows, with each name colored by its
 * checked flag. setfirstEnter sets a one-shot flag: the next row bound is highlighted and shows a
 * right arrow whatever its checked state, and binding then clears the flag. Binding stores the row
 * position in the ll_parent view's tag, and onClick forwards it, with the view, to the
 * IClickExtendListener. switchSelectedState redraws the row it changes, while setSelectedState
 * leaves redrawing to the caller.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.callback.IClickExtendListener;
import com.valtavan.port.model.ModelWrapper;

public class BusinessParentAdapter extends RecyclerViewBaseAdapter<ModelWrapper.MainBusinessItem> implements View.OnClickListener {

    private IClickExtendListener clickListener;
    /**
     * Consumed by whichever onBindItemHolder call comes next after setfirstEnter, which is not
     * necessarily position 0; every later bind hides the arrow, so the highlight lasts only until
     * that row is rebound.
     */
    private boolean firstEnter;
    private Context mContext;

    public BusinessParentAdapter(Context context, @LayoutRes int layoutResId, IClickExtendListener clickListener) {
        super(context, layoutResId);
        this.mContext=context;
        this.clickListener = clickListener;
    }

    public void switchSelectedState(int postion) {
        final ModelWrapper.MainBusinessItem model = getItem(postion);
        model.setChecked(!model.isChecked());
        notifyItemChanged(postion);
    }
    /**
     * Sets rather than toggles the flag and does not call notifyItemChanged, so the row keeps its
     * old color until the caller notifies the adapter; this allows several flags to change before
     * a single refresh.
     */
    public void setSelectedState(int postion,boolean state) {
        final ModelWrapper.MainBusinessItem model = getItem(postion);
        model.setChecked(state);
    }

    public boolean isSelectPostion(int postion) {
        final ModelWrapper.MainBusinessItem model = getItem(postion);
        return model.isChecked();
    }

    public void setfirstEnter() {
        firstEnter = true;
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        final ModelWrapper.MainBusinessItem item = getItem(position);
        holder.setText(R.id.tv_text, getItem(position).name);
        // For example, after setfirstEnter, binding positions 0, 1 and 2 in that order gives row 0
        // color_FF9933 and the arrow, while rows 1 and 2 are colored by their flags with the arrow
        // hidden.
        if (firstEnter) {
            firstEnter = false;
            holder.setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.color_FF9933));
            holder.setVisible(R.id.iv_right_arrow, true);
        } else {
            holder.setVisible(R.id.iv_right_arrow, false);
            // Checked rows use color_FF9933 and unchecked rows use color_333333.
            holder.setTextColor(R.id.tv_text, item.isChecked() ? mContext.getResources().getColor(R.color.color_FF9933): mContext.getResources().getColor(R.color.color_333333));
        }
        holder.setTag(R.id.ll_parent, position);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        View item = holder.getView(R.id.ll_parent);
        item.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null)
            clickListener.clickPosition(this, (int) v.getTag(), v);
    }
}
