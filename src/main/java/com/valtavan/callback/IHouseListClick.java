package com.valtavan.callback;

public interface IHouseListClick {
}
