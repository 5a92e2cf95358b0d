/*
 * Stand-in for the Umeng update SDK (not served by a registry): the answer of an update check
 * that found a newer version (UmengUpdateAgent): its version name, what is new in it, and where
 * its package is downloaded from.
 */
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
    public String version;
    public String updateLog;
    public String path;
}
