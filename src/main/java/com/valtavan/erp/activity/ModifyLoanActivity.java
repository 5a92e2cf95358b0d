package com.valtavan.erp.activity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

/**
 * 房贷信息编辑：由网页（JSBridgeInterface openWin HOUSE_LOAN）打开，extras "model"（房贷 JSON）
 * 和 "callBack"；保存时发出 SaveLoanSuccess(callBack, 房贷 JSON)。
 */
public class ModifyLoanActivity extends HouseEditDescActivity {

    @Override
    protected String contentKey() {
        return "model";
    }

    @Override
    protected String titleText() {
        return "房贷信息";
    }

    @Override
    protected void postResult(String content) {
        EventBus.getDefault().post(new EventMessage.SaveLoanSuccess(callBack, content));
    }
}
