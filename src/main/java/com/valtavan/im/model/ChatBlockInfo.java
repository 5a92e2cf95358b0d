package com.valtavan.im.model;

/**
 * Description :玩聊封禁信息
 */

public class ChatBlockInfo {

    /**是否封禁 1 , 0不封禁*/
    public String isBlock;
    /**封禁次数*/
    public int blockCount;
    /**是否显示 1 ,0不显示*/
    public boolean blockCountTips;
}
