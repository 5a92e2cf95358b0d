package com.valtavan.erp.model;

public class Images {
}
