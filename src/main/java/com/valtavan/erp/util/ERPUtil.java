/*
 * Static helpers shared by ERP screens. They cover several groups. Analytics events sent at login.
 * A blocking no-permission dialog that logs the user out. Builders for preference-style keys that
 * prefix or suffix ids. Starters for the dialing screens and the dial service, which pass the dial
 * type and phone key as extras. There are also text formatters for durations, masking and dates,
 * and two Gson parse helpers. The parse helpers turn empty or malformed responses into failure
 * results instead of throwing.
 */
package com.valtavan.erp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.LogoutUtils;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.common.util.DialPlatformHelper;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.CustomDialog;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.DialingActivity;
import com.valtavan.erp.activity.UniqueDialingActivity;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;
import com.valtavan.push.BeelineDialService;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 通用工具类
 */
@NBSInstrumented
public class ERPUtil {
    /**
     * 记录使用统计
     */
    public static void umengAnalysis(Context context, String userCode, String mobile) {
        // The detail string has the form userCode-mobile-android-version-uid; userCode must be
        // non-null for the StringBuilder constructor.
        StringBuilder sb = new StringBuilder(userCode);
        sb.append("-").append(mobile).append("-").append("android");
        sb.append("-").append(Utils.getLocalVersion(context.getApplicationContext()));
        sb.append("-").append(Utils.getUid(context.getApplicationContext()));
        MobclickAgent.onEvent(context, "QFERPLoginAnalysisDetail", sb.toString());
        // Two events are sent: one carrying the detail string and one bare counter event.
        MobclickAgent.onEvent(context, "QFERPLoginAnalysisCount");
    }

    public static void showNoRoleDialog(final Activity activity) {
        // Skips the dialog when the activity is already finishing, since it could not be shown on
        // that window.
        if(!activity.isFinishing()){
            // Not cancelable by back press or outside touch, so the OK button is the only way out,
            // and it logs out.
            final CustomDialog dialog = new CustomDialog.Builder(activity).view(R.layout.dialog_o2o_auth).setCancelable(false).cancelTouchout(false)
                    .build();
            dialog.findView(R.id.tvDesc).setVisibility(View.GONE);
            dialog.findView(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    LogoutUtils.logout(activity, false);
                }
            });
            ((TextView) dialog.findView(R.id.tvTitle)).setText("未配置任何权限，请联系房管处理");
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * 动态生成以id为前缀的key
     */
    public static String genIdKey(String userId, String Suffix) {
        // Plain concatenation with no separator: "u1" and "_tax" give "u1_tax"; userId must be
        // non-null.
        return new StringBuilder(userId).append(Suffix).toString();
    }

    /**
     * 动态生成广告展示次数累计的key
     */
    public static String genADShowTimeKey(String AdId, String personId) {
        // Including today's date makes the counter restart each day. For example,
        // "AD_p1_<date>_ad9_show_time". If the formatter returns empty, the date segment and its
        // underscore are left out.
        String date = DateTimeUtils.date2StrSimple(Calendar.getInstance().getTime());
        StringBuilder sb = new StringBuilder("AD_").append(personId).append("_");
        if (!TextUtils.isEmpty(date)) {
            sb.append(date).append("_");
        }
        return sb.append(AdId).append("_show_time").toString();
    }

    /**
     * 动态生成获取广告的key
     */
    public static String genADRequestDateKey(String personId) {
        return "AD_" + personId + "_lasted_request_date";
    }

    /**
     * 动态生成应收税金的key
     */
    public static String genTaxToCalcKey(String houseId, String agentId) {
        return "taxToCalc_" + houseId + "_" + agentId;
    }

    /**
     * 动态生成未读数的key
     */
    public static String genUnreadCountKey(String personId) {
        return "unreadCount_" + personId;
    }

    /**
     * 动态生成拨号时间的key（按登录人）
     */
    public static String genDialTimeKey(Context context) {
        // The key depends on whoever is logged in now, so it changes after another person logs in.
        return "dialTime_" + PortUtil.getLoginAllData().personId;
    }

    /**
     * 动态生成通话id的key（按登录人）
     */
    public static String genDialIdKey(Context context) {
        return "dialId_" + PortUtil.getLoginAllData().personId;
    }

    /**
     * 前往回拨页：平台用分机号呼叫房源业主
     */
    public static void gotoDialActivity(Activity activity, String houseId, String cornet, boolean closeMe) {
        Map<String, Serializable> map = new HashMap<String, Serializable>();
        map.put("houseId", houseId);
        map.put("conert", cornet);
        SystemUtil.gotoActivity(activity, DialingActivity.class, closeMe, map);
    }

    /**
     * 根据电话属性前往电话界面
     */
    public static void gotoDial(Activity activity, Map<String, Serializable> map, DialPlatformHelper.DialTypeEnum dialType, String phoneKey) {
        // Copies into a new map so the caller's map is not modified; map must be non-null here.
        Map<String, Serializable> dialMap = new HashMap<String, Serializable>();
        dialMap.putAll(map);
        // These two entries are put after putAll, so they override any same-named keys from the
        // caller's map.
        dialMap.put(Extras.ENUM_KEY, dialType);
        dialMap.put(Extras.STRING_KEY, phoneKey);
        SystemUtil.gotoActivity(activity, UniqueDialingActivity.class, false, dialMap);
    }

