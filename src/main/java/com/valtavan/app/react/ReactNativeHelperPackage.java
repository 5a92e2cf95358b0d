package com.valtavan.app.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * RN 页面调用原生功能 (跳转原生页面, 分享, 统计, 退出登录...) 的模块 QFReactHelper
 */
public class ReactNativeHelperPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new QFReactHelperModule(reactContext));
    }
}
