/*
 * Lists customer import categories. In each, the name equals the constant's own identifier and the
 * value holds the Chinese label; EMPTY is the only one whose label holds no characters.
 */
package com.valtavan.erp.qenum;

/**
 * @desc 客源导入类型
 */

public enum CustomerImportType {
    EMPTY("EMPTY", ""),
    MAIN_ATTACK("MAIN_ATTACK", "主攻"),
    ATTENTION("ATTENTION", "关注"),
    TRAIN("TRAIN", "培养"),
    TO_PUBLIC("TO_PUBLIC", "转公");

    private String name;
    private String value;



    public String getName() {
        return name;
    }

    public String getValue() { return value;}

    private CustomerImportType(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
