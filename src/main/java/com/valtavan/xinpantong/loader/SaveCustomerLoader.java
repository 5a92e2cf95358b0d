/*
 * Sends a request to the URL given at construction and returns the parsed SaveCustomerResult;
 * loadInBackground delegates to achieveData, which blocks the loader thread on an HttpUtils
 * RequestFuture.
 */
package com.valtavan.xinpantong.loader;

import android.content.Context;

import com.garvalix.commontool.khttp.toolbox.notused.RequestFuture;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.kfragment.BaseLoader;
import com.valtavan.xinpantong.result.SaveCustomerResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Http网络访问控制
 */
public class SaveCustomerLoader extends BaseLoader<SaveCustomerResult> {

    private String url;

    public SaveCustomerLoader(Context context,String url) {
        super(context);
        this.url=url;
    }

    @Override
    public SaveCustomerResult loadInBackground() {
        return achieveData(url);
    }


    private SaveCustomerResult achieveData(String url){
        RequestFuture<SaveCustomerResult> future =HttpUtils.voleyToFuture(0,url,null,null,SaveCustomerResult.class,3);

        try {
            // Waits up to 20 minutes; interruption, request failure and timeout are all printed
            // and swallowed, so the caller receives null instead of an exception.
            return future.get(20, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return null;
    }

}
