/*
 * Actions a row click can report; only one value is defined.
 */
package com.valtavan.xinpantong.ui.view.setting.util;

/**
 * 列表点击事件动作枚举
 *
 */
public enum RowViewActionEnum {

	My_POSTS
}
