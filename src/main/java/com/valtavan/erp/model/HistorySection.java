package com.valtavan.erp.model;

import com.valtavan.common.model.ICheckEntity;
import com.valtavan.port.model.ModelWrapper;

/**
 * 分组的楼栋 / 房号搜索历史：分组头只有 header，其余条目的数据在 data 中
 */
public class HistorySection implements ICheckEntity {
    public boolean isHeader;
    public String header;
    public ModelWrapper.SearchHistorytem data;
    private boolean checked;

    public String getHeader() {
        return header;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
