package com.valtavan.erp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.constant.ERPUrls;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户的一条看房预约（ReservationAdapter 传 "reservaId"）：按 GET_ONLINE_APPOINTMENT 读出预约
 * 的状态、时间、房源与客户需求。
 */
public class CustomerAppointmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_appointment);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("预约详情");
        final String reservaId = getIntent().getStringExtra("reservaId");
        new QFBaseOkhttpRequest<ModelWrapper.OnlineAppointmentDetail>(this, ip + ERPUrls.GET_ONLINE_APPOINTMENT, 0) {
            @Override
            public Map<String, String> getParams() {
                Map<String, Object> fields = new HashMap<String, Object>();
                fields.put("reserveId", reservaId);
                Map<String, String> params = new HashMap<String, String>();
                params.put("params", new Gson().toJson(fields));
                return params;
            }

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.OnlineAppointmentDetail>>() {
                }.getType();
            }

            @Override
            protected void onNormalResult(PortReturnResult<ModelWrapper.OnlineAppointmentDetail> result) {
                ModelWrapper.OnlineAppointmentDetail detail = result.getData();
                ((TextView) findViewById(R.id.tv_status)).setText(detail.bookingStatusDesc);
                ((TextView) findViewById(R.id.tv_time)).setText(detail.onlineTime);
                ((TextView) findViewById(R.id.tv_house)).setText(detail.gardenName + " " + detail.buildingName
                        + " " + detail.roomNumber + " " + detail.patternStr);
                ((TextView) findViewById(R.id.tv_customer)).setText(detail.name + " " + detail.mobile);
                ((TextView) findViewById(R.id.tv_demand)).setText(detail.demand);
            }
        }.execute();
    }

    /** 预约单状态（bookingStatus）：待带看、预约中、已带看、取消中、已取消、已关闭。 */
    public enum ReservationEnum {
        WAIT_LEAD, RESERVAING, LEADED, CANCELING, CANCLE, CLOSED
    }
}
