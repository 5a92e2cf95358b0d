/*
 * Shows the signed-in user's own listings for one room type ("sale" or "rent", read from the
 * launching Intent) in three swipeable tabs: listed, unlisted, and drafts. Each tab's list is
 * driven by an anonymous XListViewHelper that supplies the URL, paging parameters and row
 * rendering. The listed tab can be swapped for a checkbox version used for batch refreshing.
 * Selections are kept in mList4check and mirrored into checkedData. The refresh and relist actions
 * run as AsyncTasks that call PortService and then reload the affected helper.
 */
package com.valtavan.port;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.constant.PortUrls;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.port.widget.MyPageTab;
import com.valtavan.port.widget.MyPageTab.MyTabCallback;
import com.valtavan.common.widget.XListView;
import com.valtavan.common.util.MyLogger;
import com.google.gson.reflect.TypeToken;
import com.valtavan.port.adapter.ViewHolderHouse;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.model.PortRoomPagerResult;
import com.valtavan.port.model.PortRoomPagerResult.RoomItem;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.helper.XListViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的房源
 */
public class MyHousesActivity extends TopBaseActivity implements OnClickListener {

    /**
     * Static, so every instance shares it and code outside this activity can set it. onCreate
     * clears it, and onResume reads it to decide whether the current tab's list is handed back to
     * its helper.
     */
    public static boolean shouldReloadHousesList = false; // 是否重新加载我的房源列表

    private MyLogger mylogger = MyLogger.getLogger();

    private ImageButton iBtnTopSearch; // 顶部搜索栏
    private Button btnSubmit; // 顶部 批量刷新
    /**
     * Also serves as the batch-mode flag. onClick flips it from 0 to 1 when the checkbox page is
     * shown, goBackHousePage resets it, and onResume reads it to pick which listed-tab helper to
     * reattach.
     */
    private int btnSubmit_type = 0; // 0 批量刷新 / 1 取消
    private View llayTop, llayBottom; // 刷新信息栏
    private TextView tvCanRefreshTimes, tvRefreshedTimes, tvCanRefreshTimes2, tvRefreshedTimes2;

    private MyPageTab myTab; // tab切换栏
    private LinearLayout tabOvalLayout;// 滑动指示条范围

    /**
     * Decides what the next press of the select-all button does. true means check every item,
     * false means uncheck every item. Each press flips it.
     */
    private boolean checkall_type = true; // 全选按钮判断 true 为全选， false为取消全选
    /**
     * Holds the roomCommentId of each checked item, in list order. dataChange rebuilds it from
     * scratch, so it never holds duplicates. The batch refresh joins it into one comma-separated
     * id string.
     */
    private List<String> checkedData = new ArrayList<String>(); //选中的RoomCommentId

    private View shangjia_view, shangjia_view2, xiajia_view, draft_View;
    private List<View> listTabViews;

    private XListView listViewShangjia, listViewShangjia2, listViewXiajia, listViewCaogao;

    private XListViewHelper<PortRoomPagerResult.RoomItem> shangjiaListViewHelper, xiajiaListViewHelper, shangjiaListViewHelper2, caogaoListViewHelper;

    private TextView tvShangjiaNum, tvCanShangjiaNum, tvShangjiaNum2, tvCanShangjiaNum2;
    private TextView tv_check_all, tv_refresh_all; // 全选按钮， 批量刷新按钮

    private String roomType = "sale"; // 房源类型 rent 出租房/ sale二手房，默认为二手房
    /**
     * Set to 1, 2 or 3 by the tab callback for listed, unlisted and drafts. onClick sets it to 4
     * when entering batch-refresh mode, and goBackHousePage restores it to 1.
     */
    private int statusType = 1; // 默认上架房源

    /**
     * Upper-case form of roomType. The refresh and relist tasks send it to the server and it picks
     * the analytics event names. The lower-case roomType is what the detail and search screens
     * receive.
     */
    private String bizType = "SALE";

    private String refreshedCount = "0"; // 已刷新多少次
    /**
     * Despite its name, this holds the server's leftRefreshCount string, stored by both listed-tab
     * helpers in finishParse. It is parsed with Integer.parseInt wherever a refresh is offered. A
     * null or non-numeric value throws NumberFormatException, which is caught, leaving the count
     * at 0.
     */
    private String refreshedTotalCount = "0"; // 还可刷新多少次

    /**
     * Item list of the batch-refresh helper, taken from getItems() when batch mode opens or the
     * activity resumes. Row taps, select-all and dataChange all read or change the checked flags
     * of the items it holds.
     */
    private List<PortRoomPagerResult.RoomItem> mList4check;

    /**
     * titles and drawLefts run parallel to listTabViews. Index 0, 1 and 2 give the label and left
     * icon for listed, unlisted and drafts, matching the indexes handled in mytabCallback.
     */
    private List<String> titles;
    private List<Integer> drawLefts;

    @Override
    public String getTopTitle() {
        // Reads roomType, which holds "sale" until onCreate replaces it. Any value other than
        // "sale" or "rent" also shows the second-hand label.
        return "sale".equals(roomType) ? "二手房" : "rent".equals(roomType) ? "出租房" : "二手房";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhouse);

