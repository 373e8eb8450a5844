/*
 * Bottom sheet that lays out three durations as consecutive colored blocks in a TimeBlockView, in
 * the order green, yellow, red. Each block starts where the previous one ends.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.ChartPoint;
import com.quasavik.mylibrary.widget.TimeBlockView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

public class AppUsageDistributeBottomPop extends BottomPopupView {

    public List usageDurations;
    /** The three durations as AppUsageListener hands them in; taken as usageDurations when that is unset. */
    public List typeTotals;

    public TimeBlockView blockView;

    public AppUsageDistributeBottomPop(Context context) {
        super(context);
    }

    @Override
    public final void onCreate() {
        // Falls back to typeTotals. One of the two lists must hold at least three long values, or
        // the get calls and casts below fail.
        if (usageDurations == null) usageDurations = typeTotals;
        blockView = (TimeBlockView) findViewById(R.id.time_block_view);

        ArrayList<ChartPoint> timeBlocks = new ArrayList<>();

        long durationMill = (long) usageDurations.get(0);
        long durationMill2 = (long) usageDurations.get(1);
        long durationMill3 = (long) usageDurations.get(2);

        // Each duration is divided by 7.2E06 and rounded to the nearest quarter. For example,
        // 3,000,000 gives 0.4166…, times 4 is 1.67, which rounds to 2, and 2 / 4.0 is 0.5.
        double hour = durationMill / 7.2E06;
        hour = Math.round(hour * 4) / 4.0;

        double hour2 = durationMill2 / 7.2E06;
        hour2 = Math.round(hour2 * 4) / 4.0;

        double hour3 = durationMill3 / 7.2E06;
        hour3 = Math.round(hour3 * 4) / 4.0;

        // A block that rounds to zero is left out, but later starts still add every rounded value
        // before them. So hour 0.5 with hour2 0 puts red at 0.5.
        if (hour > 0)
            timeBlocks.add(new ChartPoint(getContext().getColor(R.color.color_green), 0, hour));

        if (hour2 > 0)
            timeBlocks.add(new ChartPoint(getContext().getColor(R.color.color_yellow), hour, hour2));

        if (hour3 > 0)
            timeBlocks.add(new ChartPoint(getContext().getColor(R.color.color_red), hour + hour2, hour3));

        blockView.setTimeBlocks(timeBlocks);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_app_usage_distribute_bottom;
    }

}
