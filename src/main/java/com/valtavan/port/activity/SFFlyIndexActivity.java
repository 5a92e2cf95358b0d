/*
 * Shows the master-and-apprentice landing screen. onCreate finds the views, then requestFlyIndex
 * asks GetFlyIndexHelper for the activity model and shows a shared loading overlay meanwhile. On
 * success the callback hides the overlay, stores the model in mFlyModel and fills in the date
 * text, master rank, apprentice count and a grid of apprentice pictures padded to at least five
 * cells; on failure the overlay stays up with the error text. The three entry rows get their click
 * listeners inside that success branch, after mFlyModel is assigned, and gotoTdActivity then reads
 * it.
 */
package com.valtavan.port.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.widget.MyAutoFitGridView;
import com.valtavan.port.adapter.TdListPicAdapter;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.operate.GetFlyIndexHelper;
import com.valtavan.port.util.PortUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * 师傅带你飞首页
 * </p>
 */
public class SFFlyIndexActivity extends TopBaseActivity implements View.OnClickListener {

    private TextView activity_date;
    private TextView sfRankText;
    private TextView tdCountText;
    private MyAutoFitGridView tdGridView;
    private DisplayImageOptions options;
    private TdListPicAdapter fangyuanPicLibAdapter;
    /**
     * Last model delivered to onSuccess; gotoTdActivity reads tdCount from it.
     */
    private ModelWrapper.FlyModel mFlyModel;
    /**
     * Overlay reused for both states: the spinner while loading, the error image and message on
     * failure.
     */
    private View errView;
    private ProgressBar loadProgressBar;
    private ImageView errImageView;
    private TextView loadTextView;
    private View flyContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sf_index);
        PortUtil.onPortAnalysis(this);
        initViews();
        // Must come after initViews, because requestFlyIndex writes to errView and the other
        // overlay views straight away.
        requestFlyIndex();
    }

    private void initViews() {
        flyContentView = findViewById(R.id.fly_content);
        tdGridView = (MyAutoFitGridView) findViewById(R.id.gridview_td);
        activity_date = (TextView) findViewById(R.id.tv_activity_date);
        sfRankText = (TextView) findViewById(R.id.tv_sf_rank);
        tdCountText = (TextView) findViewById(R.id.tv_td_count);

        errView = findViewById(R.id.errView);
        loadProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        errImageView = (ImageView) findViewById(R.id.imageView1);
        loadTextView = (TextView) findViewById(R.id.tvState);
        // The overlay shows its message through tvState alone, so the second state line is hidden.
        findViewById(R.id.tvState2).setVisibility(View.GONE);

        // Grid cells share one set of options, and the default head drawable covers loading, empty
        // URIs and failures alike. RGB_565 stores 2 bytes per pixel instead of 4, with no alpha
        // channel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_head_default) // 使用默认图片
                .showImageForEmptyUri(R.drawable.icon_head_default) // 使用默认图片
                .showImageOnFail(R.drawable.icon_head_default) // 使用默认图片
                .cacheInMemory(true) // 启用内存缓存
                .cacheOnDisc(true) // 启用外存缓存
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 使图像适合于与ImageView大小完全相同。如果图片的纵横比不完全匹配ImageView，图像将被拉伸（如果需要）
                .build();
    }

    /**
     * Picks the message in this order: a city without the activity, then an expired activity, then
     * a date range when both times are present, else "in progress". The times go through
     * Long.parseLong, so a non-numeric value throws NumberFormatException.
     */
    private void setActivityDate(ModelWrapper.FlyModel flyModelResult) {
        String tipMsg;
        if (flyModelResult.cityHasActivity) {
            if (!flyModelResult.valid) {
                tipMsg = "活动已过期";
            } else if (!TextUtils.isEmpty(flyModelResult.startTime)
                    && !TextUtils.isEmpty(flyModelResult.endTime)) {

                String endTime = DateTimeUtils.toDateAndTime(
                        Long.parseLong(flyModelResult.endTime), "MM月dd日");
                String startTime = DateTimeUtils.toDateAndTime(
                        Long.parseLong(flyModelResult.startTime), "MM月dd日");
                // Both ends are formatted as month and day only, so the range shows no year.
                tipMsg = String.format("活动日期: %s-%s", startTime, endTime);
            } else {
                tipMsg = "活动正在进行中...";
            }
        } else {
            tipMsg = "该城市暂未开通活动";
        }
        activity_date.setText(tipMsg);
    }

    @Override
    public String getTopTitle() {
        return getString(R.string.sf_fly);
    }

    private void requestFlyIndex() {
        // Resets the overlay to its loading state, with the spinner on and the error image off,
        // before the request starts.
        errView.setVisibility(View.VISIBLE);
        loadProgressBar.setVisibility(View.VISIBLE);
        errImageView.setVisibility(View.GONE);
        loadTextView.setText("正在努力加载");

        new GetFlyIndexHelper(this, 0,
                new GetFlyIndexHelper.GetFlyIndexListener() {
                    @Override
                    public void onSuccess(ModelWrapper.FlyModel flyModelResult) {
                        // A null model leaves the loading overlay and spinner showing, since
                        // neither branch changes them.
                        if (flyModelResult != null) {
                            errView.setVisibility(View.GONE);
                            mFlyModel = flyModelResult;
                            setActivityDate(flyModelResult);
                            // When the city has no activity, only the date message is set and the
                            // content area is not made visible.
                            if (flyModelResult.cityHasActivity) {
                                flyContentView.setVisibility(View.VISIBLE);
                                // tdCount is a String, so this uses the CharSequence overload of
                                // setText, not a resource id.
                                tdCountText.setText(flyModelResult.tdCount);
                                if (TextUtils.isEmpty(flyModelResult.sfRank)) {
                                    sfRankText.setText(R.string.no_rank);
                                } else {
                                    sfRankText.setText(getString(R.string.rank_format,
                                            flyModelResult.sfRank));
                                }
                                String tdListStr = flyModelResult.tdlist;
                                ArrayList<String> picList;
                                if (!TextUtils.isEmpty(tdListStr)) {
                                    // For example, "a;b" splits into 2 URLs and addFivePic adds 3
                                    // blanks to make 5 cells. A list of 7 stays at 7, because
                                    // padding never trims.
                                    picList = new ArrayList<>(Arrays.asList(tdListStr.split(";")));
                                    addFivePic(picList, picList.size());
                                } else {
                                    picList = new ArrayList<>();
                                    // With no pictures, the grid still shows five blank
                                    // placeholder cells.
                                    addFivePic(picList, 0);
                                    fangyuanPicLibAdapter = new TdListPicAdapter(self, tdGridView,
                                            picList, options);
                                    tdGridView.setAdapter(fangyuanPicLibAdapter);
                                }
                                // picList is padded in both branches by this point, so the adapter
                                // always gets at least five entries.
                                fangyuanPicLibAdapter = new TdListPicAdapter(self, tdGridView,
                                        picList, options);
                                tdGridView.setAdapter(fangyuanPicLibAdapter);
                                // The rows become clickable only here, once mFlyModel holds a
                                // model with cityHasActivity true.
                                findViewById(R.id.ll_sf_fly).setOnClickListener(SFFlyIndexActivity.this);
                                findViewById(R.id.ll_sf_rank).setOnClickListener(SFFlyIndexActivity.this);
                                findViewById(R.id.ll_my_td).setOnClickListener(SFFlyIndexActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFail(String e) {
                        errView.setVisibility(View.VISIBLE);
                        loadProgressBar.setVisibility(View.GONE);
                        errImageView.setVisibility(View.VISIBLE);
                        loadTextView.setText(e);
                    }
                }).doRequest();
    }

    /**
     * Appends empty strings from owerCount up to index 4, so the list gets 5 - owerCount blanks.
     * owerCount must be the list's current size for the total to come out at five; a value of 5 or
     * more adds nothing.
     */
    public void addFivePic(List<String> picList, int owerCount) {
        int minCout = 5;
        for (int i = owerCount; i < minCout; i++) {
            picList.add("");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sf_fly:
                SystemUtil.gotoActivity(this, SFFlyWebActivity.class, false);
                break;
            case R.id.ll_sf_rank:
                SystemUtil.gotoActivity(this, SFRankActivity.class, false);
                break;
            case R.id.ll_my_td:
                gotoTdActivity();
                break;
            default:
                break;
        }
    }

    /***
     * 跳转到我的徒弟
     */
    private void gotoTdActivity() {
        // Shows a toast instead of opening the list when the count is empty or exactly "0". A
        // value such as "00" still opens the list.
        if (TextUtils.isEmpty(mFlyModel.tdCount) || "0".equals(mFlyModel.tdCount)) {
            ToastHelper.ToastLg("暂无徒弟", getApplicationContext());
        } else {
            SystemUtil.gotoActivity(this, TDListActivity.class, false);
        }
    }
}
