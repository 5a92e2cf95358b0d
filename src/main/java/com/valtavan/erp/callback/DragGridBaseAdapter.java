package com.valtavan.erp.callback;

public interface DragGridBaseAdapter {
}
