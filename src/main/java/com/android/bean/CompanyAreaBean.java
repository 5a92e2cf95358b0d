package com.android.bean;

import java.io.Serializable;

/**
 * 公司组织(区域、片区、分行)：通讯录筛选 getYyb / getChildOrg 返回的一项
 */
public class CompanyAreaBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /** 是否还有下级部门 */
    private boolean hasChildOrg;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isHasChildOrg() {
        return hasChildOrg;
    }
}
