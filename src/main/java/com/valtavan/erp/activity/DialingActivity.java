/*
 * Asks the server to start a call-back dial for a house, then follows the call's status and leaves
 * the screen when the call ends. After a successful dial the returned dial id and the dial time
 * are stored in TinyDb; the status query reads both back and does nothing while either is empty.
 * Two triggers start a status poll: a 35-second timer after the dial, and the phone going idle
 * after it rang. The phone listener, the handler and waitRun share state with the request
 * callbacks, and onDestroy releases the listener and any pending poll.
 */
package com.valtavan.erp.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class DialingActivity extends BaseActivity implements View.OnClickListener  {

    private TelephonyManager telMananager;
    private MyPhoneListener myPhoneListener = new MyPhoneListener();
    private String conert;
    private String houseId;
    /**
     * Set once the device rings; it tells a real hang-up apart from an idle state reported before
     * any call.
     */
    private boolean income = false;
    /**
     * Hang-up time after ringing; it is zero until then, so the polling window starts from the
     * stored dial time alone.
     */
    private long hangUpTime = 0L;

    private ImageView dialImg;
    private TextView dialText;

    private View dialSuccessView;

    private Handler handler = new Handler();
    /**
     * Timer-driven polls pass true, so replies to them schedule nothing further; only
     * hang-up-driven or failed polls reschedule.
     */
    Runnable waitRun = new Runnable() {
        public void run() {
            MyLogger.getLogger().d(Thread.currentThread().getName() + " , " + Thread.currentThread().getId() + " run ...");
            getDialInfo(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialing);
        initData();
        initView();
        // Listening starts before the dial request so that a ring arriving right after the server
        // dials back is caught.
        listenPhoneState();
        dialConnnect();
    }


    @Override
    protected void onDestroy() {
        // Unregisters the listener and drops any pending poll so neither fires after the activity
        // is destroyed.
        telMananager.listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
        handler.removeCallbacks(waitRun);

        super.onDestroy();
    }

    private void initData() {
        houseId = (String) getIntent().getSerializableExtra("houseId");
        conert = (String) getIntent().getSerializableExtra("conert");
    }

    private void initView() {
        dialImg = (ImageView) findViewById(R.id.im_dial_back);
        dialImg.setImageResource(R.drawable.dail_wait_anim);
        AnimationDrawable ad = (AnimationDrawable) dialImg.getDrawable();
        ad.start();

        dialText = (TextView) findViewById(R.id.tv_dail_back);

        dialSuccessView = findViewById(R.id.ll_dial_success);

        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    /**
     * Callers passing true post nothing, so each timer tick polls once; only callers passing false
     * can extend polling.
     */
    public void schduleTaskRun(boolean timeout) {
        // Polling continues only while the 35-second window from the later of the stored dial time
        // and the hang-up time is open. For
        // example, with dial time T, a reply at T+20s gives delayMillis 15000. At T+40s the delay
        // is negative, nothing is posted, and polling ends.
        if (!timeout) {
            String dialTimeStr = MyApplication.getInstance().getTinyDb().getString(ERPUtil.genDialTimeKey(this));
            long dialTime = Long.parseLong(dialTimeStr);
            //35秒后执行
            long delayMillis = Math.max(dialTime, hangUpTime) + 35000L - System.currentTimeMillis();

            MyLogger.getLogger().d("延迟: " + delayMillis / 1000);
            if (delayMillis > 0) handler.postDelayed(waitRun, delayMillis);
        }
    }

    private void listenPhoneState() {
        telMananager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telMananager.listen(myPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // A ring means the call-back arrived, so the pending timer poll is cancelled
                    // and the status is queried on hang-up instead.
                    income = true;

                    handler.removeCallbacks(waitRun);

                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Idle is also reported with no prior ring, for example right after listen()
                    // registers; the income check ignores that case.
                    if (income) {
                        //挂断电话,轮询电话状信息
                        MyLogger.getLogger().d("telephone call end, query info after!");
                        hangUpTime = System.currentTimeMillis();
                        // Passes false so that a reply which is not final keeps rescheduling
                        // within 35 seconds of this hang-up.
                        getDialInfo(false);
                    }
                    break;
            }
        }
    }

    private void dialConnnect() {
        showRequestDialog("正在请求数据...");
        QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>(this, -1, ip + ERPUrls.query_uri) {

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<String>>(){}.getType();
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> parms = new HashMap<String, String>();
                // Query code "dialOwner", with its arguments packed as one JSON string under
                // "params" next to the queryType.
                parms.put("code", "dialOwner");
                parms.put("queryType", CommonQueryType.OBJECT.name());

                Map<String, String> jsonParms = new HashMap<String, String>();
                jsonParms.put("cornet", conert);
                jsonParms.put("houseId", houseId);
                parms.put("params", new Gson().toJson(jsonParms));
                return parms;
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                // The session id is added only when one is present.
                if (!TextUtils.isEmpty(sessionId)) {
                    params.put("sessionId", sessionId);
                }
            }

            @Override
            protected void handleException(Exception ex) {
                super.handleException(ex);
                canceRequestDialog();
            }

            @Override
            protected void onNormalResult(PortReturnResult<String> data) {
                canceRequestDialog();
                String ret = data.getData();
                if (!TextUtils.isEmpty(ret)) {
                    try {
                        ModelWrapper.DialReuslt dial = new Gson().fromJson(ret, ModelWrapper.DialReuslt.class);

                        // The status must equal the SUCCESS name exactly; any other value shows
                        // the server's errorMessage instead.
                        if (!TextUtils.isEmpty(dial.status) && TextUtils.equals(ModelWrapper.CommonStatus.SUCCESS.name(), dial.status)) {
                            dialSuccessView.setVisibility(View.VISIBLE);
                            //显示业务员
                            String phone = spCache.getString("uname", "");
                            // Falls back to a generic call-back message when no "uname" is cached.
                            dialText.setText(TextUtils.isEmpty(phone) ? "系统即将回拨" : getString(R.string.dail_back_key, phone));

                            // Stores the dial time and dial id under generated keys that
                            // getDialInfo and schduleTaskRun read back; the timer then starts the
                            // first status poll 35 seconds later.
                            MyApplication.getInstance().getTinyDb().putString(ERPUtil.genDialTimeKey(DialingActivity.this), String.valueOf(System.currentTimeMillis()));
                            MyApplication.getInstance().getTinyDb().putString(ERPUtil.genDialIdKey(DialingActivity.this), dial.result);
                            handler.postDelayed(waitRun, 35000L);
                        } else {
                            ToastHelper.ToastSht(dial.errorMessage, getApplicationContext());
                        }
                    } catch (Exception e) {
                        onParseError();
                    }
                } else {
                    ToastHelper.ToastSht(R.string.server_data_exception, getApplicationContext());
                }
            }
        };
        request.execute();
    }

    private void getDialInfo(final boolean timeout) {
        // Both stored values must be present, otherwise no request is sent and polling stops here.
        final String dialId = MyApplication.getInstance().getTinyDb().getString(ERPUtil.genDialIdKey(this));
        String dialTime = MyApplication.getInstance().getTinyDb().getString(ERPUtil.genDialTimeKey(this));
        if (!TextUtils.isEmpty(dialId) && !TextUtils.isEmpty(dialTime)) {

            MyLogger.getLogger().d("dialId: " + dialId + " , dialTime: " + dialTime);
            QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>(this, -1, ip + ERPUrls.query_uri) {

                @Override
                public Type getParseType() {
                    return new TypeToken<PortReturnResult<String>>(){}.getType();
                }

                @Override
                public Map<String, String> genParams() {
                    Map<String, String> parms = new HashMap<String, String>();
                    // Status query keyed only by the dial id saved after the dial.
                    parms.put("code", "getDialInfoBySessionId");
                    parms.put("queryType", CommonQueryType.OBJECT.name());

                    Map<String, String> jsonParms = new HashMap<String, String>();
                    jsonParms.put("dialId", dialId);
                    parms.put("params", new Gson().toJson(jsonParms));
                    return parms;
                }

                @Override
                protected void onAddSession(Map<String, String> params) {
                    if (!TextUtils.isEmpty(sessionId)) {
                        params.put("sessionId", sessionId);
                    }
                }

                @Override
                protected void handleException(Exception ex) {
                    super.handleException(ex);
                    // Network or server errors reschedule with false whoever started this poll, so
                    // a failed timer poll still retries while the window is open.
                    schduleTaskRun(false);
                }

                @Override
                protected void onNormalResult(PortReturnResult<String> data) {
                    String ret = data.getData();
                    if (!TextUtils.isEmpty(ret)) {
                        try {
                            ModelWrapper.DialInfo info = new Gson().fromJson(ret, ModelWrapper.DialInfo.class);

                            // An empty callState, unreadable JSON, empty data and any other state
                            // such as CONNECTED all lead to rescheduling.
                            if (!TextUtils.isEmpty(info.callState)) {
                                //定时任务停掉
                                if (TextUtils.equals(ModelWrapper.DialStatus.DISCONNECTED.name(), info.callState)) {
                                    //接听结束
                                    EventBus.getDefault().post(new EventMessage.DialClosed(info));

                                    SystemUtil.goBack(DialingActivity.this);
                                } else if(TextUtils.equals(ModelWrapper.DialStatus.FAILED.name(), info.callState) ||
                                        TextUtils.equals(ModelWrapper.DialStatus.CANCEL.name(), info.callState)){
                                    MyLogger.getLogger().d("call state: " + info.callState);
                                    //未接通
                                    SystemUtil.goBack(DialingActivity.this);
                                }else {
                                    //CONNECTED 继续定时查询
                                    schduleTaskRun(timeout);
                                }
                            } else {
                                //继续轮询
                                schduleTaskRun(timeout);
                            }
                        } catch (Exception e) {
                            //继续轮询
                            schduleTaskRun(timeout);
                        }
                    } else {
                        //继续轮询
                        schduleTaskRun(timeout);
                    }
                }
            };
            request.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back button posts DialBackEvent so subscribers learn the user left before a
            // result, then closes the screen.
            case R.id.btnBack:
                //event触发 返回按钮
                EventBus.getDefault().post(new EventMessage.DialBackEvent());

                SystemUtil.goBack(this);
                break;
        }
    }
}
