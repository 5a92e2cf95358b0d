/*
 * Lists building search results as selectable rows, each with a building name and a checked-state
 * background. Binding stores the row position as a tag on the content view, and onClick reads it
 * back to report the tapped position to the IClickListener. switchSelectedState and
 * isSelectPostion let the caller toggle and query an item's checked flag. When multiGarden is set,
 * the name gets a left indent taken from a dimension resource.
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
import com.valtavan.common.callback.IClickListener;
import com.valtavan.port.model.ModelWrapper;

public class BuildSearchAdapter extends RecyclerViewBaseAdapter<ModelWrapper.BuildItem> implements View.OnClickListener {
    private boolean multiGarden;
    private IClickListener clickListener;

    public BuildSearchAdapter(Context context, @LayoutRes int layoutResId, boolean multiGarden, IClickListener clickListener) {
        super(context, layoutResId);
        this.multiGarden = multiGarden;
        this.clickListener = clickListener;
    }

    public void switchSelectedState(int postion) {
        final ModelWrapper.BuildItem model = getItem(postion);
        model.setChecked(!model.isChecked());
        notifyItemChanged(postion);
    }

    /**
     * Only reads the checked flag and changes nothing; the position must be within range.
     */
    public boolean isSelectPostion(int postion) {
        final ModelWrapper.BuildItem model = getItem(postion);
        return model.isChecked();
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        final ModelWrapper.BuildItem item = getItem(position);
        holder.setText(R.id.tvText, getItem(position).buildName);
        TextView view = holder.getView(R.id.tvText);
        // The cast requires tvText's parent to hand out margin-capable layout params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Both branches set the margins explicitly, so the else branch forces a zero margin and
        // overrides any margin the layout file gave tvText.
        if (multiGarden) {
            lp.setMargins(context.getResources().getDimensionPixelSize(R.dimen.common_margin_v4), 0, 0, 0);
        } else {
            lp.setMargins(0, 0, 0, 0);
        }
        // Assigning the params again requests a new layout, so the changed margin takes effect.
        view.setLayoutParams(lp);
        holder.setBackgroundRes(R.id.cb_selected, item.isChecked() ? R.drawable.house_property_select : R.drawable.house_property_unselect);
        holder.setTag(R.id.contentView, position);

    }

    /**
     * The click listener is attached once per created holder rather than on every bind, because
     * the current position is read from the tag at click time.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        View item = holder.getView(R.id.contentView);
        item.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null)
            clickListener.clickPosition(this, (int) v.getTag());
    }
}
