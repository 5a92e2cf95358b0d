package com.valtavan.erp.activity;

import fastdex.runtime.antilazyload.AntilazyLoad;

import io.rong.push.platform.hms.push.handler.GetTokenHandler;

class ERPMainActivityV400$2$1 implements GetTokenHandler {
    final ERPMainActivityV400$2 connectHandler;

    ERPMainActivityV400$2$1(final ERPMainActivityV400$2 connectHandler) {
        this.connectHandler = connectHandler;
        if(Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * The token result is ignored; resultcode is never checked.
     */
    public void onResult(int resultcode) {
    }
}
