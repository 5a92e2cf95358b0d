/*
 * Binds OnlinePublicBean items to item_lv_online_public rows. Each row shows a masked phone
 * number, per-customer switches for revealing the number, calling and audio, a transfer-to-private
 * action, a follow-up entry and the latest follow summary. Row clicks start two server requests.
 * viewValtavanCustomerCell fetches the full number and writes it only if tvPhone's tag still holds
 * that customer id. toPrivateCheck asks whether the transfer is allowed before opening the
 * customer entry screen. Dialing and audio playback are passed to the AudioListener, and the audio
 * tap carries the row position stored in llAudioBg's tag. currentPlayIndex is read at bind time to
 * choose the animated or static play icon.
 */
package com.valtavan.erp.adatper;

import android.content.Intent;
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
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.util.StringUtils;
import com.valtavan.common.widget.MsgView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.CustomerEntryV4Activity;
import com.valtavan.erp.activity.OnlineFollowActivity;
import com.valtavan.erp.model.OnlinePublicBean;
import com.valtavan.erp.util.AgentUtil;
import com.valtavan.port.model.PortReturnResult;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class OnlinePublicAdapter extends RecyclerViewBaseAdapter<OnlinePublicBean> {
    /**
     * Typed as BaseActivity rather than Context because binding and requests need its ToastLg,
     * loginData and startActivity.
     */
    BaseActivity context;
    private AudioListener listener;
    /**
     * -1 means no row shows the playing animation; the owner sets it to a position and rebinds.
     */
    public int currentPlayIndex = -1;

    public OnlinePublicAdapter(BaseActivity context, AudioListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    @Override
    public SeeRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout
                .item_lv_online_public, parent, false);
        SeeRecordViewHolder holder = new SeeRecordViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItemHolder(BaseViewHolder baseViewHolder, int position) {
        final SeeRecordViewHolder holder = (SeeRecordViewHolder) baseViewHolder;
        final OnlinePublicBean bean = getItem(position);
        holder.tvPhone.setText(AgentUtil.hidePhoneNumber(bean.customerCell));
        // The tag ties this TextView to the customer it currently shows; the async reveal response
        // compares against it so a recycled row now showing another customer is not overwritten.
        holder.tvPhone.setTag(bean.id);
        if (bean.viewValtavanCustomerSwitch) {
            holder.ivView.setVisibility(View.VISIBLE);
            // Re-enabling is needed because a reveal tap disables the icon and the holder may be
            // reused; the setOnClickListener calls below also make it clickable again.
            holder.ivView.setEnabled(true);

            // When dialing has expired, the icon shows the hidden state and a tap only shows a
            // toast; no request is made.
            if (bean.expireDial) {
                //已过期
                holder.ivView.setImageDrawable(context.getResources().getDrawable(R.drawable.online_public_phone_invisible));
                holder.ivView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        context.ToastLg(context.getString(R.string.view_customer_time_exceed));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                //未过期
                holder.ivView.setImageDrawable(context.getResources().getDrawable(R.drawable.online_public_phone_highlight));
                // A tap swaps in the visible icon and disables the icon before requesting, so the
                // reveal request is sent at most once until the row is bound again.
                holder.ivView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        holder.ivView.setImageDrawable(context.getResources().getDrawable(R.drawable.online_public_phone_visible));
                        holder.ivView.setEnabled(false);
                        holder.ivView.setClickable(false);
                        viewValtavanCustomerCell(holder.tvPhone, bean.id);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        } else {
            holder.ivView.setVisibility(View.GONE);
        }
        // This switch controls only the visibility of the call button; its click listener is
        // attached further down in every case.
        if (bean.callValtavanCustomerSwitch) {
            holder.tvCall.setVisibility(View.VISIBLE);
        } else {
            holder.tvCall.setVisibility(View.GONE);
        }
        // tvStore displays the customer level, not a store name.
        holder.tvStore.setText(bean.customerLevel);

        //转移私客
        holder.tvPrivate.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                //经纪人转移私客需要进行联系权限判断
                if (bean.callValtavanCustomerSwitch) {
                    toPrivateCheck(bean.id, bean.customerCell);
                } else {
                    Intent intent = new Intent(context, CustomerEntryV4Activity.class);
                    intent.putExtra("fromOnlinePublic", true);
                    intent.putExtra(Extras.STRING_KEY1, bean.customerCell);
                    context.startActivity(intent);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //打电话
        holder.tvCall.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null)
                    listener.doDialPhone(bean.id);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        //跟进
        holder.rlFollow.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(context, OnlineFollowActivity.class);
                intent.putExtra(Extras.STRING_KEY, bean.id);
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Managers never see the transfer button, although its listener is still attached above.
        if (context.loginData.isManager()) {
            holder.tvPrivate.setVisibility(View.GONE);
        } else {
            holder.tvPrivate.setVisibility(View.VISIBLE);
        }
        // The block is hidden only when all five fields are empty. Example: with only audioUrl
        // set, it is shown with empty texts, and the audio branch below decides which audio view
        // appears.
        if (TextUtils.isEmpty(bean.lastFollowContent) && TextUtils.isEmpty(bean.personName) &&
                TextUtils.isEmpty(bean.lastFollowDate) && TextUtils.isEmpty(bean.audioLength) &&
                TextUtils.isEmpty(bean.audioUrl)) {
            holder.llLatestFollow.setVisibility(View.GONE);
        } else {
            holder.llLatestFollow.setVisibility(View.VISIBLE);
            holder.tvFollow.setText(bean.lastFollowContent);
            holder.tvName.setText(bean.personName);
            holder.tvDate.setText(bean.lastFollowDate);
            holder.tvCallDuration.setText(bean.audioLength);
            // Three outcomes: a URL with the audio switch shows the player llAudio; a URL without
            // the switch shows the tvAudio notice instead; no URL hides both.
            if (!TextUtils.isEmpty(bean.audioUrl)) {
                if (bean.audioValtavanCustomerSwitch) {
                    holder.llAudio.setVisibility(View.VISIBLE);
                    holder.tvAudio.setVisibility(View.GONE);
                } else {
                    holder.llAudio.setVisibility(View.GONE);
                    holder.tvAudio.setVisibility(View.VISIBLE);
                }
            } else {
                holder.llAudio.setVisibility(View.GONE);
                holder.tvAudio.setVisibility(View.GONE);
            }
        }
        // Stored for the click listener in displayAudio, which reads the position back from this
        // view's tag.
        holder.llAudioBg.setTag(position);
        displayAudio(holder.rlAudio, holder.llAudioBg, holder.ivAudioPlay, position);
        // The red point is driven only by hasRedPoint and is set on every bind, so recycled rows
        // never keep a stale marker.
        holder.mvPoint.setVisibility(bean.hasRedPoint ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the masked number in tvPhone with the one the server returns, if tvPhone still
     * shows that customer. A later rebind of this row writes the masked number back.
     */
    private void viewValtavanCustomerCell(final TextView tvPhone, final String id) {
        QFBaseOkhttpRequest<String> request = new QFBaseOkhttpRequest<String>(context, BaseActivity.ip +
                ERPUrls.VIEW_VALTAVAN_CUSTOMER_CELL, 0) {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public Type genParseType() {
                // The anonymous TypeToken subclass keeps the generic type PortReturnResult<String>
                // at runtime so the response body can be parsed into it.
                return new TypeToken<PortReturnResult<String>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The server finds the customer only by this id; the number shown in the row is
                // not sent.
                params.put("valtavanCustomerId", id);
                return params;
            }

            @Override
            protected void onNormalResult(PortReturnResult<String> result) {
                // A success with empty data falls through to the toast of the server description,
                // the same as a failure.
                if (result.isSucceed() && !TextUtils.isEmpty(result.getData())) {
                    // The tag was set to bean.id in onBindItemHolder; if the row has since been
                    // rebound to another customer, the ids differ and the returned number is
                    // dropped.
                    if (TextUtils.equals(id, (CharSequence) tvPhone.getTag()))
                        tvPhone.setText(StringUtils.delSpace(result.getData()));
                } else context.ToastLg(result.getDesc());
            }

            @Override
            protected void handleException(Exception e) {
                // Only defers to the base request's handling; the icon stays disabled and visible
                // until the row is rebound.
                super.handleException(e);
            }
        };
        // execute sends the request; the overridden callbacks above run when the response or an
        // error arrives.
        request.execute();
    }

    /**
     * Asks the server whether this customer may be moved to the agent's private customers, and
     * opens CustomerEntryV4Activity only on approval.
     */
    private void toPrivateCheck(final String id, final String customerCell) {
        QFBaseOkhttpRequest<String> request = new QFBaseOkhttpRequest<String>(context, BaseActivity.ip +
                ERPUrls.TO_PRIVATE_CHECK, 0) {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<String>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent under the same parameter name that the approved path later adds as an
                // intent extra.
                params.put("valtavanCustomerId", id);
                return params;
            }

            @Override
            protected void onNormalResult(PortReturnResult<String> result) {
                // Approval needs success plus data equal to "true" ignoring case. Example: "TRUE"
                // opens the entry screen, while "false", empty data or a failed result shows a
                // fixed toast instead.
                if (result.isSucceed() && !TextUtils.isEmpty(result.getData()) && TextUtils
                        .equals("true", result.getData().toLowerCase())) {
                    Intent intent = new Intent(context, CustomerEntryV4Activity.class);
                    intent.putExtra("fromOnlinePublic", true);
                    intent.putExtra(Extras.STRING_KEY1, customerCell);
                    // Only this path passes valtavanCustomerId on to the entry screen.
                    intent.putExtra("valtavanCustomerId", id);
                    context.startActivity(intent);
                } else context.ToastLg("请先联系客户再转私");
            }

            @Override
            protected void handleException(Exception e) {
                super.handleException(e);
            }
        };
        request.execute();
    }

    /**
     * Same logic as the follow adapter. The row at currentPlayIndex starts the animation list, and
     * other rows get the static icon. The listener reads the tapped position back from the view's
     * tag.
     */
    private void displayAudio(View auidoView, View audioPlayView, ImageView ivVoicePlay, int
            position) {
        auidoView.setVisibility(View.VISIBLE);
        if (currentPlayIndex == position) {
            ivVoicePlay.setImageResource(R.drawable.audio_play_anim);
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
                    // The tag is read at click time, so the position reflects the last bind of
                    // this recycled view rather than the one captured when the listener was
                    // created.
                    Integer index = (Integer) v.getTag();
                    listener.playAudio(getItem(index), index);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Looks up each child once when the row is inflated; all binding in onBindItemHolder goes
     * through these fields.
     */
    public class SeeRecordViewHolder extends BaseViewHolder {
        public View view;
        public TextView tvPhone, tvName, tvStore, tvDate, tvFollow, tvCallDuration, tvAudio;
        public ImageView ivView, ivHead, ivAudioPlay;
        public RelativeLayout rlAudio, rlFollow;
        public LinearLayout llAudioBg, llAudio, llLatestFollow;
        public TextView tvPrivate, tvCall;
        public MsgView mvPoint;
        public SeeRecordViewHolder(View view) {
            super(view);
            this.view = view;
            ivView = (ImageView) view.findViewById(R.id.ivView);
            ivHead = (ImageView) view.findViewById(R.id.ivHead);
            tvPhone = (TextView) view.findViewById(R.id.tvPhone);
            tvStore = (TextView) view.findViewById(R.id.tvStore);
            tvPrivate = (TextView) view.findViewById(R.id.tvPrivate);
            tvCall = (TextView) view.findViewById(R.id.tvCall);

            rlFollow = (RelativeLayout) view.findViewById(R.id.rlFollow);
            mvPoint = (MsgView) view.findViewById(R.id.mvPoint);
            llLatestFollow = (LinearLayout) view.findViewById(R.id.llLatestFollow);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            llAudio = (LinearLayout) view.findViewById(R.id.llAudio);
            tvAudio = (TextView) view.findViewById(R.id.tvAudio);
            tvFollow = (TextView) view.findViewById(R.id.tvFollow);
            rlAudio = (RelativeLayout) view.findViewById(R.id.rlAudio);
            llAudioBg = (LinearLayout) view.findViewById(R.id.llAudioBg);
            ivAudioPlay = (ImageView) view.findViewById(R.id.ivAudioPlay);
            tvCallDuration = (TextView) view.findViewById(R.id.tvCallDuration);
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    /**
     * doDialPhone receives the customer id; playAudio receives the bean and the adapter position
     * taken from the tapped view's tag.
     */
    public interface AudioListener {
        void doDialPhone(String id);

        void playAudio(OnlinePublicBean bean, Integer tag);
    }
}
