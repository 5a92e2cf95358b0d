/*
 * Holds the publishing restriction state: the frozen and tip flags, freeze day thresholds, expiry
 * time and whether the unfreeze conditions are met.
 */
package com.valtavan.erp.model;

import java.io.Serializable;

public class PortPermissionBean implements Serializable{
    public boolean freeze;// 是否被限制发布（包含了房间数量限制，房间更新量限制等导致的发布限制）true代表被限制，false代表不限制

    public boolean publishTip;// 是否需要发布提示  true代表需要提示，false代表不需要提示

    public int retrenchmentDays;// 过期距离多少天冻结

    public int aboveDayAutoFreeze;// 自然日满多少天自动冻结

    public String expireTime;// 过期时间

    public boolean satisfyUnFreeze;// 是否满足解冻要求

    public int autoFreezeDay;
}
