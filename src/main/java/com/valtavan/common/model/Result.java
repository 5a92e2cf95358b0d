package com.valtavan.common.model;

public class Result<T> {
}
