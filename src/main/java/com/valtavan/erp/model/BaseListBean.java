package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * 综合搜索结果各类列表项的公共部分
 */
public class BaseListBean implements Serializable {
    public String id;
}
