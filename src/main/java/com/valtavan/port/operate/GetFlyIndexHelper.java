/*
 * Requests activity data and reports it to a listener. doRequest sends a parameterless request to
 * the port host plus the fly-index path and parses the reply into a wrapped FlyModel. It calls
 * onSuccess only when the result field is non-null. A null result and any exception both end in
 * onFail with a message string.
 */
package com.valtavan.port.operate;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 获取活动数据
 *
 */
public class GetFlyIndexHelper {

    private GetFlyIndexListener listener;
    private int loadingResid;
    private BaseActivity context;

    public GetFlyIndexHelper(BaseActivity context, int loadingResid,
                             GetFlyIndexListener listener) {
        this.context = context;
        this.loadingResid = loadingResid;
        this.listener = listener;
    }

    public void doRequest() {
        QFBaseVolleryRequset<ModelWrapper.FlyModel> request = new QFBaseVolleryRequset<ModelWrapper.FlyModel>(context, loadingResid,
                BaseActivity.portIp + PortUrls.GET_FLY_INDEX) {
            @Override
            public void onNormalResult(PortReturnResult<ModelWrapper.FlyModel> data) {
                // A reply that parses but has no result is treated as a failure and gets the same
                // fixed message as a network error.
                if (data.result != null) {
                    if (listener != null)
                        listener.onSuccess(data.getResult());
                } else {
                    if (listener != null)
                        listener.onFail("获取活动数据失败");
                }

            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.FlyModel>>() {
                }.getType();
            }

            @Override
            protected void handleException(Exception ex) {
                // Without a listener there is no one to report to, so the exception is dropped.
                if (listener == null) {
                    return;
                }
                // Volley network errors are reported with the fixed text. Any other exception,
                // such as a parse failure, passes its own getMessage(), which can be null.
                if (ex instanceof VolleyError) {
                    listener.onFail("获取活动数据失败");
                } else {
                    listener.onFail(ex.getMessage());
                }
            }

            @Override
            public Map<String, String> genParams() {
                return null;
            }
        };
        request.execute();
    }


    public interface GetFlyIndexListener {
        public void onSuccess(ModelWrapper.FlyModel flyModel);

        public void onFail(String errorMsg);
    }

}
