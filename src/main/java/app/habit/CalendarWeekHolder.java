/*
 * Handles the result of a water-record query for ReviewModuleFragment, with the path chosen by
 * kind. With kind 0, extra is a HabitResultListener, and its fragment's adapter is filled straight
 * away with rows built from WaterBean items, or with an empty list on error. With any other kind,
 * results and errors are posted through ReviewModuleFragment.runOnUi instead.
 * QueryListener.onError and WeekResultCallback.onError3 share one handler, and onSuccess feeds
 * bindWaterItems whatever the kind.
 */
package app.habit;

import android.content.Context;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ListItemBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;

import java.util.ArrayList;
import java.util.List;

import app.data2.WeekResultCallback;
import app.family.DispatchTask;
import calendar.DispatchRunnable;

public final class CalendarWeekHolder implements QueryListener, WeekResultCallback {
    /**
     * Kind 0 binds rows directly. Any other value hands the work to the UI thread through runOnUi.
     */
    public final int kind;
    public final ReviewModuleFragment fragment;
    /**
     * What this holds depends on kind. For kind 0 it is a HabitResultListener, which may be null.
     * For other kinds onError3 casts it to a Context.
     */
    public final Object extra;

    public CalendarWeekHolder(ReviewModuleFragment fragment, Object extra, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.extra = extra;
    }
    /** QueryListener's error method: the same handling as onError3. */
    @Override
    public final void onError(String message) {
        onError3(message);
    }


    @Override
    public final void onError3(String s) {
        int kind = this.kind;
        ReviewModuleFragment fragment = this.fragment;
        Object extra = this.extra;
        switch (kind) {
            case 0:
                {
                    // requireContext throws when the fragment is not attached, so the message is
                    // shown only while it is added.
                    if (fragment.isAdded()) {
                        AppDataUtils.showMessage(fragment.requireContext(), s);
                    }
                    HabitResultListener listener = (HabitResultListener) extra;
                    if (listener != null) {
                        // An empty list replaces the rows on error, so rows from an earlier load
                        // are not left on screen.
                        ArrayList list = new ArrayList<>();
                        // The adapter is taken from the listener's fragment, not from
                        // this.fragment. The two need not be the same instance.
                        com.chad.library.adapter.base.BaseQuickAdapter adapter = listener.fragment.dataAdapter;
                        if (adapter != null) {
                            adapter.setList(list);
                        }
                    }
                    return;
                }
            default:
                {
                    // extra must be a Context (or null) for non-zero kinds, otherwise this cast
                    // throws.
                    Context context = (Context) extra;
                    ReviewModuleFragment.runOnUi(fragment, new DispatchRunnable(this, 8, context, s));
                    return;
                }
        }
    }

    public final void bindWaterItems(List items) {
        switch (kind) {
            case 0:
                {
                    ArrayList results = new ArrayList<>();
                    for (WaterBean bean : (List<WaterBean>) items) {
                        int type = bean.getType();
                        // Type 1 is yellow, type 2 is red, anything else green
                        int color = type != 1 ? type != 2 ? R.color.color_green : R.color.color_red
                                : R.color.color_yellow;
                        // Each row uses item type 3, with the hour, the name and the value plus
                        // "ml" (value 250 gives "250ml"). The bean is flagged whenever its type is
                        // non-zero.
                        ListItemBean item = new ListItemBean(3, bean.getHour(), bean.getName(), "",
                                bean.getValue() + "ml", false, false, bean.getType() != 0, color, bean);
                        results.add(item);
                    }
                    HabitResultListener listener = (HabitResultListener) this.extra;
                    if (listener != null) {
                        com.chad.library.adapter.base.BaseQuickAdapter adapter = listener.fragment.dataAdapter;
                        if (adapter != null) {
                            adapter.setList(results);
                        }
                    }
                    return;
                }
            default:
                {
                    // Non-zero kinds pass the raw list unconverted, tagged with code 10.
                    DispatchTask task = new DispatchTask(this, items, 10);
                    ReviewModuleFragment.runOnUi(fragment, task);
                    return;
                }
        }
    }

    /**
     * Both branches are identical. Kind is resolved inside bindWaterItems.
     */
    @Override
    public final void onSuccess(Object obj) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                bindWaterItems((List) obj);
                return;
            default:
                bindWaterItems((List) obj);
                return;
        }
    }
}
