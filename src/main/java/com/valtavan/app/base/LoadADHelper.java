/*
 * Requests the home-page ad data and turns the response into listener callbacks. loadAdByV400
 * sends the login's product permissions and reports the index banners through onSuccess or onFail
 * and any popup ads through onPopupAD. It caches the first start-screen ad in the app's shared
 * preferences, preloads its image, and calls onNextAction on the success, empty and error paths. A
 * LoadADHelper instance adapts this to LoadADListener, turning a failure into onSuccess(null) and
 * ignoring popups.
 */
package com.valtavan.app.base;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valtavan.app.ValtaVanTinkerApplicationLike;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;
import com.valtavan.tinker.util.TinkerManager;
import com.valtavan.xinpantong.constant.UrlConstant;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * app上初始化请求广告
 */
public class LoadADHelper {

    /**
     * 新广告的接口
     *
     * @param mActivity
     * @param listener
     */
    public static void loadAdByV400(final BaseActivity mActivity, final AdsListener listener) {
        // The URL joins BaseActivity.portIp with the ad endpoint; the anonymous subclass supplies
        // the parse type, the parameters and the result handling.
        QFBaseOkhttpRequest<ModelWrapper.ADModel> requst = new QFBaseOkhttpRequest<ModelWrapper.ADModel>(mActivity, BaseActivity
                .portIp + PortUrls.GET_HOMEPAE_AD, 0) {
            @Override
            public Type genParseType() {
                // The response parses into a PortReturnResult wrapping one ADModel.
                return new TypeToken<PortReturnResult<ModelWrapper.ADModel>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                ModelWrapper.LoginAllData loginAllData = PortUtil.getLoginAllData();
                // With no login data or an empty permission list the map stays empty, so neither
                // permission nor osType is sent.
                if (loginAllData != null && loginAllData.productPermissionList != null && loginAllData.productPermissionList.size() > 0) {
                    StringBuilder perm = new StringBuilder();
                    for (ModelWrapper.Permission permission : loginAllData.productPermissionList) {
                        perm.append(permission.productId + ",");
                    }
                    // Drops the trailing comma: product ids 3 and 7 build "3,7," and are sent as
                    // "3,7".
                    perm.deleteCharAt(perm.toString().length() - 1);
                    String perResult = perm.toString();
                    params.put("permission", perResult);
                    params.put("osType", "Android");
                }
                return params;
            }

            @Override
            protected void onNormalResult(PortReturnResult<ModelWrapper.ADModel> data) {
                // A response without data counts as failure, but the flow still moves on through
                // onNextAction.
                if(data.getData() == null){
                    if (listener != null) {//如果出错就直接跳转
                        listener.onFail();
                        listener.onNextAction();
                    }
                } else {
                    ModelWrapper.ADModel adModel = data.getData();
                    // Index banners and the popup list are checked separately; a missing index
                    // list gives onFail even when popups are reported afterwards.
                    if (adModel.INDEX != null && adModel.INDEX.DEF != null && adModel.INDEX.DEF.size() > 0) {
                        if (listener != null) {
                            listener.onSuccess(adModel.INDEX.DEF);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail();
                        }
                    }

                    if (adModel.APP_POPUP != null && adModel.APP_POPUP.DEF != null && adModel.APP_POPUP.DEF.size() > 0) {
                        if (listener != null) {
                            listener.onPopupAD(adModel.APP_POPUP.DEF);
                        }
                    }

                    // Only the first start-screen item is kept: its picture and link go to AD_KEY
                    // as JSON, and its image is fetched into the disk cache with a listener that
                    // does nothing on completion.
                    if (adModel.START != null && adModel.START.DEF != null && adModel.START.DEF.size() > 0) {
                        SharedPreferences sp = (SharedPreferences) ((ValtaVanTinkerApplicationLike) TinkerManager.
                                getTinkerApplicationLike()).getSpCache();

                        ModelWrapper.ADItem item = new ModelWrapper.ADItem();
                        item.PICURL = adModel.START.DEF.get(0).PICURL;
                        item.URL = adModel.START.DEF.get(0).URL;

                        Gson g = new Gson();
                        String s = g.toJson(item);
                        sp.edit().putString(UrlConstant.AD_KEY, s).commit();

                        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                        builder.cacheOnDisk(true);
                        ImageLoader.getInstance().loadImage(adModel.START.DEF.get(0).PICURL, builder.build(), new
                                SimpleImageLoadingListener());
                    } else {
                        // Without a start-screen ad, any earlier cached one under AD_KEY is
                        // replaced by an empty string.
                        SharedPreferences spCache = ((ValtaVanTinkerApplicationLike) TinkerManager.
                                getTinkerApplicationLike()).getSpCache();
                        spCache.edit().putString(UrlConstant.AD_KEY, "").commit();
                    }

                    if (listener != null) {//不论有没有广告，都要执行跳转
                        listener.onNextAction();
                    }
                }
            }

            @Override
            protected void handleException(Exception ex) {
                // Request errors get the same handling as an empty response: onFail and then
                // onNextAction.
                if (listener != null) {//如果出错就直接跳转
                    listener.onFail();
                    listener.onNextAction();
                }
            }
        };
        requst.execute();
    }


    private BaseActivity context;

    public LoadADHelper(BaseActivity context, LoadADListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private LoadADListener listener;

    /**
     * 请求首页轮播广告: onSuccess gets the index banners (null when there are none), then
     * onNextAction.
     */
    public void doRequest() {
        loadAdByV400(context, new AdsListener() {
            @Override
            public void onSuccess(List<ModelWrapper.ADItem> adList) {
                listener.onSuccess(adList);
            }

            @Override
            public void onPopupAD(List<ModelWrapper.ADItem> adList) {
            }

            @Override
            public void onFail() {
                // Failure is folded into onSuccess(null), so onEror of LoadADListener gets no call
                // from here.
                listener.onSuccess(null);
            }

            @Override
            public void onNextAction() {
                listener.onNextAction();
            }
        });
    }

    public interface LoadADListener {
        void onSuccess(List<ModelWrapper.ADItem> adList);

        void onNextAction();

        void onEror(Exception ex);
    }

    /**
     * Callbacks of loadAdByV400; onNextAction comes last in each outcome, and onPopupAD can still
     * fire after onFail when only the index list is missing.
     */
    public interface AdsListener {
        void onSuccess(List<ModelWrapper.ADItem> adList);

        void onPopupAD(List<ModelWrapper.ADItem> adList);

        void onFail();

        void onNextAction();
    }
}
