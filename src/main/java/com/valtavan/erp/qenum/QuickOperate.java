/*
 * Five quick-operation kinds with no data; Java enums are already Serializable, so the implements
 * clause changes nothing.
 */
package com.valtavan.erp.qenum;

import java.io.Serializable;

public enum QuickOperate implements Serializable {
	Sale, Rent, Workmate, Customer, Garden
}
