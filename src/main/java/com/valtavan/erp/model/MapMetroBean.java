/*
 * Describes one metro line by id, name and alias, with its stations; each station has coordinates,
 * a name and a seq value.
 */
package com.valtavan.erp.model;

import java.util.List;

public class MapMetroBean {

    public String alias;
    public String id;
    public String name;
    public List<StationsBean> stations;

    public static class StationsBean {

        public String id;
        public double lat;
        public double lng;
        public String name;
        public int seq;
    }
}
