/*
 * Stand-in for the Umeng update SDK (not served by a registry): only the members this app calls.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
    /** status: 5 = not now, 6 = update, 7 = ignore. */
    void onClick(int status);
}
