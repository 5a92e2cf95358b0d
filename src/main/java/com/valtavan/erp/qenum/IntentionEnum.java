package com.valtavan.erp.qenum;

/**
 * 带看意向度（leadIntention）
 */
public enum IntentionEnum {
    STRONG("意向强"),
    NORMAL("意向一般"),
    WEAK("意向弱");

    private String desc;

    IntentionEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Exact, case-sensitive name match. Returns null for a null or unknown id.
     */
    public static IntentionEnum getEnumById(String id) {
        for (IntentionEnum intention : values()) {
            if (intention.name().equals(id)) {
                return intention;
            }
        }
        return null;
    }
}
