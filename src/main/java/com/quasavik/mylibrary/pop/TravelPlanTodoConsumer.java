package com.quasavik.mylibrary.pop;

import android.app.Activity;

import app.adapter.MultiItemAdapter3;
import app.localdata.LocalDataUtils;

import com.quasavik.mylibrary.activity.TodoDayActivity;

import function.ObjectConsumer;

import java.util.ArrayList;
import java.util.Iterator;

public final class TravelPlanTodoConsumer implements ObjectConsumer {
    public final int mode;
    public final TravelPlanDayCalendarTodoPop pop;

    public TravelPlanTodoConsumer(TravelPlanDayCalendarTodoPop travelPlanDayCalendarTodoPop, int mode) {
        this.mode = mode;
        this.pop = travelPlanDayCalendarTodoPop;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0: {
                int defaultFlag = TravelPlanDayCalendarTodoPop.DEFAULT_FLAG;
                this.pop.dismiss(true);
                return;
            }
            case 1: {
                // When isAllSelected is true, every row not marked by isSelectedAt is unchecked;
                // otherwise every such row is checked. Rows that isSelectedAt marks are never
                // touched.
                if (this.pop.todoAdapter.isAllSelected()) {
                    MultiItemAdapter3 adapter = this.pop.todoAdapter;
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (!adapter.isSelectedAt(i)) {
                            boolean[] checked = (boolean[]) adapter.primary;
                            // Only rows whose flag actually changes are refreshed with
                            // notifyItemChanged.
                            if (checked[i]) {
                                checked[i] = false;
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                } else {
                    MultiItemAdapter3 adapter = this.pop.todoAdapter;
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (!adapter.isSelectedAt(i)) {
                            boolean[] checked = (boolean[]) adapter.primary;
                            if (!checked[i]) {
                                checked[i] = true;
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
                // The select icon is refreshed after the pass so it reflects the new flags.
                this.pop.updateSelectIcon();
                return;
            }
            default: {
                int defaultFlag = TravelPlanDayCalendarTodoPop.DEFAULT_FLAG;
                TravelPlanDayCalendarTodoPop travelPlanDayCalendarTodoPop = this.pop;
                travelPlanDayCalendarTodoPop.getClass();
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < travelPlanDayCalendarTodoPop.todoAdapter.getData().size(); i++) {
                    MultiItemAdapter3 adapter = travelPlanDayCalendarTodoPop.todoAdapter;
                    boolean[] checked = (boolean[]) adapter.primary;
                    // The null and bounds checks keep a missing or shorter array from failing;
                    // such rows are simply not collected. For example, flags [true,false,true]
                    // with row 2 marked by isSelectedAt collect only row 0.
                    if (checked != null && i >= 0 && i < checked.length && checked[i] && !adapter.isSelectedAt(i)) {
                        arrayList.add((String) travelPlanDayCalendarTodoPop.todoAdapter.getData().get(i));
                    }
                }
                if (!arrayList.isEmpty()) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        String todo = (String) it.next();
                        Activity activity = travelPlanDayCalendarTodoPop.getContext();
                        String eventKey = travelPlanDayCalendarTodoPop.eventKey;
                        int nextTodoPosition = LocalDataUtils.nextTodoPosition(activity, eventKey);
                        Activity context = travelPlanDayCalendarTodoPop.getContext();
                        LocalDataUtils.insertTodoDay(nextTodoPosition, context, todo, eventKey);
                    }
                    TodoDayActivity.updateWidgets(travelPlanDayCalendarTodoPop.getContext());
                }
                travelPlanDayCalendarTodoPop.dismiss(true);
                return;
            }
        }
    }
}
