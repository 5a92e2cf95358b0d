/*
 * Feeds a sticky-header list of distribution records, grouping rows under headers keyed by each
 * record's status text. getView fills each row with the garden, customer name, phone in
 * parentheses and operation time, and hides the deal-money and description parts of the shared row
 * layout. getHeaderView titles each group with the status and shows a count read from sp. That
 * count is keyed by the same id getHeaderId returns, so sp's keys must be the status hash as an
 * int.
 */
package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.FenxiaoInfo;
import com.valtavan.xinpantong.ui.view.stickylistheaders.StickyListHeadersAdapter;
import com.valtavan.xinpantong.util.ViewUtility;

/***
 * 处理中的fragment
 *
 */
public class PenddingAdapter extends ArrayAdapter<FenxiaoInfo> implements StickyListHeadersAdapter {

    LayoutInflater layoutInflater;
    /**
     * Maps a header id (the status string's hash) to the number of rows in that group; a missing
     * key reads as 0, and the header then shows "(0条)".
     */
    public SparseIntArray sp = new SparseIntArray();

    public PenddingAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context.getApplicationContext());
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.xpt_item_fenxiao_fragment_list, parent, false);
            viewHolder.gardenName_tv = (TextView) ViewUtility.findViewById(convertView, R.id.gardenName_tv);
            viewHolder.customername_tv = (TextView) ViewUtility.findViewById(convertView, R.id.customername_tv);
            viewHolder.customertel_tv = (TextView) ViewUtility.findViewById(convertView, R.id.customertel_tv);
            viewHolder.operationtime = (TextView) ViewUtility.findViewById(convertView, R.id.operationtime);
            // These two views are hidden once, at inflation, and stay hidden on reuse because
            // nothing in this adapter shows them again.
            ViewUtility.findViewById(convertView, R.id.dealmoney_ll).setVisibility(View.GONE);
            ViewUtility.findViewById(convertView, R.id.fenxiaodesc_tv).setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //取对象
        FenxiaoInfo fenxiaoInfo = getItem(position);

        viewHolder.operationtime.setText(fenxiaoInfo.getOperationTimeStr());
        viewHolder.customername_tv.setText(fenxiaoInfo.getCustomerName());
        viewHolder.gardenName_tv.setText(fenxiaoInfo.getGardenName());
        // The phone number is wrapped in parentheses, for example "(13800000000)".
        viewHolder.customertel_tv.setText("(" + fenxiaoInfo.getReserveTelNo() + ")");

        return convertView;
    }


    class ViewHolder {
        TextView gardenName_tv;//楼盘名
        TextView customername_tv;//客户名
        TextView customertel_tv;//客户联系方式
        TextView operationtime;//操作时间
    }

    //获取头布局
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder = null;
        if (convertView == null || convertView.getTag() == null) {
            headerViewHolder = new HeaderViewHolder();

            convertView = layoutInflater.inflate(R.layout.xpt_category_item, parent, false);
            headerViewHolder.catalogTitle = (TextView) ViewUtility.findViewById(convertView, R.id.catalogTitle);
            headerViewHolder.catalogChildCount = (TextView) ViewUtility.findViewById(convertView, R.id.catalogChildCount);

            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        //取对象
        FenxiaoInfo fenxiaoInfo = getItem(position);
        headerViewHolder.catalogTitle.setText(fenxiaoInfo.getStatusForApp());

        // getHeaderId widens an int hash to long, so casting it back to int is exact and matches
        // sp's keys.
        int count = sp.get((int) getHeaderId(position));
        headerViewHolder.catalogChildCount.setText("(" + count + "条)");

        return convertView;
    }

    //返回头布局的id
    @Override
    public long getHeaderId(int position) {
        // Rows whose status strings are equal get the same id, so adjacent rows with one status
        // share a single header.
        return getItem(position).getStatusForApp().hashCode();
    }

    class HeaderViewHolder {
        TextView catalogTitle;
        TextView catalogChildCount;
    }

}
