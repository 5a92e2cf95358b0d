/*
 * Fetches the account balance as a string and reports it to a listener. doRequest builds a one-off
 * request to the port host plus the balance path and sends no parameters. It parses the reply as a
 * string-wrapped result, then either forwards the result value to onSuccess or logs the exception
 * and calls onFail. The listener may be null, in which case both outcomes are dropped.
 */
package com.valtavan.port.operate;

import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.MyLogger;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 余额
 *
 */
public class GetBalanceHelper {

    private GetBalanceListener listener;
    private int loadingResid;
    private BaseActivity context;

    /**
     * loadingResid and context are passed unchanged to each request that doRequest builds, so one
     * helper can be reused for repeated requests.
     */
    public GetBalanceHelper(BaseActivity context, int loadingResid,
                            GetBalanceListener listener) {
        this.context = context;
        this.loadingResid = loadingResid;
        this.listener = listener;
    }

    public void doRequest() {
        QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>(context, loadingResid,
                BaseActivity.portIp + PortUrls.GET_MONEY_BLANCE) {
            @Override
            public void onNormalResult(PortReturnResult<String> data) {
                if (listener != null) {
                    // The result is forwarded without a null check, so onSuccess can receive null.
                    listener.onSuccess(data.getResult());
                }
            }
            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<String>>() {}.getType();
            }

            @Override
            protected void handleException(Exception ex) {
                // Every exception is logged before the listener is told; onFail carries no
                // message.
                MyLogger.getLogger().error(ex);
                if (listener != null) {
                    listener.onFail();
                }
            }
            @Override
            public Map<String, String> genParams() {
                return null;
            }
        };
        request.execute();
    }


    public interface GetBalanceListener {
        public void onSuccess( String money);

        public void onFail();
    }
}
