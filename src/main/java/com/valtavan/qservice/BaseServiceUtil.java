/*
 * Gives static access to the broker SharedPreferences held by the application-like object, plus
 * feature flags read from them. Most flags live in one JSON object that saveJoinSwitch stores
 * under joinSwitch. Each getter parses it anew through getJoinSwitch and returns false or a fixed
 * default when nothing is stored, so saveJoinSwitch must run before any of those flags can turn
 * on. City config is kept the same way as JSON, while the tax and loan flags are plain booleans
 * under their own keys. isServiceRunning stands apart and asks the system ActivityManager.
 */
package com.valtavan.qservice;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.ValtaVanTinkerApplicationLike;
import com.valtavan.constant.Preferences;
import com.valtavan.erp.qenum.DialModelEnum;
import com.valtavan.port.model.ModelWrapper.CityConfig;
import com.valtavan.port.model.ModelWrapper.JoinSwitch;
import com.valtavan.tinker.util.TinkerManager;

import java.util.ArrayList;

@NBSInstrumented
public class BaseServiceUtil {
    /**
     * Preference key holding the JoinSwitch JSON string written by saveJoinSwitch.
     */
    public static final String JOIN_SWITCH = "joinSwitch";
    public static final String CITY_CONFIG = "cityConfig";

    /**
     * Returns null when the key is absent or empty; otherwise Gson parses the stored string on
     * every call, so a new saveJoinSwitch is seen on the next read with no cache to clear.
     */
    public static JoinSwitch getJoinSwitch() {
        String joinSwitch = getValueForKey(JOIN_SWITCH);
        JoinSwitch js = null;
        if (!TextUtils.isEmpty(joinSwitch)) {
            Gson gson = new Gson();
            js = gson.fromJson(joinSwitch, new TypeToken<JoinSwitch>() {
            }.getType());
        }
        return js;
    }

    /**
     * 拍摄约访开关
     *
     * @return
     */
    public static boolean isSurveyAppointmentOpen() {
        // Needs only the cameraman appointment switch, unlike isSurveyAndAppointmentOpen, which
        // also needs newSurveyImageRuleSwitch.
        JoinSwitch tempJoinSwitch = getJoinSwitch();
        return tempJoinSwitch != null ? tempJoinSwitch.cameramanSurveyAppointmentSwitch : false;
    }

    /**
     * 判断是否需要房源拍摄的审核，和拍摄约访的开关
     *
     * @return
     */
    public static boolean isSurveyAndAppointmentOpen() {
        JoinSwitch tempJoinSwitch = getJoinSwitch();
        // Both switches must be true; a missing switch object yields false.
        return tempJoinSwitch != null && tempJoinSwitch.newSurveyImageRuleSwitch && tempJoinSwitch.cameramanSurveyAppointmentSwitch;
    }


    /**
     * 判断是否需要开启同步到房抵家二类经纪人房源功能
     *
     * @return
     */
    public static boolean isO2OReleaseHouseEnabled() {
        JoinSwitch tempJoinSwitch = getJoinSwitch();
        return tempJoinSwitch != null && tempJoinSwitch.o2oSwitch;
    }

