/*
 * Names the states an online appointment can be in, such as customer cancellation, acceptance,
 * refusal, expiry, closing and completed viewing, each with a label read through getDesc().
 */
package com.valtavan.erp.qenum;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * <p/>
 * 在线预约状态的枚举
 * </p>
 *
 */

public enum OnlineAppointmentEnum {

    USER_CANCEL("客户取消"),
    USER_CANCEL_APPLY("客户取消申请"),
    RECEIVED("已接单"),
    REFUSED("拒单"),
    EXPIRED("过期"),
    BROKER_CANCEL("经纪人取消"),
    CLOSED("预约关闭"),
    FINISH_LEAD("完成带看");

    OnlineAppointmentEnum(String desc) {
        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    private String desc;

    public String getDesc() {
        return desc;
    }

    /**
     * Constants are shared single instances, so a new label here applies everywhere the state is
     * shown.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }
}
