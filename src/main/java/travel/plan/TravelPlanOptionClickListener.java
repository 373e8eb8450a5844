package travel.plan;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.pop.TravelPlanDayCalendarPop;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.adapter.CategoryItem;
import app.travel.async.TravelCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.reflection.CallbackDispatcher;

public final class TravelPlanOptionClickListener implements OnItemClickListener, TravelCallback {

    public final PlanInfoCategoryFragment owner;

    public TravelPlanOptionClickListener(PlanInfoCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CategoryItem item = (CategoryItem) owner.categoryAdapter.getData().get(position);
        if (item == null) return;
        int type = item.type;
        int value = item.value;
        if (type == 1) {
            // Clicking the selected category again clears it to -1, which the filter reads as all
            // categories. For example, with 5 selected, clicking 5 gives -1 and clicking 7 gives
            // 7.
            owner.selectedCategory = (owner.selectedCategory == value) ? -1 : value;
            owner.refreshCategories();
            owner.applyInfoFilters();
        } else if (type == 2) {
            if (value == 2) {
                // 时间筛选按钮
                if (owner.days > 0) {
                    // A day filter that is already set is cleared by this same button instead of
                    // reopening the picker.
                    owner.days = -1;
                    owner.refreshCategories();
                    owner.applyInfoFilters();
                } else {
                    if (owner.plan != null) {
                        FragmentActivity requireActivity = owner.requireActivity();
                        String planId = owner.plan.getId();
                        String startDate = owner.plan.getStartDate();
                        // Stays 1 when a date fails to parse or comes back null, or when the end
                        // lies before the start.
                        int days = 1;
                        if (owner.plan != null) {
                            Locale locale = Locale.getDefault();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", locale);
                            try {
                                Date start = sdf.parse(owner.plan.getStartDate());
                                Date end = sdf.parse(owner.plan.getEndDate());
                                if (start != null && end != null) {
                                    long diff = end.getTime() - start.getTime();
                                    // Counts days inclusively. Start on the 1st and end on the 3rd
                                    // of a month give a two-day difference, which rounds to 2,
                                    // plus 1 makes 3. Rounding also absorbs an hour gained or lost
                                    // across a clock change.
                                    long count = Math.round(diff / (double) TimeUnit.DAYS.toMillis(1)) + 1L;
                                    if (count > 0L) days = (int) count;
                                }
                            } catch (ParseException ignored) {
                            }
                        }
                        int currentDays = owner.days > 0 ? owner.days : 1;
                        TravelPlanDayCalendarPop pop = new TravelPlanDayCalendarPop(requireActivity, planId, startDate, days, currentDays,
                                new TodoDayCallback(owner, 2));
                        pop.dirty = true;
                        pop.findViewById(R.id.tv_add_to_todo).setVisibility(View.GONE);
                        ((TextView) pop.findViewById(R.id.tv_hint)).setText("点击选择日期");
                        pop.showPopupWindow();
                    }
                }
            } else if (value == 3) {
                // 预约筛选按钮
                Context context = owner.requireContext();
                List<String> itemList = Arrays.asList(PlanInfoCategoryFragment.TAB_NAMES);
                int selectedIdx = 0;
                // Preselects the tab whose status value equals the current reservationFilter, and
                // falls back to index 0. The loop reads exactly four entries.
                for (int i = 0; i < 4; i++) {
                    if (PlanInfoCategoryFragment.TAB_STATUS_VALUES[i] == owner.reservationFilter) {
                        selectedIdx = i;
                        break;
                    }
                }
                String current = PlanInfoCategoryFragment.TAB_NAMES[selectedIdx];
                TextChoosePop pop = new TextChoosePop(context, current, itemList, null);
                pop.layoutHolder = new MultiCallback(owner, 20);
                // 48 is the value of Android's Gravity.TOP.
                pop.setPopupGravity(48);
                pop.showPopupWindow(view);
            } else if (value == 4) {
                // 需要预约切换
                owner.needReservation = !owner.needReservation;
                owner.refreshCategories();
                owner.applyInfoFilters();
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        List<TravelPlanInfoBean> info = (List<TravelPlanInfoBean>) result;
        owner.infos = info;
        // Day places are requested only after the infos are stored, and the result returns through
        // a CallbackDispatcher in mode 12 wrapping this listener.
        owner.service.deleteDayPlaces(new CallbackDispatcher(this, 12), owner.plan.getId());
    }

    @Override
    public void onError3(String error) {

    }
}
