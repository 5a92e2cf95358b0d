package com.valtavan.erp.callback;

public interface onExpandChildListener {
}
