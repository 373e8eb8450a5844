package app.loader;

import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;

import java.util.ArrayList;
import java.util.List;

import app.family.CallbackDispatcher;
import app.goods.EarlyWarningFragment;
import app.habit.task.ResultListener;
import app.habit.ui.HabitMonthFragment;

/**
 * The second load of app.family.CallbackDispatcher's list kinds, holding the first load's list.
 * Kind 22 (EarlyWarningFragment): the count records of the listed goods are attached to each goods
 * item, then the list is shown. Kind 27 (HabitMonthFragment): the month records are attached to the
 * habits, which are then spread over the month's days (without records when the load fails).
 */
public final class ListTask implements DataCallback, ResultListener {
    public final CallbackDispatcher dispatcher;
    public final List list;
    public final int kind;

    public ListTask(CallbackDispatcher dispatcher, List list, int kind) {
        this.dispatcher = dispatcher;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object data) {
        if (kind == 22) {
            EarlyWarningFragment fragment = (EarlyWarningFragment) dispatcher.target;
            for (GoodsBean goods : (List<GoodsBean>) list) {
                ArrayList<GoodsCountBean> counts = new ArrayList<>();
                for (GoodsCountBean count : (List<GoodsCountBean>) data) {
                    if (goods.getId().equals(count.getParentId())) {
                        counts.add(count);
                    }
                }
                goods.setGoodsCountBeans(counts);
            }
            if (fragment.isAdded()) {
                fragment.adapter.setList(list);
            }
            return;
        }
        HabitActivity2.attachMonths((List<HabitV2Bean>) list, (List<HabitMonthBean>) data);
        HabitMonthFragment.distributeHabits((HabitMonthFragment) dispatcher.target, (List<HabitV2Bean>) list);
    }

    @Override
    public void onError3(String message) {
        if (kind == 22) {
            EarlyWarningFragment fragment = (EarlyWarningFragment) dispatcher.target;
            if (fragment.isAdded()) {
                AppDataUtils.showLongToast(fragment.requireContext(), message);
            }
            return;
        }
        HabitMonthFragment.distributeHabits((HabitMonthFragment) dispatcher.target, (List<HabitV2Bean>) list);
    }
}
