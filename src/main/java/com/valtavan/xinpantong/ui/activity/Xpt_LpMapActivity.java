package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * RN 楼盘页面的地图 (QFReactHelper.showPage "NEWHOUSE_MAP"): 楼盘位置地图, 标题为楼盘名 "fullname".
 */
public class Xpt_LpMapActivity extends Xpt_MapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fullname = getIntent().getStringExtra("fullname");
        if (!TextUtils.isEmpty(fullname)) {
            setTitleName(fullname);
        }
    }
}
