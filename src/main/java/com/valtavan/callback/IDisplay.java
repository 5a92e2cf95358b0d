package com.valtavan.callback;

/**
 * 可在列表、筛选中显示的条目
 */
public interface IDisplay {
    /** 获取用户显示的名字*/
    String getDisplayName();
}
