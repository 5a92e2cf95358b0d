package com.valtavan.erp.model;

public class FloorNumberBean {
}
