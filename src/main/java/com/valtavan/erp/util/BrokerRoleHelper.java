/*
 * Holds the broker's menu permissions as one BrokerRoleBean. getInstance builds the singleton and
 * restores the last bean saved as JSON in the application's cache. requestBrokerRole posts the
 * session id to the role endpoint; on success it replaces the bean in memory, rewrites the cache,
 * and reports the result to a listener. Lookups find a menu by comparing its key string with an
 * enum constant's name. The two static checks inspect a bean that is passed in, not the stored
 * one.
 */
package com.valtavan.erp.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.valtavan.app.ValtaVanTinkerApplicationLike;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFJsonCallback;
import com.valtavan.common.network.QFOkHttpClient;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.model.BrokerRoleBean;
import com.valtavan.erp.model.Menus;
import com.valtavan.port.util.PortUtil;
import com.valtavan.tinker.util.TinkerManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 *我们将各个角色类别都定义出来，然后针对后台返回来的每个key，映射到相应的枚举
 */
public class BrokerRoleHelper {
    private static volatile BrokerRoleHelper instance;
    private BrokerRoleBean brokerRole;
    /**
     * The cache key under which the role JSON is both written and read.
     */
    private static String brokerRoleCacheKey = "brokerRoleCacheKey";

    /**
     * Returns true when the bean is null, has no menu list, or has an empty list.
     */
    public static boolean checkRolesEmpty(BrokerRoleBean bean){
        return !( bean != null && bean.menus != null &&bean.menus.size()>0);
    }

