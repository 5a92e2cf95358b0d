/*
 * Bare two-value choice, with Refuse at ordinal 0 and Accept at ordinal 1.
 */
package com.android.qenum;

public enum RefuseOrAccept {
	Refuse, Accept
}
