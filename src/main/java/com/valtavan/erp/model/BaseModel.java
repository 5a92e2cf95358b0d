package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * 通用的 id / 名称 / 值 条目（楼栋、状态、周边配套等）
 */
public class BaseModel implements Serializable {
    private String id;
    private String name;
    private String value;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
