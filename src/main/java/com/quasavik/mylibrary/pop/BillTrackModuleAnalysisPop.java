/*
 * Fills one trend panel of this popup from the last count records of a daily list. The panel gets
 * a title with the requested count, a summary of how many records were shown and their date range,
 * the percentage change from first to last close, and a static line chart. The view ids are passed
 * in, so each call can fill a different set of views in the same popup; those ids must exist in
 * its content view. Records are used in list order, so the tail is taken as the most recent.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ChartAxisLabelFormatter;
import com.quasavik.mylibrary.activity.BillInvestPercentFormatter;
import com.quasavik.mylibrary.bean.BillTrackDailyBean;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class BillTrackModuleAnalysisPop extends BasePopupWindow {

    public static final int defaultValue=0;

    public BillTrackModuleAnalysisPop(Context context) {
        super(context);
    }

    /**
     * A count of 0 gives an empty window. A negative count pushes start past the list size, and
     * subList throws IndexOutOfBoundsException.
     */
    public final void renderTrend(int count, ArrayList<BillTrackDailyBean> sourceData,
                                  int titleId, int summaryId, int chartId, int changeId) {
        List<BillTrackDailyBean> recentData = new ArrayList<>();
        // A null or empty source leaves recentData empty, which shows the no-data summary, clears
        // the change text and clears the chart.
        if (sourceData != null && !sourceData.isEmpty()) {
            int start = Math.max(0, sourceData.size() - count);
            recentData = new ArrayList<>(sourceData.subList(start, sourceData.size()));
        }
        
        TextView titleText = findViewById(titleId);
        titleText.setText("\u6700\u8fd1 " + count + " \u6761");

        TextView summaryText = findViewById(summaryId);
        if (recentData.isEmpty()) {
            summaryText.setText("\u6682\u65e0\u6570\u636e");
        } else {
            BillTrackDailyBean startBean = recentData.get(0);
            BillTrackDailyBean endBean = recentData.get(recentData.size() - 1);
            // Reports shown against requested, so 7/10 appears when only 7 records exist, then the
            // first and last trade dates of the window.
            summaryText.setText("\u5df2\u5c55\u793a " + recentData.size() + "/" + count + " \u6761\uff0c\u8303\u56f4 " +
                    startBean.getTradeDate() + " \u81f3 " + endBean.getTradeDate());
        }

        TextView changeText = findViewById(changeId);
        // A change needs two points. With fewer, or with a first close of zero that would divide
        // by zero, the change text is cleared.
        if (recentData.size() < 2) {
            changeText.setText(null); 
        } else {
            double startPrice = recentData.get(0).getClosePrice();
            double endPrice = recentData.get(recentData.size() - 1).getClosePrice();
            if (startPrice == 0) {
                changeText.setText(null);
            } else {
                // Closes of 10 then 11.5 give 15, shown as +15.00% in color_red. Closes of 10 then
                // 9 give -10, shown as -10.00% in color_green, with the minus coming from the
                // number itself. Zero counts as positive and shows +0.00% in red. BigDecimal
                // rounds the double's exact binary value HALF_UP to two places.
                double changePercentage = ((endPrice - startPrice) / startPrice) * 100;
                boolean isPositive = changePercentage >= 0;
                String percentageText = (isPositive ? "+" : "")
                        + new BigDecimal(changePercentage).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
                changeText.setText(percentageText);
                int colorRes = isPositive ? R.color.color_red : R.color.color_green;
                changeText.setTextColor(ContextCompat.getColor(this.getContext(), colorRes));
            }
        }

        LineChart lineChart = findViewById(chartId);
        lineChart.setNoDataText("\u6682\u65e0\u6570\u636e");
        if (recentData.isEmpty()) {
            lineChart.clear();
            return;
        }

        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> xAxisLabels = new ArrayList<>();
        float minPrice = Float.MAX_VALUE;
        float maxPrice = -Float.MAX_VALUE;
        // x is the list index, so points are evenly spaced whatever the dates. Dates of ten or
        // more characters drop their first five, leaving month and day, and null becomes an empty
        // label.
        for (int i = 0; i < recentData.size(); i++) {
            BillTrackDailyBean bean = recentData.get(i);
            float price = (float) bean.getClosePrice();
            entries.add(new Entry(i, price));
            
            String dateStr = bean.getTradeDate();
            String shortDate;
            if (dateStr != null && dateStr.length() >= 10) {
                shortDate = dateStr.substring(5);
            } else if (dateStr != null) {
                shortDate = dateStr;
            } else {
                shortDate = "";
            }
            xAxisLabels.add(shortDate);
            
            minPrice = Math.min(minPrice, price);
            maxPrice = Math.max(maxPrice, price);
        }

        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setMode(com.github.mikephil.charting.data.LineDataSet.Mode.LINEAR);
        dataSet.setLineWidth(1.8f);
        dataSet.setColor(ContextCompat.getColor(this.getContext(), R.color.color_blue));
        dataSet.setDrawValues(false);
        // Markers appear only for 10 points or fewer.
        dataSet.setDrawCircles(recentData.size() <= 10);
        dataSet.setCircleRadius(2.5f);
        dataSet.setCircleColor(ContextCompat.getColor(this.getContext(), R.color.color_blue));
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.gradient_bill_analysis_blue));
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawHorizontalHighlightIndicator(false);

        LineData lineData = new LineData(dataSet);
        lineChart.setData(lineData);

        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setExtraTopOffset(8f);
        lineChart.setExtraBottomOffset(8f);
        
        lineChart.getLegend().setEnabled(false);
        
        lineChart.getDescription().setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        // Label count is clamped to 2 through 4 and spread evenly across the 0 to size minus 1
        // range set below.
        int maxLabels = Math.min(Math.max(xAxisLabels.size(), 2), 4);
        xAxis.setLabelCount(maxLabels, true);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(ContextCompat.getColor(this.getContext(), R.color.color_title_3));
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(ContextCompat.getColor(this.getContext(), R.color.color_button_border_2));
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(Math.max(xAxisLabels.size() - 1f, 0f));
        xAxis.setValueFormatter(new ChartAxisLabelFormatter(this, xAxisLabels, 8));

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(ContextCompat.getColor(this.getContext(), R.color.color_title_3));
        leftAxis.setGridColor(ContextCompat.getColor(this.getContext(), R.color.color_button_border_2));
        leftAxis.setAxisLineColor(ContextCompat.getColor(this.getContext(), R.color.color_button_border_2));
        leftAxis.setLabelCount(4, true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setValueFormatter(new BillInvestPercentFormatter(this, 8));

        // Padding is the larger of 15 percent of the range and 0.5 percent of the top price, and
        // at least 0.01. Prices 20 to 24 give max(0.6, 0.12) = 0.6 and an axis of 19.4 to 24.6.
        float priceRange = maxPrice - minPrice;
        float minRangePadding = Math.abs(maxPrice) * 0.005f;
        float topPadding = Math.max(minRangePadding, priceRange * 0.15f);
        if (topPadding < 0.01f) topPadding = 0.01f;

        leftAxis.setAxisMinimum(minPrice - topPadding);
        leftAxis.setAxisMaximum(maxPrice + topPadding);

        lineChart.getAxisRight().setEnabled(false);
        lineChart.invalidate();
    }
}
