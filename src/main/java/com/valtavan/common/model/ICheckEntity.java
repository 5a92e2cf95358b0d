package com.valtavan.common.model;

/**
 * 可勾选的条目
 */
public interface ICheckEntity {
    boolean isChecked();

    void setChecked(boolean checked);
}
