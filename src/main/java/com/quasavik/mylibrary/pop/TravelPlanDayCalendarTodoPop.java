package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter3;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelEventBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class TravelPlanDayCalendarTodoPop extends BasePopupWindow {
    public static final int DEFAULT_FLAG = 0;
    public String eventKey;
    public MultiItemAdapter3 todoAdapter;
    public ImageView selectIcon;
    /**
     * The names shown as rows, in the order of the source list.
     */
    public ArrayList<String> dayEventNames;

    public TravelPlanDayCalendarTodoPop(Context context) {
        super(context);
    }

    /** The plan's events loaded for that day (app.ui.callback.TaggedCallback kind 13): as bindDayEvents. */
    public static void bindData(TravelPlanDayCalendarTodoPop pop, List list, int day) {
        bindDayEvents(pop, list, day);
    }

    public static void bindDayEvents(TravelPlanDayCalendarTodoPop pop, List list, int day) {
        pop.dayEventNames = new ArrayList<>();
        // The raw list must hold `TravelEventBean` items; any other element type fails at the
        // cast.
        for (TravelEventBean bean : (List<TravelEventBean>) list) {
            // Keeps an event only if it belongs to the requested day and is not pending.
            if (bean.getDay() == day && !bean.isPending()) {
                pop.dayEventNames.add(bean.getName());
            }
        }
        ArrayList todoList = LocalDataUtils.getTodoDays(pop.getContext(), pop.eventKey);
        HashSet<String> todoNames = new HashSet<>();
        for (TodoDayBean bean : (ArrayList<TodoDayBean>) todoList) {
            todoNames.add(bean.getName());
        }
        int size = pop.dayEventNames.size();
        // Marks the events that already exist as todos
        boolean[] addedStates = new boolean[size];
        for (int i = 0; i < pop.dayEventNames.size(); i++) {
            addedStates[i] = todoNames.contains(pop.dayEventNames.get(i));
        }
        pop.selectIcon = (ImageView) pop.findViewById(R.id.iv_select);
        RecyclerView recyclerView = (RecyclerView) pop.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(pop.getContext(), LinearLayoutManager.VERTICAL, false));
        MultiItemAdapter3 adapter = new MultiItemAdapter3(8);
        pop.todoAdapter = adapter;
        adapter.setOnItemClickListener(new TodoPopCallbacks(pop, 6));
        recyclerView.setAdapter(adapter);
        HabitUtils.clicks(pop.findViewById(R.id.iv_close)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanTodoConsumer(pop, 0));
        HabitUtils.clicks(pop.findViewById(R.id.ll_select)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanTodoConsumer(pop, 1));
        HabitUtils.clicks(pop.findViewById(R.id.tv_confirm)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanTodoConsumer(pop, 2));
        MultiItemAdapter3 todoAdapter = pop.todoAdapter;
        // `secondary` holds the already-added flags. `primary` is a new all-false array of the
        // same length. Both are indexed in parallel with the list set next.
        todoAdapter.secondary = addedStates;
        todoAdapter.primary = new boolean[size];
        todoAdapter.setList(pop.dayEventNames);
        // The icon can be set only here, after `selectIcon` is found; calling `updateSelectIcon`
        // earlier would find it null.
        pop.updateSelectIcon();
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // Moves the popup down by its own full height over 500 ms; fill-after holds it at the end
        // position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // The reverse of the dismiss animation: it starts one height below and slides up into
        // place.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Shows the checked icon only when the adapter reports that every row is selected.
     */
    public final void updateSelectIcon() {
        boolean allSelected = this.todoAdapter.isAllSelected();
        this.selectIcon.setImageResource(allSelected ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
    }
}
