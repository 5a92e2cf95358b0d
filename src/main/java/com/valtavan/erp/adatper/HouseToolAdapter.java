/*
 * Backs a three-column grid of house tools, where each bean supplies a name, an icon, an analytics
 * event and an optional url. getCount pads the cell count up to a multiple of three so the last
 * row is full, and getView draws blank, disabled cells at the padded positions. Tapping a real
 * cell that has a url rewrites the url, records the event, and opens CommonWebActivity with the
 * result. setDatas swaps the list and refreshes the grid.
 */
package com.valtavan.erp.adatper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.activity.CommonWebActivity;
import com.valtavan.common.util.EncryptUtils;
import com.valtavan.common.util.StringUtils;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.HouseToolBean;
import com.valtavan.port.util.PortUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseToolAdapter extends BaseAdapter
{
    private List<HouseToolBean> mDatas;
    private Context             mContext;
    /**
     * getCount pads the cell count to a multiple of this value.
     */
    private static final int numCloumns = 3;

    public HouseToolAdapter(Context context) {
        // A null list yields zero cells until setDatas is called.
        this(null, context);
    }

    public HouseToolAdapter(List<HouseToolBean> datas, Context context) {
        this.mDatas = datas;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        int itemCount = 0;
        if (mDatas == null) {
            itemCount = 0;
        } else {
            itemCount = mDatas.size();
            // 补全到numCloumns的整数倍
            if (itemCount % numCloumns != 0) {
                // Rounds up to the next multiple: 7 items give 7/3*3+3 = 9 cells, 9 items stay 9,
                // and an empty list gives 0.
                itemCount = itemCount / numCloumns * numCloumns + numCloumns;
            }
        }
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_house_tool, null);
            holder = new ViewHolder();
            holder.toolNameTv = (TextView) convertView.findViewById(R.id.tool_name);
            holder.toolImg = (ImageView) convertView.findViewById(R.id.tool_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions from mDatas.size() up to getCount are padding cells, which the else branch
        // handles.
        if (position < mDatas.size()) {
            holder.toolImg.setVisibility(View.VISIBLE);
            holder.toolNameTv.setVisibility(View.VISIBLE);
            // Re-enabled here because a recycled view may last have been a disabled padding cell.
            convertView.setEnabled(true);
            final HouseToolBean bean = mDatas.get(position);
            holder.toolNameTv.setText(bean.toolName);
            holder.toolImg.setImageResource(bean.iconId);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A cell whose url is empty does nothing on tap.
                    if (!TextUtils.isEmpty(bean.url)) {
                        StringBuilder builder = null;
                        String url = bean.url;
                        // Everything from "#" onward is dropped before the query is extended, so
                        // new parameters land in the query and not in the fragment.
                        int index = url.indexOf("#");
                        if (index != -1)
                        {
                            url = url.substring(0, index);
                        }
                        // Example: "h/p?x=1#top" becomes "h/p?x=1" and then "h/p?x=1&source=pk",
                        // while a url without "?" gets "?source=pk". A source parameter that is
                        // already present is kept as it is.
                        if (!url.contains("source="))
                        {
                            url += url.contains("?") ? "&" : "?";
                            url += "source=pk";
                        }
                        builder = new StringBuilder(url);
                        // The login session id is encrypted with the key loaded by name,
                        // URL-encoded as UTF-8 and appended as sid. If encryption yields an empty
                        // value, sid is left out.
                        String oriSessionId = PortUtil.getSessionId(PortUtil.getLoginAllData());
                        String encrySessionId = null;
                            encrySessionId = EncryptUtils.getEncryptSessionId(oriSessionId,
                                    EncryptUtils.loadKeyByName("sid_pub.key"));
                            if(!TextUtils.isEmpty(encrySessionId)){
                                encrySessionId = StringUtils.encodeStr(encrySessionId, "UTF-8");
                                builder.append(builder.indexOf("?") < 0 ? "?" : "&");
                                builder.append("sid=");
                                builder.append(encrySessionId);
                            }
                        MobclickAgent.onEvent(mContext, bean.eventName);
                        Map<String, Serializable> map = new HashMap<String, Serializable>();
                        map.put(Extras.STRING_KEY, builder.toString());
                        map.put(Extras.STRING_KEY1, bean.toolName);
                        map.put("attachSessionId",false);
                        // mContext is cast to Activity here, so the adapter must be built with an
                        // Activity context for taps to work.
                        SystemUtil.gotoActivity((Activity) mContext, CommonWebActivity.class, false,
                                map);
                    }
                }
            });

        } else {
            // INVISIBLE keeps the cell's size so the grid row keeps its shape, and disabling the
            // view stops the cell from reacting.
            holder.toolImg.setVisibility(View.INVISIBLE);
            holder.toolNameTv.setVisibility(View.INVISIBLE);
            convertView.setEnabled(false);

        }

        return convertView;
    }

    public void setDatas(List<HouseToolBean> datas) {
        this.mDatas = datas;
        // The adapter keeps this list reference and reads it on each getCount and getView.
        notifyDataSetChanged();
    }

    private class ViewHolder{
        public TextView toolNameTv;
        public ImageView toolImg;
    }
}
