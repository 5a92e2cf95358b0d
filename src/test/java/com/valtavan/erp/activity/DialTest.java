package com.valtavan.erp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.valtavan.app.MyApplication;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.util.ERPUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "calling an owner": from a house's detail, with the call platform on, the owner's cornet goes
 * to the platform (ERPUtil.gotoDialActivity, as the owner panel of HouseDetail does), the dial
 * screen says the platform calls the agent back, and when the call-back ends the call is kept as
 * over.
 */
public class DialTest extends SelfScreens {

    @Test
    public void callingAnOwnerReachesTheDialScreenAndTheCallIsKept() {
        main();
        Intent intent = new Intent(host.application(), HouseDetail.class);
        intent.putExtra(Extras.STRING_KEY, "H1001");
        intent.putExtra(Extras.ENUM_KEY, HouseState.SALE);
        Activity detail = host.start(intent);
        host.run(1500);

        ERPUtil.gotoDialActivity(detail, "H1001", "801", false);
        DialingActivity dialing = host.runUntil(DialingActivity.class, 5000);
        host.run(1000);
        assertEquals("系统即将回拨到13800000001，请注意接听", text(dialing, "tv_dail_back"));

        // the platform's call-back rings the agent's phone, is answered and hung up
        TelephonyManager phone = (TelephonyManager) host.application().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        host.run(1500);
        assertTrue(dialing.isFinishing());

        String dialId = MyApplication.getInstance().getTinyDb().getString(ERPUtil.genDialIdKey(detail));
        String kept = post(ERPUrls.query_uri, "getDialInfoBySessionId", "{\"dialId\":\"" + dialId + "\"}");
        assertTrue(kept, kept.contains("DISCONNECTED"));
    }

    /** A cornet the house's owners don't have is refused by the platform with its message. */
    @Test
    public void anUnknownCornetIsRefused() {
        Activity main = main();
        ERPUtil.gotoDialActivity(main, "H1001", "999", false);
        DialingActivity dialing = host.runUntil(DialingActivity.class, 5000);
        host.run(1000);
        assertEquals("没有找到该业主的电话", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.GONE, view(dialing, "ll_dial_success").getVisibility());
    }
}
