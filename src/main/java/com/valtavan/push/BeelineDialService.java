/*
 * Tracks one outgoing call placed through a dial platform and posts its final result on the
 * EventBus. A start intent supplies a virtual call id, dial type and customer id and starts a
 * timer whose processor asks the server for the real call id until it gets one. A phone-state
 * listener registered in onCreate watches for the call returning to idle; onPhoneIdle then fetches
 * the final result for the real id if one is known, posts an event, and stops the service.
 */
package com.valtavan.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.DialPlatformHelper;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.TimerManager;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BeelineDialService extends Service {

    private String virtualDialId;
    private String realDialId;
    /**
     * Starts idle so that an idle report acts only after a ringing or off-hook state has been
     * seen.
     */
    private int lastCallState = TelephonyManager.CALL_STATE_IDLE;
    private DialPlatformHelper.DialTypeEnum dialTypeEnum;
    private String valtavanCustomerId;

    protected TelephonyManager telMananager;
    protected MyPhoneListener myPhoneListener = new MyPhoneListener();
    private TimerManager timerManager;

    /**
     * With a real id the service stops only after the result request answers, success or error;
     * without one it stops at once. The polling timer is closed on every path.
     */
    private void onPhoneIdle() {
        if (!TextUtils.isEmpty(realDialId)) {
            DialPlatformHelper.loadDailFinalResult(realDialId, new DialPlatformHelper.DialFinalResultListener() {
                @Override
                public void sucess(String realDialId) {
                    // Posts the real id held in the field, which the timer stored.
                    sendEvent(BeelineDialService.this.realDialId);
                    timerManager.closeTimer();
                    stopSelf();
                }

                @Override
                public void onError(String errorStr) {
                    timerManager.closeTimer();
                    stopSelf();
                }
            });
        } else {
            timerManager.closeTimer();
            stopSelf();
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // With START_NOT_STICKY the service is not recreated after being killed until something
        // starts it again.
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        virtualDialId = intent.getStringExtra(Extras.STRING_KEY);
        // Cleared so each start polls for the real id of its own call instead of keeping the
        // previous one.
        realDialId = null;
        dialTypeEnum = (DialPlatformHelper.DialTypeEnum) intent.getSerializableExtra(Extras.ENUM_KEY);
        valtavanCustomerId = (String)intent.getSerializableExtra("valtavanCustomerId");
        timerManager.startTimer();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyLogger.getLogger().d("BeelineDialService", "onCreate()");
        telMananager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telMananager.listen(myPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Each tick requests the real id only while it is still empty, and closes the timer as
        // soon as one has been stored.
        timerManager = new TimerManager(0, 5000, 12, new TimerManager.TimerProcessor() {
            @Override
            public void process(int index) {
                if (TextUtils.isEmpty(realDialId)) {
                    String msgData = null;
                    try {
                        msgData = DialPlatformHelper.reqNetworkData(BaseActivity.ip + ERPUrls.GET_REAL_DIAL_ID, getDialIdParams());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.i("TAG", "MessageContent is " + msgData);
                    if (!TextUtils.isEmpty(msgData)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<PortReturnResult<String>>() {
                        }.getType();
                        PortReturnResult<String> resultBean = gson.fromJson(msgData, type);
                        // Only a succeeded response with non-empty data is stored; anything else
                        // leaves the id empty so a later tick tries again.
                        if (resultBean != null && resultBean.isSucceed()&&!TextUtils.isEmpty(resultBean.getData())) {
                            realDialId = resultBean.getData();
                        }
                    }
                }
                if (!TextUtils.isEmpty(realDialId)) {
                    timerManager.closeTimer();
                }
            }

            @Override
            public void close() {
            }
        });
    }

    /**
     * 最终结果
     *
     * @param des
     */
    private void sendEvent(String des) {
        EventMessage.DialFinalEvent dialFinalEvent = new EventMessage.DialFinalEvent(des, dialTypeEnum);
        // The customer id is attached only for OnlineAppointment dials.
        if (dialTypeEnum == DialPlatformHelper.DialTypeEnum.OnlineAppointment) {
            dialFinalEvent.valtavanCustomerId = valtavanCustomerId;
        }
        EventBus.getDefault().post(dialFinalEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogger.getLogger().d("BeelineDialService", "onDestroy()");
        if (telMananager != null) {
            // Unregisters the phone listener so call-state changes stop reaching this destroyed
            // service.
            telMananager.listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
        }

    }

    /**
     * Builds the request form: sessionId taken from the login data, and params as a JSON object
     * whose callId is the virtual id, e.g. {"callId":"v1"}.
     */
    private Map<String, String> getDialIdParams() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sessionId", PortUtil.getSessionId(PortUtil.getLoginAllData()));
        Map<String, String> params = new HashMap<>();
        params.put("callId", virtualDialId);
        Gson gson = new Gson();
        paramsMap.put("params", gson.toJson(params));
        return paramsMap;
    }

    private class MyPhoneListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and off-hook only record the state; a change into idle from any other state
            // triggers onPhoneIdle, and repeated idle reports are ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (lastCallState != state) {
                        lastCallState = state;
                        onPhoneIdle();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    lastCallState = state;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (lastCallState == TelephonyManager.CALL_STATE_RINGING) {
                    }
                    lastCallState = state;
                    break;
                default:
                    break;
            }
        }

    }

}
