package com.valtavan.callback;

public interface HouseListProvider {
}
