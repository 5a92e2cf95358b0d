package com.valtavan.erp.activity;

import com.coloros.mcssdk.callback.PushAdapter;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.push.MobileTypeEnum;
import com.valtavan.push.PushUtils;
import com.valtavan.qservice.BaseServiceUtil;

import fastdex.runtime.antilazyload.AntilazyLoad;

class ERPMainActivityV400$3 extends PushAdapter {
    final ERPMainActivityV400 activity;

    ERPMainActivityV400$3(final ERPMainActivityV400 activity) {
        this.activity = activity;
        if(Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Only responseCode 0 saves anything. It stores the register id and OPPO as both mobile type
     * and channel, then uploads the registration.
     */
    public void onRegister(int responseCode, String registerID) {
        if(responseCode == 0) {
            BaseServiceUtil.save(PushUtils.REGISTER_ID, registerID);
            BaseServiceUtil.save(PushUtils.MOBILE_TYPE, MobileTypeEnum.OPPO.name());
            BaseServiceUtil.save(PushUtils.PUSH_CHANNEL, MobileTypeEnum.OPPO.name());
            SystemUtil.uploadPushRegister(activity.getApplication());
        }

    }
}
