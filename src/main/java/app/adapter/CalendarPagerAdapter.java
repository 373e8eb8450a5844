/*
 * Feeds a two-page RecyclerView with one CalendarDualRingView per page. Page 0 shows display half
 * 0 and page 1 shows half 1. Callers fill the six parallel lists (dates, marks and notes for each
 * ring) plus the label and tint fields, then trigger a rebind. Each bind clears and rebuilds the
 * ring segments from those lists, so the view keeps no data of its own between binds.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.CalendarDualRingView;

import app.dispatch.UiHelper;
import calendar.CalendarEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历双环页面的分页适配器，固定两页。
 */
public final class CalendarPagerAdapter extends RecyclerView.Adapter {

    // 第一环数据
    public final ArrayList firstRingDates = new ArrayList();
    public final ArrayList firstRingMarks = new ArrayList();
    public final ArrayList firstRingNotes = new ArrayList();

    // 第二环数据
    public final ArrayList secondRingDates = new ArrayList();
    public final ArrayList secondRingMarks = new ArrayList();
    public final ArrayList secondRingNotes = new ArrayList();

    // 中间文字
    public String label;
    public int labelIndex;

    // 环的颜色
    public Integer ringColor;
    public Float ringAlpha;

    public CalendarEventHandler startDate;
    public CalendarEventHandler endDate;

    public static final Object LOCK = new Object();

    public CalendarPagerAdapter() {
        // Stable ids go with getItemId returning the position, so each of the two pages keeps a
        // fixed id.
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        return 2;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPage((CalendarRingHolder) holder, position);
    }

    /**
     * Payloads are ignored, and every partial update does a full rebind of the page.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
        bindPage((CalendarRingHolder) holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflateItem(parent, R.layout.item_calendar_main_ring_page, parent, false);
        return new CalendarRingHolder(this, v);
    }

    public final void bindPage(CalendarRingHolder h, int pos) {
        h.ringView.setDisplayHalf(pos == 0 ? 0 : 1);

        boolean firstEmpty = this.firstRingDates.isEmpty();
        boolean secondEmpty = this.secondRingDates.isEmpty();

        // Segments are rebuilt when either ring has dates; otherwise both are cleared so a
        // recycled page does not keep stale segments.
        if (!firstEmpty || !secondEmpty) {
            ArrayList fd = this.firstRingDates;
            ArrayList fm = this.firstRingMarks;
            ArrayList fn = this.firstRingNotes;
            ArrayList sd = this.secondRingDates;
            ArrayList sm = this.secondRingMarks;
            ArrayList sn = this.secondRingNotes;
            // First-ring lists are built into pmSegments and second-ring lists into amSegments.
            ArrayList firstSegments = h.ringView.pmSegments;
            firstSegments.clear();
            ArrayList secondSegments = h.ringView.amSegments;
            secondSegments.clear();
            CalendarDualRingView.buildSegments(firstSegments, fd, fm, fn);
            CalendarDualRingView.buildSegments(secondSegments, sd, sm, sn);
            h.ringView.invalidate();
        } else {
            h.ringView.pmSegments.clear();
            h.ringView.amSegments.clear();
            h.ringView.invalidate();
        }

        // A null label leaves whatever center text and index the view already had.
        if (this.label != null) {
            h.ringView.centerText = this.label;
            h.ringView.centerIndex = this.labelIndex;
            h.ringView.invalidate();
        }

        // Tint colour and alpha are copied on every bind, including null values.
        Float alpha = this.ringAlpha;
        h.ringView.tintColor = this.ringColor;
        h.ringView.tintAlpha = alpha;
        h.ringView.invalidate();
    }

}
