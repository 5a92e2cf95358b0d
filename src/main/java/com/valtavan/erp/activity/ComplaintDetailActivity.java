package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.util.ComplainAppealUtil;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投诉单详情：Extras.STRING_KEY 为投诉单 id（SystemUtil.goToComplainDetail、审核消息）。
 * 被投诉人且尚未申诉时可申诉（ComplainAppealUtil 的申诉框），申诉成功后重新加载。
 */
public class ComplaintDetailActivity extends TopBaseActivity implements View.OnClickListener {

    private String billId;
    private ModelWrapper.ComplainDetailModel detail;

    private TextView tvType, tvStatus, tvNumber, tvRoomAddress, tvBeComplaintPerson, tvCreator,
            tvCreated, tvRemark, tvProcessDesc, tvAppealState;
    private LinearLayout llImages;
    private Button btnAppeal;

    @Override
    public String getTopTitle() {
        return "投诉详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_detail);
        billId = getIntent().getStringExtra(Extras.STRING_KEY);
        tvType = (TextView) findViewById(R.id.tv_complaint_type_desc);
        tvStatus = (TextView) findViewById(R.id.tv_complain_bill_status_desc);
        tvNumber = (TextView) findViewById(R.id.tv_complaint_number);
        tvRoomAddress = (TextView) findViewById(R.id.tv_room_address);
        tvBeComplaintPerson = (TextView) findViewById(R.id.tv_beomplain_person_name);
        tvCreator = (TextView) findViewById(R.id.tv_creator_name);
        tvCreated = (TextView) findViewById(R.id.tv_created);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvProcessDesc = (TextView) findViewById(R.id.tv_process_desc);
        tvAppealState = (TextView) findViewById(R.id.tv_appeal_state_name);
        llImages = (LinearLayout) findViewById(R.id.ll_complaint_images);
        btnAppeal = (Button) findViewById(R.id.btn_appeal);
        btnAppeal.setOnClickListener(this);
        loadDetail();
    }

    private void loadDetail() {
        QFBaseOkhttpRequest<ModelWrapper.ComplainDetailModel> request = new QFBaseOkhttpRequest<ModelWrapper.ComplainDetailModel>(this, ip + ERPUrls.GET_COMPLAIN_DETAIL, 0) {

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.ComplainDetailModel>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                parms.put("queryType", CommonQueryType.OBJECT.name());
                Map<String, String> params = new HashMap<>();
                params.put("billId", billId);
                parms.put("params", new Gson().toJson(params));
                return parms;
            }

            @Override
            protected void onNormalResult(PortReturnResult<ModelWrapper.ComplainDetailModel> result) {
                if (result.getData() != null) {
                    detail = result.getData();
                    showDetail();
                }
            }
        };
        request.execute();
    }

    private void showDetail() {
        tvType.setText(detail.complaintTypeDesc + " - " + detail.complaintSubTypeDesc);
        tvStatus.setText(detail.complaintBillStatusDesc);
        tvNumber.setText(detail.number);
        tvRoomAddress.setText(detail.roomAddress);
        tvBeComplaintPerson.setText(detail.beComplaintPersonName);
        tvCreator.setText(detail.creatorName);
        tvCreated.setText(detail.createdAt);
        tvRemark.setText(detail.remark);
        tvProcessDesc.setText(detail.processDesc);
        tvAppealState.setText(TextUtils.isEmpty(detail.appealStateName) ? "未申诉" : detail.appealStateDesc);
        llImages.removeAllViews();
        List<ModelWrapper.ComplainImgItem> images = detail.complaintImages;
        if (images != null) {
            int size = DisplayUtil.dip2px(this, 80);
            for (ModelWrapper.ComplainImgItem image : images) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                imageView.setContentDescription(image.getImgUrl());
                llImages.addView(imageView);
                imageLoader.displayImage(image.getImgUrl(), imageView);
            }
        }
        // 被投诉人，投诉单尚未申诉时可申诉
        btnAppeal.setVisibility(detail.isBeComplaint && TextUtils.isEmpty(detail.appealStateName) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_appeal) {
            ComplainAppealUtil.showComplainDialog(this, billId, new ComplainAppealUtil.AppealListener() {
                @Override
                public boolean postNotify() {
                    // 被投诉列表收到后刷新
                    return true;
                }

                @Override
                public void onAppealSuccess() {
                    loadDetail();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        ComplainAppealUtil.dismissComplainDialog();
        super.onDestroy();
    }
}
