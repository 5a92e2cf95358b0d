/*
 * Fetches a SelectAreaResult for the stored URL by blocking the loader thread on an HttpUtils
 * RequestFuture; any failure yields null.
 */
package com.valtavan.xinpantong.loader;

import android.content.Context;

import com.garvalix.commontool.khttp.toolbox.notused.RequestFuture;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.kfragment.BaseLoader;
import com.valtavan.xinpantong.result.SelectAreaResult;

import java.util.concurrent.TimeUnit;

/**
 * Http网络访问控制
 */
public class SelectAreaLoader extends BaseLoader<SelectAreaResult> {

    private String url;

    public SelectAreaLoader(Context context, String url) {
        super(context);
        this.url=url;
    }

    @Override
    public SelectAreaResult loadInBackground() {
        return achieveData(url);
    }


    private SelectAreaResult achieveData(String url){
        RequestFuture<SelectAreaResult> future =HttpUtils.voleyToFuture(0,url,null,null,SelectAreaResult.class,3);
        // Starts as null, so any failure leaves null as the return value.
        SelectAreaResult  mResult = null;
        try {
            mResult = future.get(20, TimeUnit.MINUTES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResult;
    }

}
