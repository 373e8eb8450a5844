/*
 * Post-processes results from a cloud query or save before handing them to the wrapped callback,
 * choosing the processing by kind. Kinds 0 and 3, and any other value, treat the data as a list
 * and go through handleList. Kinds 1 and 2 treat it as one SupplementItemBean: they schedule a
 * widget refresh and forward the item. Errors pass through unchanged for every kind. All results
 * and errors go through the owner's postItems and postErrorResult, not straight to the wrapped
 * callback.
 */
package app.supplement;

import app.cloud2.CloudSyncRepository;

import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.widget.WidgetRefreshScheduler;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class SupplementForwardCallback implements SupplementCallback {
    /**
     * Set by the caller: the item save task uses 1 and 2, and the single-row lookups use 0 to
     * unwrap one row.
     */
    public final int kind;
    public final CloudSyncRepository owner;
    public final SupplementCallback callback;

    public SupplementForwardCallback(int kind, CloudSyncRepository owner, SupplementCallback callback) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object data) {
        int kind = this.kind;
        CloudSyncRepository owner = this.owner;
        SupplementCallback callback = this.callback;
        switch (kind) {
            case 0:
                handleList((List) data);
                break;
            case 1:
                // Whatever kind reaches here, the inner switch runs the same item branch.
                switch (kind) {
                    default:
                    case 1: {
                        SupplementItemBean result = (SupplementItemBean) data;
                        // A widget refresh is scheduled before the saved item is posted.
                        WidgetRefreshScheduler.scheduleRefresh(owner.appContext);
                        owner.postItems(callback, result);
                        break;
                    }
                }
                break;
            case 2:
                switch (kind) {
                    default:
                    case 1:{
                        SupplementItemBean result = (SupplementItemBean) data;
                        WidgetRefreshScheduler.scheduleRefresh(owner.appContext);
                        owner.postItems(callback, result);
                        break;
                    }
                }
                break;
            case 3:
                handleList((List) data);
                break;
            default:
                handleList((List) data);
                break;
        }
    }

    /** Kind 0 forwards the first row, kind 3 the distinct time slots, others the sorted nutrient names. */
    public final void handleList(List list) {
        int kind = this.kind;
        SupplementCallback callback = this.callback;
        CloudSyncRepository owner = this.owner;
        switch (kind) {
            case 0: {
                // An empty list yields a null success rather than an error, so a missing row
                // reaches the caller as null.
                owner.postItems(callback, list.isEmpty() ? null : list.get(0));
                break;
            }
            case 3: {
                List<SupplementItemBean> items = (List<SupplementItemBean>) list;
                // LinkedHashSet drops repeats but keeps first-seen order; rows with slots "a, b"
                // and "b,,c" give [a, b, c].
                Set<String> uniqueSlots = new LinkedHashSet<>();
                for (SupplementItemBean it : items) {
                    String slots = it.getTimeSlots();
                    // Rows whose slot string is null or empty add nothing.
                    if (slots == null || slots.isEmpty()) {
                    } else {
                        for (String slot : slots.split(",")) {
                            String trimmed = slot.trim();
                            // Blank pieces from doubled or trailing commas are skipped after
                            // trimming.
                            if (!trimmed.isEmpty()) {
                                uniqueSlots.add(trimmed);
                            }
                        }
                    }
                }
                owner.postItems(callback, new ArrayList<>(uniqueSlots));
                break;
            }
            default: {
                List<SupplementNutrientBean> nutrients = (List<SupplementNutrientBean>) list;
                // TreeSet sorts names in natural String order and removes duplicates.
                Set<String> names = new TreeSet<>();
                for (SupplementNutrientBean it : nutrients) {
                    // Every nutrient name must be non-null because isEmpty is called on it
                    // directly; empty names are skipped.
                    if (!it.getNutrientName().isEmpty()) {
                        names.add(it.getNutrientName());
                    }
                }
                owner.postItems(callback, new ArrayList<>(names));
                break;
            }
        }
    }

    @Override
    public final void onError(String error) {
        int kind = this.kind;
        SupplementCallback callback = this.callback;
        CloudSyncRepository owner = this.owner;
        switch (kind) {
            case 0:
                owner.postErrorResult(callback, error);
                break;
            case 1:
                owner.postErrorResult(callback, error);
                break;
            case 2:
                owner.postErrorResult(callback, error);
                break;
            case 3:
                owner.postErrorResult(callback, error);
                break;
            default:
                owner.postErrorResult(callback, error);
                break;
        }
    }
}
