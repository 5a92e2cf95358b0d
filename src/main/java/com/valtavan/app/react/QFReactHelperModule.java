/*
 * Bridges React Native JavaScript calls into the Android app: the module registers under a fixed
 * name, exposes toast duration constants, and its @ReactMethod entry points show toasts, record
 * analytics, act on the current activity or start native screens. Bridge calls do not arrive on
 * the main thread, so most UI work is posted through the current activity's runOnUiThread, and
 * most entry points return without effect when no activity is attached. showPage is the main
 * router, turning a screen key and a ReadableMap into Intent extras, with private helpers building
 * the customer and house objects. shareDlg feeds share, whose result returns as a toast through
 * show, and the bottomView field links the dialog to its dismiss helper.
 */
package com.valtavan.app.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.valtavan.app.activity.AttendanceCardActivity;
import com.valtavan.app.activity.RAEnterActivity;
import com.valtavan.app.base.LogoutUtils;
import com.valtavan.common.util.ClickFilter;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.UMShareHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.widget.BottomView;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.AgentSignCommentActivity;
import com.valtavan.erp.activity.CalcActivity;
import com.valtavan.erp.activity.CustomerDetail;
import com.valtavan.erp.activity.CustomerEntryV4Activity;
import com.valtavan.erp.activity.HouseDetail;
import com.valtavan.erp.activity.PersonDataV4Activity;
import com.valtavan.erp.activity.QFLoactionActivity;
import com.valtavan.erp.activity.ValtaVanMatchHouseListActivity;
import com.valtavan.erp.model.OwnerBean;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.tinker.util.TinkerManager;
import com.valtavan.xinpantong.ui.activity.LouPanPhotosActivity;
import com.valtavan.xinpantong.ui.activity.SelectBaoBeiCustomeractivity;
import com.valtavan.xinpantong.ui.activity.XPTReactFragmentActivity;
import com.valtavan.xinpantong.ui.activity.Xpt_LpMapActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QFReactHelperModule extends ReactContextBaseJavaModule {

    /**
     * Duration for Toast
     */
    private static final String DURATION_SHORT_KEY = "SHORT";
    private static final String DURATION_LONG_KEY = "LONG";

    /**
     * Each construction also overwrites the static context held by RNEventListener, so the most
     * recently created module's context is the one that class sees.
     */
    public QFReactHelperModule(ReactApplicationContext reactContext) {
        super(reactContext);
        RNEventListener.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this string (NativeModules.QFReactHelper), so renaming
        // it breaks every JS caller.
        return "QFReactHelper";
    }

    @Override
    public Map<String, Object> getConstants() {
        // JS reads these as QFReactHelper.SHORT and QFReactHelper.LONG and passes them back as the
        // duration argument of show, so the JS side never hard-codes Toast's int values.
        Map<String, Object> constants = new HashMap<String, Object>();
        constants.put(DURATION_SHORT_KEY, Toast.LENGTH_SHORT);
        constants.put(DURATION_LONG_KEY, Toast.LENGTH_LONG);
        return constants;
    }

    /**
     * 退出登录
     */
    @ReactMethod
    public void logout() {
        // Captured once into a final local so the posted Runnable uses the same activity even if
        // the current one changes before it runs.
        final Activity activity = getCurrentActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogoutUtils.logout(activity, false);
                }
            });
        }
    }

    /**
     * 请求获取地理位置
     */
    @ReactMethod
    public void requestLocation() {
        final Activity activity = getCurrentActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only an AttendanceCardActivity can start location; on any other screen the
                    // request is silently dropped and JS gets no reply.
                    if (activity instanceof AttendanceCardActivity) {
                        ((AttendanceCardActivity) activity).startLocation();
                    }
                }
            });
        }
    }

    /**
     * 请求获取wifi
     */
    @ReactMethod
    public void requestWifi() {
        final Activity activity = getCurrentActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same rule as requestLocation: the wifi request is ignored unless the
                    // attendance card screen is in front.
                    if (activity instanceof AttendanceCardActivity) {
                        ((AttendanceCardActivity) activity).requestWifi();
                    }
                }
            });
        }
    }

    @ReactMethod
    public void navPop() {
        // The splash references are cleared first, before the activity finishes, so the static
        // holder keeps no link to the screen being closed.
        RNSplashScreen.mActivity = null;
        RNSplashScreen.mSplashDialog = null;

        final Activity activity = getCurrentActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }

        // The broadcast is sent even when there was no activity to finish, using the application
        // context, so any receiver for this action hears of every pop.
        Context context = getReactApplicationContext();
        Intent intent = new Intent("com.android.qfangjoin.ra_enter");
        context.sendBroadcast(intent);
    }

    /**
     * Toast
     *
     * @param message
     * @param duration
     */
    @ReactMethod
    public void show(String message, int duration) {
        // duration is passed straight to Toast; callers are expected to use the SHORT or LONG
        // constants from getConstants.
        Toast.makeText(getReactApplicationContext(), message, duration).show();
    }

    /**
     * 跳转到房源详情页面
     *
     * @param houseId
     */
    public void goHouseDetail(String houseId) {
        // Java-only overload without @ReactMethod; it fills in "0" as the type, so JS must always
        // call the two-argument form.
        goHouseDetail(houseId, "0");
    }


    /**
     * 跳转到房源详情页面
     *
     * @param houseId
     */
    @ReactMethod
    public void goHouseDetail(String houseId, String type) {
        // Both values go out unchecked, so a null houseId or type reaches HouseDetail as a null
        // extra.
        final Activity activity = getCurrentActivity();
        if (null != activity) {
            Intent intent = new Intent(activity, HouseDetail.class);
            intent.putExtra(Extras.STRING_KEY, houseId);
            intent.putExtra(Extras.STRING_KEY1, type);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

    }

    /**
     * 数据统计
     *
     * @param type
     * @param data
     */
    @ReactMethod
    public void statistical(String type, String data) {
        // "start" and "end" bracket a page view named by data; any other type, including null,
        // records data as a one-off event id, e.g. ("click", "XF-Share") logs the event
        // "XF-Share".
        if ("start".equals(type)) {
            MobclickAgent.onPageStart(data);
        } else if ("end".equals(type)) {
            MobclickAgent.onPageEnd(data);
        } else {
            MobclickAgent.onEvent(getReactApplicationContext(), data);
        }
    }

    /**
     * 隐藏loading框。
     */
    @ReactMethod
    public void hideDialog() {
        // The current activity is passed as is and may be null if none is attached.
        RNSplashScreen.hide(getCurrentActivity());
    }

    /**
     * 控制tab显示与否
     *
     * @param flag
     */
    @ReactMethod
    public void showMainTabbar(boolean flag) {
        // Returns quietly unless a XPTReactFragmentActivity is showing, since only that screen
        // owns the tab bar.
        if (null == getCurrentActivity())
            return;
        if (getCurrentActivity() instanceof XPTReactFragmentActivity) {
            ((XPTReactFragmentActivity) getCurrentActivity()).showTabBar(flag);
        }
    }


    /**
     * Holds the share dialog built most recently by shareDlg; disMissShareDlg dismisses whichever
     * one it refers to, and each new dialog replaces it.
     */
    BottomView bottomView;

    @ReactMethod
    public void callOwnerList(final ReadableMap map) {
        if (null == getCurrentActivity())
            return;
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is fetched again inside the Runnable, so the check applies to
                // whatever screen is current when the UI thread runs it.
                if (getCurrentActivity() instanceof RAEnterActivity) {
                    if (map.hasKey("id")) {
                        String housetel = map.getString("id");
                        // An empty or null id skips dialing; the id becomes the bean's cornet
                        // while customerCell and customerName fill the phone and name, and a
                        // one-item list is handed to dialPhone.
                        if (!TextUtils.isEmpty(housetel)) {
                            String customerName = map.getString("customerName");
                            String customerCell = map.getString("customerCell");
                            OwnerBean ownerBean = new OwnerBean();
                            ownerBean.cornet = housetel;
                            ownerBean.mobileTel = customerCell;
                            ownerBean.name = customerName;
                            ((RAEnterActivity) getCurrentActivity()).dialPhone(Arrays.asList(ownerBean));
                        }
                    }
                }
            }
        });

    }

    /**
     * 跳转原始页面
     *
     * @param toActivityName 跳转页面的标识符
     * @param map            传递参数
     */
    @ReactMethod
    public void showPage(final String toActivityName, final ReadableMap map) {
        // Unknown keys fall through every branch below and do nothing; most branches post their
        // work to the UI thread and re-read the current activity there.
        if (null == getCurrentActivity()) {
            return;
        }
        //房贷计算
        if (TextUtils.equals("NEWHOUSE_CALC", toActivityName)) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getCurrentActivity(), CalcActivity.class);
                    getCurrentActivity().startActivity(intent);
                    UmengAnalysisUtil.onEvent(TinkerManager.getTinkerApplicationLike().getApplication(), "XF-FDCalculate");
                }
            });
        } else if (TextUtils.equals("NEWHOUSE_SHARE", toActivityName)) {
            // Repeated taps within ClickFilter's window are dropped here, before any dialog is
            // built; shareDlg moves to the UI thread itself.
            if (ClickFilter.isFastDoubleClick()) {
                return;
            }
            shareDlg(getCurrentActivity(), map.getString("title"), map.getString("content"), map
                    .getString("link"), map.getString("imageUrl"));
        } else if (TextUtils.equals("NEWHOUSE_ADDRESS", toActivityName)) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getCurrentActivity(), SelectBaoBeiCustomeractivity
                            .class);
                    // Request code 1 sends the picked result back to the current activity's
                    // onActivityResult, so that activity must handle code 1.
                    getCurrentActivity().startActivityForResult(intent, 1);
                }
            });
        } else if (TextUtils.equals("NEWHOUSE_ALBUM", toActivityName)) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getCurrentActivity(), LouPanPhotosActivity.class);
                    // Each extra is added only when its key is present; expandId travels under the
                    // name loupan_id, so the receiving screen must read that name.
                    if (map.hasKey("expandId")) {
                        intent.putExtra("loupan_id", map.getInt("expandId"));
                    }
                    if (map.hasKey("type")) {
                        intent.putExtra("type", map.getString("type"));
                    }
                    if (map.hasKey("index")) {
                        intent.putExtra("index", map.getInt("index"));
                    }
                    getCurrentActivity().startActivity(intent);
                }
            });
        } else if (TextUtils.equals("NEWHOUSE_MAP", toActivityName)) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getCurrentActivity(), Xpt_LpMapActivity.class);

                    double longitude = map.getDouble("longitude");
                    double latitude = map.getDouble("latitude");
                    // A longitude of exactly 0 drops both coordinates, e.g. longitude 0 with
                    // latitude 30 sends neither, and the map screen gets only the title.
                    if (!(longitude == 0)) {
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("latitude", latitude);
                    }

                    intent.putExtra("fullname", map.getString("title"));
                    getCurrentActivity().startActivity(intent);
                }
            });
        } else if (TextUtils.equals("NEWHOUSE_WEBVIEW", toActivityName)) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The title, url and share flag are wrapped in an ADItem so the common
                    // advertise web page can open it.
                    ModelWrapper.ADItem item = new ModelWrapper.ADItem();
                    item.canShare = map.getBoolean("canshare");
                    item.TITLE = map.getString("title");
                    item.URL = map.getString("url");
                    SystemUtil.gotoAdvertise(getCurrentActivity(), item);
                }
            });
        } else if (TextUtils.equals("CHECK_MATHING_HOUSELIST", toActivityName)) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getCurrentActivity(), ValtaVanMatchHouseListActivity
                            .class);
                    if (map.hasKey("args")) {
                        intent.putExtra("args", map.getString("args"));
                    }
                    getCurrentActivity().startActivity(intent);
                }
            });
        } else if (TextUtils.equals("CUSTOMER_TURN_PRIVATE", toActivityName)) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gotoCustomerEntryActivity(map);
                }
            });
        } else if (TextUtils.equals("CUSTOMER_DETAIL", toActivityName)) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gotoCustomerDetailActivity(map);
                }
            });
        } else if (TextUtils.equals("PERSON_INFO", toActivityName)) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gotoPersonDataV4Activity(map);
                }
            });
        } else if (TextUtils.equals("ATTENDCARD_MAP", toActivityName)) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getCurrentActivity(), QFLoactionActivity.class);
                    // range is read from a nested map under key "map" and sent only when both the
                    // nested map and its range key exist.
                    if (map.hasKey("map")) {
                        ReadableMap mapTemp = map.getMap("map");
                        if (null != mapTemp) {
                            if (mapTemp.hasKey("range")) {
                                double range = mapTemp.getDouble("range");
                                intent.putExtra("range", range);
                            }
                        }
                    }
                    getCurrentActivity().startActivity(intent);
                }
            });
        } else if (TextUtils.equals("ATTENDCARD_REMARK", toActivityName)) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stays false unless configMap.takePhoto is present, so a caller without
                    // configMap always gets commentSwitch false.
                    boolean commentSwitch = false;
                    if (map.hasKey("configMap")) {
                        ReadableMap mapTemp = map.getMap("configMap");
                        if (null != mapTemp) {
                            if (mapTemp.hasKey("takePhoto")) {
                                commentSwitch = mapTemp.getBoolean("takePhoto");
                            }
                        }
                    }


                    Intent intent = new Intent(getCurrentActivity(), AgentSignCommentActivity.class);
                    intent.putExtra("commentSwitch", commentSwitch);
                    if (map.hasKey("comment")) {
                        intent.putExtra("comment", map.getString("comment"));
                    }
                    if (map.hasKey("photoList")) {
                        intent.putExtra("photoList", map.getString("photoList"));
                    }

                    getCurrentActivity().startActivity(intent);
                }
            });
        }
    }

    /**
     * 跳转到客户录入页面
     *
     * @param map
     */
    private void gotoCustomerEntryActivity(ReadableMap map) {
        // Runs on the UI thread via showPage; every userInfo field is read without a hasKey check,
        // so all eight keys must be sent when userInfo is present.
        Intent intent = new Intent(getCurrentActivity(), CustomerEntryV4Activity.class);
        if (map.hasKey("userInfo")) {
            ReadableMap mapTemp = map.getMap("userInfo");
            RnCustomerDetailUserInfo userInfo = new RnCustomerDetailUserInfo();
            userInfo.cell = mapTemp.getString("cell");
            userInfo.regAt = mapTemp.getString("regAt");
            userInfo.activeAt = mapTemp.getString("activeAt");
            userInfo.lastBrowseAt = mapTemp.getString("lastBrowseAt");
            userInfo.isPrivate = mapTemp.getBoolean("isPrivate");
            userInfo.name = mapTemp.getString("name");
            userInfo.beInviteId = mapTemp.getString("beInviteId");
            userInfo.deviceId = mapTemp.getString("deviceId");
            intent.putExtra("userInfo", userInfo);

        }
        // rent and sale are independent: either, both or neither may be sent, each becoming its
        // own extra.
        if (map.hasKey("rent")) {
            putHouseParam("rent", map, intent);
        }
        if (map.hasKey("sale")) {
            putHouseParam("sale", map, intent);
        }
        // Always set, telling the entry screen that it was opened from the React Native customer
        // detail.
        intent.putExtra("isFromRnDetail", true);
        getCurrentActivity().startActivity(intent);
    }

    /**
     * 跳转到客户详情页面
     *
     * @param map
     */
    private void gotoCustomerDetailActivity(ReadableMap map) {
        // Only customerId is passed on to CustomerDetail; a missing key sends a null id.
        String customerId = null;
        if (map.hasKey("customerId")) {
            customerId = map.getString("customerId");
        }
        String beInviteId = null;
        if (map.hasKey("beInviteId")) {
            beInviteId = map.getString("beInviteId");
        }
        Intent intent = new Intent(getCurrentActivity(), CustomerDetail.class);
        intent.putExtra(Extras.STRING_KEY, customerId);
        getCurrentActivity().startActivity(intent);

    }


    private void gotoPersonDataV4Activity(ReadableMap map) {
        // A missing personId key leaves the extra null rather than skipping the launch.
        String  peronId = null;
        if (map.hasKey("personId")) {
            peronId = map.getString("personId");
        }
        Intent intent = new Intent(getCurrentActivity(), PersonDataV4Activity.class);
        intent.putExtra(Extras.STRING_KEY, peronId);
        getCurrentActivity().startActivity(intent);

    }

    /**
     * 组装客户租/售关注条件数据
     *
     * @param flag
     * @param map
     * @param intent
     */
    private void putHouseParam(String flag, ReadableMap map, Intent intent) {
        ReadableMap houseMap;
        // Any flag other than "rent" is treated as "sale"; the same test at the end picks the
        // matching extra name.
        if (TextUtils.equals("rent", flag)) {
            houseMap = map.getMap("rent");
        } else {
            houseMap = map.getMap("sale");
        }
        // Defaults to 0 unless attentionStat.count exists; e.g. {"attentionStat":{"count":3}}
        // gives 3.
        int attentionStat = 0;
        if (houseMap.hasKey("attentionStat")) {
            ReadableMap statMap = houseMap.getMap("attentionStat");
            if (statMap.hasKey("count")) {
                attentionStat = statMap.getInt("count");
            }
        }
        // The price and area beans are always created, so a missing attentionPrice still sends a
        // bean with its default min and max; e.g. {"min":100} sets only min.
        RnCustomerDetailHouse.AttentionPriceBean price = new RnCustomerDetailHouse
                .AttentionPriceBean();
        if (houseMap.hasKey("attentionPrice")) {
            ReadableMap priceMap = houseMap.getMap("attentionPrice");
            if (priceMap.hasKey("min")) {
                price.min = priceMap.getInt("min");
            }
            if (priceMap.hasKey("max")) {
                price.max = priceMap.getInt("max");
            }
        }

        RnCustomerDetailHouse.AttentionBuildAreaBean area = new RnCustomerDetailHouse
                .AttentionBuildAreaBean();
        if (houseMap.hasKey("attentionBuildArea")) {
            ReadableMap areaMap = houseMap.getMap("attentionBuildArea");
            if (areaMap.hasKey("min")) {
                area.min = areaMap.getInt("min");
            }
            if (areaMap.hasKey("max")) {
                area.max = areaMap.getInt("max");
            }
        }

        // Gardens and patterns start as empty lists and are never null; each array entry becomes
        // one bean, with id and name filled only when present.
        List<RnCustomerDetailHouse.AttentionGardenBean> garden = new ArrayList<>();
        if (houseMap.hasKey("attentionGarden")) {
            ReadableArray gardenArray = houseMap.getArray("attentionGarden");
            for (int i = 0; i < gardenArray.size(); i++) {
                ReadableMap subMap = gardenArray.getMap(i);
                RnCustomerDetailHouse.AttentionGardenBean gardenBean = new RnCustomerDetailHouse
                        .AttentionGardenBean();
                if (subMap.hasKey("id")) {
                    gardenBean.id = subMap.getString("id");
                }
                if (subMap.hasKey("name")) {
                    gardenBean.name = subMap.getString("name");
                }
                garden.add(gardenBean);
            }
        }

        List<RnCustomerDetailHouse.AttentionPatternBean> pattern = new ArrayList<>();
        if (houseMap.hasKey("attentionPattern")) {
            ReadableArray gpatternArray = houseMap.getArray("attentionPattern");
            for (int i = 0; i < gpatternArray.size(); i++) {
                ReadableMap subMap = gpatternArray.getMap(i);
                RnCustomerDetailHouse.AttentionPatternBean patternBean = new RnCustomerDetailHouse
                        .AttentionPatternBean();
                if (subMap.hasKey("id")) {
                    patternBean.id = subMap.getString("id");
                }
                if (subMap.hasKey("name")) {
                    patternBean.name = subMap.getString("name");
                }
                pattern.add(patternBean);
            }
        }

        // The assembled object goes into the intent as a single extra named after the flag.
        RnCustomerDetailHouse house = new RnCustomerDetailHouse();
        house.attentionStat = attentionStat;
        house.attentionPrice = price;
        house.attentionBuildArea = area;
        house.attentionGarden = garden;
        house.attentionPattern = pattern;
        if (TextUtils.equals("rent", flag)) {
            intent.putExtra("rent", house);
        } else {
            intent.putExtra("sale", house);
        }

    }

    private void disMissShareDlg() {
        // Safe to call before any dialog exists, since a null bottomView is skipped.
        if (bottomView != null) bottomView.dismissBottomView();
    }

    public void shareDlg(final Activity mContext, final String title, final String desc, final
    String url, final String
            imgUrl) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread because it inflates views; the new dialog replaces the
                // one held in bottomView.
                bottomView = new BottomView(mContext, R.style.BottomViewTheme_Defalut, R.layout
                        .include_common_share);
                View.OnClickListener shareClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // One listener serves all four buttons: close only dismisses, while each
                        // share button dismisses, logs its analytics event and calls share with
                        // its platform type.
                        switch (view.getId()) {
                            case R.id.btn_close:
                                disMissShareDlg();
                                break;
                            case R.id.btn_weixin:
                                disMissShareDlg();
                                UmengAnalysisUtil.onEvent(TinkerManager.getTinkerApplicationLike()
                                        .getApplication(), "XF-ShareFriend");
                                share(mContext, UMShareHelper.ShareType.WECHAT.getShareType(),
                                        title, desc,
                                        url,
                                        imgUrl);
                                break;
                            case R.id.btn_weixin_circle:
                                disMissShareDlg();
                                UmengAnalysisUtil.onEvent(TinkerManager.getTinkerApplicationLike()
                                        .getApplication(), "XF-ShareTimeline");
                                share(mContext, UMShareHelper.ShareType.TIMELINE.getShareType(),
                                        title, desc,
                                        url,
                                        imgUrl);
                                break;
                            case R.id.btn_qq:
                                disMissShareDlg();
                                UmengAnalysisUtil.onEvent(TinkerManager.getTinkerApplicationLike()
                                        .getApplication(), "XF-ShareQQ");
                                share(mContext, UMShareHelper.ShareType.QQ.getShareType(), title,
                                        desc, url,
                                        imgUrl);
                                break;
                            default:
                                break;
                        }
                    }
                };
                bottomView.getView().findViewById(R.id.btn_close).setOnClickListener(shareClick);
                bottomView.getView().findViewById(R.id.btn_weixin).setOnClickListener(shareClick);
                bottomView.getView().findViewById(R.id.btn_weixin_circle).setOnClickListener
                        (shareClick);
                bottomView.getView().findViewById(R.id.btn_qq).setOnClickListener(shareClick);
                // The copy button in the shared layout is hidden, so only close and the three
                // platforms are offered.
                bottomView.getView().findViewById(R.id.btn_copy).setVisibility(View.GONE);

                bottomView.showBottomView(false);
            }
        });

    }

    public void share(final Activity mContext, String shareType, final String title, final
    String desc, final String url,
                      final String imgUrl) {
        // A new helper is made per share; its listener reports the outcome asynchronously, so the
        // toast is posted back to the activity's UI thread.
        final UMShareHelper helper = new UMShareHelper(mContext, new UMShareHelper
                .IUmengShareResultListener() {
            @Override
            public void afterShare(String shareType, final boolean result) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses the module's own show method, so the toast uses the application
                        // context rather than the activity.
                        show(result ? "分享成功" : "分享失败", 3);
                    }
                });
            }
        });
        helper.share(shareType, title, desc, url, imgUrl);
    }

}
