package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Intent;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TodoDayTempActivity;
import com.quasavik.mylibrary.activity.TodoDayTempAnalysisActivity;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TodoDayTempMonthBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import function.ObjectConsumer;
import kotlin.Unit;
import text.IntentBuilder;

import java.util.ArrayList;
import java.util.List;

public final class TodoDayTempAction implements ObjectConsumer {
    public final int type;
    public final TodoDayTempPop pop;

    public TodoDayTempAction(TodoDayTempPop todoDayTempPop, int i10) {
        this.type = i10;
        this.pop = todoDayTempPop;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                Unit event = (Unit) obj;
                int defaultValue = TodoDayTempPop.defaultValue;
                this.pop.dismiss(true);
                return;
            case 1:
                Unit event2 = (Unit) obj;
                // Without a fragment, the add is skipped but the popup still closes.
                if (this.pop.fragment != null) {
                    ArrayList<String> selectedTitles = new ArrayList<String>();
                    // Titles are gathered in adapter order. When none are selected, the fragment's
                    // list is left untouched.
                    for (TodoDayTempMonthBean todoDayTempMonthBean : (List<TodoDayTempMonthBean>) this.pop.adapter.getData()) {
                        if (!todoDayTempMonthBean.isSelect()) continue;
                        selectedTitles.add(todoDayTempMonthBean.getTitle());
                    }
                    TodoDayClickListener listener = this.pop.fragment;
                    listener.getClass();
                    if (!selectedTitles.isEmpty()) {
                        TodoDayFragment todoDayFragment;
                        ArrayList<String> arrayList = new ArrayList<String>();
                        todoDayFragment = listener.fragment;
                        // These are the names already in the day's list. removeAll below drops
                        // every selected title equal to one of them, including repeats.
                        for (TodoDayBean item : todoDayFragment.adapter.getData()) {
                            arrayList.add(item.getName());
                        }
                        // only titles that are not in the day's list yet
                        ArrayList<String> newItems = new ArrayList<String>(selectedTitles);
                        newItems.removeAll(arrayList);
                        if (newItems.isEmpty()) {
                            AppDataUtils.showLongToast(todoDayFragment.getContext(), "所有数据都已存在");
                        } else {
                            // The inserts go into the list returned by copyBeans, and the
                            // fragment's data is replaced only through saveAndRefresh.
                            ArrayList<TodoDayBean> arrayList2 = TodoDayFragment.copyBeans(todoDayFragment.adapter.getData());
                            int bb = arrayList2.size();
                            ArrayList<TodoDayBean> tempList = arrayList2;
                            for (int i12 = 0; i12 < newItems.size(); ++i12) {
                                // Each new bean is created with index bb + i12, counted from the
                                // original size, before reindex runs over the whole list.
                                TodoDayBean bean = TodoDayFragment.createTodoBean(bb + i12, newItems.get(i12), 0, todoDayFragment.date);
                                // Each new bean is inserted before the current last entry, so that
                                // entry stays at the end. For example, [A, B, Z] with X and Y
                                // gives [A, B, X, Z] and then [A, B, X, Y, Z]. On an empty list
                                // the index is max(0, -1) = 0.
                                tempList.add(Math.max(0, tempList.size() - 1), bean);
                            }
                            // The inserts shift the positions of later beans, so the list goes
                            // through reindex before it is saved.
                            TodoDayFragment.reindex(tempList);
                            todoDayFragment.saveAndRefresh(tempList, "添加成功", true, null);
                        }
                    }
                }
                this.pop.dismiss(true);
                return;
            case 2:
                Unit event3 = (Unit) obj;
                int defaultValue2 = TodoDayTempPop.defaultValue;
                Activity activity = this.pop.getContext();
                int defaultIndex = TodoDayTempActivity.DEFAULT_INDEX;
                // The popup is not dismissed in this case, so it remains open behind the template
                // screen.
                IntentBuilder.startActivity(activity, TodoDayTempActivity.class);
                return;
            case 3:
                Unit event4 = (Unit) obj;
                int defaultValue3 = TodoDayTempPop.defaultValue;
                Activity activity2 = this.pop.getContext();
                int defaultValue4 = TodoDayTempAnalysisActivity.DEFAULT_VALUE;
                Intent intent = new Intent(activity2, TodoDayTempAnalysisActivity.class);
                intent.putExtra("date", this.pop.date);
                activity2.startActivity(intent);
                this.pop.dismiss(true);
                return;
            default:
                Unit event5 = (Unit) obj;
                TodoDayTempPop todoDayTempPop = this.pop;
                // allSelected flips first and the icon follows it. Then only rows whose flag
                // differs from the new state are changed and notified, so unchanged rows are not
                // redrawn. For example, rows [on, off, on] with select-all turned on change and
                // notify only position 1.
                boolean bl = !todoDayTempPop.allSelected;
                todoDayTempPop.allSelected = bl;
                int image = bl ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3;
                todoDayTempPop.selectAllIcon.setImageResource(image);
                if (bl) {
                    int ai = 0;
                    for (; ai < todoDayTempPop.adapter.getData().size(); ai++) {
                        if (!((TodoDayTempMonthBean) this.pop.adapter.getData().get(ai)).isSelect()) {
                            ((TodoDayTempMonthBean) this.pop.adapter.getData().get(ai)).setSelect(true);
                            this.pop.adapter.notifyItemChanged(ai);
                        }
                    }
                } else {
                    int ai = 0;
                    for (; ai < todoDayTempPop.adapter.getData().size(); ai++) {
                        if (((TodoDayTempMonthBean) this.pop.adapter.getData().get(ai)).isSelect()) {
                            ((TodoDayTempMonthBean) this.pop.adapter.getData().get(ai)).setSelect(false);
                            this.pop.adapter.notifyItemChanged(ai);
                        }
                    }
                }
                return;
        }
    }
}
