/*
 * Hosts six search-result pages in a ViewPager under a two-line tab strip: second-hand, rental,
 * new house, estate, colleague and customer, with result counts on the second line. newInstance
 * records which kind of search activity created the fragment as a page-type string, and initData
 * uses it to choose the starting tab. setDataAndRefresh and setdata store a CommonSearchBean in
 * the arguments and push it into the child pages through instantiateItem. onTagDelete clears the
 * isAdd mark on matching sale or rental entries and refreshes that page. Dragging right past the
 * first page closes the host activity.
 */
package com.valtavan.erp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.PagerSlidingTabStrip;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.SearchCommonV4Activity;
import com.valtavan.erp.activity.SearchCustomerV4Activity;
import com.valtavan.erp.activity.SearchHomePageV4Activity;
import com.valtavan.erp.activity.SearchHouseListV4Activity;
import com.valtavan.erp.activity.SearchWorkmateV4Activity;
import com.valtavan.erp.model.CommonSearchBean;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Field;
import java.util.List;

public class SearchAssociateFragment extends AnalyticsFragment {

    /**
     * Set in onAttach and cleared in onDetach; the page listener uses it to finish the host
     * activity.
     */
    BaseActivity mActivity;

    public AssociatePagerAdapter mAdapter;
    public ViewPager mPager;
    PagerSlidingTabStrip mTabStrip;

    /**
     * This order fixes the tab indices used throughout: 0 sale, 1 rent, 2 new house, 3 estate, 4
     * colleague, 5 customer. The factory switch and the casts in the refresh methods depend on it.
     */
    private String[] mTitles = new String[]{"二手房", "出租房", "新房", "小区", "同事", "客户"};
    /**
     * Per-tab result counts, parallel to mTitles; all zero until setDataAndRefresh replaces the
     * whole array.
     */
    private int[] mSubTitles = new int[]{0, 0, 0, 0, 0, 0};
    String pageType;
    CommonSearchBean commonSearchBean;
    /**
     * Follows the selected page through onPageSelected.
     */
    public int currentItem;
    public LinearLayout mLlAssociate;

