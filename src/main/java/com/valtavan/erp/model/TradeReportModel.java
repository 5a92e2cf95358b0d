package com.valtavan.erp.model;

public class TradeReportModel {
}
