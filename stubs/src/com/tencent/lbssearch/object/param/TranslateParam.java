/*
 * Stand-in for the Tencent location search SDK (not served by a registry): points to translate into
 * Tencent's (GCJ-02) coordinates.
 */
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

import java.util.ArrayList;
import java.util.List;

public class TranslateParam {
    final List<Location> locations = new ArrayList<>();
    CoordTypeEnum coordType;

    public TranslateParam addLocation(Location location) {
        locations.add(location);
        return this;
    }

    public TranslateParam coord_type(CoordTypeEnum coordType) {
        this.coordType = coordType;
        return this;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public CoordTypeEnum getCoordType() {
        return coordType;
    }
}
