/*
 * Lists follow-up records of one FollowTypeEnum. Each row shows the person, the organisation
 * unless the type is CustomerFollow, the time and the content. For other types it also shows an
 * audio clip with play and block controls. Both play and block clicks are passed to the
 * FollowListener. The adapter itself only uses currentPlayIndex to animate the icon of the playing
 * row. Clickable views carry their row position as a tag, so the item is looked up at click time.
 * Block controls are active only for records whose personId matches the logged-in user of the
 * BaseActivity context.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.erp.model.FollowBean;
import com.valtavan.erp.qenum.FollowTypeEnum;
import com.valtavan.erp.util.ERPUtil;

public class FollowAdapter extends CustomerListAdapter<FollowBean> {

    /**
     * Index of the row whose audio animates, or -1 for none. This class only reads it in
     * displayAudio and resets it in resetValue; it is public so it can be set from outside.
     */
    public int currentPlayIndex = -1;
    private FollowTypeEnum type;
    private FollowListener listener;


    public void resetValue() {
        currentPlayIndex = -1;
    }

    public FollowAdapter(Context context, int itemLayoutId, FollowTypeEnum type, FollowListener listener) {
        super(context, itemLayoutId);
        this.type = type;
        this.listener = listener;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_lv_follow, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvOrgName = (TextView) convertView.findViewById(R.id.tvOrgName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.auidoView = convertView.findViewById(R.id.rl_audio);
            holder.auidoPlayView = convertView.findViewById(R.id.rl_audio_bg);
            holder.ivVoicePlay = (ImageView) convertView.findViewById(R.id.ic_audio_play);
            holder.tvDuration = (TextView) convertView.findViewById(R.id.tvDuration);
            holder.tvProhibit = (TextView) convertView.findViewById(R.id.tvProhibit);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Tags are reset on every bind because a recycled view still carries the previous row's
        // position.
        holder.auidoPlayView.setTag(position);
        holder.tvProhibit.setTag(position);
        FollowBean item = getItem(position);
        // CustomerFollow hides the organisation line; every other type shows it.
        if (FollowTypeEnum.CustomerFollow == type) {
            holder.tvName.setText(item.getPersonName());
            holder.tvOrgName.setVisibility(View.GONE);
        } else {
            holder.tvName.setText(item.getPersonName());
            holder.tvOrgName.setVisibility(View.VISIBLE);
            holder.tvOrgName.setText(item.getOrgName());
        }

        holder.tvTime.setText(item.getTime());

        if (TextUtils.isEmpty(item.getContent())) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(item.getContent());
        }

        if (type == FollowTypeEnum.CustomerFollow) {//客户追踪不需要显示语音部分
            holder.auidoView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(item.url)) {
                // 没有语音
                holder.auidoView.setVisibility(View.GONE);
            } else {
                // prohibit is a Boolean, and null counts as not blocked. When the clip is blocked,
                // the owner still sees the audio and a disabled control, while anyone else has the
                // whole audio section hidden.
                if (item.prohibit != null && item.prohibit) {// 屏蔽状态
                    holder.tvProhibit.setText("已屏蔽");
                    if (isOwnAuido(item.personId)) {
                        displayAudio(holder.auidoView, holder.auidoPlayView, holder.ivVoicePlay, holder.tvDuration, item.playTime, position);
                        setProhibitListener(holder.tvProhibit, true);
                    } else {
                        holder.auidoView.setVisibility(View.GONE);
                    }
                } else {// 不是屏蔽状态
                    // When the clip is not blocked, everyone sees the audio, but only the owner
                    // gets the block button.
                    holder.tvProhibit.setText("申请屏蔽");
                    displayAudio(holder.auidoView, holder.auidoPlayView, holder.ivVoicePlay, holder.tvDuration, item.playTime, position);
                    if (isOwnAuido(item.personId)) {
                        setProhibitListener(holder.tvProhibit, false);
                    } else {
                        holder.tvProhibit.setVisibility(View.GONE);
                    }
                }
            }
        }
        return convertView;
    }


    /**
     * 播放语音的处理
     */
    private void displayAudio(View auidoView, View audioPlayView, ImageView ivVoicePlay
            , TextView tvDuration, Integer duration, int position) {
        auidoView.setVisibility(View.VISIBLE);
        // A null duration shows a blank label; otherwise the seconds are formatted by
        // ERPUtil.hmsFromSeconds.
        if (duration == null) {
            tvDuration.setText("");
        } else {
            tvDuration.setText(ERPUtil.hmsFromSeconds(duration));
        }
        // Only the row at currentPlayIndex gets the animated drawable. Every other row is set back
        // to the static icon, which also clears an animation left on a recycled view.
        if (currentPlayIndex == position) {
            ivVoicePlay.setImageResource(R.drawable.audio_play_anim);
            ((AnimationDrawable) ivVoicePlay.getDrawable()).start();
        } else {
            ivVoicePlay.setImageResource(R.drawable.ic_audio_player3);
        }
        audioPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the tag instead of the position parameter, so the click resolves to
                    // the row the view is bound to now.
                    Integer index = (Integer) v.getTag();
                    listener.playAudio(getItem(index), index);
                }
            }
        });
    }

    /**
     * 是否关于当前语音的操作
     * 录入人是当前登录人才有权限操作
     */
    private boolean isOwnAuido(String personId) {
        // Casts context to BaseActivity, so the adapter must be built with one. TextUtils.equals
        // treats two nulls as equal.
        return TextUtils.equals(personId, ((BaseActivity) context).loginData.personId);// 录入人
    }

    /**
     * 申请屏蔽的监听
     *
     * @param tvProhibit
     * @param isProhibit 是否已经操作过了
     */
    private void setProhibitListener(View tvProhibit, boolean isProhibit) {
        tvProhibit.setVisibility(View.VISIBLE);
        // An already-blocked clip gets the disabled background, and its click listener is removed
        // so a recycled view can't keep the old handler.
        if (isProhibit) {
            tvProhibit.setBackgroundResource(R.drawable.btn_dial_prohibited_selector);
            tvProhibit.setOnClickListener(null);
        } else {
            tvProhibit.setBackgroundResource(R.drawable.btn_dial_prohibit_selector);
            tvProhibit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        Integer index = (Integer) v.getTag();
                        FollowBean item = getItem(index);
                        // Sends the record id together with its current prohibit value.
                        listener.toogleProhibit(item.id, item.prohibit);
                    }
                }
            });
        }
    }

    class Holder {
        public TextView tvName = null;
        public TextView tvOrgName = null;
        public TextView tvTime = null;
        public TextView tvContent = null;
        public View auidoView, auidoPlayView;
        public TextView tvDuration, tvProhibit;
        public ImageView ivVoicePlay;
    }

    public static interface FollowListener {
        void playAudio(FollowBean item, Integer index);

        void toogleProhibit(String id, Boolean prohibit);
    }
}
