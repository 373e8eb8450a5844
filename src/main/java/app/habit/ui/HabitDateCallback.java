/*
 * Reacts to loading the habit month for a tapped date in the year view. Kind 0 opens the time
 * picker with the loaded bean. Kind 1, set by the three-argument constructor, first looks for
 * entries that start with the date; if any exist it removes them and asks before deleting, and
 * otherwise it opens the picker. A failed load opens the picker with no bean, and refresh reloads
 * the month at the stored adapter position.
 */
package app.habit.ui;

import app.family.CallbackDispatcher2;
import app.family.CallbackDispatcher;
import app.habit.task.ResultListener;
import app.sync.CloudRepository;
import app.sync.dispatch.MultiCallback;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Refreshable;

public final class HabitDateCallback implements ResultListener, Refreshable {
    public final int kind;
    public final CallbackDispatcher holder;
    public final int position;
    public final String date;

    public HabitDateCallback(CallbackDispatcher holder, String date, int position, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.date = date;
        this.position = position;
    }

    @Override
    public void onSuccess(Object o) {
        // Every kind passes the result to onBeanSelected; the kind only matters inside that
        // method.
        switch (kind) {
            case 0:
            default:
                onBeanSelected((HabitMonthBean) o);
        }
    }

    @Override
    public void onError3(String message) {
        // On a load error, every kind opens the time picker with no existing bean.
        switch (kind) {
            case 0:
            default:
                HabitYearFragment.showTimePicker(position, null, (HabitYearFragment) holder.target, date);
        }
    }

    public void onBeanSelected(HabitMonthBean bean) {
        switch (kind) {
            case 0:
                HabitYearFragment.showTimePicker(position, bean, (HabitYearFragment) holder.target, date);
                return;
            // The prefix test in removeIf drops the matching entries from the bean's list before
            // the prompt appears, and that edited bean goes to the OK callback.
            default:
                // an entry for this date exists: ask before deleting it
                if (bean != null && bean.getDates().removeIf(new StringMatchPredicate(date, 0))) {
                    OkOrCancelPop pop = new OkOrCancelPop(((HabitYearFragment) holder.target).getContext(), "是否删除该记录？");
                    pop.setOkCallback(new MultiCallback(this, bean, 26));
                    pop.showPopupWindow();
                } else {
                    HabitYearFragment.showTimePicker(position, bean, (HabitYearFragment) holder.target, date);
                }
        }
    }

    public HabitDateCallback(CallbackDispatcher holder, int position, String date) {
        this.kind = 1;
        this.holder = holder;
        this.position = position;
        this.date = date;
    }

    @Override
    public void refresh() {
        CallbackDispatcher holder = this.holder;
        CloudRepository repository = com.bumptech.glide.c_2.t(((HabitYearFragment) holder.target).requireContext().getApplicationContext());
        HabitYearFragment fragment = (HabitYearFragment) holder.target;
        // habitId, year and month are read from the adapter item at position, so position must
        // still index that month when refresh runs.
        String habitId = ((HabitMonthBean) fragment.yearAdapter.getData().get(position)).getHabitId();
        int year = ((HabitMonthBean) fragment.yearAdapter.getData().get(position)).getYear();
        int month = ((HabitMonthBean) fragment.yearAdapter.getData().get(position)).getMonth();
        repository.loadHabitMonth(habitId, year, month, new CallbackDispatcher2(this, 6));
    }

}
