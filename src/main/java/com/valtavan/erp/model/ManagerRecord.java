package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * 可选为拓房人的经纪人
 */
public class ManagerRecord implements Serializable {
    public String id;
    public String name;
    public String orgName;
    public String cell;
    /**
     * 短号
     */
    public String shortNum;
}
