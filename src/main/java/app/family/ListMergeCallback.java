/*
 * Gathers results from several parallel requests into one list and reports once the last request
 * has answered. Every callback in a batch shares the same results list, AtomicInteger and total
 * list. Each answer, successful or not, increments the counter, and the call that brings it to
 * total.size() passes results to the SectionResultCollector. A successful answer first turns its
 * batch into events through FamilyHomeFragment's builders: habit events in mode 0 and bill events
 * otherwise. A failed request only counts towards completion and adds nothing.
 */
package app.family;

import android.text.TextUtils;

import app.bill.cloud.BillPayCallback;
import app.data2.WeekResultCallback;
import com.quasavik.mylibrary.bean.BillPayBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ListMergeCallback implements WeekResultCallback, BillPayCallback {
    /**
     * 0 for habit records, 1 for bill records, 2 (set by the second constructor) for bill records
     * with this user's own entries removed.
     */
    public final int mode;
    public final FamilyHomeFragment owner;
    public final String userId;
    public final List results;
    public final String tag;
    /**
     * Shared count of answered requests; incrementAndGet gives each caller a distinct value, so
     * only one of them sees total.size() and the collector is called once.
     */
    public final AtomicInteger remaining;
    /**
     * Only its size is read, as the number of answers to wait for; with three entries and the
     * counter starting at 0, the third answer triggers the report.
     */
    public final List total;
    /**
     * Typed as CompletionCallback but cast to SectionResultCollector on use; both constructors
     * accept only that type, so the cast holds.
     */
    public final CompletionCallback callback;

    public ListMergeCallback(FamilyHomeFragment owner, ArrayList results, String userId, String tag, AtomicInteger remaining, ArrayList total, SectionResultCollector callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.userId = userId;
        this.results = results;
        this.tag = tag;
        this.remaining = remaining;
        this.total = total;
        this.callback = callback;
    }

    /**
     * Always mode 2; userId and results swap places compared with the first constructor's
     * parameter order.
     */
    public ListMergeCallback(FamilyHomeFragment owner, String userId, ArrayList results, String tag, AtomicInteger remaining, ArrayList total, SectionResultCollector callback) {
        mode = 2;
        this.owner = owner;
        this.userId = userId;
        this.results = results;
        this.tag = tag;
        this.remaining = remaining;
        this.total = total;
        this.callback = callback;
    }

    @Override
    public final void onError3(String message) {
        switch (this.mode) {
            case 0:
                // An error still advances the counter; without that the collector would never fire
                // once any request had failed.
                if (this.remaining.incrementAndGet() == this.total.size()) {
                    ((SectionResultCollector) this.callback).onCollected(this.results);
                    return;
                }
                return;
            case 1:
                if (this.remaining.incrementAndGet() == this.total.size()) {
                    ((SectionResultCollector) this.callback).onCollected(this.results);
                    return;
                }
                return;
            default:
                if (this.remaining.incrementAndGet() == this.total.size()) {
                    ((SectionResultCollector) this.callback).onCollected(this.results);
                    return;
                }
                return;
        }
    }

    public final void collectResults(List batch) {
        switch (this.mode) {
            case 0:
                int defaultMode = FamilyHomeFragment.NONE;
                this.owner.getClass();
                // The batch is added before the counter moves, so when this call is the last one,
                // results already includes it.
                this.results.addAll(FamilyHomeFragment.buildHabitEvents(this.userId, this.tag, batch));
                if (this.remaining.incrementAndGet() == this.total.size()) {
                    ((SectionResultCollector) this.callback).onCollected(this.results);
                    return;
                }
                return;
            case 1:
                int defaultMode2 = FamilyHomeFragment.NONE;
                this.owner.getClass();
                this.results.addAll(FamilyHomeFragment.buildBillEvents(this.userId, this.tag, batch));
                if (this.remaining.incrementAndGet() == this.total.size()) {
                    ((SectionResultCollector) this.callback).onCollected(this.results);
                    return;
                }
                return;
            default:
                ArrayList items = new ArrayList();
                // Keeps only bills whose user id differs from this.userId; a batch of four bills
                // with one from this user leaves three. An element that is not a BillPayBean
                // throws here.
                for (BillPayBean item : (List<BillPayBean>) batch) {
                    if (!TextUtils.equals(this.userId, item.getUserId())) {
                        items.add(item);
                    }
                }
                batch = items;
                int defaultMode3 = FamilyHomeFragment.NONE;
                this.owner.getClass();
                this.results.addAll(FamilyHomeFragment.buildBillEvents(this.tag, this.userId, batch));
                if (this.remaining.incrementAndGet() == this.total.size()) {
                    ((SectionResultCollector) this.callback).onCollected(this.results);
                    return;
                }
                return;
        }
    }

    /**
     * Every mode passes the list unchanged to collectResults, which does the mode-specific
     * conversion; a non-List result throws ClassCastException.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (this.mode) {
            case 0:
                collectResults((List) result);
                return;
            case 1:
                collectResults((List) result);
                return;
            default:
                collectResults((List) result);
                return;
        }
    }
}
