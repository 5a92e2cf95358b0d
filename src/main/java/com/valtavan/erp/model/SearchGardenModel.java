/*
 * Holds search input: a keyword, coordinates, a day count and a distance, plus matched gardens;
 * the model and its GardenItem entries are Serializable, so it can travel as one object.
 */
package com.valtavan.erp.model;

import java.io.Serializable;
import java.util.List;

public class SearchGardenModel implements Serializable {


    public String mixKeyword;
    public double latitude;
    public double longitude;
    public int latestDay;
    public int dist;
    public List<GardenItem> gardenList;
    public boolean isSale;
    public SearchFromEnum searchFromEnum;

    public static enum SearchFromEnum {
        SECOND, RENT, LASTED, NEARBY, GARDEN
    }

    public static class GardenItem implements Serializable {
        public String gardenId;
        public String gardenName;
    }
}
