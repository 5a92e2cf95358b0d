package com.valtavan.erp.model;

import com.valtavan.callback.IDisplay;

/**
 * 按关键字搜索到的楼盘分组：id 为楼盘 id（多个时以逗号分隔），groupId 为分组名称
 */
public class SearchGardenResult implements IDisplay {
    public String id;
    public String groupId;

    @Override
    public String getDisplayName() {
        return groupId;
    }
}
