package com.valtavan.erp.qenum;

/**
 * The numbers in the comments equal ordinal(), so keep the declaration order.
 */
public enum HouseState {
    RENT,      //   0租赁
    SALE,   //1
    RENTSALE,      // 2 租售
    BUY   //3
}
