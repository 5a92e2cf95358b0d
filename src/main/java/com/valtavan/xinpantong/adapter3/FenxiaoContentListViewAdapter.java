/*
 * Shows distribution records with the garden, the customer's name and phone, the progress status,
 * the last operation time and, when there is one, the deal amount. The amount row is hidden for a
 * zero price and otherwise formatted in units of ten thousand. Rows are recycled through a tagged
 * holder that caches the seven child views.
 */
package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.FenxiaoInfo;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.ViewUtility;

public class FenxiaoContentListViewAdapter extends ArrayAdapter<FenxiaoInfo> {

    private Context context;

    LayoutInflater layoutInflater;

    public FenxiaoContentListViewAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.xpt_item_fenxiao_fragment_list, parent, false);
            viewHolder.gardenName_tv = (TextView) ViewUtility.findViewById(convertView, R.id.gardenName_tv);
            viewHolder.customername_tv = (TextView) ViewUtility.findViewById(convertView, R.id.customername_tv);
            viewHolder.customertel_tv = (TextView) ViewUtility.findViewById(convertView, R.id.customertel_tv);
            viewHolder.dealmoney_tv = (TextView) ViewUtility.findViewById(convertView, R.id.dealmoney_tv);
            viewHolder.fenxiaodesc_tv = (TextView) ViewUtility.findViewById(convertView, R.id.fenxiaodesc_tv);
            viewHolder.operationtime = (TextView) ViewUtility.findViewById(convertView, R.id.operationtime);
            viewHolder.dealmoney_ll = ViewUtility.findViewById(convertView, R.id.dealmoney_ll);
            convertView.setTag(viewHolder);
        }

        //赋值
        FenxiaoInfo fenxiaoInfo = getItem(position);
        TextViewUtil.textInitData(viewHolder.operationtime, fenxiaoInfo.getOperationTimeStr()); // 最后操作时间
        TextViewUtil.textInitData(viewHolder.gardenName_tv, fenxiaoInfo.getGardenName()); // 楼盘名称
        TextViewUtil.textInitData(viewHolder.customername_tv, fenxiaoInfo.getCustomerName()); // 客户名称
        TextViewUtil.textInitData(viewHolder.customertel_tv, fenxiaoInfo.getReserveTelNo()); // 客户电话
        TextViewUtil.textInitData(viewHolder.fenxiaodesc_tv, fenxiaoInfo.getStatusForApp()); // 分销进展状态

        double dealPrice = fenxiaoInfo.getDealPrice();
        // The only test is an exact comparison with zero, so any nonzero amount shows the row,
        // even a tiny or negative one.
        if (dealPrice == 0) {
            // Visibility is set in both branches because a recycled row may come from a record
            // whose amount row was shown.
            viewHolder.dealmoney_ll.setVisibility(View.GONE);
        } else {
            // Example: 1,234,567 becomes 123.4567 and is printed with two decimals as "123.46万";
            // String.format uses the default locale, so the decimal separator follows the device
            // setting.
            viewHolder.dealmoney_ll.setVisibility(View.VISIBLE);
            // 成交金额
            TextViewUtil.textInitData(viewHolder.dealmoney_tv, String.format("%1$.2f万", dealPrice / 10000.0));
        }

        return convertView;
    }

    class ViewHolder {
        TextView gardenName_tv;
        TextView customername_tv;
        TextView customertel_tv;
        TextView fenxiaodesc_tv;
        TextView operationtime;
        TextView dealmoney_tv;
        View dealmoney_ll;
    }
}
