/*
 * Serializable wrapper holding a list of MapGarden entries for map searches.
 */
package com.valtavan.erp.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MapSearchHistory implements Serializable {
    public ArrayList<MapGarden> mapSearchList;
}