        // Cleared before the views are built, so a stale true from an earlier instance does not
        // trigger an extra reload on the first onResume.
        shouldReloadHousesList = false;

        Bundle extras = this.getIntent().getExtras();
        // Takes roomType from the launch extras. A null or empty value falls back to
        // "sale"/"SALE". "rent" maps bizType to "RENT". Any other non-empty value keeps the "SALE"
        // default for bizType.
        roomType = extras.getString("roomType");

        if (roomType == null || "".equals(roomType)) { // 为防止空值默认二手房
            roomType = "sale";
            bizType = "SALE";
        } else {
            if ("rent".equals(roomType)) {
                bizType = "RENT";
            } else if ("sale".equals(roomType)) {
                bizType = "SALE";
            }
        }

        // Order matters here. initViews creates tv_check_all and tv_refresh_all through
        // initTabView, and initListeners then attaches click handlers to them, so swapping these
        // calls would leave those fields null.
        initViews();
        initListeners();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Only tab 0 has two possible pages. In batch mode (btnSubmit_type 1) the checkbox list is
        // reattached instead of the normal one. In both cases mList4check is re-read from the
        // batch helper so later selections act on its current items.
        int index = myTab.getCurIndex();

        if (shouldReloadHousesList) {//重新拉取列表数据

            switch (index) {
                case 0:
                    if (btnSubmit_type == 0) {
                        shangjiaListViewHelper.setListView(listViewShangjia);
                    } else {
                        shangjiaListViewHelper2.setListView(listViewShangjia2);
                    }
                    mList4check = shangjiaListViewHelper2.getItems();
                    break;
                case 1:
                    xiajiaListViewHelper.setListView(listViewXiajia);
                    break;
                case 2:
                    caogaoListViewHelper.setListView(listViewCaogao);
                    break;
            }
        }
    }

    /**
     * 初始化页面控件
     */
    public void initViews() {
        // top bar   rent 出租房/ sale二手房
        btnSubmit = (Button) this.findViewById(R.id.btnSubmit);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setText("批量刷新");

        iBtnTopSearch = (ImageButton) this.findViewById(R.id.iBtnTopSearch2);
        iBtnTopSearch.setVisibility(View.VISIBLE);

        // tab
        myTab = (MyPageTab) this.findViewById(R.id.myhouse_tab);
        tabOvalLayout = (LinearLayout) this.findViewById(R.id.myhouse_title_llay);

        initTabView();

        // initTabView must already have filled listTabViews, titles and drawLefts, because the tab
        // widget is built from those three lists here. mytabCallback is passed in and receives the
        // tab index on each switch.
        myTab.initTabViewWithDrawLeft(self, listTabViews, titles, drawLefts, tabOvalLayout, R.id.tab_button,
                R.drawable.common_area_menu_bg_normal, R.drawable.common_area_menu_bg_normal, R.color.text_color_normal,
                getResources().getColor(R.color.titlebg), mytabCallback);
        myTab.setScanScroll(true);

        /**
         * 已上架
         */
        shangjiaListViewHelper = new XListViewHelper<PortRoomPagerResult.RoomItem>(self, mQueue) {

            // The four helpers use the same endpoint, chosen only by roomType: "sale" gets the
            // sale URL and anything else the rent URL. The tabs differ only in the statuss value
            // that getParam sends.
            @Override
            public String getUrl() {
                String url;
                if ("sale".equals(roomType)) {
                    url = portIp + PortUrls.get_roomlist_sale_url;
                } else {
                    url = portIp + PortUrls.get_roomlist_rent_url;
                }
                return url;
            }

            @Override
            public int getMethod() {
                // Every helper in this activity returns the same request-method code 1.
                return 1;
            }

            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<String, String>();
                // "ENABLED" selects listed rooms. pg comes from the helper's own page counter, and
                // each page asks for 15 rows.
                params.put("statuss", "ENABLED");
                params.put("pg", String.valueOf(getPage()));
                params.put("pagesize", "15");
                return params;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<PortRoomPagerResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {

                // handledResult can be cast because getDefineType declared PortRoomPagerResult as
                // the parse target. The remaining refresh count is stored for the refresh dialogs
                // before the UI update is posted.
                final PortRoomPagerResult statistic = (PortRoomPagerResult) handledResult;

                refreshedTotalCount = statistic.leftRefreshCount;
                // The TextView updates are posted with runOnUiThread, so they run on the main
                // thread whichever thread calls finishParse.
                self.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //刷新次数
                        tvRefreshedTimes.setText(statistic.refreshedCount);
                        tvCanRefreshTimes.setText(statistic.leftRefreshCount);
                    }
                });

            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                ViewHolderHouse holder = null;

                // Standard view-holder reuse: a new row is inflated and its child views cached in
                // a ViewHolderHouse tag only when the list passes no recycled view. Otherwise the
                // cached holder is reused and every field below is re-bound for this position.
                if (convertView == null) {
                    holder = new ViewHolderHouse();
                    convertView = LayoutInflater.from(self).inflate(R.layout.item_fangyuan, parent, false);
                    holder.imgRoomKey = (ImageView) convertView.findViewById(R.id.imgRoomKey);
                    holder.tv_refresh = (TextView) convertView.findViewById(R.id.tv_refresh);
                    holder.llay_refresh = convertView.findViewById(R.id.llay_refresh);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
                    holder.tv_roomnum = (TextView) convertView.findViewById(R.id.tv_roomnum);
                    holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
                    holder.tv_valid = (TextView) convertView.findViewById(R.id.tv_valid);
                    holder.tv_yesterdayCount = (TextView) convertView.findViewById(R.id.tv_yesterdayCount);
                    holder.tv_updated = (TextView) convertView.findViewById(R.id.tv_updated);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderHouse) convertView.getTag();
                }

                // Captured as final so the click listeners created below refer to this row's item.
                // They are replaced on every bind, so a recycled row never keeps a previous item's
                // listener.
                final RoomItem roomItem = this.getItem(position);

                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), FangyuanDetailActivity.class);

                        // The detail screen gets the lower-case roomType under the key "bizType",
                        // not the upper-case bizType field.
                        intent.putExtra("roomCommentId", roomItem.roomCommentId);
                        intent.putExtra("bizType", roomType);
                        mylogger.i("bizType==" + roomType + ",roomCommentId==" + roomItem.roomCommentId);
                        startActivity(intent);
                    }
                });

                holder.tv_refresh.setText("刷新");
                holder.llay_refresh.setVisibility(View.VISIBLE);
                holder.tv_refresh.setVisibility(View.VISIBLE);

                holder.tv_refresh.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Count is re-read at tap time from the latest finishParse value. For
                        // example, "3" gives 3 and a confirm prompt, while "0" or an unparsable
                        // value gives 0 and only the used-up message.
                        int canRefreshedCount = 0;
                        try {
                            canRefreshedCount = Integer.parseInt(refreshedTotalCount);
                        } catch (NumberFormatException e) {
                        }

                        Builder builder = new Builder(self);

                        builder.setTitle("提示");

                        if (canRefreshedCount <= 0) {
                            builder.setMessage("您今天的刷新机会已用完，谢谢。");
                            builder.setNegativeButton("确定", null);
                        } else {
                            builder.setMessage("您今天还有" + canRefreshedCount + "次刷新机会，是否确认刷新？");
                            // The action that starts the refresh is attached to the negative slot
                            // and labelled confirm, while cancel sits in the positive slot.
                            // RefreshRoomTask(1) marks a single-room refresh, so its success
                            // reloads this normal listed list.
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    new RefreshRoomTask(1).execute(roomItem.roomCommentId, bizType);
                                }
                            }).setPositiveButton("取消", null);
                        }
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                });

                holder.tv_title.setText(roomItem.gradenName);
                // Rent prices are shown per month (元/月) and sale prices in units of ten thousand
                // yuan (万元).
                if ("rent".equals(roomType)) {
                    holder.tv_price.setText(roomItem.roomPrice + "元/月");
                } else {
                    holder.tv_price.setText(roomItem.roomPrice + "万元");
                }

                // Floor text is "current/total层，". For example, floor 5 of 18 shows "5/18层，". The
                // trailing comma joins it visually to the room count that follows.
                holder.tv_floor.setText(roomItem.roomFloor + "/" + roomItem.roomTotalFloor + "层，");
                holder.tv_roomnum.setText(roomItem.roomBedRoom + "室" + roomItem.roomLivingRoom + "厅");
                holder.tv_area.setText(roomItem.roomArea + "平米");
                // On listed rows the status text is hidden and yesterday's click count is shown.
                // The unlisted and draft rows do the reverse.
                holder.tv_valid.setVisibility(View.GONE);
                holder.tv_yesterdayCount.setVisibility(View.VISIBLE);
                holder.tv_yesterdayCount.setText("昨日点击：" + roomItem.yesterdayCount);
                if ("rent".equals(roomType)) {
                    holder.tv_updated.setText("刷新：" + roomItem.roomRefreshTime);
                } else {
                    holder.tv_updated.setText("刷新：" + roomItem.roomRefreshTime);
                }
                return convertView;
            }
        };
        /**
         * 已上架  (批量刷新)
         */
        shangjiaListViewHelper2 = new XListViewHelper<PortRoomPagerResult.RoomItem>(self, mQueue) {

            @Override
            public String getUrl() {
                String url;
                if ("sale".equals(roomType)) {
                    url = portIp + PortUrls.get_roomlist_sale_url;
                } else {
                    url = portIp + PortUrls.get_roomlist_rent_url;
                }
                return url;
            }

            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<String, String>();
                // Fetches the same ENABLED rows as the normal listed tab, so both listed pages
                // page through the same data. Only the row layout and click behaviour differ.
                params.put("statuss", "ENABLED");
                params.put("pg", String.valueOf(getPage()));
                params.put("pagesize", "15");
                return params;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<PortRoomPagerResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {

                final PortRoomPagerResult statistic = (PortRoomPagerResult) handledResult;

                // Also writes refreshedTotalCount, so the batch refresh limit check in onClick
                // uses the count from whichever listed page loaded last.
                refreshedTotalCount = statistic.leftRefreshCount;

                self.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //刷新次数
                        tvRefreshedTimes2.setText(statistic.refreshedCount);
                        tvCanRefreshTimes2.setText(statistic.leftRefreshCount);
                    }
                });
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {

                // Row taps here toggle selection instead of opening details. The tap handler looks
                // up mList4check by this captured position, so it relies on mList4check holding
                // the same items in the same order as this helper's adapter.
                final int mPosition = position;

                ViewHolderHouse holder = null;

                if (convertView == null) {
                    holder = new ViewHolderHouse();
                    // Uses the checkbox row layout; ckb_item exists only in this layout and is
                    // cached in the holder.
                    convertView = LayoutInflater.from(self).inflate(R.layout.item_fangyuan_withcheckbox, parent, false);
                    holder.imgRoomKey = (ImageView) convertView.findViewById(R.id.imgRoomKey);
                    holder.tv_refresh = (TextView) convertView.findViewById(R.id.tv_refresh);
                    holder.llay_refresh = convertView.findViewById(R.id.llay_refresh);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
                    holder.tv_roomnum = (TextView) convertView.findViewById(R.id.tv_roomnum);
                    holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
                    holder.tv_valid = (TextView) convertView.findViewById(R.id.tv_valid);
                    holder.tv_yesterdayCount = (TextView) convertView.findViewById(R.id.tv_yesterdayCount);
                    holder.tv_updated = (TextView) convertView.findViewById(R.id.tv_updated);
                    holder.ckb_item = (CheckBox) convertView.findViewById(R.id.ckb_item);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderHouse) convertView.getTag();
                }

                // Tapping a row flips that item's checked flag. dataChange then rebuilds
                // checkedData and redraws the list so the checkbox reflects the flag.
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        int index = mPosition;

                        mylogger.e("mList4check == "+String.valueOf(mList4check));

                        RoomItem item = mList4check.get(index);
                        item.checked = !item.checked;
                        dataChange();
                    }
                });


                final RoomItem roomItem = this.getItem(position);

                holder.tv_refresh.setText("刷新");
                // The per-row refresh button and its container are hidden in batch mode.
                // Refreshing from this page happens only through tv_refresh_all.
                holder.llay_refresh.setVisibility(View.GONE);
                holder.tv_refresh.setVisibility(View.GONE);

                holder.tv_refresh.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        int canRefreshedCount = 0;
                        try {
                            canRefreshedCount = Integer.parseInt(refreshedTotalCount);
                        } catch (NumberFormatException e) {
                        }

                        Builder builder = new Builder(self);

                        builder.setTitle("提示");

                        if (canRefreshedCount <= 0) {
                            builder.setMessage("您今天的刷新机会已用完，谢谢。");
                            builder.setNegativeButton("确定", null);
                        } else {
                            builder.setMessage("您今天还有" + canRefreshedCount + "次刷新机会，是否确认刷新？");
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    new RefreshRoomTask(1).execute(roomItem.roomCommentId, bizType);
                                }
                            }).setPositiveButton("取消", null);
                        }
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                });

                holder.tv_title.setText(roomItem.gradenName);
                if ("rent".equals(roomType)) {
                    holder.tv_price.setText(roomItem.roomPrice + "元/月");
                } else {
                    holder.tv_price.setText(roomItem.roomPrice + "万元");
                }
                holder.tv_floor.setText(roomItem.roomFloor + "/" + roomItem.roomTotalFloor + "层，");
                holder.tv_roomnum.setText(roomItem.roomBedRoom + "室" + roomItem.roomLivingRoom + "厅");
                holder.tv_area.setText(roomItem.roomArea + "平米");
                holder.tv_valid.setVisibility(View.GONE);
                holder.tv_yesterdayCount.setVisibility(View.VISIBLE);
                holder.tv_yesterdayCount.setText("昨日点击：" + roomItem.yesterdayCount);
                if ("rent".equals(roomType)) {
                    holder.tv_updated.setText("刷新：" + roomItem.roomRefreshTime);
                } else {
                    holder.tv_updated.setText("刷新：" + roomItem.roomRefreshTime);
                }

                // The checkbox state is set from the item on every bind rather than kept by the
                // view, so recycled rows do not carry another item's check mark.
                holder.ckb_item.setChecked(roomItem.isChecked());
                mylogger.i("列表位置 :: " + position + ",是否被选中 :: " + roomItem.isChecked());
                return convertView;
            }
        };
        /**
         * 已下架
         */
        xiajiaListViewHelper = new XListViewHelper<PortRoomPagerResult.RoomItem>(self, mQueue) {

            @Override
            public String getUrl() {
                String url;
                if ("sale".equals(roomType)) {
                    url = portIp + PortUrls.get_roomlist_sale_url;
                } else {
                    url = portIp + PortUrls.get_roomlist_rent_url;
                }
                return url;
            }

            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<String, String>();
                // "NEW" selects unlisted rooms for this tab. The page and size parameters are the
                // same as the other tabs.
                params.put("statuss", "NEW");
                params.put("pg", String.valueOf(getPage()));
                params.put("pagesize", "15");
                return params;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<PortRoomPagerResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {
                // The unlisted tab's header shows the listed-room count and the remaining listing
                // quota, from upRoomCount and surplusCount.
                final PortRoomPagerResult statistic = (PortRoomPagerResult) handledResult;
                self.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //上架数量
                        tvShangjiaNum.setText(statistic.upRoomCount);
                        tvCanShangjiaNum.setText(statistic.surplusCount);
                    }
                });
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                ViewHolderHouse holder = null;

                if (convertView == null) {
                    holder = new ViewHolderHouse();
                    convertView = LayoutInflater.from(self).inflate(R.layout.item_fangyuan, parent, false);
                    holder.imgRoomKey = (ImageView) convertView.findViewById(R.id.imgRoomKey);
                    holder.tv_refresh = (TextView) convertView.findViewById(R.id.tv_refresh);
                    holder.llay_refresh = convertView.findViewById(R.id.llay_refresh);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
                    holder.tv_roomnum = (TextView) convertView.findViewById(R.id.tv_roomnum);
                    holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
                    holder.tv_valid = (TextView) convertView.findViewById(R.id.tv_valid);
                    holder.tv_yesterdayCount = (TextView) convertView.findViewById(R.id.tv_yesterdayCount);
                    holder.tv_updated = (TextView) convertView.findViewById(R.id.tv_updated);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderHouse) convertView.getTag();
                }

                final RoomItem roomItem = this.getItem(position);

                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), FangyuanDetailActivity.class);
                        intent.putExtra("roomCommentId", roomItem.roomCommentId);
                        intent.putExtra("bizType", roomType);
                        mylogger.i("bizType==" + roomType + ",roomCommentId==" + roomItem.roomCommentId);
                        startActivity(intent);
                    }
                });

                // On unlisted rows the action button relists the room: UpRoomTask sends
                // roomCommentId and the upper-case bizType, and reloads this tab on success.
                holder.tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new UpRoomTask().execute(roomItem.roomCommentId, bizType);
                    }
                });
                holder.tv_refresh.setText("上架");
                holder.tv_title.setText(roomItem.gradenName);

                if ("rent".equals(roomType)) {
                    holder.tv_price.setText(roomItem.roomPrice + "元/月");
                } else {
                    holder.tv_price.setText(roomItem.roomPrice + "万元");
                }
                holder.tv_floor.setText(roomItem.roomFloor + "/" + roomItem.roomTotalFloor + "层，");
                holder.tv_roomnum.setText(roomItem.roomBedRoom + "室" + roomItem.roomLivingRoom + "厅");
                holder.tv_area.setText(roomItem.roomArea + "平米");
                // Unlisted and draft rows show the server's roomStatus text and the update time,
                // instead of the click count and refresh time.
                holder.tv_valid.setText(roomItem.roomStatus);
                holder.tv_updated.setText("更新：" + roomItem.roomUpdateTime);
                return convertView;
            }
        };
        /**
         * 草稿箱
         */
        caogaoListViewHelper = new XListViewHelper<PortRoomPagerResult.RoomItem>(self, mQueue) {

            @Override
            public String getUrl() {
                String url;
                if ("sale".equals(roomType)) {
                    url = portIp + PortUrls.get_roomlist_sale_url;
                } else {
                    url = portIp + PortUrls.get_roomlist_rent_url;
                }
                return url;
            }

            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public Map<String, String> getParam() {
                Map<String, String> params = new HashMap<String, String>();
                // Drafts cover two statuses sent as one comma-separated value, "EDIT,OVERDUE".
                params.put("statuss", "EDIT,OVERDUE");
                params.put("pg", String.valueOf(getPage()));
                params.put("pagesize", "15");
                return params;
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<PortRoomPagerResult>() {
                }.getType();
            }

            @Override
            public void finishParse() {
                final PortRoomPagerResult statistic = (PortRoomPagerResult) handledResult;

                self.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Draft tab header shows the same upRoomCount and surplusCount pair as the
                        // unlisted tab, in its own TextViews.
                        tvShangjiaNum2.setText(statistic.upRoomCount);
                        tvCanShangjiaNum2.setText(statistic.surplusCount);
                    }
                });
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                ViewHolderHouse holder = null;

                if (convertView == null) {
                    holder = new ViewHolderHouse();
                    convertView = LayoutInflater.from(self).inflate(R.layout.item_fangyuan, parent, false);
                    holder.imgRoomKey = (ImageView) convertView.findViewById(R.id.imgRoomKey);
                    holder.tv_refresh = (TextView) convertView.findViewById(R.id.tv_refresh);
                    holder.llay_refresh = convertView.findViewById(R.id.llay_refresh);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                    holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
                    holder.tv_roomnum = (TextView) convertView.findViewById(R.id.tv_roomnum);
                    holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
                    holder.tv_valid = (TextView) convertView.findViewById(R.id.tv_valid);
                    holder.tv_yesterdayCount = (TextView) convertView.findViewById(R.id.tv_yesterdayCount);
                    holder.tv_updated = (TextView) convertView.findViewById(R.id.tv_updated);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderHouse) convertView.getTag();
                }

                final PortRoomPagerResult.RoomItem roomItem = this.getItem(position);

                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), FangyuanDetailActivity.class);
                        intent.putExtra("roomCommentId", roomItem.roomCommentId);
                        intent.putExtra("bizType", roomType);
                        mylogger.i("bizType==" + roomType + ",roomCommentId==" + roomItem.roomCommentId);
                        startActivity(intent);
                    }
                });

                holder.tv_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The draft action button opens the release screen in edit mode. The
                        // room's roomCommentId is passed under the key "roomId", and the "Edit"
                        // flag is set to true.
                        Intent intent = new Intent(self, ReleaseHomesActivity.class);
                        intent.putExtra("Edit", true);
                        intent.putExtra("roomId", roomItem.roomCommentId);
                        startActivity(intent);
                    }
                });
                holder.tv_refresh.setText("编辑");
                holder.tv_title.setText(roomItem.gradenName);
                if ("rent".equals(roomType)) {
                    holder.tv_price.setText(roomItem.roomPrice + "元/月");
                } else {
                    holder.tv_price.setText(roomItem.roomPrice + "万元");
                }
                holder.tv_floor.setText(roomItem.roomFloor + "/" + roomItem.roomTotalFloor + "层，");
                holder.tv_roomnum.setText(roomItem.roomBedRoom + "室" + roomItem.roomLivingRoom + "厅");
                holder.tv_area.setText(roomItem.roomArea + "平米");
                holder.tv_valid.setText(roomItem.roomStatus);
                holder.tv_updated.setText("更新：" + roomItem.roomUpdateTime);

                return convertView;
            }
        };

        shangjiaListViewHelper.setListView(listViewShangjia);
    }

    /**
     * Receives the index of the newly selected tab. The batch-refresh button is visible only on
     * tab 0, and the search button is shown on every tab. Tab 0 reloads through reLoad, while tabs
     * 1 and 2 hand their list view to the helper.
     */
    private MyPageTab.MyTabCallback mytabCallback = new MyTabCallback() {
        @Override
        public void handleTabEvent(int index) {
            switch (index) {
                case 0: //已上架
                    btnSubmit.setVisibility(View.VISIBLE);
                    iBtnTopSearch.setVisibility(View.VISIBLE);
                    shangjiaListViewHelper.reLoad();
                    statusType = 1;
                    break;
                case 1: //已下架
                    btnSubmit.setVisibility(View.GONE);
                    iBtnTopSearch.setVisibility(View.VISIBLE);
                    xiajiaListViewHelper.setListView(listViewXiajia);
                    statusType = 2;
                    break;
                case 2: //草稿箱
                    btnSubmit.setVisibility(View.GONE);
                    iBtnTopSearch.setVisibility(View.VISIBLE);
                    caogaoListViewHelper.setListView(listViewCaogao);
                    statusType = 3;
                    break;
            }
        }
    };

    /**
     * 构建viewpager界面
     */
    private void initTabView() {
        // Four pages are inflated but only three go into listTabViews. shangjia_view2 is the
        // checkbox variant of page 0 and is swapped in later through updateViewPagerItem when
        // batch mode starts.
        listTabViews = new ArrayList<View>();

        LayoutInflater mInflater = getLayoutInflater();
        //inflate布局生成视图
        shangjia_view = mInflater.inflate(R.layout.mytab_houses_shangjia, null);
        // Header counters, list views and batch controls are looked up inside each inflated page
        // rather than in the activity layout, since these pages are not attached to the activity's
        // content view.
        shangjia_view2 = mInflater.inflate(R.layout.mytab_houses_shangjia2, null);
        xiajia_view = mInflater.inflate(R.layout.mytab_houses_xiajia, null);
        draft_View = mInflater.inflate(R.layout.mytab_houses_caogao, null);

        llayTop = shangjia_view.findViewById(R.id.llayTop);
        tvRefreshedTimes = ((TextView) shangjia_view.findViewById(R.id.tvRefreshedTimes));
        tvCanRefreshTimes = ((TextView) shangjia_view.findViewById(R.id.tvCanRefreshTimes));

        tvRefreshedTimes2 = ((TextView) shangjia_view2.findViewById(R.id.tvRefreshedTimes2));
        tvCanRefreshTimes2 = ((TextView) shangjia_view2.findViewById(R.id.tvCanRefreshTimes2));

        tvShangjiaNum = (TextView) xiajia_view.findViewById(R.id.tvShangjiaNum);
        tvCanShangjiaNum = (TextView) xiajia_view.findViewById(R.id.tvCanShangjiaNum);

        tvShangjiaNum2 = (TextView) draft_View.findViewById(R.id.tvShangjiaNum2);
        tvCanShangjiaNum2 = (TextView) draft_View.findViewById(R.id.tvCanShangjiaNum2);

        listViewShangjia = (XListView) shangjia_view.findViewById(R.id.listViewShangjia);
        listViewShangjia2 = (XListView) shangjia_view2.findViewById(R.id.listViewShangjia2);
        listViewXiajia = (XListView) xiajia_view.findViewById(R.id.listViewXiajia);
        listViewCaogao = (XListView) draft_View.findViewById(R.id.listViewCaogao);


        llayBottom = shangjia_view2.findViewById(R.id.llayBottom);
        tv_check_all = (TextView) shangjia_view2.findViewById(R.id.tv_check_all);
        tv_refresh_all = (TextView) shangjia_view2.findViewById(R.id.tv_refresh_all);

        // Page order here defines tab indexes 0, 1 and 2, which mytabCallback, onResume and the
        // titles and drawLefts lists all assume.
        listTabViews.add(shangjia_view);
        listTabViews.add(xiajia_view);
        listTabViews.add(draft_View);

        titles = new ArrayList<String>();
        titles.add("已上架");
        titles.add("已下架");
        titles.add("草稿箱");

        drawLefts = new ArrayList<Integer>();
        drawLefts.add(R.drawable.icon_shangjia);
        drawLefts.add(R.drawable.icon_xiajia);
        drawLefts.add(R.drawable.icon_caogao);
    }

    /**
     * Every clickable control here routes to this activity's onClick, which switches on the view
     * id.
     */
    public void initListeners() {
        // tab页的事件
        btnSubmit.setOnClickListener(this);
        tv_check_all.setOnClickListener(this);
        tv_refresh_all.setOnClickListener(this);
        iBtnTopSearch.setOnClickListener(this);
    }

    /**
     * 返回已上架房源页面
     */
    private void goBackHousePage() {
        // Leaves batch mode: it restores the button label and state flags, shows search again,
        // resets select-all so its next press checks everything, empties checkedData, puts the
        // normal page back at tab 0, and reloads it.
        btnSubmit.setText("批量刷新");
        btnSubmit_type = 0;
        statusType = 1;

        iBtnTopSearch.setVisibility(View.VISIBLE);

        checkall_type = true;
        checkedData.clear();
        myTab.updateViewPagerItem(shangjia_view, 0);
        shangjiaListViewHelper.reLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit: //批量刷新
                // Entering batch mode replaces page 0 with the checkbox page and hides search. It
                // then attaches the batch helper to its list view and only afterwards reads that
                // helper's items into mList4check. A second press (state 1) goes back through
                // goBackHousePage.
                if (btnSubmit_type == 0) {
                    btnSubmit.setText("取消");
                    iBtnTopSearch.setVisibility(View.GONE);
                    myTab.updateViewPagerItem(shangjia_view2, 0);
                    shangjiaListViewHelper2.setListView(listViewShangjia2);
                    mList4check = shangjiaListViewHelper2.getItems();
                    statusType = 4;
                    btnSubmit_type = 1;
                } else if (btnSubmit_type == 1) {
                    goBackHousePage();
                }
                break;
            case R.id.iBtnTopSearch2:
                Intent intent = new Intent(self, SearchHousesActivity.class);
                intent.putExtra("roomType", roomType);
                startActivity(intent);
                break;
            case R.id.tv_check_all: // 全选
                // Sets every item in mList4check to one value, not a per-item toggle. With three
                // items, the first press checks all three and sets checkall_type to false, and the
                // next press unchecks all three.
                int size1 = mList4check.size();

                mylogger.i("全选 :: " + checkall_type);
                if (checkall_type) {
                    for (int i = 0; i < size1; i++) {
                        mList4check.get(i).checked = true;
                    }
                    checkall_type = false;
                } else {
                    for (int i = 0; i < size1; i++) {
                        mList4check.get(i).checked = false;
                    }
                    checkall_type = true;
                }
                dataChange();
                break;
            case R.id.tv_refresh_all: // 批量刷新按钮事件
                int canRefreshedCount = 0;
                try {
                    // Same parse rule as the row dialogs: a null or non-numeric count becomes 0.
                    canRefreshedCount = Integer.parseInt(refreshedTotalCount);
                } catch (NumberFormatException e) {
                }
                mylogger.w("还可刷新数量  ：： " + canRefreshedCount);
                if (checkedData != null && checkedData.size() > 0) {

                    // Rejects the batch before building a request when more rooms are picked than
                    // refreshes remain. For example, three selected with two left shows the
                    // over-limit prompt and returns.
                    if (checkedData.size() > canRefreshedCount) { //已超过刷新上限

                        Builder builder2 = new Builder(self);
                        builder2.setTitle("提示");
                        builder2.setMessage("挑选的房源已超过最大刷新量，请重新选择。");
                        builder2.setNegativeButton("确定", null);
                        builder2.setCancelable(false);
                        builder2.create().show();
                        return;
                    }
                    // Joins the ids with a trailing comma and then cuts the last character. For
                    // example, ["12","15"] becomes "12,15," and then "12,15". The cut is valid
                    // because this branch runs only when checkedData is non-empty.
                    StringBuffer idsbuf = new StringBuffer("");
                    for (String id : checkedData) {
                        idsbuf.append(id).append(",");
                    }

                    String ids = idsbuf.toString();
                    ids = ids.substring(0, ids.length() - 1);
                    mylogger.i("批量刷新ids :: " + ids);

                    final String ids2 = ids;

                    Builder builder = new Builder(self);

                    builder.setTitle("提示");
                    if (canRefreshedCount <= 0) {
                        builder.setMessage("您今天的刷新机会已用完，谢谢。");
                        builder.setNegativeButton("确定", null);
                    } else {
                        builder.setMessage("您今天还有" + canRefreshedCount + "次刷新机会，是否确认刷新？");
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // RefreshRoomTask(0) marks a batch refresh. The whole joined id
                                // string travels as the first parameter, and bizType as the
                                // second.
                                new RefreshRoomTask(0).execute(ids2, bizType);
                            }
                        }).setPositiveButton("取消", null);
                    }
                    builder.setCancelable(false);
                    builder.create().show();

                } else {
                    Toast.makeText(self, "请选择房源", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 数据发生变化
     */
    private void dataChange() {
        // Rebuilds checkedData from the checked flags instead of adding or removing single ids, so
        // its order follows mList4check and a double toggle cannot leave stale entries.
        checkedData.clear();
        for (RoomItem item : mList4check) {
            if (item.checked) {
                checkedData.add(item.roomCommentId);
            }
        }
        // Only the batch helper is notified, since it is the only list that shows checkboxes.
        shangjiaListViewHelper2.notifyDataSetChanged();
    }

    // 刷新按钮
    class RefreshRoomTask extends AsyncTask<String, Void, PortBaseResult> {

        /**
         * 0 means a batch refresh and 1 a single-room refresh. It selects which list reloads and
         * which analytics event is sent after success. The no-argument constructor leaves it at 0.
         */
        private int refreshType = 0; // 0 批量刷新   1刷新

        public RefreshRoomTask() {
        }

        public RefreshRoomTask(int refreshType) {
            this.refreshType = refreshType;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showRequestDialog("正在刷新...");
        }

        @Override
        protected PortBaseResult doInBackground(String... params) {
            // params[0] is one roomCommentId or a comma-joined list of them, and params[1] is the
            // upper-case bizType. Both are passed straight to PortService.refreshRoom on the
            // background thread.
            PortBaseResult response = new PortService().refreshRoom(params[0], params[1]);
            return response;
        }

        @Override
        protected void onPostExecute(PortBaseResult data) {

            canceRequestDialog();
            if (null != data) {
                // Only result code "C0000" counts as success. Any other code is handed to the
                // result's own showPromptAndSkip, and a null result gets a plain failure toast.
                if ("C0000".equals(data.getCode())) {
                    mylogger.w("刷新类型 refreshType==" + refreshType);
                    switch (refreshType) {
                        case 0:
                            // Batch success reloads the checkbox list, sends a batch analytics
                            // event for SALE or RENT, and then leaves batch mode. goBackHousePage
                            // also reloads the normal listed page.
                            shangjiaListViewHelper2.reLoad();
                            // 友盟统计
                            if (bizType.equals("SALE")) {
                                MobclickAgent.onEvent(self, "um_batch_sale_refresh");
                            } else if (bizType.equals("RENT")) {
                                MobclickAgent.onEvent(self, "um_batch_rent_refresh");
                            }
                            goBackHousePage();
                            break;
                        case 1:
                            shangjiaListViewHelper.reLoad();
                            // 友盟统计
                            if (bizType.equals("SALE")) {
                                MobclickAgent.onEvent(self, "um_sale_refresh");
                            } else if (bizType.equals("RENT")) {
                                MobclickAgent.onEvent(self, "um_rent_refresh");
                            }
                            break;
                        default:
                            shangjiaListViewHelper.reLoad();
                            break;
                    }
                    Toast.makeText(self, "刷新成功", Toast.LENGTH_SHORT).show();

                } else {
                    // The server's non-success result handles its own user prompt through
                    // showPromptAndSkip. No list is reloaded in this case.
                    data.showPromptAndSkip(self);
                }
            } else {
                Toast.makeText(self, "刷新失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 上架按钮
    class UpRoomTask extends AsyncTask<String, Void, PortBaseResult> {

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showRequestDialog("房源上架中...");
        }

        @Override
        protected PortBaseResult doInBackground(String... params) {
            // Runs off the main thread. params[0] is the roomCommentId and params[1] the
            // upper-case bizType, as passed from the unlisted row's button.
            PortBaseResult response = new PortService().upRoom(params[0], params[1]);
            return response;
        }

        @Override
        protected void onPostExecute(PortBaseResult data) {

            canceRequestDialog();
            if (null != data) {
                if ("C0000".equals(data.getCode())) {
                    // On success the unlisted tab is reloaded so the relisted room drops out of
                    // it, and the server's description text is shown as a long toast.
                    xiajiaListViewHelper.reLoad();
                    Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG).show();

                } else {
                    data.showPromptAndSkip(self);
                }
            } else {
                Toast.makeText(self, "上架失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
