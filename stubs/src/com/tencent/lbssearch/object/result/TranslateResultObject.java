/*
 * Stand-in for the Tencent location search SDK (not served by a registry): translated points, in
 * the order given.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class TranslateResultObject extends BaseObject {
    public List<Location> locations;
}
