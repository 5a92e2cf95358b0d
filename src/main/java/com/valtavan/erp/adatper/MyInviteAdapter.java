/*
 * Shows invited contacts in a list, one row per item with its phone number, private state, last
 * browse time and activation state. getView reuses row views through a Holder kept in the view tag
 * and attaches two click listeners on each bind. A tap on the row reports the item to an optional
 * callback, and a tap on the phone field copies the number.
 */
package com.valtavan.erp.adatper;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.widget.TelTextView;
import com.valtavan.erp.model.InviteBean;
import com.valtavan.erp.util.AgentUtil;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class MyInviteAdapter extends CustomerListAdapter<InviteBean> {
    BaseActivity context;
    /**
     * Optional; row taps do nothing when it is null.
     */
    private IMyInviteClick myInviteClick;

    public MyInviteAdapter(BaseActivity context, IMyInviteClick myInviteClick) {
        super(context);
        this.context = context;
        this.myInviteClick = myInviteClick;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.item_my_invite, null);
            holder.rlMyInvite = (RelativeLayout) convertView.findViewById(R.id.rl_my_invite);
            holder.tvCell = (TelTextView) convertView.findViewById(R.id.tv_cell);
            holder.tvPrivate = (TextView) convertView.findViewById(R.id.tv_private);
            holder.tvLlastBrowseAt = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvActive = (TextView) convertView.findViewById(R.id.tv_active);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final InviteBean bean = getItem(position);
        // New listeners are created on each bind and capture this position's bean, so a recycled
        // row acts on the item it now shows.
        holder.rlMyInvite.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (myInviteClick != null) {
                    myInviteClick.itemClick(bean);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.tvCell.setText(bean.cell);
        // isPrivate chooses between the "已转私" and "未转私" labels.
        holder.tvPrivate.setText(bean.isPrivate ? "已转私" : "未转私");
        // An empty or null lastBrowseAt shows "暂无" instead.
        holder.tvLlastBrowseAt.setText(TextUtils.isEmpty(bean.lastBrowseAt) ? "暂无" : bean.lastBrowseAt);
        // activeAt is only checked for emptiness, so any non-empty value counts as activated and
        // gets color_25AE5F, while empty gets color_7E. Both branches set text and colour, so a
        // recycled row never keeps the other state's colour.
        if (TextUtils.isEmpty(bean.activeAt)) {
            holder.tvActive.setText("未激活");
            holder.tvActive.setTextColor(context.getResources().getColor(R.color.color_7E));
        } else {
            holder.tvActive.setText("已激活");
            holder.tvActive.setTextColor(context.getResources().getColor(R.color.color_25AE5F));
        }

        holder.tvCell.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Hands the bound item's number and the activity to AgentUtil.copy.
                String phoneNumStr = bean.cell;
                AgentUtil.copy(phoneNumStr, context);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    class Holder {
        RelativeLayout rlMyInvite;
        TelTextView tvCell;
        TextView tvPrivate;
        TextView tvLlastBrowseAt;
        TextView tvActive;

        Holder() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    public interface IMyInviteClick {
        /**
         * Receives the item of the tapped row.
         */
        void itemClick(InviteBean recommendType);
    }
}
