/*
 * Stand-in for the JPush SDK (not served by a registry): only the members this app calls.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** responseCode 0 means the tags were set. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
