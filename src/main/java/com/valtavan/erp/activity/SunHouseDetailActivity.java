package com.valtavan.erp.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.RecommendCommentAdapter;
import com.valtavan.erp.qenum.RecommendTypeEnum;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 筍盘推荐 / 求合作详情：Extras.OBJECT_KEY 为推荐类型，Extras.STRING_KEY 为推荐 id。
 * 显示推荐内容、图片和评论；可评论，点评论可回复该条评论。
 */
public class SunHouseDetailActivity extends TopBaseActivity implements View.OnClickListener, RecommendCommentAdapter.ICommentClick {

    private String recommendId;
    private RecommendTypeEnum recommendType;
    private RecommendCommentAdapter commentAdapter;
    private EditText etComment;
    /**
     * 回复的评论 id，为空时评论推荐本身
     */
    private String replyId;

    @Override
    public String getTopTitle() {
        return recommendType == null ? "" : recommendType.getDesc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sun_house_detail);
        recommendType = (RecommendTypeEnum) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        recommendId = getIntent().getStringExtra(Extras.STRING_KEY);
        etComment = (EditText) findViewById(R.id.et_comment);
        findViewById(R.id.btn_send).setOnClickListener(this);
        RecyclerView rvComment = (RecyclerView) findViewById(R.id.rv_comment);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setNestedScrollingEnabled(false);
        commentAdapter = new RecommendCommentAdapter(this, R.layout.item_recommend_comment, 3, this);
        rvComment.setAdapter(commentAdapter);
        loadDetail();
    }

    private Map<String, String> idParams() {
        Map<String, String> params = new HashMap<>();
        params.put("id", recommendId);
        return params;
    }

    private void loadDetail() {
        new QFBaseOkhttpRequest<ModelWrapper.HouseRecommendDetail>(this, ip + ERPUrls.HOUSE_RECOMMENT_DETAIL, 0) {
            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.HouseRecommendDetail>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                return idParams();
            }

            @Override
            protected void onNormalResult(PortReturnResult<ModelWrapper.HouseRecommendDetail> result) {
                if (result.getData() != null) {
                    showDetail(result.getData());
                }
            }
        }.execute();
    }

    private void showDetail(ModelWrapper.HouseRecommendDetail detail) {
        ((TextView) findViewById(R.id.tv_title)).setText(detail.title);
        ((TextView) findViewById(R.id.tv_person)).setText(detail.personName + "  " + (detail.branchName == null ? "" : detail.branchName));
        ((TextView) findViewById(R.id.tv_date)).setText(detail.fmtDate);
        StringBuilder house = new StringBuilder();
        appendPart(house, detail.saleRentDesc);
        appendPart(house, detail.inputGardenName);
        appendPart(house, detail.degree);
        if (detail.buildArea != null) {
            appendPart(house, detail.buildArea + "㎡");
        }
        if (detail.price != null && detail.price > 0) {
            appendPart(house, detail.price + "万");
        }
        if (detail.rent != null && detail.rent > 0) {
            appendPart(house, detail.rent + "元/月");
        }
        appendPart(house, detail.cityArea);
        ((TextView) findViewById(R.id.tv_house_format)).setText(house);
        ((TextView) findViewById(R.id.tv_description)).setText(detail.description);
        ((TextView) findViewById(R.id.tv_counts)).setText("赞 " + detail.upCount + "   收藏 " + detail.favoriteCount + "   评论 " + detail.messageCount);
        LinearLayout llImages = (LinearLayout) findViewById(R.id.ll_images);
        llImages.removeAllViews();
        if (detail.images != null) {
            int size = DisplayUtil.dip2px(this, 90);
            for (ModelWrapper.CirclePhotoModel image : detail.images) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                imageView.setContentDescription(image.getImgUrl());
                llImages.addView(imageView);
                imageLoader.displayImage(image.getImgUrl(), imageView);
            }
        }
        commentAdapter.setmObjects(detail.items);
    }

    private static void appendPart(StringBuilder sb, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(part);
        }
    }

    @Override
    public void commentClick(String pid, String name) {
        replyId = pid;
        etComment.setHint("回复" + name + ":");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            final String content = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastSht("评论内容不能为空");
                return;
            }
            new QFBaseOkhttpRequest<Object>(this, ip + ERPUrls.ADD_RECOMMENT_COMMENT, 0) {
                @Override
                public Type genParseType() {
                    return new TypeToken<PortReturnResult<Object>>() {
                    }.getType();
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = idParams();
                    params.put("content", content);
                    if (replyId != null) {
                        params.put("pid", replyId);
                    }
                    return params;
                }

                @Override
                protected void onNormalResult(PortReturnResult<Object> result) {
                    etComment.setText(null);
                    etComment.setHint("请输入评论内容");
                    replyId = null;
                    EventBus.getDefault().post(new EventMessage.AddSunHouseComment());
                    loadDetail();
                }
            }.execute();
        }
    }
}
