/*
 * Handles throttled clicks from the habit calendar screen, choosing its action by the type fixed
 * at construction. Type 0 counts each displayed habit's check-ins for the current week and shows
 * them in an analysis popup anchored to the summary text. Any other type asks for all habits again
 * through an IndexedCallback on the same fragment.
 */
package app.habit.ui;

import android.view.Gravity;
import android.widget.TextView;

import callbacks.IndexedCallback;

import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.pop.HabitAnalysisItem;
import com.quasavik.mylibrary.pop.HabitAnalysisPop;

import function.ObjectConsumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public final class AcceptDispatcher implements ObjectConsumer {
    public final int type;
    public final HabitCalendarFragment fragment;
    public AcceptDispatcher(HabitCalendarFragment fragment, int type) {
        this.type=type;
        this.fragment=fragment;
    }
    @Override
    public final void accept(Object _argument) {
        switch (type){
            case 0 -> {
                // 本周各习惯完成次数分析
                List<HabitV2Bean> data = fragment.adapter.getData();
                HashSet<String> thisWeekDays = fragment.currentWeekDays();
                ArrayList<HabitAnalysisItem> habitList = new ArrayList<>();
                for (HabitV2Bean habit : data) {
                    int checkedDays = fragment.countCheckedDays(habit, thisWeekDays);
                    habitList.add(new HabitAnalysisItem(habit.getTitle(), habit.getColor(), checkedDays));
                }
                BasePopupWindow pop = new HabitAnalysisPop(fragment.getActivity(), habitList);
                pop.setPopupGravity(Gravity.BOTTOM);
                pop.showPopupWindow((TextView) fragment.binding.third);
            }
            // Every type other than 0 takes this branch.
            default -> com.bumptech.glide.c_2.t(fragment.requireContext().getApplicationContext())
                    .loadAllHabits(new IndexedCallback(fragment, 17));
        }
    }
}
