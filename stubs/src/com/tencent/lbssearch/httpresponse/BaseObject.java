/*
 * Stand-in for the Tencent location search SDK (not served by a registry): a search answer.
 */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
