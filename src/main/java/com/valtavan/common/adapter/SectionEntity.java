package com.valtavan.common.adapter;

/**
 * An item of a BaseSectionQuickAdapter: either a section header (isHeader, header text) or a row
 * holding data.
 */
public abstract class SectionEntity<T> {

    public boolean isHeader;
    public String header;
    public T data;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T data) {
        this.isHeader = false;
        this.data = data;
    }

    public String getHeader() {
        return header;
    }
}
