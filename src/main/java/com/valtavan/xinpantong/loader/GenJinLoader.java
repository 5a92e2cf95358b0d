/*
 * Fetches a JsonResult from one URL on the loader's background thread: loadInBackground passes the
 * stored url to achieveData, which gets a RequestFuture from HttpUtils and blocks on it until a
 * parsed result arrives.
 */
package com.valtavan.xinpantong.loader;

import android.content.Context;

import com.garvalix.commontool.khttp.toolbox.notused.RequestFuture;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.kfragment.BaseLoader;
import com.valtavan.xinpantong.result.JsonResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Http网络访问控制
 */
public class GenJinLoader extends BaseLoader<JsonResult> {
    /**
     * Set once by the constructor and read on every background load.
     */
    private String url;

    public GenJinLoader(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    public JsonResult loadInBackground() {
        return achieveData(url);
    }


    private JsonResult achieveData(String url){
        RequestFuture<JsonResult> future =HttpUtils.voleyToFuture(0,url,null,null,JsonResult.class,3);
        try {
            // Blocks the loader thread for at most 20 minutes; an interruption, a failed request
            // or a timeout is only printed, and the caller gets null.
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
