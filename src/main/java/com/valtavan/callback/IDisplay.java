package com.valtavan.callback;

public interface IDisplay {
}
