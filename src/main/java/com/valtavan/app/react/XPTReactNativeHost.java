/*
 * Builds three ReactNativeHost instances, one for each bundle named in ReactNativeConstants, all
 * bound to the application obtained from TinkerManager. All three turn developer support off, so
 * JS is never loaded from a dev server. Each host finds its bundle the same way. If
 * QFRNHotPatch.hasPatch reports a patch for that asset name and a file with that name exists in
 * the app root's rnpatch directory, that path is returned. Otherwise super.getJSBundleFile() is
 * returned, and React Native loads the packaged asset named by getBundleAssetName. The hosts
 * differ only in the native packages they register.
 */
package com.valtavan.app.react;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.valtavan.common.util.FileUtil;
import com.valtavan.tinker.util.TinkerManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

public class XPTReactNativeHost {
	/**
	 * Every call builds a new host, so a caller that needs one shared React instance must keep the
	 * result.
	 */
	public static ReactNativeHost getXPTNativeHost() {
		ReactNativeHost mReactNativeHost = new ReactNativeHost(TinkerManager.getTinkerApplicationLike().getApplication()) {
			@Override
			public boolean getUseDeveloperSupport() {

				return false;
			}

			@Nullable
			@Override
			protected String getBundleAssetName() {
				return ReactNativeConstants.XPT_BUNDLE_ASSET;
			}

			@Override
			protected String getJSBundleFile() {
				String bundleAsset = ReactNativeConstants.XPT_BUNDLE_ASSET;
				boolean b = QFRNHotPatch.hasPatch(TinkerManager.getTinkerApplicationLike().getApplication(), bundleAsset);
				if (b) {
					// For example, a root path R gives R + "/rnpatch/xinfang.android.bundle".
					String path = FileUtil.getAppRootPath(TinkerManager.getTinkerApplicationLike().getApplication()) + "/rnpatch/";
					String filePath = path + bundleAsset;
					try {
						File f = new File(filePath);
						// hasPatch alone is not enough: the file must also be on disk, or the
						// packaged asset is used.
						if (f.exists()) {
							return filePath;
						}
					} catch (Exception e) {
						// Any exception while checking the file is printed, and the code falls
						// through to the default bundle.
						e.printStackTrace();
					}
				}
				return super.getJSBundleFile();
			}

			@Override
			protected List<ReactPackage> getPackages() {
				// The XPT bundle gets five packages, including the data-callback and contacts
				// packages.
				return Arrays.<ReactPackage>asList(
						new MainReactPackage(),
						new ReactNativeDataCallbackPackage(),
						new ReactNativeHelperPackage(),
						new UmengReactPackage(),
						new ReactNativeContacts()
				);
			}
		};

		return mReactNativeHost;
	}

	public static ReactNativeHost getBrokerNativeHost() {
		ReactNativeHost mReactNativeHost = new ReactNativeHost(TinkerManager.getTinkerApplicationLike().getApplication()) {
			@Override
			public boolean getUseDeveloperSupport() {
				return false;
			}

			@Nullable
			@Override
			protected String getBundleAssetName() {
				return ReactNativeConstants.BROKER_BUNDLE_ASSET;
			}

			@Override
			protected String getJSBundleFile() {
				// This is the same patch lookup as the XPT host, but without a try/catch, so an
				// exception here propagates to the caller.
				boolean b = QFRNHotPatch.hasPatch(TinkerManager.getTinkerApplicationLike().getApplication(), ReactNativeConstants.BROKER_BUNDLE_ASSET);
				if (b) {
					String path = FileUtil.getAppRootPath(TinkerManager.getTinkerApplicationLike().getApplication()) + "/rnpatch/";
					String filePath = path + ReactNativeConstants.BROKER_BUNDLE_ASSET;
					File f = new File(filePath);
					if (f.exists()) {
						return filePath;
					}
				}
				return super.getJSBundleFile();
			}

			@Override
			protected List<ReactPackage> getPackages() {
				// There is no ReactNativeDataCallbackPackage here, so modules that only that
				// package supplies are unavailable to the broker bundle.
				return Arrays.<ReactPackage>asList(
						new MainReactPackage(),
						new ReactNativeHelperPackage(),
						new UmengReactPackage(),
						new ReactNativeContacts()
				);
			}
		};

		return mReactNativeHost;
	}

	public static ReactNativeHost getBrokerOldHost() {
		ReactNativeHost mReactNativeHost = new ReactNativeHost(TinkerManager.getTinkerApplicationLike().getApplication()) {
			@Override
			public boolean getUseDeveloperSupport() {
				return false;
			}

			@Nullable
			@Override
			protected String getBundleAssetName() {
				return ReactNativeConstants.BROKER_BUNDLE_OLD;
			}

			@Override
			protected String getJSBundleFile() {
				String bundleAsset = ReactNativeConstants.BROKER_BUNDLE_OLD;
				boolean b = QFRNHotPatch.hasPatch(TinkerManager.getTinkerApplicationLike().getApplication(), bundleAsset);
				if (b) {
					String path = FileUtil.getAppRootPath(TinkerManager.getTinkerApplicationLike().getApplication()) + "/rnpatch/";
					String filePath = path + bundleAsset;
					File f = new File(filePath);
					if (f.exists()) {
						return filePath;
					}
				}
				return super.getJSBundleFile();
			}

			@Override
			protected List<ReactPackage> getPackages() {
				// The old broker bundle adds the wheel-picker package and leaves out the
				// UmengReactPackage and ReactNativeContacts packages.
				return Arrays.<ReactPackage>asList(
						new MainReactPackage(),
						new ReactNativeDataCallbackPackage(),
						new ReactNativeHelperPackage(),
						new ReactNativeWheelPickerPackage()
				);
			}
		};

		return mReactNativeHost;
	}
}
