/*
 * Drives the exposure-slot screen. Each onResume posts to the exposure endpoint while an
 * AutoLoading overlay covers mLlExposure. On success, initData fills the grid with a new
 * ExposureAdapter. It then either shows the user's own exposure slot for the day or starts a
 * countdown to the next one. Tapping a grid slot calls rushExposure. Tapping the room text opens
 * the room detail, a room chooser or a notice screen. A room picked in the chooser is sent by
 * recommendHouse. A successful rush or recommend reloads everything through loadExposure. initView
 * must run in onCreate before the first load, because the overlay and initData use the views it
 * looks up.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.MyAutoFitGridView;
import com.valtavan.constant.PortUrls;
import com.valtavan.countdowntimer.CountDownTimerView;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.port.adapter.ExposureAdapter;
import com.valtavan.port.model.ExposureItem;
import com.valtavan.port.net.GsonRequest;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Function: 抢曝光
 */
public class ExposureActivity extends TopBaseActivity {

    private MyLogger mylogger = MyLogger.getLogger();

    private View llayTimer, llayExposure;
    private TextView tvExposureTime, tvexposureRoom, tvExposureNotice;
    private MyAutoFitGridView gridview_exposure_time;
    private CountDownTimerView timerView;
    private LinearLayout mLlExposure;

    /**
     * Latest payload from the exposure endpoint; it is replaced on every successful load, and a
     * null value leads to the empty layout.
     */
    private ExposureItem exposureItem;
    private ExposureAdapter adapter;

    /**
     * Created on the first load and reused afterwards, so repeated reloads share one overlay.
     */
    private AutoLoading box;

