/*
 * Defines staff roles, each with a key equal to its constant name, a Chinese label and an integer
 * weight that rises by 2 per constant, from 0 for SALESMAN to 10 for OPERATE.
 */
package com.valtavan.erp.qenum;

public enum QuantifyRoleTypeEnum {

    SALESMAN("SALESMAN", "经纪人", 0),
    MANAGER("MANAGER", "店长", 2),
    REGIONAL("REGIONAL", "区总", 4),
    VICEPRISIDENT("VICEPRISIDENT", "副总", 6),
    GENERALMANAGER("GENERALMANAGER", "城市总", 8),
    OPERATE("OPERATE", "运营", 10);


    QuantifyRoleTypeEnum(String key, String desc, int weight) {
        this.key = key;
        this.desc = desc;
        this.weight = weight;
    }

    private String key;
    private String desc;
    private int weight;

    public String getDesc() {
        return desc;
    }

    /**
     * Setters change the shared enum constant, so every user of that role sees the new value for
     * the rest of the process.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
