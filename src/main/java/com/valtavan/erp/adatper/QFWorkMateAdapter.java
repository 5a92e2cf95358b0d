/*
 * Binds each WorkmateBean into a ListView row built from R.layout.item_lv_workmate. It shows name,
 * position, organisation, mobile number and short number, and optionally a photo loaded through
 * the supplied ImageLoader. Rows are recycled through a Holder kept in the row's tag, so the view
 * lookups happen only when a row is first inflated.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.erp.model.WorkmateBean;

public class QFWorkMateAdapter extends CustomerListAdapter<WorkmateBean> {

    /**
     * Supplied by the caller and used only when showPicture is true; it loads bean.getPhoto() into
     * ivPhoto with the options below.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Set only in the constructor, so every row of one adapter takes the same photo branch in
     * getView.
     */
    private boolean showPicture = false;

    public QFWorkMateAdapter(Context context, int itemLayoutId, boolean showPicture, ImageLoader loader, DisplayImageOptions options) {
        super(context, itemLayoutId);
        this.showPicture = showPicture;
        imageLoader = loader;
        this.options = options;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            // A fresh row is inflated with a null parent, and its child views are looked up once
            // and cached in a Holder stored as the row's tag; the else branch reuses that Holder
            // for recycled rows.
            convertView = mInflater.inflate(R.layout.item_lv_workmate, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvBranch = (TextView) convertView.findViewById(R.id.tvBranch);
            holder.tvPosition = (TextView) convertView.findViewById(R.id.tvPosition);
            holder.tvTel = (TextView) convertView.findViewById(R.id.tvTel);
            holder.tvShortTel = (TextView) convertView.findViewById(R.id.tvShortTel);
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final WorkmateBean bean = getItem(position);
        holder.tvName.setText(bean.getName());
        // The position name is wrapped in parentheses, so "Manager" becomes "(Manager)". An empty
        // or null position name passes an empty string instead of "()".
        ViewUtils.setVisibleTextViewText(holder.tvPosition, TextUtils.isEmpty(bean.getPositionName()) ? "" : ("(" + bean.getPositionName() + ")"));
        holder.tvBranch.setText(bean.getOrgName());
        holder.tvTel.setText("手机：" + bean.getCell());
        // The short number gets the "短号：" prefix only when present; otherwise an empty string is
        // passed to ViewUtils.
        ViewUtils.setVisibleTextViewText(holder.tvShortTel, TextUtils.isEmpty(bean.getShortNumber()) ? "" : "短号：" + bean.getShortNumber());
        // Because showPicture is fixed per adapter, a recycled row always comes from the same
        // branch, so the photo view's visibility never has to be restored to VISIBLE.
        if (showPicture) {
            String imageUrl = bean.getPhoto();
            imageLoader.displayImage(imageUrl, holder.ivPhoto, options);
        } else {
            holder.ivPhoto.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Holder {
        TextView tvName = null;
        TextView tvTel = null;
        TextView tvShortTel = null;
        TextView tvPosition = null;
        TextView tvBranch = null;
        ImageView ivPhoto = null;
    }

}
