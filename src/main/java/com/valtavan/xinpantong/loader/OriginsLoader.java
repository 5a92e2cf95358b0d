/*
 * Fetches an OriginsResult for the URL given to the constructor; loadInBackground calls
 * achieveData, which blocks the loader thread on a RequestFuture from HttpUtils.
 */
package com.valtavan.xinpantong.loader;

import android.content.Context;

import com.garvalix.commontool.khttp.toolbox.notused.RequestFuture;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.kfragment.BaseLoader;
import com.valtavan.xinpantong.result.OriginsResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class OriginsLoader extends BaseLoader<OriginsResult> {

    private String url;

    public OriginsLoader(Context context,String url) {
        super(context);
        this.url=url;
    }

    @Override
    public OriginsResult loadInBackground() {
        return achieveData(url);
    }


    private OriginsResult achieveData(String url){
        // The request is built like the other single-URL loaders, except that the final argument
        // is 1 instead of 3.
        RequestFuture<OriginsResult> future =HttpUtils.voleyToFuture(0,url,null,null,OriginsResult.class,1);

        try {
            // Waits up to 20 minutes; an interruption, an execution failure or a timeout is
            // printed, and null is returned in its place.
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
