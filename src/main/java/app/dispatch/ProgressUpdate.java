/*
 * Runs one step picked by kind, casting target to the type that kind expects and passing the int
 * value to it. Kinds that are not listed fall to the default branch. That branch reads target as a
 * CallbackDispatcher5 and its payload as a CloudUploadPop, so a kind and target that do not match
 * fail with a ClassCastException. Every listed case returns right after its step.
 */
package app.dispatch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quasavik.mylibrary.activity.CallbackDispatcher5;
import com.quasavik.mylibrary.activity.DataUsageDetailActivity;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;
import com.quasavik.mylibrary.activity.MarkdownTestCallback;
import com.quasavik.mylibrary.activity.ReviewTodayActivity;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.pop.CloudUploadPop;
import com.quasavik.mylibrary.pop.GoodsCountCallback;

import app.bill.ui.BillCalendarFragment;
import app.bill.ui.BillTrackStageDetailFragment;
import app.bill.ui.WalletInvestFragment;
import app.disposal.HabitUtils;
import app.galraria.GalraRiaYearFragment;
import app.home.MultiCallback;
import app.movie.MovieYearFragment;
import app.reflection.ReflectionWeekFragment;
import app.ui.callback.TaggedCallback;
import app.work.ui.WorkTaskListFragment;
import calendar.CalendarTimelineDayFragment;

/**
 * One runnable for many posted steps that each carry an int: kind picks the step and fixes the
 * type target is cast to. Most move a list to a position after the new data is laid out; others
 * refresh a row or report a count on the main thread.
 */
public final class ProgressUpdate implements Runnable {
    /**
     * Selects the branch in run; any value without its own case goes to the default
     * import-progress step.
     */
    public final int kind;
    /**
     * Some kinds get the real receiver directly; others get a TaggedCallback, MultiCallback or
     * CallbackDispatcher5 wrapper that run unwraps to reach it.
     */
    public final Object target;
    /**
     * Depending on kind this is an adapter position, a pager page, a count shown in a toast, or a
     * folder id.
     */
    public final int value;

    /**
     * The argument order (target, value, kind) differs from the field order, so callers must pass
     * kind last.
     */
    public ProgressUpdate(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int value = this.value;
        switch (kind) {
            case 0:
                ((HabitUtils) target).onFailed(value);
                return;
            case 4: {
                DataUsageDetailActivity activity = (DataUsageDetailActivity) target;
                // The toast reports how many items were removed; selection mode then ends before
                // loadData rebuilds the list.
                AppDataUtils.showLongToast(activity.getApplicationContext(), "已删除 " + value + " 项");
                activity.exitSelectionMode();
                activity.loadData();
                return;
            }
            case 5: {
                // After an imported note is saved, its folder is shown.
                MarkdownTestActivity activity = (MarkdownTestActivity) target;
                // value is the folder id handed to queryFolder; MarkdownTestCallback carries the
                // activity so the query result can reach it.
                activity.repository.queryFolder(value, new MarkdownTestCallback(activity));
                return;
            }
            case 6:
                ((ViewPager2) ((ReviewTodayActivity) target).binding.h).setCurrentItem(value, false);
                return;
            case 8:
                ((BillCalendarFragment) target).recyclerView.scrollToPosition(value);
                return;
            case 9: {
                BillTrackStageDetailFragment fragment = (BillTrackStageDetailFragment) target;
                AppDataUtils.showLongToast(fragment.requireContext(), "已更新 " + value + " 项");
                // The binding is null once the fragment's view is gone. In that case only the
                // re-enable is skipped; refreshStage still runs.
                if (fragment.binding != null) ((View) fragment.binding.userId).setEnabled(true);
                fragment.refreshStage();
                return;
            }
            case 10:
                ((WalletInvestFragment) target).dayPnlRecycler.scrollToPosition(value);
                return;
            case 12:
                ((CalendarTimelineDayFragment) target).recyclerView.scrollToPosition(value);
                return;
            case 13:
                ((GalraRiaYearFragment) target).binding.recycler.scrollToPosition(value);
                return;
            case 15:
                ((MovieYearFragment) target).recyclerView.scrollToPosition(value);
                return;
            case 17:
                ((ReflectionWeekFragment) ((TaggedCallback) target).target).binding.recyclerView.scrollToPosition(value);
                return;
            case 18:
                ((TodoDayFragment) target).adapter.notifyItemChanged(value);
                return;
            case 20:
                ((TodoDayClickListener) ((MultiCallback) target).owner).fragment.adapter.notifyItemChanged(value);
                return;
            case 21:
                ((TodoDayClickListener) ((TodoDayCallback) ((TaggedCallback) target).target).owner).fragment.adapter.notifyItemChanged(value);
                return;
            case 24:
                ((WorkTaskListFragment) target).taskList.scrollToPosition(value);
                return;
            case 26:
                // The amount has been submitted: the pop closes.
                ((GoodsCountCallback) target).pop.dismiss();
                return;
            default: {
                // Import progress: the number of rows imported so far.
                CloudUploadPop pop = (CloudUploadPop) ((CallbackDispatcher5) target).payload;
                // value is written as the running count each time this step runs.
                pop.progressText.setText("已导入 " + value + " 条");
            }
        }
    }
}
