package com.valtavan.erp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.erp.fragment.MyFavRecommendCooperateFragment;
import com.valtavan.erp.qenum.RecommendTypeEnum;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

/**
 * 我的收藏：筍盘推荐、有客求合作两个页签（MyFavRecommendCooperateFragment），标题带收藏数
 * （extra "favoriteHouses"、"favoriteCustomers"）；取消收藏时数量减一并通知“我的”页面。
 */
public class MyFavoriteActivity extends TopBaseActivity implements View.OnClickListener {

    private int favoriteHouses;
    private int favoriteCustomers;
    private TextView tvHouse;
    private TextView tvCustomer;
    private Fragment houseFragment;
    private Fragment customerFragment;

    @Override
    public String getTopTitle() {
        return "我的收藏";
    }

    @Override
    protected boolean hasContainFragment() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        favoriteHouses = getIntent().getIntExtra("favoriteHouses", 0);
        favoriteCustomers = getIntent().getIntExtra("favoriteCustomers", 0);
        tvHouse = (TextView) findViewById(R.id.tv_tab_house);
        tvCustomer = (TextView) findViewById(R.id.tv_tab_customer);
        tvHouse.setOnClickListener(this);
        tvCustomer.setOnClickListener(this);
        setTabTitles();
        houseFragment = getSupportFragmentManager().findFragmentByTag("tab_house");
        customerFragment = getSupportFragmentManager().findFragmentByTag("tab_customer");
        showTab(RecommendTypeEnum.HOUSE);
    }

    private void setTabTitles() {
        tvHouse.setText(RecommendTypeEnum.HOUSE.getDesc() + "(" + favoriteHouses + ")");
        tvCustomer.setText(RecommendTypeEnum.CUSTOMER.getDesc() + "(" + favoriteCustomers + ")");
    }

    /**
     * 列表里取消了一条收藏
     */
    public void cancleFavorite(RecommendTypeEnum recommendType) {
        if (recommendType == RecommendTypeEnum.HOUSE) {
            favoriteHouses--;
        } else {
            favoriteCustomers--;
        }
        setTabTitles();
        EventBus.getDefault().post(new EventMessage.CancleMyFavorite(recommendType));
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId() == R.id.tv_tab_customer ? RecommendTypeEnum.CUSTOMER : RecommendTypeEnum.HOUSE);
    }

    private void showTab(RecommendTypeEnum type) {
        boolean house = type == RecommendTypeEnum.HOUSE;
        tvHouse.setSelected(house);
        tvCustomer.setSelected(!house);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (house && houseFragment == null) {
            houseFragment = MyFavRecommendCooperateFragment.newInstance(RecommendTypeEnum.HOUSE);
            ft.add(R.id.fl_content, houseFragment, "tab_house");
        } else if (!house && customerFragment == null) {
            customerFragment = MyFavRecommendCooperateFragment.newInstance(RecommendTypeEnum.CUSTOMER);
            ft.add(R.id.fl_content, customerFragment, "tab_customer");
        }
        if (houseFragment != null) {
            if (house) ft.show(houseFragment); else ft.hide(houseFragment);
        }
        if (customerFragment != null) {
            if (house) ft.hide(customerFragment); else ft.show(customerFragment);
        }
        ft.commit();
    }
}
