/*
 * Stand-in for the Umeng update SDK (not served by a registry): only the members this app calls.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    /** updateStatus: 0 = update, 1 = no update, 2 = no wifi, 3 = time out. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
