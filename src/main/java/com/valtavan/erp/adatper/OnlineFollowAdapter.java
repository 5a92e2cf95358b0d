/*
 * Binds each OnlineFollowBean to a row inflated from item_lv_online_follow and shows its name,
 * store, date, follow text and audio length. The audio block is shown only when the bean has an
 * audio URL. currentPlayIndex is public state read at bind time: the row whose position equals it
 * gets the animated play icon, and every other row gets the static icon. Nothing in this adapter
 * changes currentPlayIndex, so the owner must set it and rebind rows to move the animation. Taps
 * on the audio background go to the AudioListener with the bean and the position, which is kept in
 * that view's tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.erp.model.OnlineFollowBean;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class OnlineFollowAdapter extends RecyclerViewBaseAdapter<OnlineFollowBean> {
    Context context;
    private AudioListener listener;
    /**
     * -1 matches no adapter position, so no row animates until the owner assigns a real index.
     */
    public int currentPlayIndex = -1;

    public OnlineFollowAdapter(Context context, AudioListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    @Override
    public SeeRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without adding it; the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout
                .item_lv_online_follow, parent, false);
        SeeRecordViewHolder holder = new SeeRecordViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItemHolder(BaseViewHolder baseViewHolder, int position) {
        SeeRecordViewHolder holder = (SeeRecordViewHolder) baseViewHolder;

        final OnlineFollowBean bean = getItem(position);
        holder.tvName.setText(bean.personName);
        holder.tvStore.setText(bean.storeName);
        holder.tvDate.setText(bean.createTime);
        holder.tvFollow.setText(bean.content);
        // A null or empty audioUrl hides llAudio with GONE, so the row collapses instead of
        // leaving an empty gap.
        if (!TextUtils.isEmpty(bean.audioUrl)) {
            holder.llAudio.setVisibility(View.VISIBLE);
        } else {
            holder.llAudio.setVisibility(View.GONE);
        }
        // The else branch clears the text explicitly; otherwise a recycled holder would keep the
        // duration of the row it showed before.
        if (!TextUtils.isEmpty(bean.audioLength))
            holder.tvCallDuration.setText(bean.audioLength);
        else
            holder.tvCallDuration.setText("");
        // The position is stored on the clickable view so the listener set in displayAudio can
        // read which item was tapped; each rebind overwrites it when the holder is reused.
        holder.llAudioBg.setTag(position);
        displayAudio(holder.rlAudio, holder.llAudioBg, holder.ivAudioPlay, position);
    }

    private void displayAudio(View auidoView, View audioPlayView, ImageView ivVoicePlay, int
            position) {
        auidoView.setVisibility(View.VISIBLE);
        // Example: with currentPlayIndex 3, the row at position 3 gets the animation list and
        // starts it, and the row at position 5 gets the static icon. Replacing the drawable also
        // drops an animation left on a recycled view.
        if (currentPlayIndex == position) {
            ivVoicePlay.setImageResource(R.drawable.audio_play_anim);
            // The cast assumes audio_play_anim inflates to an AnimationDrawable; any other
            // drawable type would throw ClassCastException here.
            AnimationDrawable drawable = (AnimationDrawable) ivVoicePlay.getDrawable();
            drawable.start();
        } else ivVoicePlay.setImageResource(R.drawable.ic_audio_player3);
        audioPlayView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    // The index is read from the tag at click time rather than captured, so it
                    // reflects the latest bind of this view; a missing tag would unbox null and
                    // throw.
                    Integer index = (Integer) v.getTag();
                    listener.playAudio(getItem(index), index);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Looks up each child view once, when the row is created, so binding only sets values.
     */
    public class SeeRecordViewHolder extends BaseViewHolder {
        public View view;
        public RelativeLayout rlAudio;
        public LinearLayout llAudioBg, llAudio;
        public ImageView ivAudioPlay;
        public TextView tvName,tvStore, tvDate, tvFollow,tvCallDuration;

        public SeeRecordViewHolder(View view) {
            super(view);
            this.view = view;
            tvName= (TextView) view.findViewById(R.id.tvName);
            tvStore= (TextView) view.findViewById(R.id.tvStore);
            tvDate= (TextView) view.findViewById(R.id.tvDate);
            tvFollow= (TextView) view.findViewById(R.id.tvFollow);
            llAudio= (LinearLayout) view.findViewById(R.id.llAudio);
            rlAudio= (RelativeLayout) view.findViewById(R.id.rlAudio);
            llAudioBg= (LinearLayout) view.findViewById(R.id.llAudioBg);
            ivAudioPlay= (ImageView) view.findViewById(R.id.ivAudioPlay);
            tvCallDuration= (TextView) view.findViewById(R.id.tvCallDuration);
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    /**
     * Receives the tapped bean and the adapter position that was stored in the tag, so the owner
     * can set currentPlayIndex to it.
     */
    public interface AudioListener {
        void playAudio(OnlineFollowBean bean, Integer tag);
    }
}
