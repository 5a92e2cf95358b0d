/*
 * Stand-in for the Umeng update SDK (not served by a registry): the answer of an update check.
 * The stand-in never finds an update, so no caller reads one.
 */
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
}
