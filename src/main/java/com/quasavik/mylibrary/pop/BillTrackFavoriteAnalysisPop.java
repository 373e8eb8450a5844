/*
 * Builds a popup that analyses the records flagged as favourites, doing all of its work in the
 * constructor, so the content is fixed once the object exists. Records whose isFavorite equals 1
 * are filtered from the input. The last 29 of them feed the chart, while the highest and lowest
 * close are taken over every favourite. A point for currentDate is appended when it is not among
 * those 29. The summary compares a current price with both extremes. A hint flags extremes dated
 * outside the chart, and a static line chart plots the series on a padded y-axis.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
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
import app.store.StringUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

/**
 * 收藏分析
 */
public class BillTrackFavoriteAnalysisPop extends BasePopupWindow {

    /**
     * Formats the summary percentages with exactly two decimals. The constructor switches it to
     * HALF_UP, so exact halves round away from zero instead of to the even digit, which is
     * DecimalFormat's default.
     */
    public final DecimalFormat priceFormat = new DecimalFormat("0.00");
    public final DecimalFormat rateFormat = new DecimalFormat("0.0000");
    /**
     * Parses the favourite trade dates and currentDate for the day counts. A value not in
     * yyyy-MM-dd form makes LocalDate.parse throw DateTimeParseException, and construction fails.
     */
    public final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * originalDataList must be non-null and is read in list order, with its tail taken as the most
     * recent data. Each record's trade date must be non-null because equals is called on it. A
     * currentPrice whose magnitude is below 0.000001 counts as absent.
     */
    public BillTrackFavoriteAnalysisPop(Context context, String moduleName,
                                        ArrayList<BillTrackDailyBean> originalDataList,
                                        double currentPrice, String currentDate) {
        super(context);
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        rateFormat.setRoundingMode(RoundingMode.HALF_UP);
        setContentView(R.layout.pop_bill_track_favorite_analysis);
        
        TextView titleText = findViewById(R.id.tv_title);
        titleText.setText(moduleName + " \u6536\u85cf\u5206\u6790");

        // 筛选收藏的记录并获取最后29条
        ArrayList<BillTrackDailyBean> allSaveFavoriteRecords = new ArrayList<>();
        for (BillTrackDailyBean item : originalDataList) {
            if (item.getIsFavorite() == 1) {
                allSaveFavoriteRecords.add(item);
            }
        }

        // Keeps at most the last 29 favourites: with 40 favourites startIndex is 11 and indices 11
        // to 39 stay, and with 20 it is 0 and all stay. Copying the subList detaches the chart
        // list from allSaveFavoriteRecords, which is still read for the extremes.
        int startIndex = Math.max(0, allSaveFavoriteRecords.size() - 29);
        ArrayList<BillTrackDailyBean> recentFavoriteRecords = 
            new ArrayList<>(allSaveFavoriteRecords.subList(startIndex, allSaveFavoriteRecords.size()));

        // Detects whether currentDate already has a charted point, so the block below never adds
        // the same day twice.
        boolean isCurrentDateInList = false;
        for (BillTrackDailyBean item : recentFavoriteRecords) {
            if (item.getTradeDate().equals(currentDate)) {
                isCurrentDateInList = true;
                break;
            }
        }

        // 提取价格数据
        ArrayList<Double> favoritePrices = new ArrayList<>();
        ArrayList<String> favoriteDates = new ArrayList<>();
        for (BillTrackDailyBean item : recentFavoriteRecords) {
            favoritePrices.add(item.getClosePrice());
            favoriteDates.add(item.getTradeDate());
        }

        // A missing current day first takes the close of any record for that date in the full
        // list, even a non-favourite one. Failing that, it takes a non-zero currentPrice.
        // Otherwise no point is added. The point goes last, so the chart holds at most 30 points.
        if (!isCurrentDateInList) {
            BillTrackDailyBean currentRecord = null;
            for (BillTrackDailyBean item : originalDataList) {
                if (item.getTradeDate().equals(currentDate)) {
                    currentRecord = item;
                    break;
                }
            }
            
            if (currentRecord != null) {
                favoritePrices.add(currentRecord.getClosePrice());
                favoriteDates.add(currentDate);
            } else if (Math.abs(currentPrice) >= 0.000001) {
                favoritePrices.add(currentPrice);
                favoriteDates.add(currentDate);
            }
        }

        // 计算最高价和最低价
        double highestPrice = -Double.MAX_VALUE;
        String highestDate = "";
        double lowestPrice = Double.MAX_VALUE;
        String lowestDate = "";

        for (BillTrackDailyBean item : allSaveFavoriteRecords) {
            if (item.getClosePrice() > highestPrice) {
                highestPrice = item.getClosePrice();
                highestDate = item.getTradeDate();
            }
            if (item.getClosePrice() < lowestPrice) {
                lowestPrice = item.getClosePrice();
                lowestDate = item.getTradeDate();
            }
        }

        // Without a given price, the comparison price comes from
        // StringUtils.getElement(favoritePrices, 1). With an empty list the zero is kept.
        double tempCurrentPrice = currentPrice;
        if (Math.abs(tempCurrentPrice) < 0.000001 && !favoritePrices.isEmpty()) {
            tempCurrentPrice = StringUtils.getElement(favoritePrices, 1);
        }

        // 是否是只有一个点
        boolean isUniqueValue = allSaveFavoriteRecords.size() == 1;
        String placeGrey = "\u6301\u5e73";

        SpannableStringBuilder summaryBuild = new SpannableStringBuilder();

        // The zero check avoids dividing by zero. Example: highest 12.50 and current 10.00 give
        // (10 - 12.5) / 12.5 * 100 = -20, so the falling branch shows 20.00 in color_green.
        // daysAgo turns negative if the highest is dated after currentDate.
        if (!(Math.abs(highestPrice) < 0.000001) && !highestDate.isEmpty()
                && (!isUniqueValue || !(tempCurrentPrice < lowestPrice))) {
            double changePercent = ((tempCurrentPrice - highestPrice) / highestPrice) * 100;
            long daysAgo = ChronoUnit.DAYS.between(
                    LocalDate.parse(highestDate, dateFormatter),
                    LocalDate.parse(currentDate, dateFormatter));
            
            summaryBuild.append("\u8f83\u6700\u9ad8 ");
            // Marks where the coloured part begins, so the prefix stays plain.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the day count appended later from taking the colour.
            int contentStart = summaryBuild.length();

            // A change below 0.000001 in magnitude shows the placeGrey label. Other changes show
            // their magnitude only: rises in color_red and falls in color_green, with the
            // direction given by the word before the number.
            if (Math.abs(changePercent) < 0.000001) {
                summaryBuild.append(placeGrey);
                int statusColor = ContextCompat.getColor(this.getContext(), R.color.color_title_3);
                summaryBuild.setSpan(new ForegroundColorSpan(statusColor), contentStart, summaryBuild.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (changePercent > 0) {
                summaryBuild.append("\u6da8 ").append(priceFormat.format(Math.abs(changePercent))).append("%");
                int statusColor = ContextCompat.getColor(this.getContext(), R.color.color_red);
                summaryBuild.setSpan(new ForegroundColorSpan(statusColor), contentStart, summaryBuild.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                summaryBuild.append("\u8dcc ").append(priceFormat.format(Math.abs(changePercent))).append("%");
                int statusColor = ContextCompat.getColor(this.getContext(), R.color.color_green);
                summaryBuild.setSpan(new ForegroundColorSpan(statusColor), contentStart, summaryBuild.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            summaryBuild.append(" (").append(String.valueOf(daysAgo)).append("\u5929\u524d)");
        }

        // Mirrors the block above against the lowest close. Example: lowest 8 and current 10 give
        // (10 - 8) / 8 * 100 = 25, shown as 25.00 in color_red. A newline separates it only when
        // the highest line was written.
        if (!(Math.abs(lowestPrice) < 0.000001) && !lowestDate.isEmpty()
                && (!isUniqueValue || tempCurrentPrice < highestPrice)) {
            if (summaryBuild.length() > 0) {
                summaryBuild.append("\n");
            }
            
            double changePercent = ((tempCurrentPrice - lowestPrice) / lowestPrice) * 100;
            long daysAgo = ChronoUnit.DAYS.between(
                    LocalDate.parse(lowestDate, dateFormatter),
                    LocalDate.parse(currentDate, dateFormatter));
            
            summaryBuild.append("\u8f83\u6700\u4f4e ");
            int contentStart = summaryBuild.length();

            if (Math.abs(changePercent) < 0.000001) {
                summaryBuild.append(placeGrey);
                int statusColor = ContextCompat.getColor(this.getContext(), R.color.color_title_3);
                summaryBuild.setSpan(new ForegroundColorSpan(statusColor), contentStart, summaryBuild.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (changePercent > 0) {
                summaryBuild.append("\u6da8 ").append(priceFormat.format(Math.abs(changePercent))).append("%");
                int statusColor = ContextCompat.getColor(this.getContext(), R.color.color_red);
                summaryBuild.setSpan(new ForegroundColorSpan(statusColor), contentStart, summaryBuild.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                summaryBuild.append("\u8dcc ").append(priceFormat.format(Math.abs(changePercent))).append("%");
                int statusColor = ContextCompat.getColor(this.getContext(), R.color.color_green);
                summaryBuild.setSpan(new ForegroundColorSpan(statusColor), contentStart, summaryBuild.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            summaryBuild.append(" (").append(String.valueOf(daysAgo)).append("\u5929\u524d)");
        }

        TextView summaryText = findViewById(R.id.tv_high_low_summary);
        summaryText.setText(summaryBuild);

        // favoriteDates includes any appended current point, so an extreme dated currentDate
        // counts as charted.
        boolean highInRange = favoriteDates.contains(highestDate);
        boolean lowInRange = favoriteDates.contains(lowestDate);

        TextView rangeHint = findViewById(R.id.tv_out_of_range_hint);
        if (highInRange && lowInRange) {
            rangeHint.setVisibility(View.GONE);
        } else {
            // Names each uncharted extreme, adding the separator only when both are missing.
            StringBuilder sb = new StringBuilder();
            if (!highInRange) {
                sb.append("\u6700\u9ad8\u4e0d\u5728\u56fe\u8868\u5185");
            }
            if (!highInRange && !lowInRange) {
                sb.append(" / ");
            }
            if (!lowInRange) {
                sb.append("\u6700\u4f4e\u4e0d\u5728\u56fe\u8868\u5185");
            }
            rangeHint.setText(sb.toString());
            rangeHint.setVisibility(View.VISIBLE);
        }

        LineChart lineChart = findViewById(R.id.line_chart_favorite);
        lineChart.setNoDataText("\u6682\u65e0\u6570\u636e");
        
        if (favoritePrices.isEmpty()) {
            lineChart.clear();
        } else {
            ArrayList<Entry> entries = new ArrayList<>();
            ArrayList<String> xAxisLabels = new ArrayList<>();
            float minPrice = Float.MAX_VALUE;
            float maxPrice = -Float.MAX_VALUE;
            
            // x is the list index, not a date, so points sit evenly even across gaps in the dates.
            // Dates of ten or more characters drop their first five, leaving month and day.
            // Shorter ones stay whole, and null becomes an empty label.
            for (int i = 0; i < favoritePrices.size(); i++) {
                float price = favoritePrices.get(i).floatValue();
                entries.add(new Entry(i, price));
                String date = favoriteDates.get(i);
                
                String shortDate;
                if (date != null && date.length() >= 10) {
                    shortDate = date.substring(5);
                } else if (date != null) {
                    shortDate = date;
                } else {
                    shortDate = "";
                }
                xAxisLabels.add(shortDate);
                
                // These float extremes cover the charted points, including the current one, unlike
                // highestPrice and lowestPrice.
                minPrice = Math.min(minPrice, price);
                maxPrice = Math.max(maxPrice, price);
            }

            LineDataSet dataSet = new LineDataSet(entries, "");
            dataSet.setMode(LineDataSet.Mode.LINEAR);
            dataSet.setLineWidth(1.8f);
            dataSet.setColor(ContextCompat.getColor(this.getContext(), R.color.color_blue));
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(favoritePrices.size() <= 15);
            dataSet.setCircleRadius(2.5f);
            dataSet.setCircleColor(ContextCompat.getColor(this.getContext(), R.color.color_blue));
            dataSet.setDrawFilled(true);
            dataSet.setFillDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.gradient_bill_analysis_blue));
            dataSet.setDrawVerticalHighlightIndicator(false);
            dataSet.setDrawHorizontalHighlightIndicator(false);

            LineData lineData = new LineData(dataSet);
            lineChart.setData(lineData);

            // The chart is display only: touch, drag, scale and pinch are off, and the legend and
            // description are hidden.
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
            // Clamps the label count to 2 through 4: one point gives 2, three give 3, thirty give
            // 4. Forcing the count spreads the labels evenly from the axis minimum to its maximum.
            int maxLabels = Math.min(Math.max(xAxisLabels.size(), 2), 4);
            xAxis.setLabelCount(maxLabels, true);
            xAxis.setTextSize(10f);
            xAxis.setTextColor(ContextCompat.getColor(this.getContext(), R.color.color_title_3));
            xAxis.setDrawGridLines(false);
            xAxis.setAxisLineColor(ContextCompat.getColor(this.getContext(), R.color.color_button_border_2));
            xAxis.setAxisMinimum(0f);
            // Pins the first and last points to the edges; a single point gives a range of 0 to 0.
            xAxis.setAxisMaximum(Math.max(xAxisLabels.size() - 1f, 0f));
            xAxis.setValueFormatter(new ChartAxisLabelFormatter(this, xAxisLabels, 7));

            YAxis leftAxis = lineChart.getAxisLeft();
            leftAxis.setTextSize(10f);
            leftAxis.setTextColor(ContextCompat.getColor(this.getContext(), R.color.color_title_3));
            leftAxis.setGridColor(ContextCompat.getColor(this.getContext(), R.color.color_button_border_2));
            leftAxis.setAxisLineColor(ContextCompat.getColor(this.getContext(), R.color.color_button_border_2));
            leftAxis.setLabelCount(4, true);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setValueFormatter(new BillInvestPercentFormatter(this, 7));

            // Padding is the larger of 15 percent of the range and 0.5 percent of the top price,
            // and at least 0.01. Prices 9 to 11 give max(0.3, 0.055) = 0.3 and an axis of 8.7 to
            // 11.3. A flat series at 10 gets 0.05, so its axis spans 9.95 to 10.05 instead of
            // collapsing.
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
}
