package com.valtavan.erp.model;

import com.valtavan.callback.IDisplay;

import java.io.Serializable;

/**
 * 价格 / 面积区间，to 为 0 表示不限
 */
public class QFInterval implements IDisplay, Serializable {
    public String name;
    public int from;
    public int to;

    public QFInterval(String name, int from, int to) {
        this.name = name;
        this.from = from;
        this.to = to;
    }

    @Override
    public String getDisplayName() {
        return name;
    }
}