    public static boolean isCornet400Switch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.cornet400Switch;
    }

    public static boolean isVirtualNumberSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.virtualNumberSwitch;
    }

    public static boolean isMaintainPerson() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.mainTainSwitch;
    }

    public static boolean isComplaintSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.complaintSwitch;
    }


    /**
     * 全新的O2O开关的总开关
     *
     * @return
     */
    public static boolean isO2OSwitch318() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.newO2OSwitch;
    }


    /**
     * 楼盘的总开关
     *
     * @return
     */
    public static boolean isBuildingSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.buildingSwitch;
    }


    /**
     * 房客开关
     *
     * @return
     */
    public static boolean isEntrustInfoSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.entrustInfoSwitch;
    }

    /**
     * 机构推荐开关
     *
     * @return
     */
    public static boolean isOrgRecommendSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.orgRecommendSwitch;
    }

    /**
     * Stores the string as given; getJoinSwitch later parses it as a JoinSwitch, so it is expected
     * to be JSON of that shape.
     */
    public static void saveJoinSwitch(String result) {
        save(JOIN_SWITCH, result);
    }

    /**
     * 城市配置 (O2O 城市等), stored as JSON under CITY_CONFIG; null when none is stored.
     */
    public static CityConfig getCityConfig() {
        String config = getValueForKey(CITY_CONFIG);
        // An empty string counts as absent, just like null, and yields null without parsing.
        return TextUtils.isEmpty(config) ? null : new Gson().fromJson(config, CityConfig.class);
    }

    public static void saveCityConfig(String result) {
        save(CITY_CONFIG, result);
    }

    /**
     * 这个方法是专门拿到经纪人—sp中的对象
     *
     * @return
     */
    public static SharedPreferences getBrokerSharedPrefs() {
        // Every read and write in this class goes through this one preferences object, reached by
        // casting the Tinker application-like to ValtaVanTinkerApplicationLike.
        return ((ValtaVanTinkerApplicationLike) TinkerManager.getTinkerApplicationLike()).getSpCache();
    }

    public static void saveInt(String key, int result) {
        SharedPreferences.Editor editor = getBrokerSharedPrefs().edit();
        // commit writes to storage synchronously on the calling thread, and its boolean result is
        // not used; the same holds for the other save methods.
        editor.putInt(key, result).commit();
    }

    public static void save(String key, String result) {
        SharedPreferences.Editor editor = getBrokerSharedPrefs().edit();
        editor.putString(key, result).commit();
    }


    public static void saveBoolean(String key, Boolean result) {
        SharedPreferences.Editor editor = getBrokerSharedPrefs().edit();
        editor.putBoolean(key, result).commit();
    }

    public static void saveLong(String key, long result) {
        SharedPreferences.Editor editor = getBrokerSharedPrefs().edit();
        editor.putLong(key, result).commit();
    }

    /**
     * The int, boolean and long getters return the caller's default for a missing key, while
     * getValueForKey returns null.
     */
    public static int getIntValueForKey(String key, int defValue) {
        return getBrokerSharedPrefs().getInt(key, defValue);
    }

    public static String getValueForKey(String key) {
        // Returns null for a missing key, which the JSON getters treat as nothing stored.
        return getBrokerSharedPrefs().getString(key, null);
    }

    public static boolean getBoolValueForKey(String key, boolean defValue) {
        return getBrokerSharedPrefs().getBoolean(key, defValue);
    }

    public static long getLongValueForKey(String key, long defValue) {
        return getBrokerSharedPrefs().getLong(key, defValue);
    }


    public static boolean needMarkRealNum() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.realPhoneSwitch;
    }

    public static boolean newSurveyImageRuleSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.newSurveyImageRuleSwitch;
    }

    public static boolean isRespSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.respSwitch;
    }

    /**
     * 获取带看单审核倒计时天数
     *
     * @return
     */
    public static int getLeadTimeConfigDay() {
        JoinSwitch result = getJoinSwitch();
        // Falls back to 2 days when nothing is stored or the stored count is zero or negative; for
        // example, a stored 5 gives 5 and a stored 0 gives 2.
        return result != null && result.leadTimeConfigDay > 0 ? result.leadTimeConfigDay : 2;
    }

    /**
     * 委托单发布功能-合法有效期总开关
     *
     * @return
     */
    public static boolean isEntrustLegalValidTimeSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.entrustLegalValidTimeSwitch;
    }

    /**
     * 委托单发布功能-生成二维码总开关
     *
     * @return
     */
    public static boolean isEntrustQRCodeSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.entrustQRCodeSwitch;
    }

    /**
     * APP委托单拨打房东 开关，默认关闭
     */
    public static boolean isDialOwnerSwitchApp() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.dialOwnerSwitchApp;
    }

    /**
     * APP抢单拨打客户 开关，默认关闭
     *
     * @return
     */
    public static boolean isgrabDelegationDialSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.grabDelegationDialSwitch;
    }

    /**
     * 委托单表 是否开启复制抵押，税率的功能
     */
    public static boolean isEntrustPriceSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.entrustPriceSwitch;
    }

    /**
     * 税费单
     *
     * @return
     */
    public static boolean isTaxSwitch() {
        // Reads its own boolean key rather than the JoinSwitch JSON, defaulting to false.
        return getBoolValueForKey(Preferences.SWITCH_TAX_XDT, false);
    }

    /**
     * 贷款单
     *
     * @return
     */
    public static boolean isLoanSwitch() {
        // Like isTaxSwitch, this reads a standalone preference key that defaults to false.
        return getBoolValueForKey(Preferences.SWITCH_LOAN_XDT, false);
    }

    /**
     * 加温模式开关
     */
    public static boolean isHeatingSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.heatingModeSwitch;
    }

    /**
     * 圈子
     */
    public static boolean isCircleSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.circleSwitch;
    }

    /**
     * 普通带看房客
     * 待接单带看房客的开关--默认关闭
     */
    public static boolean onlineBookingCallSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.onlineBookingCallSwitch;
    }

    /**
     * 普通带看房客
     * APP拨号-房客开关
     */
    public static boolean dialCustomerSwitchApp() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.dialCustomerSwitchApp;
    }

    /**
     * 获取房东的手机号码显示上限
     *
     * @return
     */
    public static int getCellCountLimit() {
        JoinSwitch result = getJoinSwitch();
        // The 100 default applies only when no switch object is stored; a stored object returns
        // ownerPhoneLimit as is, even 0.
        return result != null ? result.ownerPhoneLimit : 100;
    }

    /**
     * APP虚拟号-上下架开关
     *
     * @return
     */
    public static boolean isAppVirtualNumberSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.appVirtualNumberSwitch;
    }

    /**
     * 获取楼盘的数量上限
     *
     * @return
     */
    public static int getLeadHouseCountLimit() {
        JoinSwitch result = getJoinSwitch();
        // Only an exact 0 falls back to 10, so a stored 0 gives 10, while a stored 25 or a
        // negative value is returned unchanged.
        return result != null && result.leadHouseCountLimit != 0 ? result.leadHouseCountLimit : 10;
    }

    /**
     * 获得开关拨号类型
     *
     * @return 双呼 DOUBLE_CALL 单呼 SINGLE_CALL
     */
    public static String getDialModel() {
        JoinSwitch result = getJoinSwitch();
        // DOUBLE_CALL's name is the default only when no switch object is stored; otherwise the
        // stored dialModel is returned unchecked.
        return result != null ? result.dialModel : DialModelEnum.DOUBLE_CALL.name();
    }

    /**
     * APP VMC-禁假按钮
     *
     * @return
     */
    public static boolean isProhibitSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.prohibitSwitch;
    }

    /**
     * 委托单.国土证开关
     *
     * @return
     */
    public static boolean isEntrustCertificateSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.entrustCertificateSwitch;
    }


    /**
     * 委托单.房产证开关
     *
     * @return
     */
    public static boolean isEntrustDeedSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.entrustDeedSwitch;
    }


    /**
     * 帮助页开关
     *
     * @return
     */
    public static boolean isAppShowHelpSwitch() {
        JoinSwitch result = getJoinSwitch();
        return result != null && result.appShowHelp;
    }


    /**
     * @param context
     * @param ServiceName 服务的完整类名
     * @desc 判断服务是否开启
     */
    public static boolean isServiceRunning(Context context, String ServiceName) {
        // A null or empty class name is never reported as running.
        if (("").equals(ServiceName) || ServiceName == null)
            return false;
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services the system reports are checked, so a service beyond
        // them reads as not running.
        ArrayList<RunningServiceInfo> runningService = (ArrayList<RunningServiceInfo>) myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            // Matches the full class name exactly, so ServiceName must be the fully qualified
            // name.
            if (runningService.get(i).service.getClassName().toString()
                    .equals(ServiceName)) {
                return true;
            }
        }
        return false;
    }

}
