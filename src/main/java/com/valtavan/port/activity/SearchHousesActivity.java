/*
 * Shows a searchable list of the user's sale or rent housing listings, matched by typed garden
 * name, and lets each row be refreshed, put on shelf or edited. onCreate reads "roomType" from the
 * intent and derives the upper-case bizType. Typing schedules a delayed filterData call, which
 * stores keyWord and attaches an XListViewHelper subclass to the list. That helper builds paged
 * request parameters from keyWord and copies the remaining refresh count out of each parsed page.
 * Row buttons start RefreshRoomTask or UpRoomTask, and both reload the helper when the server
 * answers "C0000".
 */
package com.valtavan.port.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.widget.ClearableEditText;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.adapter.ViewHolderHouse;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.helper.XListViewHelper;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.model.PortRoomPagerResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SearchHousesActivity extends TopBaseActivity {
    private XListView listView;
    private MyLogger mylogger = MyLogger.getLogger();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_house);
        // The launching intent must carry an extras bundle, since getExtras() is dereferenced
        // directly; a missing or empty "roomType" falls back to sale listings.
        roomType = getIntent().getExtras().getString("roomType");
        if(roomType==null||"".equals(roomType)){
        	roomType = "sale";
        	bizType = "SALE";
        }else{
        	// Any other non-empty value keeps roomType as given and bizType at its field default
        	// "SALE", while getUrl picks the rent URL because it only matches "sale".
        	if("rent".equals(roomType)){
        		bizType = "RENT";
        	}else if("sale".equals(roomType)){
        		bizType = "SALE";
        	}
        }
       
        mylogger.w("roomType == "+roomType);

        initViews();
    }


    private View btnCancel;// 取消
    private ClearableEditText editText1;

    /**
     * Counts delayed search checks still pending; only the check that finds itself the last one
     * left runs the search.
     */
    private int dedayRunCount;
    /**
     * 初始化相关事件
     */
    public void initViews() {
        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (XListView) findViewById(R.id.listView);

        editText1 = (ClearableEditText) findViewById(R.id.editText1);
        editText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // 延迟800毫秒，仅在最后一次输入后执行搜索
                btnCancel.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each keystroke raises the counter and posts an 800 ms check that lowers
                        // it again. Example: typing "a" then "b" 300 ms apart makes the first
                        // check see 2 and skip, dropping the count to 1. The second check then
                        // sees 1 and searches "ab". Both steps go through btnCancel's message
                        // queue, so they run on the main thread in posting order.
                        dedayRunCount++;
                        btnCancel.postDelayed(new Runnable() {
                            public void run() {
                                if (dedayRunCount == 1) {
                                    filterData(s.toString());
                                }
                                dedayRunCount--;
                            }
                        }, 800);
                    }
                });
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Created here but only bound to the list view in filterData; the subclass supplies URL,
        // method, parameters, result type, parse hook and row views.
        searchRoomListViewHelper = new XListViewHelper<PortRoomPagerResult.RoomItem>(self, mQueue) {

            /**
             * (non-Javadoc)
             *
             * @see com.valtavan.port.helper.XListViewHelper#getUrl()
             */
            @Override
            public String getUrl() {
            	String url = null;
            	// Only an exact "sale" selects the sale endpoint; every other roomType uses the
            	// rent endpoint.
            	if("sale".equals(roomType)){
            		url = BaseActivity.portIp + PortUrls.get_search_roomlist_sale_url;
            	}else{
            		url = BaseActivity.portIp + PortUrls.get_search_roomlist_rent_url;
            	}
               
                return url;
            }

            @Override
            public int getMethod() {
                return 1;
            }

            /**
             * (non-Javadoc)
             *
             * @see com.valtavan.port.helper.XListViewHelper#getParam()
             */
            @Override
            public Map<String, String> getParam() {

                Map<String, String> params = new HashMap<String, String>();
                // keyWord is read when each request is built, so paging uses the latest filtered
                // text. "pg" is getPage() plus one, so getPage() 0 sends "1", with 15 rows per
                // page.
                params.put("gardenName", keyWord);
                params.put("statuss", "");
                params.put("pg", String.valueOf(getPage() + 1));
                params.put("pagesize", "15");

                return params;
            }

            /**
             * (non-Javadoc)
             *
             * @see com.valtavan.port.helper.XListViewHelper#getDefineType()
             */
            @Override
            public Type getDefineType() {
                // Gives Gson the full page type, and finishParse casts handledResult back to this
                // same type.
                return new TypeToken<PortRoomPagerResult>() {
                }.getType();
            }

            /**
             * 解析并统计返回值
             */
            @Override
            public void finishParse() {
                // The counts are copied on the UI thread; refreshedTotalCount receives
                // leftRefreshCount, the value the refresh dialog later parses.
                final PortRoomPagerResult statistic = (PortRoomPagerResult) handledResult;
                self.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        refreshedCount = statistic.refreshedCount;
                        refreshedTotalCount = statistic.leftRefreshCount;
                    }
                });
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                // Reuses the holder stored in the recycled view's tag, so the findViewById lookups
                // run only when a row view is first inflated.
                ViewHolderHouse holder = null;
                if (convertView == null) {
                    holder = new ViewHolderHouse();
                    convertView = LayoutInflater.from(self).inflate(R.layout.item_fangyuan, parent, false);
                    holder.imgRoomKey = (ImageView) convertView.findViewById(R.id.imgRoomKey);
                    holder.tv_refresh = (TextView) convertView.findViewById(R.id.tv_refresh); // 刷新
                    holder.llay_refresh = convertView.findViewById(R.id.llay_refresh);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);        //楼盘名称
                    holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);        //价格
                    holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);        //楼层
                    holder.tv_roomnum = (TextView) convertView.findViewById(R.id.tv_roomnum);    //室厅
                    holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);          //面积
                    holder.tv_valid = (TextView) convertView.findViewById(R.id.tv_valid);
                    holder.tv_yesterdayCount = (TextView) convertView.findViewById(R.id.tv_yesterdayCount);
                    holder.tv_updated = (TextView) convertView.findViewById(R.id.tv_updated);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderHouse) convertView.getTag();
                }
                final PortRoomPagerResult.RoomItem roomItem = getItem(position);
                // Listeners are reattached on every bind, so a recycled row acts on its current
                // roomItem rather than the one it was first built for.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen receives the lower-case roomType under the "bizType"
                        // key, whereas the tasks below send the upper-case bizType.
                        Intent intent = new Intent(v.getContext(), FangyuanDetailActivity.class);
                        intent.putExtra("roomCommentId", roomItem.roomCommentId);
                        intent.putExtra("bizType",roomType);
                        mylogger.i("bizType=="+roomType+",roomCommentId=="+roomItem.roomCommentId);
                        startActivity(intent);
                    }
                });
                holder.llay_refresh.setVisibility(View.VISIBLE);
                holder.tv_refresh.setVisibility(View.VISIBLE);
                holder.tv_refresh.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if ("ENABLED".equals(roomItem.roomStatusId)) { // 刷新
                            // A non-numeric remaining count leaves 0, which shows the
                            // out-of-chances message; "3" shows a confirm dialog mentioning 3
                            // chances.
                            int canRefreshedCount = 0;
                            try {
                                canRefreshedCount = Integer.parseInt(refreshedTotalCount);
                            } catch (NumberFormatException ex) {
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(self);
                            builder.setTitle("提示");
                            if (canRefreshedCount <= 0) {
                                builder.setMessage("您今天的刷新机会已用完，谢谢。");
                                builder.setNegativeButton("确定", null);
                            } else {
                                builder.setMessage("您今天还有" + canRefreshedCount + "次刷新机会，是否确认刷新？");
                                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Passes the room id and upper-case bizType as params[0]
                                        // and params[1].
                                        new RefreshRoomTask().execute(roomItem.roomCommentId,bizType);
                                    }
                                }).setPositiveButton("取消", null);
                            }
                            builder.setCancelable(false);
                            builder.create().show();
                        } else if ("NEW".equals(roomItem.roomStatusId)) { // 上架
                            new UpRoomTask().execute(roomItem.roomCommentId,bizType);
                        } else if ("OVERDUE".equals(roomItem.roomStatusId) ||
                                "EDIT".equals(roomItem.roomStatusId)) {// 编辑
                            Intent intent = new Intent(SearchHousesActivity.this.self, ReleaseHomesActivity.class);
                            intent.putExtra("Edit", true);
                            intent.putExtra("roomId", roomItem.roomCommentId);
                            startActivity(intent);
                        }
                    }
                });
                // Labels and visibilities mirror the click branches above. A status outside these
                // four leaves whatever text and visibility the recycled view last showed.
                if ("ENABLED".equals(roomItem.roomStatusId)) {
                    holder.tv_refresh.setText("刷新");
                    holder.tv_valid.setVisibility(View.GONE);
                    holder.tv_yesterdayCount.setVisibility(View.VISIBLE);
                    holder.tv_yesterdayCount.setText("昨日点击：" + roomItem.yesterdayCount);
                    // Enabled rent rows show the update time, and enabled sale rows show the last
                    // refresh time.
                    if("rent".equals(roomType)){
                    	 holder.tv_updated.setText("更新："+roomItem.roomUpdateTime);
                    }else{
                    	 holder.tv_updated.setText("刷新："+roomItem.roomRefreshTime);	
                    }
                } else if ("NEW".equals(roomItem.roomStatusId)) {
                    holder.tv_refresh.setText("上架");
                    holder.tv_valid.setVisibility(View.VISIBLE);
                    holder.tv_yesterdayCount.setVisibility(View.GONE);
                    holder.tv_updated.setText("更新：" + roomItem.roomUpdateTime);
                } else if ("OVERDUE".equals(roomItem.roomStatusId) ||
                        "EDIT".equals(roomItem.roomStatusId)) {
                    holder.tv_refresh.setText("编辑");
                    holder.tv_valid.setVisibility(View.VISIBLE);
                    holder.tv_yesterdayCount.setVisibility(View.GONE);
                    holder.tv_updated.setText("更新：" + roomItem.roomUpdateTime);
                }
                holder.tv_title.setText(roomItem.gradenName);
                // Rent prices are shown per month and sale prices in units of ten thousand yuan.
                if("rent".equals(roomType)){
                	 holder.tv_price.setText(roomItem.roomPrice + "元/月");
                }else{
                	holder.tv_price.setText(roomItem.roomPrice + "万元");
                }              
                // Produces text such as "5/20层，", the unit floor over the building's total floors.
                holder.tv_floor.setText(roomItem.roomFloor + "/" + roomItem.roomTotalFloor + "层，");
                holder.tv_roomnum.setText(roomItem.roomBedRoom + "室" + roomItem.roomLivingRoom + "厅");
                holder.tv_area.setText(roomItem.roomArea + "平米");
                return convertView;
            }
        };

    }


    private String bizType = "SALE";
    private String roomType;
    
    public String keyWord;

    /**
     * keyWord is assigned before the helper is attached, so getParam sees the new text. Empty text
     * hides the list but still clears keyWord.
     */
    protected void filterData(String string) {
        keyWord = string;
        if (TextUtils.isEmpty(string)) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            searchRoomListViewHelper.setListView(listView);
        }

    }
    /**
     * 房源上架AsyncTask
     */
    class UpRoomTask extends AsyncTask<String, Void, PortBaseResult> {

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a progress dialog that onPostExecute closes before it handles the result.
            showRequestDialog("房源上架中...");
        }

        @Override
        protected PortBaseResult doInBackground(String... params) {
            PortBaseResult result = new PortBaseResult();
            PortService service = new PortService();
            // params[0] is the room id and params[1] the upper-case bizType, as passed from the
            // row button.
            result = service.upRoom(params[0],params[1]);

            return result;
        }

        @Override
        protected void onPostExecute(PortBaseResult data) {
            canceRequestDialog();
            if (data != null) {
                // On "C0000" the server's description is shown and the list reloads; other codes
                // go to showPromptAndSkip, and a null result shows a plain failure toast.
                if ("C0000".equals(data.getCode())) {
                    Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG).show();
                    searchRoomListViewHelper.reLoad();
                } else {
                    data.showPromptAndSkip(SearchHousesActivity.this);
                }
            } else {
                Toast.makeText(self, "上架失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 房源刷新
     */
    class RefreshRoomTask extends AsyncTask<String, Void, PortBaseResult> {
        public RefreshRoomTask() {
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
            PortBaseResult result = new PortBaseResult();
            PortService service = new PortService();
            // Same argument order as UpRoomTask: room id, then upper-case bizType.
            result = service.refreshRoom(params[0],params[1]);
            return result;
        }

        @Override
        protected void onPostExecute(PortBaseResult data) {
            canceRequestDialog();
            if (data != null) {
                if ("C0000".equals(data.getCode())) {
                    // Reloading refetches the pages, so finishParse updates the remaining refresh
                    // count used by the next dialog.
                    searchRoomListViewHelper.reLoad();
                    Toast.makeText(self, "刷新成功", Toast.LENGTH_SHORT).show();
                } else {
                    data.showPromptAndSkip(SearchHousesActivity.this);
                }
            } else {
                Toast.makeText(self, "刷新失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both counts stay in string form as received, starting at "0".
     */
    private String refreshedCount = "0";// 已刷新次数
    /**
     * Because this starts at "0", tapping refresh before any page has parsed shows the
     * out-of-chances message.
     */
    private String refreshedTotalCount = "0";// 剩余刷新次数
    /**
     * Assigned in initViews, so filterData and both tasks depend on initViews having run first.
     */
    private XListViewHelper<PortRoomPagerResult.RoomItem> searchRoomListViewHelper;
}
