package com.valtavan.erp.model;

import com.valtavan.common.adapter.SectionEntity;
import com.valtavan.common.model.ICheckEntity;
import com.valtavan.port.model.ModelWrapper;

/**
 * 分组的楼栋 / 房号搜索历史：分组头只有 header，其余条目的数据在 data 中
 */
public class HistorySection extends SectionEntity<ModelWrapper.SearchHistorytem> implements ICheckEntity {
    private boolean checked;

    public HistorySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HistorySection(ModelWrapper.SearchHistorytem data) {
        super(data);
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
