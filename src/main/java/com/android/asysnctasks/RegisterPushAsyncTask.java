/*
 * Binds the given push channel and user ids to the app account by sending them, with the stored
 * session id, in a GET request. The constructor captures the context and both ids. doInBackground
 * builds the query through getPushParameters and logs the server reply. getPushParameters recovers
 * the session id by parsing the "login_response" preference that LoginAgainAsynctast writes.
 */
package com.android.asysnctasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.android.bean.LoginBean;
import com.valtavan.constant.ERPUrls;
import com.android.qfangjoin.BaseActivity;
import com.android.util.NetHelper;
import com.android.util.ValtaVanLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 推送账号绑定
 *
 */
public class RegisterPushAsyncTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * tag
     */
    private static final String tag = RegisterPushAsyncTask.class.getSimpleName();
    /**
     * 推送用户id
     */
    private String yunUserId;
    /**
     * 推送频道id
     */
    private String yunChannelId;
    /**
     * 上下文对象
     */
    private Context context;

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        try {
            NetHelper netHelper = new NetHelper();
            // getPushParameters runs here on the background thread, so the preferences read and
            // the JSON parse stay off the UI thread.
            String josnResult = netHelper.getStringByGet(BaseActivity.getIp() + ERPUrls.bind_valtavan_user_uri, context, getPushParameters());
            ValtaVanLog.i(tag, "result:" + josnResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }

    /**
     * 百度push常量
     */
    public static final String KEY_BAIDU_CHANNEL_ID = "channel_id";
    public static final String KEY_BAIDU_USE_ID = "user_id";
    public static final String KEY_BAIDU_RESPONSE_PARAMS = "response_params";

    /**
     * The ids are stored as given and read only when doInBackground builds the request.
     */
    public RegisterPushAsyncTask(Context context,String yunChannelId, String yunUserId){
        this.context = context;
        this.yunChannelId = yunChannelId;
        this.yunUserId = yunUserId;
    }

    /**
     * 获取推送绑定参数
     * @return
     */
    private Map<String, String> getPushParameters() {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("appType", "Android");
        properties.put("yunUserId", yunUserId);
        properties.put("yunChannelId", yunChannelId);
        // Reads the same "prefs" file in which LoginAgainAsynctast saves "login_response".
        SharedPreferences spCache = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // 定义gson转换对象
        Gson gson = new Gson();
        // 定义泛型类型变量
        Type type = new TypeToken<LoginBean>() {
        }.getType();
        // 获取返回的字符串结果并转换为泛型对象
        LoginBean obj = null;
        try {
            // With no saved login, the default null reaches Gson, which returns null for null
            // input, so obj stays null. Malformed JSON throws JsonSyntaxException, which is caught
            // with the same outcome.
            obj = gson.fromJson(spCache.getString("login_response", null), type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Without a parsed login, the request goes out with no sessionId parameter at all rather
        // than an empty one.
        if (obj != null) {
            properties.put("sessionId", obj.getSessionId());
        }
        return properties;
    }
}
