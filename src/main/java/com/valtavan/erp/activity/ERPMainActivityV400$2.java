package com.valtavan.erp.activity;

import fastdex.runtime.antilazyload.AntilazyLoad;

import io.rong.push.platform.hms.HMSAgent;
import io.rong.push.platform.hms.common.handler.ConnectHandler;

class ERPMainActivityV400$2 implements ConnectHandler {
    final ERPMainActivityV400 activity;

    ERPMainActivityV400$2(final ERPMainActivityV400 activity) {
        this.activity = activity;
        if(Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Only rst 0 requests a push token. Any other connect result is dropped without a retry.
     */
    public void onConnect(int rst) {
        if(rst == 0) {
            HMSAgent.Push.getToken(new ERPMainActivityV400$2$1(this));
        }

    }
}
