package com.valtavan.erp.qenum;

/**
 * 审批消息类型。name() 即服务器的 messageType，getName() 作为审批接口的 type 参数发送，
 * alias 为列表里显示的操作名称。
 */
public enum MobileMessageTypeEnum {
    ADD_HOUSE("接房申请"),
    ADD_HOUSE_PICTURE("上传图片申请"),
    CHANGE_HOUSE("租售信息变更申请"),
    CHANGE_KEY("钥匙变更申请"),
    CHANGE_OFFEREE("归属变更申请"),
    CUSTOMER_COOPERATION("客户合作申请"),
    OUTING_APPLY("外出申请"),
    INVALID_COMPLAINT("无效投诉申请");

    private String alias;

    MobileMessageTypeEnum(String alias) {
        this.alias = alias;
    }

    public String getName() {
        return name();
    }

    public String getAlias() {
        return alias;
    }
}
