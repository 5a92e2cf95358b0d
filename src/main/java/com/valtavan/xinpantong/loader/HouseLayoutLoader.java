/*
 * Loads a HouseLayoutResult from the URL given at construction; loadInBackground delegates to
 * achieveData, which turns an HttpUtils RequestFuture into a blocking call on the loader thread.
 */
package com.valtavan.xinpantong.loader;

import android.content.Context;

import com.garvalix.commontool.khttp.toolbox.notused.RequestFuture;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.kfragment.BaseLoader;
import com.valtavan.xinpantong.result.HouseLayoutResult;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class HouseLayoutLoader extends BaseLoader<HouseLayoutResult> {

    private String url;

    public HouseLayoutLoader(Context context,String url) {
        super(context);
        this.url=url;
    }

    @Override
    public HouseLayoutResult loadInBackground() {
        return achieveData(url);
    }


    private HouseLayoutResult achieveData(String url){
        RequestFuture<HouseLayoutResult> future =HttpUtils.voleyToFuture(0,url,null,null,HouseLayoutResult.class,3);

        try {
            // Waits up to 20 minutes for the parsed result; each of the three checked failures is
            // logged and swallowed, so the caller sees null instead of an exception.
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
