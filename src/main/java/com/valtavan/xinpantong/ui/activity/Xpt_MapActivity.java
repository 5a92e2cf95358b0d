package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;

import com.android.qfangjoin.R;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.valtavan.xinpantong.ui.fragment.Xpt_MapFragment;

/**
 * 楼盘位置地图 (楼盘详情的地图, Xpt_MapFragment 点击): 全屏地图, 楼盘坐标 "longitude" / "latitude" 上放置标记.
 */
public class Xpt_MapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_map);
        setTitleName("楼盘位置");
        setShowBack();
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.map_content, Xpt_MapFragment.newInstance(new BaiduMapOptions(), args)).commit();
        }
    }
}
