package com.valtavan.erp.model;

public class SubmitComplainedBean {
}
