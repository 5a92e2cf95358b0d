/*
 * A ListView-style adapter for ModelWrapper.OperationRecordBean items. Each row shows a house
 * image, title and description, role tags, a nested list of formatted operation lines, the person
 * name and the creation date. One Holder is created per inflated view and kept in its tag. It also
 * acts as the click listener for the house area, and getView updates its position on every bind so
 * a tap opens HouseDetail for the item on screen. OperationRecrodDescAdapter renders each
 * formatted operation string into item_operation_record_info inside the row's
 * LinearLayoutListView.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.LinearLayoutAdapter;
import com.valtavan.common.widget.LinearLayoutListView;
import com.valtavan.common.widget.TagCloudView;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ImageOptionConstant;
import com.valtavan.erp.activity.HouseDetail;
import com.valtavan.erp.util.AgentUtil;
import com.valtavan.port.model.ModelWrapper;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.List;

public class OperationRecordAdapter extends CustomerListAdapter<ModelWrapper.OperationRecordBean> {

    public OperationRecordAdapter(Context context, int layout) {
        super(context, layout);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            // With a null root, the layout_ attributes on the item's root are not applied when
            // inflating; the view is used as is.
            convertView = mInflater.inflate(R.layout.item_operation_record, null);
            holder = new Holder();
            holder.houseView = convertView.findViewById(R.id.rl_house);
            holder.houseImg = (ImageView) convertView.findViewById(R.id.im_house);
            holder.houseTitle = (TextView) convertView.findViewById(R.id.tv_house_title);
            holder.houseDesc = (TextView) convertView.findViewById(R.id.tv_house_desc);
            holder.llListView = (LinearLayoutListView) convertView.findViewById(R.id
                    .llListView);
            holder.tagCloudView = (TagCloudView) convertView.findViewById(R.id.tagCloudView);
            holder.personName = (TextView) convertView.findViewById(R.id.tv_person_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date_name);
            // The listener is registered only once per inflated view; rebinding does not need to
            // replace it because the holder's position is updated instead.
            holder.houseView.setOnClickListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Must run on every bind, including reused views; otherwise a tap would open the house of
        // the item this view showed before.
        holder.setPosition(position);
        ModelWrapper.OperationRecordBean item = getItem(position);
        // item.house is read without a null check here and in the formatting calls, so every
        // record must carry a house.
        ImageLoader.getInstance().displayImage(item.house.path, holder.houseImg,
                ImageOptionConstant.houseItemOption);
        holder.houseTitle.setText(AgentUtil.formatHouseTitle(item.house));
        holder.houseDesc.setText(AgentUtil.formatHouseDetail(item.house));
        //标签
        ViewUtils.fillTagCloudViewValues(holder.tagCloudView, AgentUtil.formatRoles(item.roles));
        // A new nested adapter is built on each bind from the formatted operation lines, replacing
        // whatever a recycled row showed.
        OperationRecrodDescAdapter madpter = new OperationRecrodDescAdapter(context, R.layout
                .item_operation_record_info, AgentUtil.formatOperationData(item.items));
        holder.llListView.setmAdapter(madpter);
        // A missing person or an empty createdAt shows an empty string, so recycled rows do not
        // keep old text.
        holder.personName.setText(item.person != null ? item.person.personName : "");
        holder.dateText.setText(TextUtils.isEmpty(item.createdAt) ? "" : item.createdAt);
        return convertView;
    }

    @NBSInstrumented
    class Holder implements View.OnClickListener {
        View houseView;
        ImageView houseImg;
        TextView houseTitle;
        TextView houseDesc;
        LinearLayoutListView llListView;
        TagCloudView tagCloudView;
        TextView personName, dateText;
        /**
         * -1 until getView assigns a position; a click handled before then would call get(-1) on
         * the list.
         */
        int position = -1;

        Holder() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.rl_house:
                    Intent intent = new Intent(context, HouseDetail.class);
                    // NEW_TASK lets the start succeed even when the adapter's context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The item is looked up by the stored position at click time, so it follows
                    // the list's current contents.
                    intent.putExtra(Extras.STRING_KEY, ((ModelWrapper.OperationRecordBean) getmObjects()
                            .get(position)).house.houseId);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    class OperationRecrodDescAdapter extends LinearLayoutAdapter<String> {

        public OperationRecrodDescAdapter(Context context, int itemLayoutId, List<String> mObjects) {
            super(context, itemLayoutId, mObjects);
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        @Override
        protected void render(String item, int position, View view) {
            TextView tvName = (TextView) view.findViewById(R.id.tv_desc);
            // An empty or null line leaves the text view unchanged instead of clearing it.
            if (!TextUtils.isEmpty(item)) {
                tvName.setText(item);
            }
        }
    }
}
