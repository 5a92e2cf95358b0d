/*
 * Builds list rows for follow-up records, showing the person, an optional org name, the time, the
 * content and, for non-customer follow types, a recording strip with a play button and a block
 * control. getView fills a cached Holder per row and tags the play strip and block button with the
 * row position. Shared listener objects read that position back at click time and call the
 * FollowListener. currentPlayIndex marks the one row whose play icon animates, and resetValue
 * clears it. The block control appears only on the logged-in user's own recordings, and
 * prohibitSwitch decides whether it can be tapped.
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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.erp.model.FollowBean;
import com.valtavan.erp.qenum.FollowTypeEnum;
import com.valtavan.erp.util.ERPUtil;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class FollowHouseAdapter extends CustomerListAdapter<FollowBean> {
    /**
     * Position of the row whose play icon runs the animated drawable. -1 matches no row because
     * list positions start at 0. It is public, and within this class only resetValue changes it.
     */
    public int currentPlayIndex = -1;
    private FollowTypeEnum type;
    /**
     * One instance of each click listener serves every row. They find the clicked row only through
     * the Integer position tag that getView sets on the view.
     */
    private PermissionPlayAudio canPlayListener = new PermissionPlayAudio();
    private NoPermissionPlayAudio noPlayListener = new NoPermissionPlayAudio();
    private FollowListener listener;
    private boolean prohibitSwitch;  // 是否允许申请屏蔽录音的开关
    private boolean isSpecial;  // 是否为特殊情况，不显示录音

    public FollowHouseAdapter(Context context, int mResourceId, FollowTypeEnum type, FollowListener listener, boolean isSpecial) {
        super(context, mResourceId);
        this.type = type;
        this.listener = listener;
        this.isSpecial = isSpecial;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }


    /**
     * 重置播放
     */
    public void resetValue() {
        // -1 makes the currentPlayIndex == position test in displayAudio false for every row, so
        // each row shows the static icon on its next bind.
        currentPlayIndex = -1;
    }

    /**
     * 设置是否显示录音屏蔽开关
     *
     * @param prohibitSwitch
     */
    public void setProhibitSwitch(boolean prohibitSwitch) {
        // Read only when a row's own recording is not yet blocked: false hides the apply-to-block
        // button, and true shows it with a click handler.
        this.prohibitSwitch = prohibitSwitch;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        Holder holder = null;

        // A fresh row is inflated and its child views are looked up once into a Holder stored as
        // the view's tag. A recycled convertView reuses that Holder, so every branch below sets
        // visibility and text explicitly, or an earlier row's values would remain.
        if (convertView == null) {
            /*获得view*/
            view = mInflater.inflate(R.layout.item_lv_follow, null);
            /*加载控件*/
            holder = new Holder();
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvOrgName = (TextView) view.findViewById(R.id.tvOrgName);
            holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
            holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
            holder.auidoParentView = view.findViewById(R.id.rl_audio);
            holder.auidoPlayView = view.findViewById(R.id.rl_audio_bg);
            holder.ivVoicePlay = (ImageView) view.findViewById(R.id.ic_audio_play);
            holder.tvDuration = (TextView) view.findViewById(R.id.tvDuration);
            holder.tvProhibit = (TextView) view.findViewById(R.id.tvProhibit);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }

        // Tags are rewritten on every bind because the shared click listeners read them at click
        // time to find the item. Without this, a recycled view would report the row it showed
        // before.
        holder.auidoPlayView.setTag(position);
        holder.tvProhibit.setTag(position);
        final FollowBean bean = getItem(position);
        /*设置内容*/
        if (FollowTypeEnum.CustomerFollow == type) {
            holder.tvName.setText(bean.getPersonName());
            holder.tvOrgName.setVisibility(View.GONE);
        } else {
            holder.tvName.setText(bean.getPersonName());
            holder.tvOrgName.setVisibility(View.VISIBLE);
            holder.tvOrgName.setText(bean.getOrgName());
        }
        holder.tvTime.setText(bean.getTime());
        if (TextUtils.isEmpty(bean.getContent())) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(bean.getContent());
        }

        // The whole audio block is hidden for customer follow-ups, when isSpecial is set, or when
        // the record has no url.
        if (FollowTypeEnum.CustomerFollow == type || isSpecial) {
            holder.auidoParentView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(bean.url)) {
                holder.auidoParentView.setVisibility(View.GONE);
            } else {
                holder.auidoParentView.setVisibility(View.VISIBLE);

                // prohibit is a Boolean, so null counts as not blocked.
                boolean isProhibit = (bean.prohibit != null && bean.prohibit == true);
                holder.tvProhibit.setText((isProhibit) ? "已屏蔽" : "申请屏蔽");
                // Only the logged-in user's own recording gets a block control; for anyone else's
                // recording it is hidden.
                if (isOwnAuido(bean.personId)) {
                    setProhibitListener(holder.tvProhibit, isProhibit);
                } else {
                    holder.tvProhibit.setVisibility(View.GONE);
                }

                displayAudio(holder.auidoPlayView, holder.ivVoicePlay, holder.tvDuration, bean.playTime, position,
                        isProhibit, bean.canViewAudio);
            }
        }
        return view;
    }


    /**
     * Caches a row's child views so findViewById runs once per inflated view rather than on every
     * bind.
     */
    class Holder {
        public TextView tvName = null;
        public TextView tvOrgName = null;
        public TextView tvTime = null;
        public TextView tvContent = null;
        public View auidoParentView;
        public View auidoPlayView;
        public ImageView ivVoicePlay;
        public TextView tvDuration = null;
        public TextView tvProhibit = null;

        Holder() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    /**
     * 显示音频和播放效果跟是否可以播放
     *
     * @param audioPlayView
     * @param ivVoicePlay
     * @param tvDuration
     * @param duration
     * @param position
     * @param canViewAudio 仅在已屏蔽的情况下才起作用
     */
    private void displayAudio(View audioPlayView, ImageView ivVoicePlay, TextView tvDuration, Integer duration,
                              int position, boolean isProhibit, boolean canViewAudio) {

        // A null duration clears the text so a recycled row does not keep an earlier row's time;
        // otherwise ERPUtil.hmsFromSeconds formats the value.
        if (duration == null) {
            tvDuration.setText("");
        } else {
            tvDuration.setText(ERPUtil.hmsFromSeconds(duration));
        }

        // Only the row matching currentPlayIndex loads the animated drawable and starts it. The
        // cast requires audio_play_anim to inflate as an AnimationDrawable.
        if (currentPlayIndex == position) {
            ivVoicePlay.setImageResource(R.drawable.audio_play_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivVoicePlay.getDrawable();
            animationDrawable.start();
        } else {
            ivVoicePlay.setImageResource(R.drawable.ic_audio_player3);
        }
        // The click handler is chosen as follows: not blocked goes to play; blocked with
        // canViewAudio goes to play; blocked without canViewAudio goes to noPermissionPlay. For
        // example, prohibit true with canViewAudio false routes the tap to noPlayListener, which
        // calls listener.noPermissionPlay().
        if (isProhibit) {
            if (canViewAudio) {
                audioPlayView.setOnClickListener(canPlayListener);
            } else {
                audioPlayView.setOnClickListener(noPlayListener);
            }
        } else {

            audioPlayView.setOnClickListener(canPlayListener);
        }
    }

    /**
     * 是否为当前登录人自己的录音
     *
     * @param personId
     * @return
     */
    private boolean isOwnAuido(String personId) {
        // TextUtils.equals treats two nulls as equal, so a record with no personId matches a login
        // with no personId. The cast requires the adapter's context to be a BaseActivity.
        return TextUtils.equals(personId, ((BaseActivity) context).loginData.personId);
    }

    private void setProhibitListener(View v, boolean isProhibit) {
        // A blocked recording shows the blocked background with its click handler removed, so it
        // cannot be toggled from here. An unblocked one shows a clickable apply-to-block button
        // only when prohibitSwitch is on; otherwise the button is hidden.
        if (isProhibit) {
            v.setVisibility(View.VISIBLE);
            v.setBackgroundResource(R.drawable.btn_dial_prohibited_selector);
            v.setOnClickListener(null);
        } else {
            if (!prohibitSwitch) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
                v.setBackgroundResource(R.drawable.btn_dial_prohibit_selector);
                v.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        if (listener != null) {
                            // The position comes from the tag set in getView. Only unblocked rows
                            // reach this handler, so the item.prohibit passed to toogleProhibit is
                            // false or null.
                            Integer position = (Integer) view.getTag();
                            FollowBean item = getItem(position);
                            listener.toogleProhibit(item.id, item.prohibit);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * 回调接口
     */
    public interface FollowListener {
        /**
         * Called with the item and its position when a playable strip is tapped. This adapter does
         * not update currentPlayIndex itself.
         */
        void playAudio(FollowBean followUpBean, Integer postion);

        /**
         * Receives the record id and its current prohibit value.
         */
        void toogleProhibit(String token, Boolean prohibit);

        /**
         * Called instead of playAudio when a blocked recording is tapped and canViewAudio is
         * false.
         */
        void noPermissionPlay();
    }

    @NBSInstrumented
    class NoPermissionPlayAudio implements View.OnClickListener {

        NoPermissionPlayAudio() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Without a listener the tap does nothing.
            if (listener != null) {
                listener.noPermissionPlay();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    class PermissionPlayAudio implements View.OnClickListener {

        PermissionPlayAudio() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            if (listener != null) {
                // Reads the position tag set in getView, which lets this single listener serve
                // every row.
                Integer position = (Integer) view.getTag();
                listener.playAudio(getItem(position), position);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
