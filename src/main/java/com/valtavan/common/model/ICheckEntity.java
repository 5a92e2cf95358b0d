package com.valtavan.common.model;

public interface ICheckEntity {
}
