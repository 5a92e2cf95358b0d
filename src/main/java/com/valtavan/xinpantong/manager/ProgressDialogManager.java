/*
 * Holds a static ProgressDialogFragment field and a static showTip method whose body is empty.
 */
package com.valtavan.xinpantong.manager;

import com.valtavan.xinpantong.ui.fragment.dialogfragment.ProgressDialogFragment;

public class ProgressDialogManager   {
	static ProgressDialogFragment dialog;
	public static void showTip(){
	}
	


}
