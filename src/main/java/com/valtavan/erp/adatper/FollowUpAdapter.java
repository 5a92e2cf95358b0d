/*
 * Binds follow-up records into a RecyclerView timeline, using FollowUpViewHolder for the row
 * views. For an item flagged emptyItem, a bind shows only the placeholder layout. Otherwise it
 * fills the name, org, time, content and an optional audio strip, and adjusts margins depending on
 * whether audio exists. currentPlayIndex picks the row whose play icon animates, and a tap on a
 * row's audio strip reports the item and position to FollowListener.playAudio.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.erp.model.FollowUpBean;
import com.valtavan.erp.qenum.FollowTypeEnum;
import com.valtavan.erp.util.ERPUtil;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 跟进记录适配器
 */
public class FollowUpAdapter extends RecyclerViewBaseAdapter<FollowUpBean> {
    public int currentPlayIndex = -1;
    private Context context;
    private FollowTypeEnum type;
    private FollowListener listener;

    public FollowUpAdapter(Context context, FollowTypeEnum type, FollowListener listener) {
        super(context);
        this.context = context;
        this.type = type;
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    @Override
    public FollowUpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewGroup = LayoutInflater.from(context).inflate(R.layout.item_customer_follow_new, parent, false);
        FollowUpViewHolder holder = new FollowUpViewHolder(viewGroup);
        // Holders are kept out of the recycle pool, so layout changes made in one bind are not
        // carried into another row's holder. These include the first row's top padding and the
        // margin changes below.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindItemHolder(BaseViewHolder baseHolder, int position) {
        FollowUpViewHolder holder = (FollowUpViewHolder) baseHolder;

        FollowUpBean bean = getItem(position);
        if (!bean.emptyItem) {
            holder.llFollow.setVisibility(View.VISIBLE);
            holder.llEmpty.setVisibility(View.GONE);

            // The name gets a trailing dash, and the org name is shown after it on every filled
            // row.
            holder.tvName.setText(bean.personName + "-");
            holder.tvOrgName.setVisibility(View.VISIBLE);
            holder.tvOrgName.setText(bean.personOrgName);
            holder.tvTime.setText(bean.time);
            // The first row gets 15dp top padding and the first-item timeline marker; every other
            // row gets the ordinary marker.
            if (position == 0) {
                holder.view.setPadding(0, DisplayUtil.dip2px(context, 15), 0, 0);
                holder.ivFollowUpTime.setImageResource(R.drawable.follow_up_time_first);
            } else {
                holder.ivFollowUpTime.setImageResource(R.drawable.follow_up_time_other);
            }


            if (TextUtils.isEmpty(bean.content)) {
                holder.tvContent.setVisibility(View.GONE);
            } else {
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setText(bean.content);
            }

            // Without audio, the 25dp bottom gap sits on the content text. With audio it moves to
            // the audio strip, which also gets 10dp above it. Both casts require these views to
            // sit inside a LinearLayout.
            if (TextUtils.isEmpty(bean.url)) {
                holder.auidoView.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tvContent.getLayoutParams();
                layoutParams.bottomMargin = DisplayUtil.dip2px(context, 25);
                holder.tvContent.setLayoutParams(layoutParams);
            } else {
                displayAudio(holder.auidoView, holder.auidoPlayView, holder.ivVoicePlay, holder.tvDuration, bean.playTime, position);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.auidoView.getLayoutParams();
                layoutParams.topMargin = DisplayUtil.dip2px(context, 10);
                layoutParams.bottomMargin = DisplayUtil.dip2px(context, 25);
                holder.auidoView.setLayoutParams(layoutParams);
            }
        } else {
            // Items flagged emptyItem show only the placeholder layout.
            holder.llFollow.setVisibility(View.GONE);
            holder.llEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置播放
     */
    public void resetValue() {
        // -1 matches no position, so every row shows the static play icon on its next bind.
        currentPlayIndex = -1;
    }


    /**
     * 显示音频和播放效果
     *
     * @param auidoView
     * @param audioPlayView
     * @param ivVoicePlay
     * @param tvDuration
     * @param duration
     * @param position
     */
    private void displayAudio(View auidoView, View audioPlayView, ImageView ivVoicePlay,
                              TextView tvDuration, String duration, final int position) {
        // The strip is made visible here because the bind code hides it on the no-url path.
        auidoView.setVisibility(View.VISIBLE);
        if (duration == null) {
            tvDuration.setText("");
        } else {
            // playTime arrives as a String and is parsed with Integer.parseInt before formatting.
            // For example, "90" becomes 90 and is passed to ERPUtil.hmsFromSeconds.
            tvDuration.setText(ERPUtil.hmsFromSeconds(Integer.parseInt(duration)));
        }
        // Only the row equal to currentPlayIndex swaps in the animated drawable and starts it; the
        // cast requires it to inflate as an AnimationDrawable.
        if (currentPlayIndex == position) {
            ivVoicePlay.setImageResource(R.drawable.audio_play_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivVoicePlay.getDrawable();
            animationDrawable.start();
        } else {
            ivVoicePlay.setImageResource(R.drawable.ic_audio_player3);
        }
        // A new listener is created on each bind and captures this bind's position, rather than
        // reading a view tag.
        audioPlayView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (listener != null) {

                    listener.playAudio(getItem(position), position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 回调接口
     */
    public interface FollowListener {
        /**
         * Receives the tapped item and its adapter position.
         */
        public void playAudio(FollowUpBean followUpBean, int position);
    }
}
