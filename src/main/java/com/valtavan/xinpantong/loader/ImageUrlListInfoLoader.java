/*
 * Retrieves an ImageUrlListInfoResult for a single URL: the constructor stores the url, and each
 * loadInBackground call blocks on an HttpUtils RequestFuture that parses the response into that
 * class.
 */
package com.valtavan.xinpantong.loader;

import android.content.Context;

import com.garvalix.commontool.khttp.toolbox.notused.RequestFuture;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.kfragment.BaseLoader;
import com.valtavan.xinpantong.result.ImageUrlListInfoResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Http网络访问控制
 */
public class ImageUrlListInfoLoader extends BaseLoader<ImageUrlListInfoResult> {
    private String url;

    public ImageUrlListInfoLoader(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    public ImageUrlListInfoResult loadInBackground() {
        return achieveData(url);
    }


    private ImageUrlListInfoResult achieveData(String url){
        // The result class is passed directly, whereas LouPanDetailsPackageLoader passes a Gson
        // TypeToken type.
        RequestFuture<ImageUrlListInfoResult> future =HttpUtils.voleyToFuture(0,url,null,null,ImageUrlListInfoResult.class,3);

        try {
            // Waits at most 20 minutes; interruption, request failure and timeout are all printed
            // and end in a null return.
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
