package com.valtavan.app.base;

import com.valtavan.erp.activity.FeedbackAddActivity;

/**
 * 小麦了解：我的页的意见反馈入口（与 MyCenterFragmentV4 的同一入口打开的 FeedbackAddActivity 相同）
 */
public class SmartIdeasActivity extends FeedbackAddActivity {
}
