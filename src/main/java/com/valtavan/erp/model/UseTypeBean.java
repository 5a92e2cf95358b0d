package com.valtavan.erp.model;

/**
 * Getters only, so name and id stay null unless filled by reflection, as Gson does.
 */
public class UseTypeBean {
    private String name;
    private String id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
