/*
 * Stores the loupanid passed to the constructor, but loadInBackground returns null on every load.
 */
package com.valtavan.xinpantong.loader;

import android.content.Context;

import com.valtavan.xinpantong.kfragment.BaseLoader;
import com.valtavan.xinpantong.result.BaseResult;

public class LouPanOfflineListLoader extends BaseLoader<Boolean> {
    int loupanid;
    public LouPanOfflineListLoader(Context context, int loupanid) {
        super(context);
        this.loupanid = loupanid;
    }

    @Override
    public Boolean loadInBackground() {

        return null;
    }

    /**
     * Null-safe: a missing result counts as not successful.
     */
    public boolean isSuccess(BaseResult<?> br) {
        return br != null && br.isSuccess();
    }
}