    @Override
    public String getTopTitle() {
        return "抢曝光";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the state after returning from the detail, chooser
        // or notice screens, and restarts a countdown that onStop stopped.
        loadExposure();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exposure);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timerView != null) {
            timerView.stopCountDown();
        }
    }

    private void initView() {
        llayTimer = findViewById(R.id.llayTimer);
        llayExposure = findViewById(R.id.llayExposure);
        tvExposureTime = (TextView) findViewById(R.id.tvExposureTime);
        tvexposureRoom = (TextView) findViewById(R.id.tvexposureRoom);
        tvExposureNotice = (TextView) findViewById(R.id.tvExposureNotice);
        // setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing has to be
        // switched back on in the next line.
        tvexposureRoom.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvexposureRoom.getPaint().setAntiAlias(true); //抗锯齿

        gridview_exposure_time = (MyAutoFitGridView) findViewById(R.id.gridview_exposure_time);

        timerView = (CountDownTimerView) findViewById(R.id.timerView);

        // When the countdown hits zero, the shared item is marked as reached with dateTime 0 so
        // the adapter redraws its slots as available; the null check covers a tick arriving before
        // any data loaded.
        timerView.setOnTimeToListener(new CountDownTimerView.OnTimeToListener() {
            @Override
            public void handleTimeToEvent() {
                mylogger.w("时间到了，可以开抢了...");
                if (exposureItem != null && adapter != null) {
                    exposureItem.setCountdownComeTo(true);
                    exposureItem.setDateTime(0);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        mLlExposure = (LinearLayout) findViewById(R.id.llExposure);
    }

    private void initData() {
        // Runs only after a successful response; a succeeded response with null data falls to the
        // else branch and shows the empty layout.
        if (exposureItem != null) {//得到网络请求回来的数据...

            box.hideAll();
            mLlExposure.setVisibility(View.VISIBLE);

            mylogger.i("处理网络返回数据  == " + exposureItem);

            // A new adapter is built on each load; tapping a slot sends its timeTypeId straight to
            // rushExposure.
            adapter = new ExposureAdapter(self, exposureItem, new ExposureAdapter.ExposureCallback() {
                @Override
                public void handleEvent(String timeTypeId) {
                    rushExposure(timeTypeId);
                }
            });
            gridview_exposure_time.setAdapter(adapter);

            if (exposureItem.IsthisDayExposure) {//推送房源的里面的某个时间段是本人的曝光时间
                llayExposure.setVisibility(View.VISIBLE);
                llayTimer.setVisibility(View.GONE);
                tvExposureTime.setText(exposureItem.exposureTime);

                // A null or empty room id means no room is attached to the slot yet, so the text
                // becomes a prompt to recommend one.
                if (exposureItem.exposureRoomCommentId != null && !"".equals(exposureItem.exposureRoomCommentId)) {
                    tvexposureRoom.setText(exposureItem.exposureRoomDesc);
                    tvExposureNotice.setVisibility(View.GONE);
                } else {//还没有曝光房源，那么就能推荐房源
                    tvexposureRoom.setText("推荐房源");
                    tvExposureNotice.setVisibility(View.VISIBLE);
                }
            } else {//当天没曝光
                llayExposure.setVisibility(View.GONE);
                llayTimer.setVisibility(View.VISIBLE);

                // A dateTime of zero or less leaves the timer idle; setTime may throw on a bad
                // value, which is reported with a toast instead of crashing.
                if (exposureItem.dateTime > 0) {
                    try {
                        timerView.setTime(exposureItem.dateTime);
                        timerView.startCountDown();
                    } catch (Exception e) {
                        ToastHelper.ToastSht("倒计时时间有误.", self);
                        e.printStackTrace();
                    }
                }
            }
        } else {//接口请求没任何结果

            // The false argument is passed here, while setEmptyData passes true, so this state
            // offers no retry button.
            box.setEmptyData("暂无消息", R.drawable.im_no_data, false);
            box.showExceptionLayout();
        }
    }

    /**
     * 点击推荐房源
     *
     * @param view
     */
    public void onExposureRoomClick(View view) {
        if (exposureItem != null) {
            // This mirrors the check in initData: with a room id the tap opens that room's detail,
            // otherwise it either lets the user choose a room or shows a notice.
            if (exposureItem.exposureRoomCommentId != null && !"".equals(exposureItem.exposureRoomCommentId)) {
                Intent intent = new Intent(self, FangyuanDetailActivity.class);
                intent.putExtra("roomCommentId", exposureItem.exposureRoomCommentId);
                intent.putExtra("bizType", "sale");
                intent.putExtra("isRecommend", "1");
                intent.putExtra("isFromExposure", true);
                startActivity(intent);
            } else {
                if (exposureItem.isUpRoom) {//已经上传房源

                    Intent intent = new Intent(self, ChooseRecommendHouseActivity.class);
                    // The chooser is started for a result; onActivityResult then handles the
                    // chosen room.
                    startActivityForResult(intent, 107);
                } else {//没有上传房源

                    Intent intent = new Intent(self, PortNoticeActivity.class);
                    intent.putExtra("portStatus", 8);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 得到抢曝光的数据
     * 1、判断今天是否有本人的抢曝光时间
     * true，直接显示，或者该曝光时间的房子
     * false，显示倒计时
     */
    private void loadExposure() {
        //第一次进来做缓冲动画
        if (box == null) {
            // Binding the overlay to mLlExposure lets initData reveal the content by hiding the
            // overlay and making the layout visible.
            box = new AutoLoading(this, mLlExposure);
            box.showLoadingLayout();
        } else {
            box.showLoadingLayout();
        }

        // getParams adds nothing to the base parameters, and getDefineType supplies the full
        // generic type so Gson can parse ReturnResult<ExposureItem> despite type erasure.
        GsonRequest<ReturnResult<ExposureItem>> mRequest = new GsonRequest<ReturnResult<ExposureItem>>
                (self, Request.Method.POST, portIp + PortUrls.get_exposure_url,
                        new Response.Listener<ReturnResult<ExposureItem>>() {

                            @Override
                            public void onResponse(ReturnResult<ExposureItem> response) {
                                if (response.isSucceed()) {
                                    exposureItem = response.getData();
                                    initData();
                                } else {
                                    setEmptyData();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                setEmptyData();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return super.getParams();
                    }

                    @Override
                    public Type getDefineType() {
                        Type type = new TypeToken<ReturnResult<ExposureItem>>() {
                        }.getType();
                        return type;
                    }
                };

        // 30-second timeout, no retries, backoff multiplier 1: a slow or failed call goes straight
        // to setEmptyData.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        mQueue.add(mRequest);
    }

    /**
     * Picks the error message by connectivity: with no network the button opens the settings
     * screen, otherwise it retries loadExposure.
     */
    private void setEmptyData() {
        if (!Utils.isNetworkAvailable(self)) {
            box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
            box.setExceptionButtonText("点击设置");
            box.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.gotoSetupMethod(self);
                }
            });
            box.showExceptionLayout();
        } else {
            box.setEmptyData(getString(R.string.server_error), R.drawable.im_no_network, true);
            box.setExceptionButtonText("重新加载");
            box.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadExposure();
                }
            });
            box.showExceptionLayout();
        }
    }

    /**
     * 抢曝光
     */
    private void rushExposure(final String timeTypeId) {
        // Shows a progress dialog with a message, then posts the chosen slot id. On success it
        // reloads the screen and shows a toast. A failure replaces the screen with the same error
        // layout that a failed load uses.
        showRequestDialog("正在抢曝光时间段...");

        GsonRequest<ReturnResult> mRequest = new GsonRequest<ReturnResult>
                (self, Request.Method.POST, portIp + PortUrls.rush_exposure_url,
                        new Response.Listener<ReturnResult>() {

                            @Override
                            public void onResponse(ReturnResult response) {
                                if (response.isSucceed()) {
                                    loadExposure();
                                    ToastHelper.ToastSht("抢曝光成功！", self);
                                } else {
                                    setEmptyData();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                setEmptyData();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // The slot id is added to the base parameters rather than replacing them.
                        Map<String, String> mParams = super.getParams();
                        mParams.put("timeTypeId", timeTypeId);
                        return mParams;
                    }

                    @Override
                    public Type getDefineType() {
                        Type type = new TypeToken<ReturnResult>() {
                        }.getType();
                        return type;
                    }
                };

        mRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        mQueue.add(mRequest);
    }

    /**
     * 推荐房源
     *
     * @param roomCommentId 选中的房源id
     */
    private void recommendHouse(final String roomCommentId) {
        // Follows the same flow as rushExposure, but posts the chosen room id to the recommend
        // endpoint, and a failure again shows the load-error layout.
        showRequestDialog("正在抢曝光时间段...");

        GsonRequest<ReturnResult> mRequest = new GsonRequest<ReturnResult>
                (self, Request.Method.POST, portIp + PortUrls.recommend_room_url,
                        new Response.Listener<ReturnResult>() {

                            @Override
                            public void onResponse(ReturnResult response) {
                                if (response.isSucceed()) {
                                    loadExposure();
                                    ToastHelper.ToastSht("抢曝光成功！", self);
                                } else {
                                    setEmptyData();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                setEmptyData();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> mParams = super.getParams();
                        mParams.put("roomCommentId", roomCommentId);
                        return mParams;
                    }

                    @Override
                    public Type getDefineType() {
                        Type type = new TypeToken<ReturnResult>() {
                        }.getType();
                        return type;
                    }
                };

        mRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        mQueue.add(mRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        // Only a returned result code of 107 triggers the recommendation; roomCommentId is read
        // from the result intent's extras and posted by recommendHouse.
        if (resultcode == 107) {
            String roomCommentId = data.getExtras().getString("roomCommentId");
            mylogger.w("得到的推荐房源roomCommentId == " + roomCommentId);

            recommendHouse(roomCommentId);
        }
    }
}
