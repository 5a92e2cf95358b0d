/*
 * Builds list rows for call records. Each row shows the caller number, the date, the answered
 * duration or a missed-call label, a status icon or action buttons, and a recording play strip.
 * getItemView looks up views through the SimpleBaseAdapter holder, wires the call and make-private
 * buttons, and tags the play strip with the row position so its listener can fetch the item.
 * currentPlayIndex marks the row whose play icon animates.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.CustomerEntryV4Activity;
import com.valtavan.erp.model.FourHundredModel;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class FourHundredAdapter extends SimpleBaseAdapter<FourHundredModel> {
    /**
     * Position of the row with the animated play icon; -1 matches none. It is public, and this
     * class never changes it.
     */
    public int currentPlayIndex = -1;
    int black;
    int red;
    BaseActivity baseActivity;
    private AudioListener listener;

    public FourHundredAdapter(Context context, AudioListener listener) {
        super(context);
        // The cast fails unless the context is a BaseActivity. Its loginData decides whether the
        // make-private button shows.
        this.baseActivity = (BaseActivity) context;
        this.listener = listener;
        black = context.getResources().getColor(R.color.color_858585);
        red = context.getResources().getColor(R.color.red);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_four_hundred;
    }

    @Override
    public View getItemView(final int position, View convertView, final SimpleBaseAdapter<FourHundredModel>.ViewHolder vh) {
        /*获取数据*/
        final FourHundredModel bean = (FourHundredModel) getItem(position);
        /*查找控件*/
        TextView tvPhone = (TextView) vh.getView(R.id.tvPhone);
        TextView tvDate = (TextView) vh.getView(R.id.tvDate);
        ImageView ivStatus = (ImageView) vh.getView(R.id.ivStatus);
        TextView tvCallDuration = (TextView) vh.getView(R.id.tvCallDuration);
        TextView tvMissedCall = (TextView) vh.getView(R.id.tvMissedCall);


        LinearLayout llAudio = (LinearLayout) vh.getView(R.id.llAudio);
        View auidoView = vh.getView(R.id.rl_audio);
        View auidoPlayView = vh.getView(R.id.rl_audio_bg);
        ImageView ivVoicePlay = (ImageView) vh.getView(R.id.ic_audio_play);
        // Read by the play listener at click time to find this row's item.
        auidoPlayView.setTag(position);

        TextView tvCall = (TextView) vh.getView(R.id.tvCall);
        TextView tvPrivate = (TextView) vh.getView(R.id.tvPrivate);
        // Tapping call passes the caller number to the listener; without a listener the tap does
        // nothing.
        tvCall.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.callPhone(bean.callerNbr);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tvPrivate.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Make-private logs an analytics event and opens CustomerEntryV4Activity with the
                // caller number under STRING_KEY1 and the session id under STRING_KEY2. Unlike the
                // other buttons, it does not go through the listener.
                UmengAnalysisUtil.onEvent(context, "customer_to_private_400");
                Intent intent = new Intent(context, CustomerEntryV4Activity.class);
                intent.putExtra(Extras.STRING_KEY1, bean.callerNbr);
                intent.putExtra(Extras.STRING_KEY2, bean.sessionId);
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        /*绑定数据*/
        tvPhone.setText(bean.callerNbr);

        // Private, valtavanCustomer or expired hides both actions and shows a status icon. When
        // several are true, private wins, then valtavanCustomer, then expired.
        if (bean.valtavanCustomer || bean.isPrivate || bean.isExpire) {
            tvCall.setVisibility(View.GONE);
            tvPrivate.setVisibility(View.GONE);
            ivStatus.setVisibility(View.VISIBLE);

            if (bean.isPrivate) {
                ivStatus.setImageResource(R.drawable.four_hundred_private);

            } else if (bean.valtavanCustomer) {
                ivStatus.setImageResource(R.drawable.four_hundred_due);
            } else if (bean.isExpire) {
                ivStatus.setImageResource(R.drawable.four_hundred_expire);
            }
        } else {
            // With no status flag set, the call button is shown, and make-private is shown only to
            // non-managers.
            tvCall.setVisibility(View.VISIBLE);
            if (baseActivity.loginData.isManager()) {
                tvPrivate.setVisibility(View.GONE);
            } else {
                tvPrivate.setVisibility(View.VISIBLE);
            }
            ivStatus.setVisibility(View.GONE);
        }


        // An answered call shows its duration in parentheses, so a callDuration of 35 renders as
        // (35). An unanswered call clears the duration and shows the missed-call label.
        if (bean.isPickUp) {
            tvCallDuration.setText("(" + bean.callDuration + ")");
            tvCallDuration.setTextColor(black);
            tvMissedCall.setVisibility(View.GONE);
        } else {
            tvCallDuration.setText("");
            tvMissedCall.setVisibility(View.VISIBLE);
        }
        // The audio row is shown only for answered calls that have a recording url.
        if (bean.isPickUp
                && !TextUtils.isEmpty(bean.voiceResourceUrl)) {
            llAudio.setVisibility(View.VISIBLE);
        } else {
            llAudio.setVisibility(View.GONE);
        }
        tvDate.setText(bean.callTime);

        if (TextUtils.isEmpty(bean.voiceResourceUrl)) {
            // Without a url, the strip is INVISIBLE, which keeps its space, rather than GONE.
            auidoView.setVisibility(View.INVISIBLE);
        } else {
            displayAudio(auidoView, auidoPlayView, ivVoicePlay, position);
        }

        return convertView;
    }


    /**
     * 显示音频和播放效果
     *
     * @param auidoView
     * @param audioPlayView
     * @param ivVoicePlay
     * @param position
     */
    private void displayAudio(View auidoView, View audioPlayView, ImageView ivVoicePlay, final int position) {
        auidoView.setVisibility(View.VISIBLE);
        // Only the row matching currentPlayIndex loads and starts the animated drawable; every
        // other row shows the static icon.
        if (currentPlayIndex == position) {
            ivVoicePlay.setImageResource(R.drawable.audio_play_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivVoicePlay.getDrawable();
            animationDrawable.start();
        } else {
            ivVoicePlay.setImageResource(R.drawable.ic_audio_player3);
        }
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
                    // Position is read from the view tag set in getItemView and shadows the method
                    // parameter.
                    Integer position = (Integer) view.getTag();
                    listener.playAudio((FourHundredModel) getItem(position), position);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 回调接口
     */
    public interface AudioListener {
        /**
         * Receives the tapped record and its row position.
         */
        public void playAudio(FourHundredModel fourHundredModel, Integer pos);

        /**
         * Receives the caller number from the call button.
         */
        public void callPhone(String callerPhone);
    }
}
