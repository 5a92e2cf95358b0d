package com.valtavan.erp.model;

/**
 * 手动输入房号后的校验结果
 */
public class InputRoomNumber {
    public String houseId;
    public String roomId;
    /**
     * 已有房源的租售状态
     */
    public String houseState;
    /**
     * 房号状态
     */
    public String status;
}
