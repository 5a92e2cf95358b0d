package com.valtavan.erp.qenum;

/**
 * 责任盘级别（responsibilityLevel）
 */
public enum RespHouseEnum {
    BRANCH("分店责任盘"),
    AREA("片区责任盘");

    private String desc;

    RespHouseEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Exact, case-sensitive name match. Returns null for a null or unknown id.
     */
    public static RespHouseEnum getEnumById(String id) {
        for (RespHouseEnum resp : values()) {
            if (resp.name().equals(id)) {
                return resp;
            }
        }
        return null;
    }
}
