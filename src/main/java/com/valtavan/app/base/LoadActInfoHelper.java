/*
 * Fetches the first page of activity information from the port server and hands the result to a
 * LoadActInfoListener. doRequest builds an anonymous request whose callbacks turn the parsed
 * response into either onSuccess or onEror. Both paths then call onNextAction, so follow-up work
 * placed there runs whatever the outcome.
 */
package com.valtavan.app.base;

import com.google.gson.reflect.TypeToken;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载活动信息的工具类
 */
public class LoadActInfoHelper {

    /**
     * The context is passed to the request, and the listener receives every callback; neither is
     * checked for null, so a null listener would throw inside the callbacks.
     */
    private BaseActivity context;
    private LoadActInfoListener listener;

    public LoadActInfoHelper(BaseActivity context,LoadActInfoListener listener){
        this.context = context;
        this.listener = listener;
    }
    /**
     *  请求数据
     */
    public void doRequest() {
        String url = BaseActivity.portIp + PortUrls.GET_ACTIVITY_INFO;
        QFBaseVolleryRequset<ModelWrapper.ActInfoResult> request = new QFBaseVolleryRequset<ModelWrapper.ActInfoResult>(context,
                -1,
                url) {
            @Override
            public void onNormalResult(PortReturnResult<ModelWrapper.ActInfoResult> data) {
                // A missing response, result or item list, or an empty list, is still reported as
                // success with a null list and a count of 0. Listeners must handle a null list
                // rather than expect onEror.
                if (data != null && data.result != null && null != data.result.items && data.result.items.size() > 0) {
                    List<ModelWrapper.ActInfoItem> adList = data.result.items;
                    listener.onSuccess(adList,data.result.recordCount);
                } else {
                    listener.onSuccess(null,0);
                }
                listener.onNextAction();
            }

            @Override
            protected void handleException(Exception ex) {
                listener.onEror(ex);
                listener.onNextAction();
            }

            @Override
            public Type getParseType() {
                // The anonymous TypeToken subclass keeps the full generic type, so the parser can
                // build PortReturnResult<ActInfoResult> even though generics are erased at
                // runtime.
                Type type = new TypeToken<PortReturnResult<ModelWrapper.ActInfoResult>>() {
                }.getType();
                return type;
            }

            @Override
            public Map<String, String> genParams() {
                HashMap<String, String> params = new HashMap<>();
                // Paging is fixed at page 1 with size 5, so at most five items come back per call.
                // The recordCount passed to onSuccess is the server's total and can exceed the
                // list size.
                params.put("pageIndex","1");
                params.put("pageSize","5");
                return params;
            }
        };
        request.execute();
    }

    public interface LoadActInfoListener{
        void onSuccess(List<ModelWrapper.ActInfoItem> adList, int recordCnt);
        void onEror(Exception ex);
        void onNextAction();
    }

}
