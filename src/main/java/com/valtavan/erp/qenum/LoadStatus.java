/*
 * Which kind of list load is running: a refresh, the default load, or loading more.
 */
package com.valtavan.erp.qenum;

public enum LoadStatus {
    LoadRefresh,
    LoadDefault,
    LoadMore
}
