/*
 * Lists the exposure time slots of one ExposureItem and decides, per slot, its colour, text and
 * whether it can be tapped. The state comes from two item-level fields checked in order: a slot
 * already grabbed today locks every row, otherwise dateTime at or below zero means grabbing is
 * open, and anything else means not yet open. Tapping an enabled row passes the slot's timeTypeId
 * to the ExposureCallback, leaving the grab itself to the hosting page.
 */
package com.valtavan.port.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.util.MyLogger;
import com.valtavan.port.model.ExposureItem;

import java.util.List;

public class ExposureAdapter extends BaseAdapter {

    public interface ExposureCallback {
        //通知页面处理item点击事件
        void handleEvent(String timeTypeId);
    }

    private MyLogger mylogger = MyLogger.getLogger();
    private Context mContext = null;
    private ExposureItem mExposureItem = null;
    private List<ExposureItem.ExposureTimeType> mList = null;
    private LayoutInflater mInflater = null;

    private ExposureCallback mCallback = null;

    public ExposureAdapter(Context mContext, ExposureItem mExposureItem, ExposureCallback mCallback) {
        this.mContext = mContext;
        this.mExposureItem = mExposureItem;
        // getCount and getView read this slot list, while the day-level fields are read from
        // mExposureItem on each bind, so updating them and calling notifyDataSetChanged restyles
        // the rows.
        this.mList = mExposureItem.getShowTimeTypes();
        this.mCallback = mCallback;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_exposure, null);
            viewHolder.llayExposure = convertView.findViewById(R.id.llayExposure);
            viewHolder.tvTimeSolt = (TextView) convertView.findViewById(R.id.tvTimeSolt);
            viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ExposureItem.ExposureTimeType item = mList.get(position);
        viewHolder.tvTimeSolt.setText(item.timeTypeDesc);
        //当天已抢过曝光位，所有时段不可点击
        if (mExposureItem.IsthisDayExposure) {
            viewHolder.llayExposure.setEnabled(false);
            // With every row disabled, the grabbed slot is shown green with a success message and
            // the others gray with their remaining count or sold out; e.g. surplus 3 gives "还剩3个".
            if (item.isGrab) {
                viewHolder.llayExposure.setBackgroundResource(R.drawable.common_shape_green_bg);
                viewHolder.tvMessage.setText("抢位成功");
            } else {
                viewHolder.llayExposure.setBackgroundResource(R.drawable.common_shape_gray_bg);
                if (item.surplus == 0) {
                    viewHolder.tvMessage.setText("已抢光");
                } else {
                    viewHolder.tvMessage.setText("还剩" + item.surplus + "个");
                }
            }
        } else if (mExposureItem.dateTime <= 0) {//已到开放时间
            // Open rows start enabled and orange; a sold-out slot (surplus 0) is switched back to
            // disabled and gray, while a grabbed slot keeps the enabled orange row.
            viewHolder.llayExposure.setEnabled(true);
            viewHolder.llayExposure.setBackgroundResource(R.drawable.common_shape_orange_bg);
            if (item.isGrab) {
                viewHolder.tvMessage.setText("抢位成功");
            } else if (item.surplus == 0) {
                viewHolder.llayExposure.setEnabled(false);
                viewHolder.tvMessage.setText("已抢光");
                viewHolder.llayExposure.setBackgroundResource(R.drawable.common_shape_gray_bg);
            } else {
                // When countdownComeTo is true the remaining count is replaced by an in-progress
                // message.
                if (mExposureItem.countdownComeTo) {
                    viewHolder.tvMessage.setText("正在进行");
                } else {
                    viewHolder.tvMessage.setText("还剩" + item.surplus + "个");
                }
            }
        } else {
            // Before opening, every slot is disabled and gray regardless of its surplus.
            viewHolder.llayExposure.setEnabled(false);
            viewHolder.llayExposure.setBackgroundResource(R.drawable.common_shape_gray_bg);
            viewHolder.tvMessage.setText("即将开抢");
        }

        // A fresh listener is set on each bind so a recycled row calls back with its current
        // slot's id, and disabled rows deliver no clicks; every branch above also sets enabled
        // state, background and message, so nothing carries over from the row's previous slot.
        viewHolder.llayExposure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mylogger.d("抢曝光时段>" + item.timeTypeDesc);
                if (mCallback != null) {
                    mCallback.handleEvent(item.timeTypeId);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        View llayExposure = null;
        TextView tvTimeSolt = null;
        TextView tvMessage = null;
    }

}
