/*
 * Lists banks fetched from the wallet/getBanks endpoint. XptBaseListActivity builds the list
 * through onCreatObservable, getBundle and getArrayAdapter. Picking a bank posts it on the default
 * EventBus and then closes the page, so the choice reaches registered subscribers rather than a
 * result intent.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.adapter3.BankAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.factory.TypeFactory;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.BankInfo;
import com.valtavan.xinpantong.result.BaseResult;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;

/**
 * 选择银行卡页面
 */
public class SelectBankActivity extends XptBaseListActivity<BankInfo> {

    @Override
    public Observable<BaseResult<List<BankInfo>>> onCreatObservable(int id, Bundle args) {
        return HttpUtils.executeHttpRequestToObservable(
                UrlConstant.BASE + "wallet/getBanks",
                TypeFactory.BANKINFO_LIST_TYPE,
                3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleName("选择银行卡");
    }

    @Override
    public Bundle getBundle() {
        // This request needs no arguments, so no bundle is supplied.
        return null;
    }

    @Override
    protected ArrayAdapter<BankInfo> getArrayAdapter(Context mContext) {
        return new BankAdapter(this);
    }

    @Override
    protected void onItemClick(BankInfo bankInfo) {
        // A null item is ignored, and the page stays open.
        if (bankInfo != null) {
            EventBus.getDefault().post(bankInfo);
            onBackPressed();
        }
    }
}