    /**
     * 直接启动呼叫服务
     */
    public static void gotoBeelineService(Activity activity, Map<String, Serializable> map, DialPlatformHelper.DialTypeEnum dialType, String phoneKey) {
        Intent mActivityIntent = new Intent(activity.getApplicationContext(), BeelineDialService.class);
        // Unlike gotoDial, a null map is allowed here and only the phone key and dial type are
        // passed.
        if (map != null) {
            Iterator keySet = map.keySet().iterator();
            while (keySet.hasNext()) {
                // Keys are cast to String; values go in as Serializable extras.
                String key = (String) keySet.next();
                mActivityIntent.putExtra(key, map.get(key));
            }
        }
        // Put after the map entries, so these two win over any matching keys from the map.
        mActivityIntent.putExtra(Extras.STRING_KEY, phoneKey);
        mActivityIntent.putExtra(Extras.ENUM_KEY, dialType);
        activity.startService(mActivityIntent);
    }

    /**
     * 时分秒格式化
     */
    public static String hmsFromSeconds(int pSeconds) {
        int seconds = 0;
        int minutes = 0;
        int hours = 0;
        // Zero or negative durations give an empty string, not "0".
        if (pSeconds <= 0) return "";
        minutes = pSeconds / 60;
        if (minutes < 60) {
            seconds = pSeconds % 60;
        } else {
            hours = minutes / 60;
            minutes = minutes % 60;
            // Trace for 3725: minutes=62, hours=1, minutes=2, seconds=3725-3600-120=5.
            seconds = pSeconds - hours * 60 * 60 - minutes * 60;
        }
        // Hours are folded back into minutes, so 3725 prints as 62'5" and the output never shows
        // hours.
        minutes += hours * 60;
        StringBuilder sBuilder = new StringBuilder();

        // Zero parts are omitted: 120 gives "2'" and 59 gives "59\"".
        if (minutes > 0) {
            sBuilder.append(minutes).append("'");
        }
        if (seconds > 0) {
            sBuilder.append(seconds).append("\"");
        }

        return sBuilder.toString();
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // The width comes from the default display's metrics, in pixels.
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    public static String genReplaceByChar(String source, char replaceChar) {
        // Null or empty input is returned unchanged; otherwise every character is replaced, so
        // "abc" with '*' gives "***".
        if (!TextUtils.isEmpty(source)) {
            char[] encrypt = new char[source.length()];
            Arrays.fill(encrypt, replaceChar);
            source = new String(encrypt);
        }
        return source;
    }

    public static String replacePhone(String source) {
        // Only 11-character strings are masked; anything else comes back untouched.
        if (!TextUtils.isEmpty(source) && source.length() == 11) {
            try {
                // Keeps the first three and last four digits: "12345678901" becomes "123****8901".
                // If the string is not all digits, the pattern does not match and nothing changes.
                source = source.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            } catch (Exception e) {
            }
        }
        return source;
    }

    public static String formatDateTime(String leadTime) {
        try {
            // leadTime must be a numeric timestamp string; it is parsed three times to build the
            // date, weekday and time parts.
            String leadTimeDate = DateTimeUtils.toDateAndTime(Long.parseLong(leadTime), "MM月dd日");
            String leadTimeWeek = DateTimeUtils.dayForWeek(DateTimeUtils.toDateAndTime(Long.parseLong(leadTime), "yyyy-MM-dd"));
            String leadTimeTime = DateTimeUtils.toDateAndTime(Long.parseLong(leadTime), "HH:mm");
            // The result looks like "MM月dd日 <weekday> HH:mm". Any parse or format failure is
            // caught below and yields "".
            return leadTimeDate + " " + leadTimeWeek + " " + leadTimeTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static <T> ReturnResult<T> preParse(Context context,String data, Type type) {
        ReturnResult<T> returnResult = null;
        if (TextUtils.isEmpty(data)) {
            // An empty body is replaced with a failure JSON carrying the server-data-exception
            // message, so callers get a failure result instead of nothing.
            data = Utils.setFailStr(context.getString(R.string.server_data_exception));
        }
        try {
            Gson gson = new Gson();
            returnResult = gson.fromJson(data, type);
        } catch (Exception e) {
            // Malformed JSON becomes a failure result with the parse-error message rather than an
            // exception.
            returnResult = new ReturnResult<T>(context.getString(R.string.parse_error));
        }
        return returnResult;
    }

    public static <T> PortReturnResult<T> portParse(Context context,String data, Type type) {
        PortReturnResult<T> returnResult = null;
        if (TextUtils.isEmpty(data)) {
            // Same handling as preParse, but it produces PortReturnResult for the port-style
            // endpoints.
            data = Utils.setFailStr(context.getString(R.string.server_data_exception));
        }
        try {
            Gson gson = new Gson();
            returnResult = gson.fromJson(data, type);
        } catch (Exception e) {
            returnResult = new PortReturnResult<T>(context.getString(R.string.parse_error));
        }
        return returnResult;
    }
}
