package com.valtavan.push;

/**
 * 百度云推送自定义内容中 "ACTION" 的取值，按 name() 比较。
 */
public enum BaiduYunPushActionType {
    /** 红包：通知到达时通知界面打开红包，点击不跳转 */
    REDPACKACTION,
    /** 房源详情 */
    HOUSEACTION
}
