/*
 * Shows a house's follow-up notes split into tabs by role filter and lets the user post a new
 * note. onCreate reads the house id, follow type and isMainTainOpen from the intent. init then
 * builds the parallel tab title and filter arrays, and initView binds a ViewPager whose adapter
 * creates one cached HouseFollowFragment per tab. A saved note is not reloaded here; success is
 * broadcast as AddFollowSuccessEvent on the default EventBus. onDestroy dismisses the dialog and
 * sends a stop action to the app's music player service.
 */
package com.valtavan.erp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.widget.PagerSlidingTabStrip;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.fragment.HouseFollowFragment;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.FollowTypeEnum;
import com.valtavan.erp.util.ERPUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.util.HashMap;
import java.util.Map;

public class FollowHouseActivity extends BaseActivity implements View.OnClickListener {

    private PagerSlidingTabStrip pstTabs;
    private ViewPager vpFollow;

    private Button btnSave;
    private EditText etContent;

    /**
     * Parallel to TYPES: entry i is the tab title and TYPES[i] the filter passed to that tab's
     * fragment, so both arrays must have equal length.
     */
    private String[] mTitles;
    private String[] TYPES;

    /**
     * Maps tab index to its fragment so repeated getItem calls for a position return the same
     * instance.
     */
    private final HashMap<Integer, Fragment> mTabViewCache = new HashMap<Integer, Fragment>();

    private String id = "";

    /**
     * Replaced by the ENUM_KEY extra; analytics event names use the sale variant only for
     * SaleFollow and the rent variant otherwise.
     */
    private FollowTypeEnum followTypeEnum = FollowTypeEnum.SaleFollow;

    boolean update = false;

    private Dialog prohibitDialog;

    /**
     * True adds the maintainer tab, giving four tabs instead of three.
     */
    private boolean isMainTainOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_follow_house);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("房源跟进信息");
        id = getIntent().getStringExtra(Extras.STRING_KEY);
        followTypeEnum = (FollowTypeEnum) getIntent()
                .getSerializableExtra(Extras.ENUM_KEY);
        isMainTainOpen = getIntent().getBooleanExtra("isMainTainOpen", false);
        // Logged once per screen creation, before the tabs are built.
        UmengAnalysisUtil.onEvent(this, followTypeEnum == FollowTypeEnum.SaleFollow ?
                "sale_followList" : "rent_followList");
        init();
    }

    @Override
    protected void onDestroy() {
        // Dismissed only if still showing, so the window is not left attached to a destroyed
        // activity.
        if (prohibitDialog != null && prohibitDialog.isShowing()) {
            prohibitDialog.dismiss();
            prohibitDialog = null;
        }
        // stop any audio still playing in the music player service
        Intent intent = new Intent("com.android.qfangjoin.musicplayer.action.STOP");
        // Restricting the intent to this package makes it explicit, which startService requires
        // for service intents on Android 5.0 and later.
        intent.setPackage(getPackageName());
        startService(intent);
        super.onDestroy();
    }

    /**
     * Must run before initView, because the pager adapter reads mTitles and TYPES as soon as it is
     * attached.
     */
    private void init() {
        if (isMainTainOpen) {
            mTitles = new String[]{"全部跟进", "接盘人跟进", "维护人跟进", "核查人跟进"};
            TYPES = new String[]{"all", "receivePerson", "maintainPerson", "checkPerson"};
        } else {
            mTitles = new String[]{"全部跟进", "接盘人跟进", "核查人跟进"};
            TYPES = new String[]{"all", "receivePerson", "checkPerson"};
        }
        initView();
    }

    private void initView() {

        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        etContent = (EditText) findViewById(R.id.etContent);

        pstTabs = (PagerSlidingTabStrip) findViewById(R.id.pst_follow_house);
        pstTabs.setTextColor(-10000022);
        pstTabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.content_text_size));

        vpFollow = (ViewPager) findViewById(R.id.vp_follow_house);
        // Keeps up to two pages on each side of the current tab alive, so switching between nearby
        // tabs does not rebuild their fragments.
        vpFollow.setOffscreenPageLimit(2);
        FolllowHousePageAdapter adapter = new FolllowHousePageAdapter(getSupportFragmentManager());
        vpFollow.setAdapter(adapter);
        pstTabs.setViewPager(vpFollow);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSave:
                addFollow();
                break;
            default:
                break;
        }
    }

    /**
     * Same checks as the list screen: trimmed text, non-empty, at most 300 characters; the
     * keyboard is hidden only once they pass.
     */
    private void addFollow() {
        final String textContext = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(textContext)) {
            Toast.makeText(FollowHouseActivity.this, "内容不能为空", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        if (textContext.length() > 300) {
            Toast.makeText(FollowHouseActivity.this, "内容长度不能超过300个字", Toast.LENGTH_LONG).show();
            return;
        }

        hideInput();
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.house_follow_add_uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLogger.getLogger().i(response);
                        ReturnResult<HouseBean> result = ERPUtil.preParse(FollowHouseActivity.this, response, new TypeToken<ReturnResult<HouseBean>>() {
                        }.getType());

                        if (result.isSucceed()) {
                            UmengAnalysisUtil.onEvent(FollowHouseActivity.this, followTypeEnum == FollowTypeEnum.SaleFollow ?
                                    "sale_saveFollow" : "rent_saveFollow");
                            // Subscribers to this event are left to refresh their lists; this
                            // activity only clears the input.
                            EventBus.getDefault().post(new EventMessage.AddFollowSuccessEvent());
                            etContent.setText("");
                        } else {
                            result.showPromptAndSkip(FollowHouseActivity.this);
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                RequestBean requestBean = new RequestBean();

                requestBean.setSessionId(sessionId);
                // Always the house follow-up code, whether the screen shows rent or sale
                // follow-ups.
                requestBean.setCode("addHouseFollow");
                requestBean.setQueryType(CommonQueryType.OBJECT);

                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("id", id);
                maps.put("content", textContext);
                requestBean.setParams(maps);

                return requestBean.toMap();
            }
        };
        mQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        // The result is RESULT_OK and houseRefresh is set only when update is true.
        if (this.update) {
            this.setResult(RESULT_OK);
            MyApplication.houseRefresh = true;
        }
        super.onBackPressed();
    }


    @Override
    public void onBackClick(View view) {
        if (this.update) {
            this.setResult(RESULT_OK);
            MyApplication.houseRefresh = true;
        }
        this.finish();
    }


    /**
     * Tab count comes from mTitles, and each position's fragment is supplied through getTabView's
     * cache.
     */
    class FolllowHousePageAdapter extends FragmentPagerAdapter {

        public FolllowHousePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getTabView(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

    }

    /**
     * Negative indices return null; otherwise the fragment is created once with the house id,
     * follow type, that tab's TYPES filter and false, then reused from mTabViewCache.
     */
    public final Fragment getTabView(int tabIndex) {
        Fragment mFragment = null;
        if (tabIndex >= 0) {
            if (mTabViewCache.containsKey(tabIndex)) {
                mFragment = mTabViewCache.get(tabIndex);
            } else {
                mFragment = HouseFollowFragment.newInstance(id, followTypeEnum, TYPES[tabIndex], false);
                mTabViewCache.put(tabIndex, mFragment);
            }
        }
        return mFragment;
    }
}
