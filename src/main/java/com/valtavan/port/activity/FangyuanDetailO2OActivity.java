package com.valtavan.port.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.erp.qenum.HousePurposeEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.model.RoomDetail;

/**
 * O2O房源详情：按 roomCommentId 与 bizType 取房源，显示标题、小区、户型、面积、价格和描述
 */
public class FangyuanDetailO2OActivity extends TopBaseActivity {

    private String roomCommentId;
    private HouseState bizType;
    private HousePurposeEnum roomType;

    @Override
    public String getTopTitle() {
        return "房源详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fangyuan_detail_o2o);
        roomCommentId = getIntent().getStringExtra("roomCommentId");
        bizType = (HouseState) getIntent().getSerializableExtra("bizType");
        roomType = (HousePurposeEnum) getIntent().getSerializableExtra("roomType");
        new GetRoomInfoTask().execute();
    }

    private void initData(RoomDetail detail) {
        ((TextView) findViewById(R.id.tvTitle)).setText(detail.roomTitle);
        ((TextView) findViewById(R.id.tvGarden)).setText(detail.gradenName);
        ((TextView) findViewById(R.id.tvLayout)).setText(detail.roomBedRoom + "室" + detail.roomLivingRoom + "厅"
                + (roomType != null ? " " + roomType.getDisplayName() : ""));
        ((TextView) findViewById(R.id.tvArea)).setText(detail.roomArea + "㎡");
        ((TextView) findViewById(R.id.tvPrice)).setText(detail.roomPrice);
        ((TextView) findViewById(R.id.tvDescription)).setText(detail.roomDescription);
    }

    class GetRoomInfoTask extends AsyncTask<Void, Void, PortBaseResult<RoomDetail>> {

        @Override
        protected void onPreExecute() {
            showRequestDialog("数据加载中...");
        }

        @Override
        protected PortBaseResult<RoomDetail> doInBackground(Void... params) {
            return new PortService().getRoomInfo(bizType == null ? null : bizType.name(), roomCommentId);
        }

        @Override
        protected void onPostExecute(PortBaseResult<RoomDetail> data) {
            canceRequestDialog();
            if (data == null) {
                ToastHelper.ToastSht("获取房源信息失败", getApplicationContext());
            } else if ("C0000".equals(data.getCode()) && data.getResult() != null) {
                initData(data.getResult());
            } else {
                data.showPromptAndSkip(self);
            }
        }
    }
}
