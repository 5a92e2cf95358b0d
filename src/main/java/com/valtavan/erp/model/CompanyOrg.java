package com.valtavan.erp.model;

import com.valtavan.callback.IDisplay;

import java.util.List;

/**
 * 公司组织架构的一个节点（大区、片区、门店……），children 为下级组织
 */
public class CompanyOrg implements IDisplay {
    public String id;
    public String name;
    public List<CompanyOrg> children;

    @Override
    public String getDisplayName() {
        return name;
    }
}