    public SearchAssociateFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public static Fragment newInstance(SearchCommonV4Activity activity) {
        Fragment fragment = new SearchAssociateFragment();
        Bundle bundle = new Bundle();

        // The bean slot starts out null and is filled later by setdata or setDataAndRefresh.
        bundle.putSerializable(Extras.OBJECT_KEY, null);
        //区分是那个activity中调用的
        if (activity instanceof SearchHomePageV4Activity) {
            bundle.putSerializable(Extras.STRING_KEY, "home");
        } else if (activity instanceof SearchHouseListV4Activity) {
            // A houseState of "sale" opens the sale tab; any other value, including null, is
            // treated as rent. An activity of none of these four types leaves STRING_KEY unset, so
            // pageType is null and initData selects no tab.
            if (TextUtils.equals("sale", ((SearchHouseListV4Activity) activity).houseState)) {
                bundle.putSerializable(Extras.STRING_KEY, "sale");
            } else {
                bundle.putSerializable(Extras.STRING_KEY, "rent");
            }
        } else if (activity instanceof SearchWorkmateV4Activity) {
            bundle.putSerializable(Extras.STRING_KEY, "person");
        } else if (activity instanceof SearchCustomerV4Activity) {
            bundle.putSerializable(Extras.STRING_KEY, "customer");
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so pageType is ready before onCreateView runs initData.
        pageType = getArguments().getString(Extras.STRING_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_associate, null);
        // initView must run first, because initData and initListenter use mTabStrip and mPager.
        initView(rootView);

        initData();
        initListenter();
        return rootView;
    }

    /**
     * 初始化Listenter
     */
    private void initListenter() {
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Set to true when the pager starts settling after a release and to false when a new
            // drag begins. This separates a real page change from a drag that never moved the
            // pager.
            private boolean flag;

            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                currentItem = position;
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Reaching idle on page 0 with flag still false means the user dragged but
                        // the pager never settled, as when pulling right at the first page. The
                        // host activity then closes with a slide animation.
                        if (mPager.getCurrentItem() == 0) {// 停在第一页
                            if (!flag) { // 在第一页向右滑动,跳转到上一个activity
                                mActivity.finish();
                                mActivity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                            }
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        flag = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        flag = true;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 初始化view
     *
     * @param rootView
     */
    private void initView(View rootView) {
        mLlAssociate = (LinearLayout) rootView.findViewById(R.id.ll_associate);
        mPager = (ViewPager) rootView.findViewById(R.id.main_pager);
        mTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.main_tabs);
        // Two-line mode lets the counts in mSubTitles appear under the titles.
        mTabStrip.setTwoTextLine(true);
        mTabStrip.setTitles(mTitles);
        ViewUtils.setTabStyle(mTabStrip);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Runs both when the view is created, with all counts zero, and from setDataAndRefresh
        // with real counts, so the tab strip is rebuilt each time.
        mTabStrip.setSubTitles(mSubTitles);


        // A new adapter is attached on every call. FragmentPagerAdapter finds pages already in the
        // child manager by tag, so those pages keep the bean they were created with and receive
        // new data only through refreshData.
        mAdapter = new AssociatePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mAdapter);

        mTabStrip.setViewPager(mPager);

        //区分是那个activity传过来的值
        if (TextUtils.equals("home", pageType)) {
            boolean isSubTitlesEmpty = true;
            for (int i = 0; i < mSubTitles.length; i++) {
                if (mSubTitles[i] > 0) {
                    isSubTitlesEmpty = false;
                    mPager.setCurrentItem(i);
                    break;
                }
            }
            if (isSubTitlesEmpty) {
                mPager.setCurrentItem(0);
            }
        } else if (TextUtils.equals("sale", pageType)) {
            mPager.setCurrentItem(0);
        } else if (TextUtils.equals("rent", pageType)) {
            mPager.setCurrentItem(1);
        } else if (TextUtils.equals("person", pageType)) {
            mPager.setCurrentItem(4);
        } else if (TextUtils.equals("customer", pageType)) {
            mPager.setCurrentItem(5);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, otherwise this cast throws a ClassCastException.
        mActivity = (BaseActivity) activity;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    class AssociatePagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TwoTitleTabProvider {


        public AssociatePagerAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        @Override
        public Parcelable saveState() {
            return null;
        }


        @Override
        public Fragment getItem(int position) {
            // Only reached for positions with no page in the child manager yet. It passes the
            // current commonSearchBean, which is null until data arrives.
            Fragment  itFragment = SearchAssociateFragmentFactory.
                    getFragment(position, commonSearchBean);
            return itFragment;
        }

        @Override
        public int getCount() {
            // Always 6, because mTitles is set at construction and never reassigned.
            return mTitles != null ? mTitles.length : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Sets the private child fragment manager of the support Fragment to null after the
            // view is destroyed, so the next getChildFragmentManager call builds a new one. If the
            // field is missing or cannot be set, a RuntimeException is thrown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 删除标签的时候，关联符合条件的信息勾选取消
     *
     * @param bean
     */
    public void onTagDelete(CommonSearchBean commonSearchBean, CommonSearchBean.HouseListBean bean) {
        // A null commonSearchBean does nothing. A bean.type of "sale" targets the sale list and
        // every other type targets the rental list; every entry with the same id is unmarked, so
        // duplicates are cleared too.
        if (commonSearchBean != null) {
            if (TextUtils.equals("sale", bean.type)) {
                if (commonSearchBean.saleData != null) {
                    List<CommonSearchBean.HouseListBean> list = commonSearchBean.saleData.list;
                    for (int i = 0; i < list.size(); i++) {
                        CommonSearchBean.HouseListBean houseListBean = list.get(i);
                        if (TextUtils.equals(bean.id, houseListBean.id)) {
                            houseListBean.isAdd = false;
                        }
                    }
                }
                // The page is refreshed even when saleData is null and nothing was unmarked.
                refreshSaleFragment(commonSearchBean);
            } else {
                if (commonSearchBean.rentData != null) {
                    List<CommonSearchBean.HouseListBean> list = commonSearchBean.rentData.list;
                    for (int i = 0; i < list.size(); i++) {
                        CommonSearchBean.HouseListBean houseListBean = list.get(i);
                        if (TextUtils.equals(bean.id, houseListBean.id)) {
                            houseListBean.isAdd = false;
                        }
                    }
                }
                refreshRentFragment(commonSearchBean);
            }
        }
    }

    /**
     * 刷新二手房数据
     *
     * @param searchBean
     */
    private void refreshSaleFragment(CommonSearchBean searchBean) {
        // instantiateItem returns the page already held for tab 0 or creates it; the cast holds
        // only because the factory puts the sale page at position 0.
        AssociateSaleHouseFragment itemFragment = (AssociateSaleHouseFragment) mAdapter.instantiateItem(mPager, 0);
        itemFragment.refreshData(searchBean);
    }

    /**
     * 刷新出租房数据
     *
     * @param searchBean
     */
    private void refreshRentFragment(CommonSearchBean searchBean) {
        AssociateRentHouseFragment itemFragment = (AssociateRentHouseFragment) mAdapter.instantiateItem(mPager, 1);
        itemFragment.refreshData(searchBean);
    }

    /**
     * 数据刷新二手房
     *
     * @param commonSearchBean
     */
    public void initSaleFragment(CommonSearchBean commonSearchBean) {
        // saleData must not be null. Every entry loses its mark, not only those matching a deleted
        // tag.
        List<CommonSearchBean.HouseListBean> salelist = commonSearchBean.saleData.list;
        for (int i = 0; i < salelist.size(); i++) {
            CommonSearchBean.HouseListBean bean = salelist.get(i);
            bean.isAdd = false;
        }
        AssociateSaleHouseFragment itemFragment = (AssociateSaleHouseFragment) mAdapter.instantiateItem(mPager, 0);
        itemFragment.refreshData(commonSearchBean);
    }

    /**
     * 数据刷新出租房
     *
     * @param commonSearchBean
     */
    public void initRentFragment(CommonSearchBean commonSearchBean) {
        // rentData must not be null. As with the sale list, every entry is unmarked before the
        // rental page at position 1 is refreshed.
        List<CommonSearchBean.HouseListBean> rentlist = commonSearchBean.rentData.list;
        for (int i = 0; i < rentlist.size(); i++) {
            CommonSearchBean.HouseListBean bean = rentlist.get(i);
            bean.isAdd = false;
        }
        AssociateRentHouseFragment itemFragment = (AssociateRentHouseFragment) mAdapter.instantiateItem(mPager, 1);
        itemFragment.refreshData(commonSearchBean);
    }

    /**
     * 设置数据，并刷新列表
     *
     * @param commonSearchBean
     */
    public void setDataAndRefresh(CommonSearchBean commonSearchBean) {
        // The bean is kept in the arguments and the field is read back from them, so getItem later
        // builds new pages from this same bean.
        getArguments().putSerializable(Extras.OBJECT_KEY, commonSearchBean);
        this.commonSearchBean = (CommonSearchBean) getArguments().getSerializable(Extras.OBJECT_KEY);
        // Each count falls back to 0 when its section is null or its count is not positive; for
        // example, saleData.count = -1 shows as 0.
        int saleCount = 0;
        if (commonSearchBean.saleData != null && commonSearchBean.saleData.count > 0) {
            saleCount = commonSearchBean.saleData.count;
        }
        int rentCount = 0;
        if (commonSearchBean.rentData != null && commonSearchBean.rentData.count > 0) {
            rentCount = commonSearchBean.rentData.count;
        }
        int newhouseCount = 0;
        if (commonSearchBean.newHouseData != null && commonSearchBean.newHouseData.count > 0) {
            newhouseCount = commonSearchBean.newHouseData.count;
        }
        int gardenCount = 0;
        if (commonSearchBean.gardenData != null && commonSearchBean.gardenData.count > 0) {
            gardenCount = commonSearchBean.gardenData.count;
        }
        int personCount = 0;
        if (commonSearchBean.personData != null && commonSearchBean.personData.count > 0) {
            personCount = commonSearchBean.personData.count;
        }
        int customerCount = 0;
        if (commonSearchBean.customerData != null && commonSearchBean.customerData.count > 0) {
            customerCount = commonSearchBean.customerData.count;
        }
        // The array is in the same order as mTitles, so each count lands on its own tab.
        mSubTitles = new int[]{saleCount, rentCount, newhouseCount, gardenCount, personCount, customerCount};
        // Any exception from rebuilding the tabs or refreshing the pages is caught and dropped, so
        // the stored bean and counts stay set even if the refresh fails partway.
        try {
            //刷新顶部栏
            initData();
            refreshSubFragmentData();
        } catch (Exception e) {
        }
    }

    /**
     * 刷新所有fragment数据
     */
    private void refreshSubFragmentData() {
        // Pushes the bean into all six pages, creating any page that does not exist yet. Each cast
        // depends on the position order in SearchAssociateFragmentFactory.
        AssociateSaleHouseFragment saleHouseFragment = (AssociateSaleHouseFragment) mAdapter.instantiateItem(mPager, 0);
        saleHouseFragment.refreshData(commonSearchBean);
        AssociateRentHouseFragment rentHouseFragment = (AssociateRentHouseFragment) mAdapter.instantiateItem(mPager, 1);
        rentHouseFragment.refreshData(commonSearchBean);
        AssociateNewHouseFragment newHouseFragment = (AssociateNewHouseFragment) mAdapter.instantiateItem(mPager, 2);
        newHouseFragment.refreshData(commonSearchBean);
        AssociateGardenFragment gardenFragment = (AssociateGardenFragment) mAdapter.instantiateItem(mPager, 3);
        gardenFragment.refreshData(commonSearchBean);
        AssociateWorkmateFragment workmateFragment = (AssociateWorkmateFragment) mAdapter.instantiateItem(mPager, 4);
        workmateFragment.refreshData(commonSearchBean);
        AssociateCustomerFragment customerFragment = (AssociateCustomerFragment) mAdapter.instantiateItem(mPager, 5);
        customerFragment.refreshData(commonSearchBean);

    }

    /**
     * 设置数据
     *
     * @param commonSearchBean
     */
    public void setdata(CommonSearchBean commonSearchBean) {
        // Unlike setDataAndRefresh, this refreshes only the sale and rental pages, leaving the
        // counts, the tab selection and the other four pages as they were.
        getArguments().putSerializable(Extras.OBJECT_KEY, commonSearchBean);
        this.commonSearchBean = (CommonSearchBean) getArguments().getSerializable(Extras.OBJECT_KEY);
        AssociateSaleHouseFragment saleHouseFragment = (AssociateSaleHouseFragment) mAdapter.instantiateItem(mPager, 0);
        saleHouseFragment.refreshData(commonSearchBean);
        AssociateRentHouseFragment rentHouseFragment = (AssociateRentHouseFragment) mAdapter.instantiateItem(mPager, 1);
        rentHouseFragment.refreshData(commonSearchBean);
    }

    public Fragment getFragment(int position) {
        // getItem always builds a new fragment through the factory, so this does not return the
        // page the pager is currently showing.
        return mAdapter.getItem(position);
    }
}
