package com.valtavan.erp.activity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

/**
 * 名片编辑：由网页（JSBridgeInterface openWin EDITCARD）打开，extras "model"（名片 JSON）、"callBack"
 * 和 "pid"（经纪人 personId）；保存时把名片交回网页，并发出 ModifyCardSuccessEvent。
 */
public class ModifyCardActivity extends HouseEditDescActivity {

    @Override
    protected String contentKey() {
        return "model";
    }

    @Override
    protected String titleText() {
        return "编辑名片";
    }

    @Override
    protected void postResult(String content) {
        super.postResult(content);
        EventBus.getDefault().post(new EventMessage.ModifyCardSuccessEvent());
    }
}
