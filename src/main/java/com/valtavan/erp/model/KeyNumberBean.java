package com.valtavan.erp.model;

/**
 * 门店的钥匙编号，use 为 true 时已被某个房源占用（roomAddress 为该房源地址）
 */
public class KeyNumberBean {
    private String storeId;
    private String keyNumber;
    private boolean use;
    private String roomAddress;

    public String getStoreId() {
        return storeId;
    }

    public String getKeyNumber() {
        return keyNumber;
    }

    public boolean isUse() {
        return use;
    }

    public String getRoomAddress() {
        return roomAddress;
    }
}
