/*
 * Holds the asset file names and main component names for three React Native bundles, paired as
 * XPT, current broker and old broker.
 */
package com.valtavan.app.react;

/**
 * Description:
 * 用于ReactNative 多bundles 处理
 */
public interface ReactNativeConstants {
	String XPT_BUNDLE_ASSET = "xinfang.android.bundle";
	String XPT_MAIN_COMPONENT_NAME = "xinfang";
	String BROKER_BUNDLE_OLD = "index.android.bundle";
	String BROKER_MAIN_COMPONENT_OLD = "qfangjoin";

	String BROKER_BUNDLE_ASSET = "broker.android.bundle";
	String BROKER_MAIN_COMPONENT_NAME = "BrokerApp";


}
