/*
 * Draws one month heat map per row, titled with the month number. The public fields cellSize,
 * itemSpacing, colorData, heatMapMode and fixedWidth apply to every row and are read at bind time,
 * so set them before binding and rebind rows after changing them. When fixedWidth is positive,
 * each map gets that width and a height that fits its month's week rows.
 */
package app.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.widget.HeatMapView5;

import java.util.Calendar;
import java.util.List;

public final class MonthHeatMapAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<HabitMonthBean, BaseViewHolder> {
    public boolean heatMapMode;
    public String colorData;
    public int cellSize;
    public int itemSpacing;
    public int fixedWidth;

    public MonthHeatMapAdapter(int layoutResId, List<HabitMonthBean> data) {
        super(layoutResId, data);
    }

    @Override
    public final void convert(BaseViewHolder holder, HabitMonthBean item) {
        holder.setText(R.id.tv_month, item.getMonth() + "月");

        HeatMapView5 heatMapView5 = holder.getView(R.id.heat_map_view);
        heatMapView5.setCellSize(cellSize);
        heatMapView5.setItemSpacing(itemSpacing);
        // Months are 1-based here, matching the month - 1 conversion in calculateTotalRows.
        heatMapView5.year = item.getYear();
        heatMapView5.month = item.getMonth();
        heatMapView5.updateCalendar();
        heatMapView5.requestLayout();
        heatMapView5.invalidate();
        heatMapView5.setColorData(colorData);
        heatMapView5.setHeatMapMode(heatMapMode);
        heatMapView5.setDatesWithData(item.getDay());

        if (fixedWidth > 0) {
            ViewGroup.LayoutParams lp = heatMapView5.getLayoutParams();
            int totalRows = calculateTotalRows(item.getYear(), item.getMonth());
            // Rows stack with spacing only between them: 6 rows with cellSize 20 and itemSpacing 4
            // give 6*20 + 5*4 = 140.
            int desiredHeight = totalRows * cellSize + Math.max(0, totalRows - 1) * itemSpacing;
            // Layout params are replaced only when they change, which avoids a new layout request
            // on every rebind.
            if (lp.width != fixedWidth || lp.height != desiredHeight) {
                lp.width = fixedWidth;
                lp.height = desiredHeight;
                heatMapView5.setLayoutParams(lp);
            }
        }
    }

    private int calculateTotalRows(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // Day 1 is set last so that DAY_OF_WEEK reports the weekday of the month's first day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        int totalDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Shifts to Monday-first columns, so Monday (2) gives 0 and Sunday (1) gives 6. A 31-day
        // month starting on a Sunday needs (6 + 31 + 6) / 7 = 6 rows, and a 28-day month starting
        // on a Monday needs (0 + 28 + 6) / 7 = 4.
        int firstDayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        return (firstDayOfWeek + totalDaysInMonth + 6) / 7;
    }
}
