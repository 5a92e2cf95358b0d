package com.valtavan.erp.model;

/**
 * AofActivity 列表的一项，由 AofAdapter 显示
 */
public class AofModel {
}
