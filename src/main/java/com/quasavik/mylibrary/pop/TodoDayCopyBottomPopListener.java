package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.ExerciseOption;

import java.util.ArrayList;

import function.ObjectConsumer;
import kotlin.Unit;

/**
 * Click callbacks of {@link TodoDayCopyBottomPop}, dispatched by {@code kind}.
 */
public final class TodoDayCopyBottomPopListener implements ObjectConsumer {
    public final int kind;
    public final TodoDayCopyBottomPop pop;

    public TodoDayCopyBottomPopListener(TodoDayCopyBottomPop pop, int kind) {
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public final void accept(Object o) {
        int kind = this.kind;
        TodoDayCopyBottomPop pop = this.pop;
        switch (kind) {
            case 0:
                {
                    Unit unit = (Unit) o;
                    TodoDayCopyBottomPop.prevMonth(pop);
                    return;
                }
            case 1:
                {
                    Unit unit = (Unit) o;
                    TodoDayCopyBottomPop.nextMonth(pop);
                    return;
                }
            case 2:
                {
                    Unit unit = (Unit) o;
                    // Confirming with no dates only closes the pop; otherwise the listener
                    // receives the pop's own selectedDates list, not a copy, before the pop
                    // closes.
                    ArrayList list = pop.selectedDates;
                    if (list.isEmpty()) {
                        pop.dismiss();
                    } else {
                        pop.listener.onDatesSelected(list);
                        pop.dismiss();
                    }
                    return;
                }
            default:
                {
                    Unit unit = (Unit) o;
                    // clear the selection
                    pop.selectedDates.clear();
                    // Every row is checked, but only rows whose isDefault flag was set are cleared
                    // and redrawn, so unselected rows are not rebound.
                    for (int i = 0; i < pop.adapter.getItemCount(); i++) {
                        if (((ExerciseOption) pop.adapter.data.get(i)).isDefault) {
                            ((ExerciseOption) pop.adapter.data.get(i)).isDefault = false;
                            pop.adapter.notifyItemChanged(i);
                        }
                    }
                    // The count label is reset to match the now empty selection.
                    pop.tvCount.setText("0");
                    return;
                }
        }
    }
}
