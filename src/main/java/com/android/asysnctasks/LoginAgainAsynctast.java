/*
 * Logs in again in the background with the credentials saved in the "prefs" shared preferences. On
 * a successful reply it stores the returned login data back there under "login_response". The
 * constructor opens the preferences, and getPersonalParameters builds the POST form from them plus
 * device details. doInBackground posts the form to the login address and parses the JSON with
 * Gson, and onPostExecute saves the result.
 */
package com.android.asysnctasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.android.bean.LoginBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.PortUrls;
import com.android.util.NetHelper;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.mycenter.MyCenterEdit;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 重新登录
 *
 */
public class LoginAgainAsynctast extends AsyncTask<Void, Void, ReturnResult<LoginBean>> {

    /**
     * 日志标签
     */
    private static final String tag = PersonalAsynctask.class.getSimpleName();
    /**
     * context对象
     */
    private MyCenterEdit mContext;
    /**
     * 共享对象
     */
    SharedPreferences spCache;

    public LoginAgainAsynctast(MyCenterEdit context) {
        mContext = context;
        // Restore data from prefs
        spCache = mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    @Override
    protected ReturnResult<LoginBean> doInBackground(Void... params) {
        // Stays null if the request or parsing throws; onPostExecute checks for null before using
        // it.
        ReturnResult<LoginBean> bean = null;
        try {
            NetHelper netHelper = new NetHelper();
            String josnResult = netHelper.getPostString(MyCenterEdit.ip + PortUrls.LOGIN, mContext, getPersonalParameters());
            ValtaVanLog.i(tag, "run--josnResult："+josnResult);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the full generic type
            // ReturnResult<LoginBean>, so Gson can fill the nested data object.
            Type type = new TypeToken<ReturnResult<LoginBean>>(){}.getType();
            bean = gson.fromJson(josnResult, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(ReturnResult<LoginBean> result) {
        super.onPostExecute(result);
        if (null != result && result.isSucceed()) {
            // Saves the login data's toString form, which RegisterPushAsyncTask later reads back
            // from this key and parses as LoginBean JSON; commit writes synchronously on the UI
            // thread.
            spCache.edit().putString("login_response", result.getData().toString()).commit();
        }
    }

    /**
     * 获取登录参数
     * @return
     */
    private Map<String, String> getPersonalParameters() {
        Map<String, String> properties = new HashMap<String, String>();

        // Missing saved credentials fall back to empty strings rather than null.
        properties.put("userName", spCache.getString("uname", ""));
        properties.put("password", spCache.getString("pwd", ""));
        properties.put("type", "android");
        properties.put("mobileType", Build.MODEL);
        properties.put("version", Utils.getLocalVersion(mContext));
        // 获取用户的手机机唯一标识
        String uid = Utils.getUid(mContext);
        properties.put("imeiCode", uid);
        return properties;
    }

}
