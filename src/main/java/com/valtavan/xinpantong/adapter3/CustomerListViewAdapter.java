/*
 * Lists customers with a name, a latest follow-up line, a purchase-intent summary and a call
 * button. getView rebinds the call button's click listener on every call, so a recycled row dials
 * the customer it currently shows. It builds the two text lines from optional fields and uses
 * fixed fallbacks when they are missing.
 */
package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.CustomerInfo;
import com.valtavan.xinpantong.pojo.HouseLayoutInfo;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.Utils;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.List;

public class CustomerListViewAdapter extends ArrayAdapter<CustomerInfo> {


    private Context context;
    public CustomerListViewAdapter(Context context) {
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.xpt_item_customer, parent, false);
            viewHolder.customer_name = (TextView) ViewUtility.findViewById(convertView, R.id.customer_name);
            viewHolder.customer_require = (TextView) ViewUtility.findViewById(convertView, R.id.customer_require);
            viewHolder.lastfollow = (TextView) ViewUtility.findViewById(convertView, R.id.lastfollow);
            viewHolder.call_customer = ViewUtility.findViewById(convertView, R.id.call_customer);
            convertView.setTag(viewHolder);
        }

        //赋值
        final CustomerInfo customerInfo = getItem(position);

        // For a null item nothing on the row is rebound, and the view is returned as it was.
        if (customerInfo != null) {
            //客户名
            viewHolder.customer_name.setText(customerInfo.getName());

            //最近跟进
            String follow = customerInfo.getFollowsContenct();
            StringBuilder sb = new StringBuilder();
            // An empty or null follow-up is replaced with "添加客户", and the formatted last update
            // time is always appended after a space.
            if (TextUtils.isEmpty(follow)){
                follow = "添加客户";
            }
            sb.append(follow).append(" ").append(Utils.longtime2StringFormat(customerInfo.getLastUpdate()));
            viewHolder.lastfollow.setText(sb.toString());

            //拨打电话事件
            viewHolder.call_customer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.callTel(context, customerInfo.getMobile());
                }
            });

            //购房意向  购房区域 | 总价 | 户型
            List<HouseLayoutInfo> houseLayoutInfos = customerInfo.getLayout();
            String district = customerInfo.getPurposeDistrict(); // 购买区域
            int priceTo = customerInfo.getPriceTo(); //  总价
            StringBuilder customerIntent = new StringBuilder();
            // A price of zero counts as no price, so the fallback "暂无意向" appears only when the
            // district, the price and the layouts are all missing.
            if (TextUtils.isEmpty(district) && priceTo == 0 && ArrayUtils.isEmpty(houseLayoutInfos)) {
                customerIntent.append("暂无意向");
            } else {
                if (!TextUtils.isEmpty(district)) {
                    customerIntent.append(district);
                    customerIntent.append(" ");
                }
                // Worked example: district "A", priceTo 300 and no layouts give "A 300万以内 ", with
                // a trailing space after the last part that is present.
                if (priceTo != 0) {
                    customerIntent.append(priceTo);
                    customerIntent.append("万以内");
                    customerIntent.append(" ");
                }
                // Only the first layout's description is shown, even when several layouts are
                // listed.
                if (!ArrayUtils.isEmpty(houseLayoutInfos)) {
                    customerIntent.append(houseLayoutInfos.get(0).getDesc());
                }
            }
            TextViewUtil.textInitData(viewHolder.customer_require, customerIntent.toString());
        }

        return convertView;
    }

    class ViewHolder {
        TextView customer_name;
        TextView customer_require;
        TextView lastfollow;
        View call_customer;
    }
}
