package com.valtavan.erp.activity;

/**
 * 小区信息编辑：由网页（JSBridgeInterface openWin GARDEN_DETAIL）打开，extras "info"（小区信息 JSON）
 * 和 "callBack"；编辑和交回同房源描述。
 */
public class EditDistrictInfoActivity extends HouseEditDescActivity {

    @Override
    protected String contentKey() {
        return "info";
    }

    @Override
    protected String titleText() {
        return "小区信息";
    }
}
