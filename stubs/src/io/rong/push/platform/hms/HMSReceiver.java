/*
 * Stand-in for the RongCloud push SDK's Huawei receiver (not served by a registry). With no Rong
 * push server there is nothing to hand the token on to, so it is only logged.
 */
package io.rong.push.platform.hms;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

import io.rong.push.common.RLog;

public class HMSReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        RLog.d("HMSReceiver", "token " + token);
    }
}
