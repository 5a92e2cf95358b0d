package com.valtavan.erp.model;

import com.valtavan.callback.IDisplay;
import com.valtavan.common.model.ICheckEntity;

import java.io.Serializable;

/**
 * 可多选的 id / 名称 条目
 */
public class CommomCheckIdNameBean implements IDisplay, ICheckEntity, Serializable {
    public String id;
    public String name;
    private boolean checked;

    @Override
    public String getDisplayName() {
        return name;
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