    /**
     * Returns false as soon as any top-level menu key equals one of the four main tab names: HOME,
     * HOUSECYCLE, MESSAGE or MY. Child menus are not checked, so a bean whose tabs appear only as
     * children still counts as empty.
     */
    public static boolean checkMainEmpty(BrokerRoleBean bean){
        boolean result = true;
        if (bean != null && bean.menus != null &&bean.menus.size()>0){
            for (Menus menu : bean.menus){
                if (!TextUtils.isEmpty(menu.key) && (menu.key.equals(BrokerRoleEnum.QFROLE_HOME.name())
                        || menu.key.equals(BrokerRoleEnum.QFROLE_HOUSECYCLE.name()) || menu.key.equals(BrokerRoleEnum.QFROLE_MESSAGE.name())
                        || menu.key.equals(BrokerRoleEnum.QFROLE_MY.name()))){
                    result = false;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * loadRoleCache runs inside the lock right after creation, so the first caller gets the cached
     * roles before any network request finishes.
     */
    public static BrokerRoleHelper getInstance() {
        if (instance == null) {
            synchronized (BrokerRoleHelper.class) {
                if (instance == null) {
                    instance = new BrokerRoleHelper();
                    instance.loadRoleCache();
                }
            }
        }
        return instance;
    }

    /**
     * Lookups compare menu keys with the constant names, for example the menu key "QFROLE_HOME"
     * matches QFROLE_HOME; desc holds only a display label. Because enum constants are shared,
     * setDesc changes the label for every user of that constant.
     */
    public enum BrokerRoleEnum {
        //一级
        QFROLE_HOME("首页"),//首页
        QFROLE_HOUSECYCLE("房源圈"),//房源圈
        QFROLE_MESSAGE("消息"),//消息
        QFROLE_MY("我的"),//我的
        // 二级 start
        QFROLE_HOME_SECOND("首页-二手房"),//首页-二手房
        QFROLE_HOME_RENT("首页-租房"),//首页-租房
        QFROLE_HOME_NEW("首页-新房"),//首页-新房

        QFROLE_HOME_CUSTOMER("首页-客户管理"),//首页-客户管理
        QFROLE_QUANTIZATION("首页-基础量化"),//首页-基础量化
        QFROLE_HOME_COMPLAIN("首页-投诉举报"),//首页-投诉举报
        QFROLE_HOME_PORT("首页-Q房网"),//首页-Q房网
        QFROLE_HOME_TOOLS("首页-房产工具"),//首页-房产工具
        QFROLE_HOME_CONTACT("首页-通讯录"),//首页-通讯录
        ROLE_ERP_SIGN("首页-打卡"),
        QFROLE_HOME_MYHOUSESRC("首页-我的盘"),
        // 二级 end

        QFROLE_MY_EVALSYSTEM("我的-评价体系");//我的-评价体系

        private String desc;

        private BrokerRoleEnum(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * When activity is null, no request is sent and the listener is never called.
     */
    public void requestBrokerRole(final BaseActivity activity, final OnUpateRoleListener upateRoleListener) {
        if (activity != null) {
            Map<String, String> params = new HashMap<>();
            params.put("sessionId", PortUtil.getSessionId(activity.loginData));
            String url = BaseActivity.ip + ERPUrls.QUERY_ROLE;
            QFOkHttpClient.postRequest(url, params, new QFJsonCallback<BrokerRoleBean>() {

                @Override
                public Type getParseType() {
                    return new TypeToken<BrokerRoleBean>() {
                    }.getType();
                }

                @Override
                public void onError(boolean isFromCache, Call call, @Nullable Response reponse, @Nullable Exception e) {
                    super.onError(isFromCache, call, reponse, e);
                    // A failed request shows a toast, and the listener receives null.
                    ToastHelper.ToastSht("获取权限错误", activity.getApplication());
                    if (upateRoleListener != null) {
                        upateRoleListener.update(null);
                    }
                }

                @Override
                public void onResponse(boolean isFromCache, final BrokerRoleBean result, Request request, @Nullable Response reponse) {
                    // Only a succeeded result replaces the stored bean and the cache. A failed
                    // result keeps the previous roles, but the listener still receives null.
                    if (result != null && result.isSucceed()) {
                        brokerRole = result;
                        try {
                            Gson gson = new Gson();
                            String json = NBSGsonInstrumentation.toJson(gson,brokerRole);
                            ValtaVanTinkerApplicationLike tia = (ValtaVanTinkerApplicationLike) TinkerManager.getTinkerApplicationLike();
                            tia.getSpCache().edit().putString(brokerRoleCacheKey, json).apply();
                        } catch (Exception e) {
                            MyLogger.getLogger().e(e.getMessage());
                        }
                    }
                    if (upateRoleListener != null) {
                        upateRoleListener.update(result != null && result.isSucceed() ? result : null);
                    }
                }
            });
        }
    }

    /**
     * 加载本地存储角色缓存
     *
     */
    private void loadRoleCache() {
        ValtaVanTinkerApplicationLike tia = (ValtaVanTinkerApplicationLike) TinkerManager.getTinkerApplicationLike();
        // An empty default means nothing was saved. In that case brokerRole stays null, and every
        // lookup returns null until a request succeeds.
        String json = tia.getSpCache().getString(brokerRoleCacheKey, "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            BrokerRoleBean tempBean = (BrokerRoleBean) NBSGsonInstrumentation.fromJson(gson,json, BrokerRoleBean.class);
            // If parsing yields null, whatever bean is already held is kept.
            if (tempBean != null) {
                brokerRole = tempBean;
            }

        }
    }

    /**
     * 获取对应的key
     */
    public Menus getRoleByKey(BrokerRoleEnum key) {
        // Searches top-level menus only and returns the first one whose key equals the enum name.
        // It returns null when the key, the bean or the menu list is missing, or when nothing
        // matches.
        if (key != null && brokerRole != null && brokerRole.menus != null && brokerRole.menus.size() > 0) {
            if (brokerRole.menus.size() > 0) {
                for (Menus menu : brokerRole.menus) {
                    if (!TextUtils.isEmpty(menu.key) && menu.key.equals(key.toString())) {
                        return menu;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Searches exactly one level down: the children of each top-level menu, in order. Neither the
     * top-level menus nor grandchildren are matched.
     */
    public Menus getChildrenRole(BrokerRoleEnum key) {
        if (key != null && brokerRole != null && brokerRole.menus != null && brokerRole.menus.size() > 0) {
            for (Menus menu : brokerRole.menus) {
                if (menu.children != null && menu.children.size() > 0) {
                    for (Menus menu2 : menu.children) {
                        if (!TextUtils.isEmpty(menu2.key) && menu2.key.equals(key.toString())) {
                            return menu2;
                        }
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Receives the new bean on success, and null on any failure.
     */
    public interface OnUpateRoleListener {
        void update(BrokerRoleBean doorFeedBaseBean);
    }
}
