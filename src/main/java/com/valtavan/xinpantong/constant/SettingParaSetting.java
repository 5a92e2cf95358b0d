/*
 * Declares two @IsPara-marked settings parameters, a logout label and a percentage-display flag
 * that defaults to true. ParaUtil.initPrar passes the context and this interface to
 * SettingsUtil.initPrar.
 */
package com.valtavan.xinpantong.constant;

import android.content.Context;

import com.valtavan.xinpantong.ui.view.setting.annomotion.IsPara;
import com.valtavan.xinpantong.ui.view.setting.util.Para;
import com.valtavan.xinpantong.ui.view.setting.util.SettingsUtil;

public interface SettingParaSetting {

	/** 退出登录 */
	@IsPara
	public final static Para<String> EXIT_LOGIN = new Para<String>(
			"customer_manager", "退出登录");
	/**是否显示百分比*/
	@IsPara
	public final static Para<Boolean> DISPALY_PERCENTAGE = new Para<Boolean>("dispaly_percentage",true);

	public static class ParaUtil {

		public static void initPrar(Context context) {
			SettingsUtil.initPrar(context, SettingParaSetting.class);
		}
	}

}
