/*
 * Declares one @IsPara-marked settings parameter, a default button title, and ParaUtil.initPrar,
 * which passes the context and this interface to SettingsUtil.initPrar.
 */
package com.valtavan.xinpantong.constant;

import android.content.Context;

import com.valtavan.xinpantong.ui.view.setting.annomotion.IsPara;
import com.valtavan.xinpantong.ui.view.setting.util.Para;
import com.valtavan.xinpantong.ui.view.setting.util.SettingsUtil;

public interface LouPanDetailsParaSetting {


	/**按钮默认标题*/
	@IsPara
	public final static Para<String> DEFAULT = new Para<String>("default","更多");


	public static class ParaUtil {

		public static void initPrar(Context context) {
			SettingsUtil
					.initPrar(context, LouPanDetailsParaSetting.class);
		}
	}

}
