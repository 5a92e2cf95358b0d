/*
 * Abstract themed dialog that fixes the setup order in onCreate: doBusiness runs first, then
 * initView builds the content view from an inflater, then the optional initData hook runs.
 */
package com.valtavan.app.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.android.qfangjoin.R;

import fastdex.runtime.antilazyload.AntilazyLoad;

public abstract class ValtavanBaseDialog extends Dialog {

    public Context mContext;

    public String mTitle;

    private LayoutInflater inflater;


    public ValtavanBaseDialog(Context context) {
        super(context, R.style.blend_theme_dialog);
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public ValtavanBaseDialog(Context context, String title) {
        super(context, R.style.blend_theme_dialog);
        this.mContext = context;
        this.mTitle = title;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public abstract void doBusiness(Context mContext);

    public abstract View initView(LayoutInflater inflater);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(mContext);
        // doBusiness runs before setContentView, so no views exist yet; view work belongs in
        // initData.
        doBusiness(mContext);
        setContentView(initView(inflater));
        initData();
    }

    public void initData() {

    }
}
