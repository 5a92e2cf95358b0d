package com.valtavan.erp.model;

/**
 * 发起房源流程前的校验结果：code 为 "1000" 时可以继续，否则 msg 为不能发起的原因
 */
public class HouseStateBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
