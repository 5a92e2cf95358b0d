/*
 * Loads a PhotoTypeInfoListResult from one URL: the constructor keeps the url, and each background
 * load hands it to achieveData, which waits on an HttpUtils RequestFuture typed to that result
 * class.
 */
package com.valtavan.xinpantong.loader;

import android.content.Context;

import com.garvalix.commontool.khttp.toolbox.notused.RequestFuture;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.kfragment.BaseLoader;
import com.valtavan.xinpantong.result.PhotoTypeInfoListResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Http网络访问控制
 */
public class PhotoTypeInfoListLoader extends BaseLoader<PhotoTypeInfoListResult> {

    private String url;

    public PhotoTypeInfoListLoader(Context context,String url) {
        super(context);
        this.url=url;
    }

    @Override
    public PhotoTypeInfoListResult loadInBackground() {
        return achieveData(url);
    }


    private PhotoTypeInfoListResult achieveData(String url){
        RequestFuture<PhotoTypeInfoListResult> future =HttpUtils.voleyToFuture(0,url,null,null,PhotoTypeInfoListResult.class,3);

        try {
            // Blocks for at most 20 minutes; each checked failure is only printed, so a null
            // result is what tells the caller that the request failed.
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
