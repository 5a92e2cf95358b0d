/*
 * Shows a list of id/name beans as checkable rows for multiple selection. Each tap is reported to
 * an optional IAddDeleteListener; the adapter does not change the beans itself. The list is
 * replaced whole through setmObjects, which refreshes the view, and each row's checked look is
 * read from the bean's isChecked at bind time. Subclasses may swap the row layout through
 * getLayoutId, provided the layout keeps the rl_select, tv_title and cb_select ids.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.erp.model.CommomCheckIdNameBean;

import java.util.List;

public class SelectMoreAdater extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context context;
    protected List<CommomCheckIdNameBean> mObjects;
    /**
     * Optional: when it is null, taps still flip the CheckBox but nothing is reported.
     */
    protected IAddDeleteListener iAddDeleteListener;

    public void setiAddDeleteListener(IAddDeleteListener iAddDeleteListener) {
        this.iAddDeleteListener = iAddDeleteListener;
    }

    public List<CommomCheckIdNameBean> getmObjects() {
        return mObjects;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show after the next refresh.
     */
    public void setmObjects(List<CommomCheckIdNameBean> mObjects) {
        this.mObjects = mObjects;
        notifyDataSetChanged();
    }

    public interface IAddDeleteListener {
        void onAddDelete(boolean isChecked, CommomCheckIdNameBean searchConditionBean);
    }

    public SelectMoreAdater(Context context) {
        mInflater = LayoutInflater.from(context
                .getApplicationContext());
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so getView never reads a null list.
        return mObjects != null && mObjects.size() > 0 ? mObjects.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mObjects == null ? null : mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected int getLayoutId() {
        return R.layout.item_house_format;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so this adapter never
        // reads back the tag set below.
        View contentView = mInflater.inflate(getLayoutId(), parent,
                false);
        final PropHoder holder = new PropHoder(contentView);
        contentView.setTag(holder);
        final CommomCheckIdNameBean selectMoreBean = getmObjects().get(position);

        holder.title.setText(selectMoreBean.getDisplayName());
        // The icon is set as the left compound drawable with explicit bounds, because
        // setCompoundDrawables uses the bounds exactly as given.
        if(selectMoreBean.isChecked()){
            holder.checkBox.setChecked(true);
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.house_property_select);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.checkBox.setCompoundDrawables(drawable, null, null,
                    null);
        }else{
            holder.checkBox.setChecked(false);
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.house_property_unselect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.checkBox.setCompoundDrawables(drawable, null, null,
                    null);
        }
        holder.rlSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap flips only the CheckBox and passes its new state with the bean. The
                // bean's checked flag and the icon stay as bound until the owner updates the bean
                // and the list is refreshed.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                if (iAddDeleteListener != null) {
                    iAddDeleteListener.onAddDelete(holder.checkBox.isChecked(),selectMoreBean);
                }
            }
        });

        return contentView;
    }

    public class PropHoder {
        public RelativeLayout rlSelect;
        public TextView title;
        public CheckBox checkBox;

        public PropHoder(View view) {
            rlSelect = (RelativeLayout) view.findViewById(R.id.rl_select);
            title = (TextView) view.findViewById(R.id.tv_title);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
        }
    }

}
