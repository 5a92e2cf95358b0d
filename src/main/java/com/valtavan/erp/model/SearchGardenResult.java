package com.valtavan.erp.model;

public class SearchGardenResult {
}
