package com.valtavan.app.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

/**
 * RN 页面的友盟统计: 页面开始/结束和事件
 */
public class UmengReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new UmengNativeModule(reactContext));
    }

    public static class UmengNativeModule extends ReactContextBaseJavaModule {

        public UmengNativeModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            return "UmengNativeModule";
        }

        @ReactMethod
        public void onPageStart(String pageName) {
            MobclickAgent.onPageStart(pageName);
        }

        @ReactMethod
        public void onPageEnd(String pageName) {
            MobclickAgent.onPageEnd(pageName);
        }

        @ReactMethod
        public void onEvent(String eventId) {
            MobclickAgent.onEvent(getReactApplicationContext(), eventId);
        }
    }
}
