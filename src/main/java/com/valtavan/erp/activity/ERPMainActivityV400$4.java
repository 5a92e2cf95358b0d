package com.valtavan.erp.activity;

import com.vivo.push.IPushActionListener;

import fastdex.runtime.antilazyload.AntilazyLoad;

class ERPMainActivityV400$4 implements IPushActionListener {
    final ERPMainActivityV400 activity;

    ERPMainActivityV400$4(final ERPMainActivityV400 activity) {
        this.activity = activity;
        if(Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * State changes are ignored; state is never checked here.
     */
    public void onStateChanged(int state) {
    }
}
