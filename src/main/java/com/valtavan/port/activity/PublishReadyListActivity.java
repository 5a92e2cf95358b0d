package com.valtavan.port.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.port.adapter.PublishReadyAdapter;
import com.valtavan.port.fragment.PublishReadyFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待发布房源：出售、出租两个标签（ERP房源），打开时停在 publishFrom 指定的标签；点击发布进入O2O发布页
 */
public class PublishReadyListActivity extends TopBaseActivity implements PublishReadyAdapter.IPublishReadyClick {

    private final List<PublishReadyTabItem> tabs = new ArrayList<PublishReadyTabItem>();

    @Override
    public String getTopTitle() {
        return "发布房源";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_port_tab_list);
        tabs.add(new PublishReadyTabItem("出售", HouseState.SALE));
        tabs.add(new PublishReadyTabItem("出租", HouseState.RENT));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PublishReadyFragment.newIntance(position, tabs.get(position));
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
        if (getIntent().getSerializableExtra("publishFrom") == HouseState.RENT) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPublishClick(HouseBean house, PublishReadyTabItem tabItem) {
        SystemUtil.gotoO2OReleaseMessage(this, house.getId(), house.getRoomId(), house.getBedRoom(), house.getLivingRoom(),
                house.getGardenId(), tabItem.bizType.name(), null, false, false, true);
    }

    /**
     * 待发布房源的标签：标题与出售/出租
     */
    public static class PublishReadyTabItem implements Serializable {
        public String title;
        public HouseState bizType;

        public PublishReadyTabItem(String title, HouseState bizType) {
            this.title = title;
            this.bizType = bizType;
        }
    }
}
