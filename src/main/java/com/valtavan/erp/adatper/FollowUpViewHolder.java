/*
 * Holds the child views of one follow-up timeline row, looked up once in the constructor, for
 * FollowUpAdapter to fill during binding. It keeps the filled-record layout, the empty placeholder
 * layout and the audio strip parts. The casts require the inflated layout to use LinearLayout,
 * MoreTextView and ImageView for those ids.
 */
package com.valtavan.erp.adatper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.widget.MoreTextView;

import fastdex.runtime.antilazyload.AntilazyLoad;

class FollowUpViewHolder extends BaseViewHolder {
    /**
     * The row's root view, which the adapter pads on the first row.
     */
    public View view;
    public LinearLayout llFollow = null;
    public LinearLayout llEmpty = null;
    public TextView tvName = null;
    public TextView tvOrgName = null;
    public TextView tvTime = null;
    public ImageView ivFollowUpTime = null;
    public MoreTextView tvContent = null;

    /**
     * Audio container whose visibility and margins the adapter changes; the inner play view
     * receives the click listener.
     */
    public View auidoView;
    public View auidoPlayView;
    public ImageView ivVoicePlay;
    public TextView tvDuration = null;

    FollowUpViewHolder(View itemView) {
        super(itemView);
        view = itemView;
        llFollow = (LinearLayout) view.findViewById(R.id.llFollow);
        llEmpty = (LinearLayout) view.findViewById(R.id.llEmpty);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvOrgName = (TextView) view.findViewById(R.id.tvOrgName);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        ivFollowUpTime = (ImageView) view.findViewById(R.id.ivFollowUpTime);
        tvContent = (MoreTextView) view.findViewById(R.id.tvContent);


        auidoView = view.findViewById(R.id.rl_audio);
        auidoPlayView = view.findViewById(R.id.rl_audio_bg);
        ivVoicePlay = (ImageView) view.findViewById(R.id.ic_audio_play);
        tvDuration = (TextView) view.findViewById(R.id.tvDuration);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

}
