/*
 * Helpers for MPAndroidChart line and bar charts of monthly data. They turn ModelWrapper month
 * records into chart entries, apply a fixed style to charts and data sets, push data into a chart,
 * and format yyyyMM month labels for the axis. Each entry keeps its source record as entry data,
 * which is how findMonthByEntry maps an entry back to its month. buildPriceData positions each
 * entry by its label's index in the list it is given.
 */
package com.valtavan.erp.util;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.port.model.ModelWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class ChartUtils {

    /**
     * 抽取dateLabelSet
     *
     * @param priceData
     * @param dateLabelSet
     */
    public static void extractMonth(List<ModelWrapper.MonthPrice> priceData, Set<String> dateLabelSet) {
        // A null or empty input leaves the set untouched, and blank months are skipped. A month
        // that appears twice is stored once because the target is a Set.
        if (priceData == null || priceData.size() == 0) {
            return;
        }
        for (ModelWrapper.MonthPrice mp : priceData) {
            if (!TextUtils.isEmpty(mp.month)) {
                dateLabelSet.add(mp.month);
            }
        }
    }

    /**
     * 处理调用历史的数据
     *
     * @param data
     * @return
     */
    public static List<BarEntry> buildHistoryData(List<ModelWrapper.MonthCount> data) {
        // Each bar's x is its position in the list, and the MonthCount is kept as the entry's
        // data. Null or empty input yields an empty list.
        List<BarEntry> retList;
        if (data == null || data.size() == 0) {
            retList = new ArrayList<>();
        } else {
            retList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                retList.add(new BarEntry(i, data.get(i).count, data.get(i)));
            }
        }
        return retList;
    }


    /**
     * x is the index in datalList, not in priceData, and labels with no price leave a gap.
     * Example: labels 201801, 201802, 201803 with prices only for 201801 and 201803 give entries
     * at x 0 and 2. datalList must be non-null whenever priceData has items.
     */
    public static List<Entry> buildPriceData(List<ModelWrapper.MonthPrice> priceData, List<String> datalList) {
        List<Entry> retList;
        if (priceData == null || priceData.size() == 0) {
            retList = new ArrayList<>();
        } else {
            retList = new ArrayList<>();
            for (int i = 0; i < datalList.size(); i++) {
                ModelWrapper.MonthPrice mp = findMonthByModel(priceData, datalList.get(i));
                if (mp != null) {
                    retList.add(new Entry(i, mp.valtavanPrice, mp));
                }
            }
        }
        return retList;
    }


    /**
     * Returns the first record whose month equals the string; TextUtils.equals treats two nulls as
     * equal.
     */
    public static ModelWrapper.MonthPrice findMonthByModel(List<ModelWrapper.MonthPrice> monthPriceList, String priceDay) {
        if (monthPriceList == null || monthPriceList.size() == 0) {
            return null;
        } else {
            for (ModelWrapper.MonthPrice monthPrice : monthPriceList) {
                if (TextUtils.equals(monthPrice.month, priceDay)) {
                    return monthPrice;
                }
            }
        }
        return null;
    }

    public static Entry findMonthByEntry(List<Entry> monthPriceList, String priceDay) {
        if (monthPriceList == null || monthPriceList.size() == 0) {
            return null;
        } else {
            for (Entry entry : monthPriceList) {
                // Assumes every entry's data is a MonthPrice, as buildPriceData sets it; any other
                // data type throws ClassCastException.
                ModelWrapper.MonthPrice monthPrice = (ModelWrapper.MonthPrice) entry.getData();
                if (TextUtils.equals(monthPrice.month, priceDay)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * 显示没有数据的文本
     *
     * @param chart
     */
    public static void NotShowNoDataText(Chart chart) {
        // Clearing removes the data so the chart shows its no-data message in white; invalidate
        // redraws it.
        chart.clear();
        chart.notifyDataSetChanged();
        chart.setNoDataText("你还没有记录数据");
        chart.setNoDataTextColor(Color.WHITE);
        chart.invalidate();
    }

    /**
     * 初始化lineChart
     *
     * @param lineChart
     */
    public static void configLineChart(LineChart lineChart) {


        // Turns off fling, double-tap zoom and pinch scaling, so the chart stays fixed.
        lineChart.setDragDecelerationEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setDrawBorders(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setScaleEnabled(false);

        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);

        XAxis xAxis = lineChart.getXAxis();
        YAxis leftAxis = lineChart.getAxisLeft();
        YAxis rightAxis = lineChart.getAxisRight();

        leftAxis.setDrawAxisLine(false);
        rightAxis.setDrawAxisLine(false);
        // Only the left axis is shown. It draws dashed horizontal grid lines (10 dash, 10 gap,
        // phase 0), while the x axis has no grid and sits at the bottom.
        rightAxis.setEnabled(false);

        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        xAxis.setDrawGridLines(false);
        rightAxis.setDrawGridLines(false);
        leftAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        // The legend is placed below the chart, left-aligned in one horizontal row, outside the
        // plot area.
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(12f);
        l.setYEntrySpace(20f);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
    }

    /**
     * A null mode falls back to cubic Bezier. Values are hidden, circles are solid with radius 3
     * in the line color, and the area fill uses the line color only when isFill is set.
     */
    public static LineDataSet getLineData(List<Entry> dataSet, String name, @ColorInt int valueTextColor, @ColorInt int lineColor, boolean isFill, LineDataSet.Mode mode) {
        LineDataSet lineDataSet = new LineDataSet(dataSet, name);
        lineDataSet.setColor(lineColor);
        lineDataSet.setValueTextColor(valueTextColor);
        if(mode==null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        }else {
            lineDataSet.setMode(mode);
        }
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawHighlightIndicators(false);
        // The previous call turns off both highlight lines; this later call turns the vertical one
        // back on, so only the vertical highlight is drawn.
        lineDataSet.setDrawVerticalHighlightIndicator(true);

        if (isFill) {
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillColor(lineColor);
        }
        lineDataSet.setCircleColor(lineColor);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setLineWidth(2f);

        lineDataSet.setValueTextSize(10f);

        lineDataSet.setFormSize(15f);
        return lineDataSet;
    }

    public static void showLineChart(LineChart lineChart, LineDataSet... dataSet) {
        // Every given data set goes into one LineData, which replaces the chart's current data
        // before the redraw.
        LineData data = new LineData(dataSet);
        lineChart.setData(data);
        lineChart.invalidate();
    }

    public static void setMarkerView(Chart lineChart, MarkerView mv) {
        // The marker is bound to the chart first so it can position itself against that chart.
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);
        lineChart.invalidate();
    }

    /**
     * 初始化barChart
     *
     * @param barChart
     */
    public static void configBarChart(BarChart barChart) {
        XAxis xAxis = barChart.getXAxis();
        YAxis leftAxis = barChart.getAxisLeft();
        YAxis rightAxis = barChart.getAxisRight();

        barChart.setBackgroundColor(Color.WHITE);

        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.setDragDecelerationEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawBorders(false);
        Description description = new Description();
        description.setEnabled(false);
        barChart.setDescription(description);
        // Both axes animate over 1000 ms with linear easing.
        barChart.animateY(1000, Easing.Linear);
        barChart.animateX(1000, Easing.Linear);


        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        leftAxis.setDrawAxisLine(false);
        rightAxis.setDrawAxisLine(false);
        // As in the line chart, only the left axis is shown, with a dashed grid.
        rightAxis.setEnabled(false);
        xAxis.setDrawGridLines(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);


        Legend legend = barChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(11f);

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        // The legend is hidden here, so the styling set above takes effect only if it is enabled
        // again.
        legend.setEnabled(false);
        legend.setYEntrySpace(20);
    }

    public static void initBarDataSet(BarDataSet barDataSet, int color) {
        // An alpha of 52 out of 255 draws the bars translucent, while a highlighted bar uses the
        // same color at full opacity.
        barDataSet.setColor(color, 52);
        barDataSet.setHighLightColor(color);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setFormLineWidth(1f);
        barDataSet.setFormSize(15.f);
        barDataSet.setDrawValues(false);
    }

    /**
     * 渲染bar chart
     *
     * @param chart
     * @param barDataList
     * @param label
     * @param color
     * @param xAxisValueFormatter
     */
    public static void showBarChart(BarChart chart, List<BarEntry> barDataList, String label, int color, IAxisValueFormatter xAxisValueFormatter) {
        if (xAxisValueFormatter != null) {
            XAxis xAxis = chart.getXAxis();
            xAxis.setValueFormatter(xAxisValueFormatter);
        }
        BarDataSet set = new BarDataSet(barDataList, label);
        initBarDataSet(set, color);
        // With bars one x unit apart, a width of 2/9 (about 0.22) leaves wide gaps between them.
        float barWidth = (float) 2 / 9;
        BarData data = new BarData(set);
        data.setBarWidth(barWidth);
        chart.setData(data);

    }

    /**
     * Parses a yyyyMM label. January and December show the month with the year on a second line,
     * for example "201812" becomes "12月\n2018年". Other months show the month alone, so "201805"
     * becomes "5月". Any exception during parsing or formatting yields an empty string.
     */
    public static String formatDateLabel(String originLabel) {
        String formatLabel = "";
        try {
            Date date = DateTimeUtils.covertStr2Date(originLabel, "yyyyMM");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            //如果是1月和12月月份和年一起显示
            if (calendar.get(Calendar.MONTH) == Calendar.JANUARY || calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
                formatLabel = DateTimeUtils.covertDate2Str(date, "M月\nyyyy年");
            } else {
                formatLabel = DateTimeUtils.covertDate2Str(date, "M月");
            }
        } catch (Exception e) {

        }
        return formatLabel;
    }
}
