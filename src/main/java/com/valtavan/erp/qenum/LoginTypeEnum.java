/*
 * Distinguishes the two login flows described in the constants' comments.
 */
package com.valtavan.erp.qenum;

import java.io.Serializable;

public enum LoginTypeEnum implements Serializable{
    MainType,//默认的type
    TimeOutType//过期登录的type
}
