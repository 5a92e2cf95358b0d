/*
 * Renders operation log entries as a vertical timeline, one row per OperationLogInfo. Each row
 * shows the description, time and user name, then takes its connector lines, dot icon and title
 * color from its position: the first row is the highlighted current step, later rows are passed
 * steps, and the last row ends the line. The inflater comes from the application context, while
 * colors are read through the context given to the constructor.
 */
package com.valtavan.xinpantong.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.OperationLogInfo;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.ViewUtility;

public class BaoBeiLogDetailAdapter extends ArrayAdapter<OperationLogInfo> {

    LayoutInflater inflater;
    Context context;

    public BaoBeiLogDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context.getApplicationContext());
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.xpt_item_bao_bei_detail, parent, false);
            // The row is disabled when it is created, and only inflated rows reach this branch, so
            // every recycled row keeps that state as well.
            convertView.setEnabled(false);
            viewHolder.topLine = ViewUtility.findViewById(convertView, R.id.topLine);
            viewHolder.bottomLine = ViewUtility.findViewById(convertView, R.id.bottomLine);
            viewHolder.imgPoint = (ImageView) ViewUtility.findViewById(convertView, R.id.imgPoint);
            viewHolder.operationType = (TextView) ViewUtility.findViewById(convertView, R
                    .id.operationType);
            viewHolder.operationTime_tv = (TextView) ViewUtility.findViewById(convertView, R.id
                    .operationTime_tv);
            viewHolder.operation_username_tv = (TextView) ViewUtility.findViewById(convertView, R
                    .id.operation_username_tv);
            convertView.setTag(viewHolder);
        }
        OperationLogInfo operationLogInfo = getItem(position);
        // A null item skips only the text updates; the timeline styling below still runs.
        if (operationLogInfo != null) {
            TextViewUtil.textInitData(viewHolder.operationTime_tv, operationLogInfo
                    .getOperationTimeStr(), "");
            TextViewUtil.textInitData(viewHolder.operation_username_tv, operationLogInfo
                    .getUserName(), "");
            TextViewUtil.textInitData(viewHolder.operationType, operationLogInfo
                    .getOperationDesc() + ":", "");
        }
        // Every branch sets all four properties because a recycled row still carries the styling
        // of the position it showed before.
        if (position == 0) {
            viewHolder.topLine.setVisibility(View.INVISIBLE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
            viewHolder.imgPoint.setImageResource(R.drawable.current_select);
            viewHolder.operationType.setTextColor(context.getResources().getColor(R.color
                    .common_deep_yellow));
        } else if (position == getCount() - 1) {
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.INVISIBLE);
            viewHolder.imgPoint.setImageResource(R.drawable.has_pass);
            viewHolder.operationType.setTextColor(context.getResources().getColor(R.color
                    .xpt_999999));
        } else {
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
            viewHolder.imgPoint.setImageResource(R.drawable.has_pass);
            viewHolder.operationType.setTextColor(context.getResources().getColor(R.color
                    .xpt_999999));
        }
        // Runs after the chain, so it overrides it: with one item, the position 0 branch left the
        // bottom line visible, and here both lines are hidden so a lone entry shows a highlighted
        // dot with no connectors.
        if(getCount() == 1) {
            viewHolder.topLine.setVisibility(View.INVISIBLE);
            viewHolder.bottomLine.setVisibility(View.INVISIBLE);
            viewHolder.imgPoint.setImageResource(R.drawable.current_select);
            viewHolder.operationType.setTextColor(context.getResources().getColor(R.color
                    .common_deep_yellow));
        }

        return convertView;
    }

    class ViewHolder {
        View topLine;
        View bottomLine;
        ImageView imgPoint;
        TextView operationType;
        TextView operationTime_tv;
        TextView operation_username_tv;
    }
}
