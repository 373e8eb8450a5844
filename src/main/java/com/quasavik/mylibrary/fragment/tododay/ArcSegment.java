package com.quasavik.mylibrary.fragment.tododay;

import app.disposal.HabitUtils;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CheckedText;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.PopCallback;
import com.quasavik.mylibrary.pop.TodoDayCalendarCallback;
import com.quasavik.mylibrary.pop.TodoDayCalendarPop;

import app.adapter.ItemAdapter;
import app.adapter.TodoDayAdapter;
import app.data2.OperationCallback;
import app.data2.WeekResultCallback;
import app.family.TaskRunnable;
import app.reflection.CallbackDispatcher;
import app.sync.dispatch.TagCallback;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ArcSegment implements TagCallback, WeekResultCallback, OperationCallback,
            OnItemDragListener {

            public final int kind;
            public final TodoDayFragment fragment;

            public ArcSegment(TodoDayFragment fragment, int kind) {
                this.kind = kind;
                this.fragment = fragment;
            }

            @Override
            public final void onError3(String s) {
                // Both branches show the same toast, and the context check skips it once the
                // fragment has no context.
                switch (kind) {
                    default -> {
                        if (fragment.getContext() != null) {
                            AppDataUtils.showLongToast(fragment.getContext(), s);
                        }
                    }
                    case 1 -> {
                        if (fragment.getContext() != null) {
                            AppDataUtils.showLongToast(fragment.getContext(), s);
                        }
                    }
                }

            }

            @Override
            public final void onSuccess(Object o) {
                // Every kind passes the result as a List to applyResult, which branches on kind
                // again.
                switch (kind) {
                    default -> applyResult((List) o);
                    case 0 -> applyResult((List) o);
                    case 1 -> applyResult((List) o);
                }
            }

            public final void applyResult(List list) {
                TodoDayFragment fragment = this.fragment;
                switch (kind) {
                    case 1 -> {
                        // Without a context the popup is never built, so a result that arrives
                        // after detach is dropped.
                        if (fragment.getContext() != null) {
                            Context context = fragment.getContext();
                            List items = fragment.adapter.getData();
                            int dayOfWeek = fragment.dayOfWeek;
                            TodoDayCalendarPop pop = new TodoDayCalendarPop(context);
                            pop.setContentView(R.layout.pop_todo_day_calendar);
                            // Clicks are throttled to one per 300 ms, so a quick double tap on
                            // close or add acts only once.
                            HabitUtils.clicks(pop.findViewById(R.id.iv_close))
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(new TodoDayCalendarCallback(pop, 0));
                            HabitUtils.clicks(pop.findViewById(R.id.tv_add))
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(new TodoDayCalendarCallback(pop, 1));
                            RecyclerView view = (RecyclerView) pop.findViewById(R.id.recycler_view);
                            RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
                            view.setLayoutManager(manager);
                            ItemAdapter itemAdapter = new ItemAdapter(16);
                            pop.adapter = itemAdapter;
                            itemAdapter.setOnItemClickListener(new PopCallback(pop, 25));
                            view.setAdapter(pop.adapter);
                            // Holds the names already in the fragment's list, used below to
                            // pre-check matching calendar entries.
                            ArrayList names = new ArrayList();
                            for (Object obj0 : items) {
                                names.add(((TodoDayBean) obj0).getName());
                            }
                            ArrayList checkedTexts = new ArrayList();
                            // Each calendar entry yields at most one row. The first position that
                            // falls on the fragment's weekday adds the row, and the break stops
                            // further positions of that entry from adding duplicates.
                            for (Object obj0 : list) {
                                CalendarWeekBean calendarWeek = (CalendarWeekBean) obj0;
                                for (Object obj1 : calendarWeek.getPositions()) {
                                    CalendarWeekBean.PositionBean positionBean = (CalendarWeekBean.PositionBean) obj1;
                                    if (positionBean.getWeek() == dayOfWeek) {
                                        String name = calendarWeek.getRole().equals(calendarWeek.getName()) ? calendarWeek.getRole()
                                                : calendarWeek.getRole() + "-" + calendarWeek.getName();
                                        boolean contains = names.contains(name);
                                        CheckedText checkedText = new CheckedText();
                                        checkedText.text = name;
                                        checkedText.checked = contains;
                                        // Rows are added disabled, and checked only records
                                        // whether the entry is already in the list.
                                        checkedText.enabled = false;
                                        checkedTexts.add(checkedText);
                                        break;
                                    }
                                }
                            }
                            pop.adapter.setList(checkedTexts);
                            // The popup's listener is a CallbackDispatcher built on this object
                            // with 5.
                            pop.listener = new CallbackDispatcher(this, 5);
                            pop.showPopupWindow();
                        }
                    }
                    case 0 -> {
                        // The color map and the order list are both cleared first, so tags missing
                        // from the new result do not remain.
                        fragment.tagColors.clear();
                        ArrayList tagOrder = fragment.tagOrder;
                        tagOrder.clear();
                        Iterator iterator = list.iterator();
                        HashMap tagColors;
                        // tagColors is re-read on each pass, so it holds the fragment's map when
                        // the loop breaks. A repeated tag keeps its last color but is added to
                        // tagOrder twice.
                        while (true) {
                            boolean hasNext = iterator.hasNext();
                            tagColors = fragment.tagColors;
                            if (!hasNext) {
                                break;
                            }
                            CountedPair pair = (CountedPair) iterator.next();
                            tagColors.put(pair.first, pair.second);
                            tagOrder.add(pair.first);
                        }
                        TodoDayAdapter adapter = fragment.adapter;
                        if (adapter != null) {
                            // The adapter gets its own HashMap copy, so the clear at the start of
                            // the next load does not empty the adapter's colors.
                            adapter.tagColors = tagColors == null
                                    ? new HashMap() : new HashMap(tagColors);
                        }
                        // The rebuild runs after both the map and the order are set, so it sees
                        // the new tags.
                        fragment.rebuildList();
                    }
                    default -> {
                        // With no context or no adapter nothing is scheduled.
                        if (fragment.getContext() != null && fragment.adapter != null) {
                            fragment.runOnLayout(new TaskRunnable(this, 16));
                            return;
                        }
                    }
                }
            }


            /**
             * Nothing is saved during a drag. All persisting happens in onItemDragEnd.
             */
            @Override
            public final void onItemDragMoving(RecyclerView.ViewHolder source, int i1, RecyclerView.ViewHolder target, int i2) {
            }

            /**
             * Nothing is needed when a drag starts.
             */
            @Override
            public final void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            /**
             * Walks the adapter list in order. The first item whose stored position differs from
             * its index shows that the order changed, so priorities are recomputed from sections
             * and the whole list is saved once before returning. A drop back in the same place
             * saves nothing.
             */
            @Override
            public final void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                TodoDayFragment fragment = this.fragment;
                List items = fragment.adapter.getData();
                for (int i = 0; i < items.size(); i++) {
                    TodoDayBean bean = (TodoDayBean) items.get(i);
                    if (bean.getPosition() != i) {
                        fragment.updatePriorityFromSection();
                        fragment.saveAndRefresh(fragment.adapter.getData(), null, false, null);
                        return;
                    }
                }
            }
        }
