/*
 * Shows the user's counts of favorited and published house and customer recommendations, and opens
 * the matching list screens. When the view is created it inflates the layout, records an analytics
 * event and requests the four counts from the server. A successful reply fills four int fields,
 * and setCount writes them into three text views. Clicks on the three rows start the favorite or
 * publish activities. EventBus events, received between onCreate and onDestroy, either adjust the
 * cached counts in place or trigger a fresh fetch.
 */
package com.valtavan.erp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.MyFavoriteActivity;
import com.valtavan.erp.activity.MyPublishActivity;
import com.valtavan.erp.qenum.RecommendTypeEnum;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.tinker.util.QFTinkerApplicationContext;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens for its own row clicks and receives EventBus messages through the onEventMainThread
 * methods.
 */
@NBSInstrumented
public class MyRecommendCooperateFragment extends LazyFragment implements View.OnClickListener {
    /**
     * Count labels: one for the combined favorites and one each for published houses and published
     * customers; all three are set in initView.
     */
    private TextView tvFavHouseCustomer;
    private TextView tvPubHouse;
    private TextView tvPubCustomer;

    public MyRecommendCooperateFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public static Fragment newInstance() {
        Fragment dd = new MyRecommendCooperateFragment();
        return dd;
    }

    /**
     * Registers with EventBus before the view exists, so events can arrive before the first fetch
     * finishes; onDestroy unregisters.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs initView before fetchData, because the reply handler writes into the text views that
     * initView looks up.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_recommend_cooperate, null);
        initView(view);
        UmengAnalysisUtil.onEvent(QFTinkerApplicationContext.application, UmengAnalysisUtil.housecmd_my);
        fetchData();
        return view;
    }

    private void initView(View view) {
        tvFavHouseCustomer = (TextView) view.findViewById(R.id.tv_fav_house_customer);
        tvPubHouse = (TextView) view.findViewById(R.id.tv_pub_house);
        tvPubCustomer = (TextView) view.findViewById(R.id.tv_pub_customer);
        ((LinearLayout) view.findViewById(R.id.ll_my_favorite)).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.ll_my_like)).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.ll_my_cooperate)).setOnClickListener(this);
    }

    @Override
    public boolean prepareFetchData() {
        return prepareFetchData(true);
    }

    /**
     * Cached counts from the last successful reply; the event handlers change them locally without
     * asking the server again.
     */
    private int favoriteHouses;
    private int favoriteCustomers;
    private int publishHouses;
    private int publishCustomers;

    /**
     * Builds an anonymous request bound to the hosting BaseActivity, so getActivity() must be a
     * BaseActivity when this runs.
     */
    @Override
    public void fetchData() {
        QFBaseOkhttpRequest<ModelWrapper.MyFavPubCountBean> request = new QFBaseOkhttpRequest<ModelWrapper.MyFavPubCountBean>((BaseActivity) getActivity(), BaseActivity.ip + ERPUrls.GET_QUANTITIES, 0) {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            // Tells the request which generic result type to parse the response body into.
            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.MyFavPubCountBean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }
                }.getType();
            }

            // The endpoint is called with an empty parameter map.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            // Updates only when the result reports success and carries data; otherwise the
            // previous counts and labels stay as they were.
            @Override
            protected void onNormalResult(PortReturnResult<ModelWrapper.MyFavPubCountBean> data) {
                if (data.isSucceed()) {
                    if (data.getData() != null) {
                        ModelWrapper.MyFavPubCountBean myFavPubCount = data.getData();
                        favoriteHouses = myFavPubCount.favoriteHouses;
                        favoriteCustomers = myFavPubCount.favoriteCustomers;
                        publishHouses = myFavPubCount.publishHouses;
                        publishCustomers = myFavPubCount.publishCustomers;
                        setCount();
                    }
                }
            }

            // Adds nothing to the base handling, so a failed request leaves the counts unchanged.
            @Override
            protected void handleException(Exception ex) {
                super.handleException(ex);
            }
        };
        request.execute();
    }

    /**
     * A zero or negative count shows as an empty label. For example, 3 favorite houses plus 2
     * favorite customers shows "5", while 0 plus 0 shows "".
     */
    private void setCount() {
        tvFavHouseCustomer.setText(favoriteHouses + favoriteCustomers > 0 ? String.valueOf(favoriteHouses + favoriteCustomers) : "");
        tvPubHouse.setText(publishHouses > 0 ? String.valueOf(publishHouses) : "");
        tvPubCustomer.setText(publishCustomers > 0 ? String.valueOf(publishCustomers) : "");
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Pairs with onClickEventExit at the end, so every click path passes through both calls.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_my_favorite:
                Intent intent = new Intent(getActivity(), MyFavoriteActivity.class);
                // Hands the current cached favorite counts to the favorites screen.
                intent.putExtra("favoriteHouses", favoriteHouses);
                intent.putExtra("favoriteCustomers", favoriteCustomers);
                startActivity(intent);
                break;
            case R.id.ll_my_like:
                Intent intent1 = new Intent(getActivity(), MyPublishActivity.class);
                // Both publish rows open the same activity; only the title string and the
                // RecommendTypeEnum passed in the extras tell them apart.
                intent1.putExtra(Extras.STRING_KEY, "我发布的筍盘推荐");
                intent1.putExtra(Extras.OBJECT_KEY, RecommendTypeEnum.HOUSE);
                startActivity(intent1);
                break;
            case R.id.ll_my_cooperate:
                Intent intent2 = new Intent(getActivity(), MyPublishActivity.class);
                intent2.putExtra(Extras.STRING_KEY, "我发布的求合作");
                intent2.putExtra(Extras.OBJECT_KEY, RecommendTypeEnum.CUSTOMER);
                startActivity(intent2);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * A cancelled favorite lowers the house or customer count according to the event's type. The
     * label then shows the new total even when it is zero, unlike setCount.
     */
    public void onEventMainThread(EventMessage.CancleMyFavorite event) {
        if (RecommendTypeEnum.HOUSE == event.recommendType) {
            favoriteHouses--;
            tvFavHouseCustomer.setText(String.valueOf(favoriteHouses + favoriteCustomers));
        } else {
            favoriteCustomers--;
            tvFavHouseCustomer.setText(String.valueOf(favoriteHouses + favoriteCustomers));
        }
    }

    /**
     * Each deletion lowers the published-house count by one with no lower bound.
     */
    public void onEventMainThread(EventMessage.DeleteMyPubRecommend event) {
        publishHouses--;
        tvPubHouse.setText(String.valueOf(publishHouses));
    }

    /**
     * Each deletion lowers the published-customer count by one, the same way as for houses.
     */
    public void onEventMainThread(EventMessage.DeleteMyPubCooperate event) {
        publishCustomers--;
        tvPubCustomer.setText(String.valueOf(publishCustomers));
    }

    /**
     * Unregisters so EventBus no longer delivers events to this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A new published recommendation reloads all four counts from the server instead of adjusting
     * them locally.
     */
    public void onEventMainThread(EventMessage.AddPubRecommendEvent event) {
        fetchData();
    }
}
