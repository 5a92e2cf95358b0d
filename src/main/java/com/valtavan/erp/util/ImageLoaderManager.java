/*
 * Gates Universal Image Loader requests on a user preference: when "load_img_only_wifi" in the
 * "prefs" shared preferences is true and the active network type is not "WIFI" (ignoring case),
 * the load is skipped and the optional listener's handleDisImg is called instead; otherwise the
 * request is passed to the ImageLoader singleton. The three overloads differ only in which
 * displayImage variant they forward to. Each call re-reads both the network type and the
 * preference and stores them in the static fields before checking.
 */
package com.valtavan.erp.util;

import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.Utils;
import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderManager {

	/**
	 * Holds the network type from the most recent LoadImg call; it is overwritten before each
	 * check and read nowhere else.
	 */
	private static String netType = "";

	private static boolean loadPicOnlyWifi = false;

	private static MyLogger mylogger = MyLogger.getLogger();

	/**
	 * 
	 * 加载图片
	 * 
	 * @param mContext
	 *            上下文
	 * @param imgUrl
	 *            图片URL
	 * @param img
	 *            ImageView
	 * @param loaderManagerListener
	 */
	public static void LoadImg(Context mContext, String imgUrl, ImageView img,
			ImageLoaderManagerListener loaderManagerListener) {
		netType = Utils.getActiveNetworkType(mContext);
		loadPicOnlyWifi = mContext.getSharedPreferences("prefs",
				Context.MODE_PRIVATE).getBoolean("load_img_only_wifi", false);

		// E.g. with the preference true, a type of "MOBILE" skips the load while "wifi" proceeds;
		// with it false every call loads on any network. A null network type also counts as not
		// Wi-Fi.
		if (loadPicOnlyWifi && !"WIFI".equalsIgnoreCase(netType)) {
			if (null != loaderManagerListener) {
				loaderManagerListener.handleDisImg();
			}
			return;
		}
		ImageLoader.getInstance().displayImage(imgUrl, img);
	}

	/**
	 * 
	 * 加载图片
	 * 
	 * @param mContext
	 *            上下文
	 * @param imgUrl
	 *            图片URL
	 * @param img
	 *            ImageView
	 * @param options
	 *            Displayoptions
	 * @param loaderManagerListener
	 */
	public static void LoadImg(Context mContext, String imgUrl, ImageView img,
			DisplayImageOptions options,
			ImageLoaderManagerListener loaderManagerListener) {
		netType = Utils.getActiveNetworkType(mContext);
		loadPicOnlyWifi = mContext.getSharedPreferences("prefs",
				Context.MODE_PRIVATE).getBoolean("load_img_only_wifi", false);

		if (loadPicOnlyWifi && !"WIFI".equalsIgnoreCase(netType)) {
			if (null != loaderManagerListener) {
				loaderManagerListener.handleDisImg();
			}
			return;
		}
		ImageLoader.getInstance().displayImage(imgUrl, img, options);
	}

	/**
	 * 加载图片
	 * 
	 * @param mContext
	 * @param imgUrl
	 *            图片URL
	 * @param img
	 *            ImageView
	 * @param options
	 *            Displayoptions
	 * @param listener
	 *            ImageLoadingListener
	 * @param loaderManagerListener
	 */
	public static void LoadImg(Context mContext, String imgUrl, ImageView img,
			DisplayImageOptions options, ImageLoadingListener listener,
			ImageLoaderManagerListener loaderManagerListener) {
		netType = Utils.getActiveNetworkType(mContext);
		loadPicOnlyWifi = mContext.getSharedPreferences("prefs",
				Context.MODE_PRIVATE).getBoolean("load_img_only_wifi", false);

		if (loadPicOnlyWifi && !"WIFI".equalsIgnoreCase(netType)) {
			mylogger.i("当前设置不能加载图片");
			if (null != loaderManagerListener) {
				loaderManagerListener.handleDisImg();
			}
			return;
		}
		ImageLoader.getInstance().displayImage(imgUrl, img, options, listener);
	}

	/**
	 * Called only when the Wi-Fi-only rule blocks a load; callers may pass a null listener, which
	 * is simply skipped.
	 */
	public interface ImageLoaderManagerListener {
		void handleDisImg();
	}
}
