package com.valtavan.app.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * 向 RN 页面提供原生传入的数据 (DataCallback.getData)
 */
public class ReactNativeDataCallbackPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new DataCallbackModule(reactContext));
    }
}
