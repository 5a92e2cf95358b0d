/*
 * Stand-in for MPAndroidChart 3.0 (not served by a registry): only the members this app calls.
 */
package com.github.mikephil.charting.data;

/**
 * The bar sets of a BarChart and the width of a bar in x units.
 */
public class BarData extends ChartData<BarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
