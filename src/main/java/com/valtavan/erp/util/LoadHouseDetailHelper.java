/*
 * Loads one house's details from the server for the given activity and hands the result to a
 * listener. loadData optionally shows the activity's progress dialog, posts the house id as JSON
 * in a "params" field, and hides the dialog again in either callback. When the activity is already
 * finishing, both callbacks do nothing at all, so the listener is not told. A successful response
 * without data is reported to the listener as an error.
 */
package com.valtavan.erp.util;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取房源详情的工具类
 */
public class LoadHouseDetailHelper {

    /**
     * The true default is always overwritten by the constructor.
     */
    private boolean showDialog = true;
    private BaseActivity context;
    private String houseId;
    private LoadHousedetailListener listener;

    public LoadHouseDetailHelper(BaseActivity context, String houseId, boolean showDialog, LoadHousedetailListener listener) {
        this.context = context;
        this.houseId = houseId;
        this.showDialog = showDialog;
        this.listener = listener;
    }

    public void loadData() {
        // Each callback hides this dialog only when showDialog is set, so the flag must not change
        // between show and hide.
        if (showDialog) {
            context.showRequestDialog(R.string.loading);
        }
        QFBaseOkhttpRequest<HouseBean> request = new QFBaseOkhttpRequest<HouseBean>(context, BaseActivity.ip + ERPUrls.GET_HOUSE_DETAIL, 0) {

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<HouseBean>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                // For houseId "h1" the form is params={"houseId":"h1"}.
                Map<String, String> params = new HashMap<String, String>();
                Map<String, String> jsonParms = new HashMap<String, String>();
                jsonParms.put("houseId", houseId);
                Gson gson = new Gson();
                params.put("params", gson.toJson(jsonParms).toString());
                return params;
            }

            @Override
            protected void onNormalResult(PortReturnResult<HouseBean> result) {
                // If the activity is finishing, nothing happens: the dialog is not hidden and the
                // listener is not called.
                if (!LoadHouseDetailHelper.this.context.isFinishing()) {
                    if (showDialog)
                        LoadHouseDetailHelper.this.context.canceRequestDialog();
                    if (listener != null) {
                        // A response with no data is turned into an onEror call with
                        // ServerDataExcepton("null").
                        if (result.getData() != null)
                            listener.onSuccess(result.getData());
                        else
                            listener.onEror(new ServerDataExcepton("null"));
                    }
                }
            }

            @Override
            protected void handleException(Exception ex) {
                if (!LoadHouseDetailHelper.this.context.isFinishing()) {
                    if (showDialog) {
                        LoadHouseDetailHelper.this.context.canceRequestDialog();
                    }
                    // The base handling runs after the dialog is hidden and before the listener
                    // hears about the error.
                    super.handleException(ex);
                    if (listener != null)
                        listener.onEror(ex);
                }
            }
        };
        request.execute();
    }


    public interface LoadHousedetailListener {
        void onSuccess(HouseBean houseBean);

        void onEror(Exception ex);

    }
}
