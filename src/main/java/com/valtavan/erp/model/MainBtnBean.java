/*
 * Describes one entry button by type, name, drawable id, optional url and a dot flag, and its
 * equality depends on type alone.
 */
package com.valtavan.erp.model;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class MainBtnBean {
    public String type;
    public String name;
    public int drawId;
    public String url;
    public boolean showDot;

    public MainBtnBean(String type, String name, int drawId) {
        this.type = type;
        this.name = name;
        this.drawId = drawId;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Two buttons with the same type are equal even if name, drawId, url or showDot differ, so a
     * HashSet keeps only the first one added; two null types also count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MainBtnBean that = (MainBtnBean) o;

        return type != null ? type.equals(that.type) : that.type == null;
    }

    @Override
    public int hashCode() {
        return type != null ? type.hashCode() : 0;
    }
}
