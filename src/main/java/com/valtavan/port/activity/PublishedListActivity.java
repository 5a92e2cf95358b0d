package com.valtavan.port.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.erp.qenum.HousePurposeEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.port.adapter.PublishedHouseAdapter;
import com.valtavan.port.fragment.PublishedHouseFragment;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortRoomPagerResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已发布房源：出售、出租两个标签，每个标签一个 PublishedHouseFragment；点击房源进入O2O房源详情
 */
public class PublishedListActivity extends TopBaseActivity implements PublishedHouseAdapter.IPublishedHouseClick {

    private final List<ModelWrapper.PublishedTabItem> tabs = new ArrayList<ModelWrapper.PublishedTabItem>();

    @Override
    public String getTopTitle() {
        return "已发布房源";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_port_tab_list);
        tabs.add(new ModelWrapper.PublishedTabItem("出售", HouseState.SALE, HousePurposeEnum.APARTMENT, 0, 0, 0));
        tabs.add(new ModelWrapper.PublishedTabItem("出租", HouseState.RENT, HousePurposeEnum.APARTMENT, 0, 0, 0));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PublishedHouseFragment.newIntance(position, tabs.get(position));
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).title;
            }
        });
    }

    @Override
    public void onPublishedHouseClick(PortRoomPagerResult.RoomItem item, ModelWrapper.PublishedTabItem tabItem) {
        SystemUtil.goO2OHouseDetail(this, item.roomCommentId, tabItem.bizType, tabItem.roomType);
    }

    /**
     * 已发布房源的筛选方式，type 为服务端的 searchType
     */
    public static class PublishedFilterSearchType implements Serializable {
        public String type;
    }
}
