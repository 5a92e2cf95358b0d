package com.valtavan.erp.qenum;

/**
 * 进入主页面的来源，随 Extras.ENUM_KEY 传给启动页和主页面
 */
public enum WhatToMainEnum {
    FromOther, // 登录、启动等普通入口
    FromNotification // 点击推送通知
}
