/*
 * Acts as a shared countdown for the family home load. Each section collector calls run once, and
 * only the call that raises completed to SECTION_COUNT builds the result. That call copies
 * allEvents under its lock, sorts the copy by each event's index in recentDates, and posts the
 * display to fragment.mainHandler. The cache fields are written even when the fragment is
 * detached; the empty view, list and refresh are updated only while it is attached.
 */
package app.family;

import com.quasavik.mylibrary.bean.FamilyHomeEventBean;

import app.adapter.FamilyHomeEventItem;
import app.adapter.PlaceholderItem;
import app.adapter.TextListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the family home's seven sections in. When the last one reports, the events are ordered
 * by day (newest first, stable within a day), cached and shown on the main thread.
 */
public final class SectionCompletion implements Runnable {
    /**
     * Must equal the number of collectors that call run. With fewer calls nothing is shown; a call
     * past the seventh returns early.
     */
    public static final int SECTION_COUNT = 7;
    public final FamilyHomeFragment fragment;
    public final AtomicInteger completed;
    public final List allEvents;
    public final ArrayList<String> recentDates;
    public final int kind;

    public SectionCompletion(FamilyHomeFragment fragment, AtomicInteger completed, List allEvents, ArrayList<String> recentDates, int kind) {
        this.fragment = fragment;
        this.completed = completed;
        this.allEvents = allEvents;
        this.recentDates = recentDates;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // incrementAndGet is atomic, so even when sections finish on different threads exactly one
        // call reads 7 and continues.
        if (completed.incrementAndGet() != SECTION_COUNT) return;
        ArrayList<FamilyHomeEventBean> events;
        // The copy is taken while holding the list's own monitor and is sorted outside it.
        synchronized (allEvents) {
            events = new ArrayList<>(allEvents);
        }
        // Collections.sort is stable, so events sharing a date keep their arrival order. A date
        // missing from recentDates gets index -1 and sorts first. With recentDates [D1, D2], dates
        // D2, D1, D2 sort to D1, D2, D2.
        Collections.sort(events, (a, b) -> Integer.compare(recentDates.indexOf(a.getDate()), recentDates.indexOf(b.getDate())));
        fragment.mainHandler.post(() -> {
            fragment.cachedEvents = events;
            fragment.cachedDates = recentDates;
            // The cache is kept before this check, so a detached fragment still has the results
            // stored.
            if (!fragment.isAdded()) return;
            fragment.setEmptyVisible(events.isEmpty());
            fragment.adapter.setList(toRows(events, recentDates));
            if (fragment.refreshLayout != null) fragment.refreshLayout.finishRefresh();
        });
    }

    /** The home list: the module grid first, then each day's header and its events. */
    public static ArrayList toRows(List<FamilyHomeEventBean> events, List<String> dates) {
        // An empty events list still yields one row, the placeholder for the module grid.
        ArrayList rows = new ArrayList();
        rows.add(new PlaceholderItem());
        String day = null;
        for (FamilyHomeEventBean event : events) {
            // A header is added whenever the date changes. Only sorted input puts each date under
            // one header: dates A, A, B give placeholder, A, event, event, B, event.
            if (day == null || !day.equals(event.getDate())) {
                day = event.getDate();
                rows.add(new TextListItem(day));
            }
            rows.add(new FamilyHomeEventItem(event));
        }
        return rows;
    }
}
