/*
 * Holds one garden search result for display and serialization.
 */
package com.valtavan.erp.model;

import com.valtavan.callback.IDisplay;

import java.io.Serializable;

public class SearchGardenBean implements Serializable, IDisplay {

    private static final long serialVersionUID = -149616012492789967L;
    public String id;
    public String display;
    public String name;
    public String propertyType;
    public boolean isAdd;

    public SearchGardenBean() {

    }

    public SearchGardenBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns name, not the display field; the two-argument constructor leaves display and
     * propertyType null and isAdd false.
     */
    @Override
    public String getDisplayName() {
        return name;
    }
}
