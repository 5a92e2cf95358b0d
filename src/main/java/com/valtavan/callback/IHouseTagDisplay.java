/*
 * Display contract for house tags, giving a user-facing name and a plain name.
 */
package com.valtavan.callback;

public interface IHouseTagDisplay extends IDisplay {
    /** 获取用户显示的名字*/
    String getDisplayName();

    /** 获取名字*/
    String getName();
}
