/*
 * Shows a chart marker popup for the touched entry, filling one month label and up to three value
 * lines. refreshContent branches on the chart type: for a LineChart it looks up the same month in
 * every line data set and writes each result to the text view matching that set's index, and for a
 * BarChart it shows the deal count and average price from the entry's own data. getOffset then
 * places the popup centered above the touched point.
 */
package com.valtavan.erp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.erp.util.ChartUtils;
import com.valtavan.port.model.ModelWrapper;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.List;

public class LineChartMarkView extends MarkerView {
    private TextView tvMonth, tvValue0, tvValue1, tvValue2;

    public LineChartMarkView(Context context) {
        super(context, R.layout.view_linechart_mark_gd);
        tvMonth = (TextView) findViewById(R.id.tv_month_supply);
        tvValue0 = (TextView) findViewById(R.id.tv_value0);
        tvValue1 = (TextView) findViewById(R.id.tv_value1);
        tvValue2 = (TextView) findViewById(R.id.tv_value2);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Both branches cast e.getData(), so line entries must carry a ModelWrapper.MonthPrice and bar
     * entries a ModelWrapper.MonthCount; the month string is parsed as yyyyMM and shown with the M
     * pattern, which drops a leading zero from the month.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Chart chart = getChartView();
        if (chart instanceof LineChart) {
            LineData lineData = ((LineChart) chart).getLineData();
            List<ILineDataSet> dataSetList = lineData.getDataSets();
            for (int i = 0; i < dataSetList.size(); i++) {
                // Data sets past index 2 are still searched, but their labels are written nowhere;
                // a set lacking the month gets the no-data text instead of a price.
                LineDataSet dataSet = (LineDataSet) dataSetList.get(i);
                ModelWrapper.MonthPrice model = (ModelWrapper.MonthPrice) e.getData();
                Entry entry = ChartUtils.findMonthByEntry(dataSet.getValues(), model.month);
                String label =
                        dataSet.getLabel() + "：" + (entry == null ? "暂无数据" : entry.getY() + "元/m\u00B2");
                tvMonth.setText(DateTimeUtils.covertDate2Str(DateTimeUtils.covertStr2Date(model.month,
                        "yyyyMM"), "yyyy年M月"));
                if (i == 0) {
                    tvValue0.setText(label);
                }
                if (i == 1) {
                    tvValue1.setText(label);
                }
                if (i == 2) {
                    tvValue2.setText(label);
                }
            }
        }else if (chart instanceof BarChart){
            tvValue2.setVisibility(View.GONE);
            ModelWrapper.MonthCount model = (ModelWrapper.MonthCount) e.getData();
            tvMonth.setText(DateTimeUtils.covertDate2Str(DateTimeUtils.covertStr2Date(model.month,
                    "yyyyMM"), "yyyy年M月"));
            // Only the first bar data set is read, and the entry is found by using the highlighted
            // x value as a list index, so an x of 3.0 reads the fourth value; this holds only
            // while bar x values equal their positions.
            BarDataSet datSet = (BarDataSet) ((BarChart) chart).getBarData().getDataSetByIndex(0);
            tvValue0.setText("成交套数: " + ((BarEntry) datSet.getValues().get((int) e.getX())).getY() + "套");
            tvValue1.setText("成交均价: " + (model.avg == null ? "暂无数据" : model.avg + "元/m\u00B2"));
        }
        // Called last so the base class measures and lays out the popup with the new texts.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the popup left by half its width and up by its full height; a 200 by 100 view gets
        // an offset of (-100, -100), so its bottom center sits on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
