package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarDayBean2;
import com.quasavik.mylibrary.bean.LabelPair2;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.message.TodoDayFragmentEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayListFragment;
import com.quasavik.mylibrary.fragment.tododay.ActionCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayWeekFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayYearFragment;
import com.quasavik.mylibrary.pop.CalendarWeekChoosePop;
import com.quasavik.mylibrary.pop.CalendarYearChoosePop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.IndexSelectListener;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopActionListener4;
import com.quasavik.mylibrary.pop.PopCallback;
import com.quasavik.mylibrary.pop.TodoDayCopyBottomPop;
import com.quasavik.mylibrary.pop.TodoDayMonthPop;
import com.quasavik.mylibrary.pop.TodoDayMoveBottomPop;
import com.quasavik.mylibrary.pop.TodoDayOrganizePop;
import com.quasavik.mylibrary.pop.TodoDayRangeFilterPop;
import com.quasavik.mylibrary.pop.TodoDayRangeSelectListener;
import com.quasavik.mylibrary.pop.TodoDayViewFilterHandler;
import com.quasavik.mylibrary.pop.TodoDayViewFilterPop;
import com.quasavik.mylibrary.pop.ToggleListener;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.CalendarView;
import com.quasavik.mylibrary.widget.OnWeekSwipeListener;
import com.quasavik.mylibrary.widget.SeekBarChangeListener;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;
import app.sync.dispatch.TodoDayRepository;

public final class TodoDayClickHandler implements SeekBarChangeListener,
        OnWeekSwipeListener,
        com.chad.library.adapter.base.listener.OnItemClickListener,
        io.reactivex.rxjava3.functions.Consumer,
        ToggleListener,
        IndexSelectListener, com.quasavik.mylibrary.widget.ToggleListener {
    /**
     * Activity whose fields every branch reads and mutates; this class keeps no state of its own
     * besides kind.
     */
    public final TodoDayActivity self;
    /**
     * Selects the behaviour: 27, 28 and everything else are handled in onIndexSelected, while 3 to
     * 24 and a catch-all default are handled in accept.
     */
    public final int kind;
    public TodoDayClickHandler(TodoDayActivity call, int i) {
        this.kind = i;
        this.self = call;
    }
    @Override
    public void onToggle(boolean next) {
        TodoDayWeekFragment weekFragment = (TodoDayWeekFragment) self.currentFragment;
        if (next) {
            weekFragment.showNextWeek();
        } else {
            weekFragment.showPreviousWeek();
        }
        // 同步更新 currentCalendar 和标题
        self.currentCalendar = weekFragment.getWeekStart();
        self.refreshTitle();

        // The week chooser popup only exists after the "date" tab has been opened in week view;
        // when it exists its title follows the new week, and an empty title leaves the old text in
        // place.
        if(self.calendarWeekPop != null){
            String mWeekStartAtLeft = self.getDateTitle();
            if (!TextUtils.isEmpty(mWeekStartAtLeft)) {
                self.calendarWeekPop.titleView.setText(mWeekStartAtLeft);
            }
        }
    }

    /**
     * Both seek and change events forward the direction flag unchanged to shiftWeek.
     */
    @Override
    public void onSeekChange(boolean value) {
        self.shiftWeek(value);
    }

    @Override
    public void onChanged(boolean value) {
        self.shiftWeek(value);
    }
    /**
     * Tab clicks are ignored while multi-select is active. The clicked position indexes
     * topTabsAdapter's data. Only the labels "view" and "date" open a popup; any other label does
     * nothing.
     */
    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        TodoDayActivity activity = self;
        if (!activity.multiSelectMode) {
            LabelPair2 pair = (LabelPair2) activity.topTabsAdapter.getData().get(position);
            if (pair != null) {
                String str = pair.label;
                if ("view".equals(str)) {
                    TodoDayViewFilterPop pop = new TodoDayViewFilterPop(activity);

                    pop.setContentView(R.layout.pop_todo_day_view_filter);

                    // One handler with kind 28 is shared by the five buttons. The indices 0 to 4
                    // given below line up with the values that case 28 of onIndexSelected handles:
                    // day, week, month, year and unfinished.
                    TodoDayClickHandler handler = new TodoDayClickHandler(activity, 28);

                    // 设置点击回调
                    com.jakewharton.rxbinding4.view.RxView.clicks(pop.findViewById(R.id.tv_day))
                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                            .subscribe(new TodoDayViewFilterHandler(pop, handler, 0));

                    // throttleFirst lets the first click through and drops further clicks within
                    // the next 300 ms, so a double tap cannot switch views twice.
                    com.jakewharton.rxbinding4.view.RxView.clicks(pop.findViewById(R.id.tv_week))
                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                            .subscribe(new TodoDayViewFilterHandler(pop, handler, 1));

                    com.jakewharton.rxbinding4.view.RxView.clicks(pop.findViewById(R.id.tv_month))
                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                            .subscribe(new TodoDayViewFilterHandler(pop, handler, 2));

                    com.jakewharton.rxbinding4.view.RxView.clicks(pop.findViewById(R.id.tv_year))
                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                            .subscribe(new TodoDayViewFilterHandler(pop, handler, 3));

                    com.jakewharton.rxbinding4.view.RxView.clicks(pop.findViewById(R.id.tv_not_finish))
                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                            .subscribe(new TodoDayViewFilterHandler(pop, handler, 4));
                    // 80 is the value of Gravity.BOTTOM.
                    pop.setPopupGravity(80);
                    pop.showPopupWindow(view);
                } else if ("date".equals(str)) {
                    // ★ 日期筛选：根据当前视图弹出不同的日期选择
                    if (activity.viewMode == 1) {
                        // ① 周视图
                        if (activity.currentFragment instanceof TodoDayWeekFragment) {
                            // The "date" tab does something only in week view (viewMode 1) and
                            // year view (viewMode 3), and only when the matching fragment type is
                            // current.
                            String dateTitle = activity.getDateTitle();

                            TodoDayClickHandler handler = new TodoDayClickHandler(activity, 26);
                            // Kept on the activity so onToggle can later rewrite this popup's
                            // title when the week changes.
                            activity.calendarWeekPop = new CalendarWeekChoosePop(activity, dateTitle, handler);
                            activity.calendarWeekPop.showPopupWindow(view);
                        }
                    } else if (activity.viewMode == 3) {
                        // ② 年视图
                        Fragment fragment = activity.currentFragment;
                        if (fragment instanceof TodoDayYearFragment) {
                            TodoDayYearFragment yf = (TodoDayYearFragment) fragment;

                            // 拿到当前年份
                            int currentYear = yf.getFirstDayOfYear().get(Calendar.YEAR);

                            // 点击某年后要执行的 action
                            MultiActionListener action =
                                    new MultiActionListener(activity, yf, 15);

                            // Anchored to the clicked tab view; the chosen year is handled by the
                            // MultiActionListener with kind 15 bound to this year fragment.
                            CalendarYearChoosePop yearPop =
                                    new CalendarYearChoosePop(activity, currentYear, action);

                            yearPop.showPopupWindow(view);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // Used only by the default branch; the other cases ignore it.
        int position = 0;
        TodoDayActivity activity = self;
        switch (kind){
            case 27:
                // The raw index is stored before the label is picked, so rangeFilter and the list
                // load below always get the same value.
                activity.rangeFilter = index;

                String rangeText;
                // Index 1 means the previous month and index 2 means this year. Any other value,
                // including 0 from the "after" button, shows the "after" label.
                if (index == 1) {
                    rangeText = "前一个月";
                } else if (index == 2) {
                    rangeText = "今年";
                } else {
                    rangeText = "之后";
                }

                activity.binding.tvRangeFilter.setText(rangeText);

                // 若当前处于列表视图，刷新列表
                Fragment f = activity.currentFragment;
                // The new range is loaded straight away only when the list fragment is showing;
                // other views just keep rangeFilter for later.
                if (f instanceof TodoDayListFragment) {
                    ((TodoDayListFragment) f).loadData(index);
                }
                break;
            case 28:
                // Index 2 opens a separate month activity and leaves viewMode and the current
                // fragment unchanged.
                if (index == 2) {
                    // 显示月视图
                    activity.startActivity(new Intent(activity, MonthViewActivity.class));
                }else {
                    // viewMode is set before the branches below so that updateTopBar and later
                    // callbacks see the new mode.
                    activity.viewMode = index;
                    if (index == 0) {
                        // Day view is rebuilt by resetToDayView, so the title, seek bar and
                        // fragment replacement below are skipped for index 0.
                        activity.resetToDayView();
                    } else {
                        Fragment newFragment = null;
                        if (index == 1) {
                            // Week and year views restart at today's date rather than keeping the
                            // previously browsed date.
                            activity.currentCalendar = Calendar.getInstance();
                            newFragment = new TodoDayWeekFragment();

                            // ★ 告诉 Week Fragment：由外部持有左右按钮
                            Bundle args = new Bundle();
                            // The week fragment is told that its previous and next buttons live in
                            // the activity; those buttons then reach onToggle.
                            args.putBoolean("use_external_switch", true);
                            newFragment.setArguments(args);

                            // 把块视图开关状态传给 Week Fragment
                            TodoDayWeekFragment wf = (TodoDayWeekFragment) newFragment;
                            // The block-view state is copied from the activity before the fragment
                            // is attached, so the new fragment starts in the same layout.
                            wf.quadrantMode = activity.gridMode;
                            if (wf.getView() != null) {
                                wf.switchLayout(false, false);
                            }
                        } else if (index == 3) {
                            // 年视图
                            activity.currentCalendar = Calendar.getInstance();
                            TodoDayYearFragment yf = new TodoDayYearFragment();
                            Bundle args = new Bundle();
                            args.putBoolean("use_external_switch", true);
                            yf.setArguments(args);
                            newFragment = yf;
                        }else if (index == 4) {
                            // 未完成列表
                            TodoDayListFragment yf = new TodoDayListFragment();
                            // The unfinished list keeps the current calendar as it is.
                            newFragment = yf;
                        }
                        // 更新顶栏标题
                        activity.updateFilterTags(
                                index == 0 ? "日视图" :
                                        index == 1 ? "周视图" :
                                                index == 3 ? "年视图" :index == 4 ? "未完成" : ""
                        );
                        activity.updateTopBar();

                        // 隐藏 seekBar
                        View seekBar = activity.binding.weekSwipeLayout;
                        // The week swipe bar belongs only to day view, so it is hidden for every
                        // view set up here.
                        if (seekBar != null) {
                            seekBar.setVisibility(View.GONE);
                        }

                        // An index outside 1, 3 and 4 leaves newFragment null, so only the title,
                        // top bar and seek bar change and the old fragment stays.
                        if (newFragment != null) {
                            // currentFragment is updated before commit, so code that runs before
                            // the transaction takes effect already sees the new fragment.
                            activity.currentFragment = newFragment;
                            FragmentManager fm = activity.getSupportFragmentManager();
                            androidx.fragment.app.FragmentTransaction tx = fm.beginTransaction();
                            tx.replace(R.id.fl_center, newFragment);
                            tx.commit();

                            // 等 FragmentTransaction 提交之后再执行
                            activity.binding.recyclerView.post(new TodoDayTask(activity, 0));
                        }
                    }
                }
                break;
            default:
                // Maps 0, 1 and 2 to themselves and any other index, including negative ones, to
                // 3; for example an index of 5 submits position 3.
                switch (index) {
                    case 0:
                        break;
                    case 1:
                        position = 1;
                        break;
                    case 2:
                        position = 2;
                        break;
                    default:
                        position = 3;
                }
                activity.submitInput(position);
        }
    }

    /**
     * Used as the subscriber of throttled click streams; the emitted object is ignored, and kind
     * alone chooses the action.
     */
    @Override
    public void accept(Object o) {
        TodoDayActivity activity = self;
        switch (kind){
            case 3:
                // Block layout only switches in week view; in other views the click does nothing.
                if (activity.viewMode == 1) { // 仅周视图生效
                    Fragment f = activity.currentFragment;
                    if (f instanceof TodoDayWeekFragment) {
                        TodoDayWeekFragment wf = (TodoDayWeekFragment) f;
                        wf.quadrantMode = !wf.quadrantMode; // 切换状态
                        wf.switchLayout(true, true);
                    }
                }
                break;
            case 4:
                // The range buttons pass 0 for "after", 1 for the previous month and 2 for this
                // year, which matches the labels chosen in case 27.
                TodoDayClickHandler call = new TodoDayClickHandler(activity, 27);

                TodoDayRangeFilterPop pop = new TodoDayRangeFilterPop(activity);
                pop.setContentView(R.layout.pop_todo_day_range_filter);

                com.jakewharton.rxbinding4.view.RxView.clicks(pop.findViewById(R.id.tv_range_after))
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new TodoDayRangeSelectListener(pop, call, 0));

                com.jakewharton.rxbinding4.view.RxView.clicks(pop.findViewById(R.id.tv_range_prev_month))
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new TodoDayRangeSelectListener(pop, call, 1));

                com.jakewharton.rxbinding4.view.RxView.clicks(pop.findViewById(R.id.tv_range_year))
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new TodoDayRangeSelectListener(pop, call, 2));
                pop.setPopupGravity(80);
                pop.showPopupWindow(activity.binding.tvRangeFilter);
                break;
            case 5:
                if (activity.pendingTodo != null) {
                    activity.binding.llDeleteBack.setVisibility(View.GONE);
                    activity.binding.etContent.setText(activity.pendingTodo.getName());
                    CommonHelper.moveCursorToEnd(activity.binding.etContent);
                    activity.pendingTodo = null;
                }
                break;
            case 6:
                // -1 lies outside the 0 to 3 positions produced by the default branch of
                // onIndexSelected.
                activity.submitInput(-1);
                break;
            case 7:
                // When the add panel is hidden it is shown with the keyboard closed; when it is
                // already visible the click moves focus to the input and opens the keyboard.
                if (activity.binding.llAdd.getVisibility() == View.GONE) {
                    activity.binding.etContent.clearFocus();
                    activity.hideKeyboard(activity.binding.etContent);
                    activity.binding.llAdd.setVisibility(View.VISIBLE);
                } else {
                    activity.binding.etContent.requestFocus();
                    activity.showKeyboard(activity.binding.etContent);
                }
                break;
            case 8:
                // 导入日历日程
                String currentDate = activity.currentDate; // 今天
                // The pager's current item is used as an index into weekGridAdapter's data, so
                // both must stay in step. currentDate must not be null, because equals is called
                // on it.
                CalendarDayBean2 centerDay = (CalendarDayBean2) activity.weekGridAdapter.getData()
                        .get(activity.binding.viewPager.getCurrentItem());
                String centerDateStr = centerDay.date; // 当前中间项日期

                // 仅当“今天”为中间日时，才允许导入日历日程
                if (!currentDate.equals(centerDateStr)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(),
                            "暂时只能导入今天的日程");
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TodoDayFragmentEventBean("importCalendar", activity.currentDate));
                }
                break;
            case 9:
                // Cases 9, 13 and 14 all post the centre day's date on EventBus and differ only in
                // the action name: "importTemp", "toCopy" and "importTodo".
                CalendarDayBean2 dayBean2 = (CalendarDayBean2)
                        activity.weekGridAdapter.getData().get(activity.binding.viewPager.getCurrentItem());
                String dateStr = dayBean2.date;
                org.greenrobot.eventbus.EventBus.getDefault().post(
                        new TodoDayFragmentEventBean("importTemp",
                                dateStr)
                );
                break;
            case 10:
                // Acts as a toggle: a visible suggestion panel is closed, and a hidden one opens
                // only when the trimmed input is not empty.
                if (activity.binding.flSearch.getVisibility() == View.VISIBLE) {
                    activity.binding.flSearch.setVisibility(View.GONE);
                    activity.binding.ivSearch.setImageResource(R.drawable.icon_more_3);
                } else {
                    // show suggestions using current input as key
                    String key = CommonHelper.getTrimmedText(activity.binding.etContent);
                    if (!TextUtils.isEmpty(key)) {
                        activity.loadSuggestions(key);
                        activity.binding.flSearch.setVisibility(View.VISIBLE);
                        activity.binding.ivSearch.setImageResource(R.drawable.icon_more_3_blue);
                    }
                }
                break;
            case 11:
                // An edit in progress takes priority; otherwise an insert is cancelled.
                if (activity.editingTodo != null) {
                    activity.cancelEdit();
                }else {
                    activity.cancelInsert();
                }
                break;
            case 12:
                TodoDayFragment f2 = activity.getCurrentDayFragment();
                if (f2 != null) {
                    // Selects everything unless everything is already selected, in which case
                    // everything is cleared. Divider rows (isLine) are never selected.
                    boolean selectAll = !f2.areAllSelected();
                    for (TodoDayBean t : f2.adapter.getData()) {
                        if (!t.isLine()) t.setSelected(selectAll);
                    }
                    // The adapter refresh, list rebuild and activity notification run in this
                    // order so the list and the activity's selection count agree.
                    f2.adapter.notifyDataSetChanged();
                    f2.rebuildList();
                    f2.notifyActivitySelection();
                }
                break;
            case 13:
                CalendarDayBean2 dayBean3 = (CalendarDayBean2)
                        activity.weekGridAdapter.getData().get(activity.binding.viewPager.getCurrentItem());
                String dateStr3 = dayBean3.date;
                org.greenrobot.eventbus.EventBus.getDefault().post(
                        new TodoDayFragmentEventBean("toCopy",
                                dateStr3)
                );
                break;
            case 14:
                CalendarDayBean2 dayBean4 = (CalendarDayBean2)
                        activity.weekGridAdapter.getData().get(activity.binding.viewPager.getCurrentItem());
                String dateStr4 = dayBean4.date;
                org.greenrobot.eventbus.EventBus.getDefault().post(
                        new TodoDayFragmentEventBean("importTodo",
                                dateStr4)
                );
                break;
            case 15:
                Intent intent = new Intent(activity, TodoDaySettingActivity.class);
                activity.startActivity(intent);
                break;
            case 16:
                TodoDayFragment f3 = activity.getCurrentDayFragment();
                if (f3 != null) f3.enterSelectMode(-1);
                break;
            case 17:
                TodoDayFragment f6 = activity.getCurrentDayFragment();
                if (f6 != null) {
                    // The builder is used only for its PopupInfo, which turns on the shadow,
                    // back-press dismissal and destroy-on-dismiss before it is attached to the
                    // popup.
                    com.lxj.xpopup.XPopup.Builder editBuilder = new com.lxj.xpopup.XPopup.Builder();
                    Boolean enabled = Boolean.TRUE;
                    com.lxj.xpopup.core.PopupInfo editInfo = editBuilder.popupInfo;
                    editInfo.hasShadowBg = enabled;
                    editInfo.isDestroyOnDismiss = true;
                    editInfo.isDismissOnBackPressed = enabled;

                    BasePopupView organizePop = new TodoDayOrganizePop(activity, new RefreshListener(f6));
                    organizePop.popupInfo = editInfo;
                    organizePop.show();
                }
                break;
            case 18:
                TodoDayFragment f7 = activity.getCurrentDayFragment();
                if (f7 != null) {
                    ArrayList<TodoDayBean> selected = f7.getSelectedBeans();
                    // Copy, move and delete open a popup only when hasSelection accepts the
                    // selected list; the same list is handed to ActionCallback.
                    if (f7.hasSelection(selected)) {
                        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                        // f7.date is read as yyyy-MM-dd. Its first seven characters, split on "-",
                        // give the year and month that the copy picker starts on, while thisYear
                        // is passed separately.
                        String[] parts = f7.date.substring(0, 7).split("-");
                        int initYear = Integer.parseInt(parts[0]);
                        int initMonth = Integer.parseInt(parts[1]);

                        com.lxj.xpopup.XPopup.Builder copyBuilder = new com.lxj.xpopup.XPopup.Builder();
                        Boolean enabled = Boolean.TRUE;
                        com.lxj.xpopup.core.PopupInfo copyInfo = copyBuilder.popupInfo;
                        copyInfo.hasShadowBg = enabled;
                        copyInfo.isDestroyOnDismiss = true;
                        copyInfo.isDismissOnBackPressed = enabled;

                        BasePopupView copyPop = new TodoDayCopyBottomPop(f7.getActivity(), initYear, initMonth,
                                thisYear, new ActionCallback(f7, selected));
                        copyPop.popupInfo = copyInfo;
                        copyPop.show();
                    }
                }
                break;
            case 19:
                TodoDayFragment f8 = activity.getCurrentDayFragment();
                if (f8 != null) {
                    ArrayList<TodoDayBean> selected = f8.getSelectedBeans();
                    if (f8.hasSelection(selected)) {
                        com.lxj.xpopup.XPopup.Builder moveBuilder = new com.lxj.xpopup.XPopup.Builder();
                        Boolean enabled = Boolean.TRUE;
                        com.lxj.xpopup.core.PopupInfo moveInfo = moveBuilder.popupInfo;
                        moveInfo.hasShadowBg = enabled;
                        moveInfo.isDestroyOnDismiss = true;
                        moveInfo.isDismissOnBackPressed = enabled;

                        BasePopupView movePop = new TodoDayMoveBottomPop(f8.getActivity(), f8.date,
                                new ActionCallback(f8, selected));
                        movePop.popupInfo = moveInfo;
                        movePop.show();
                    }
                }
                break;
            case 20:
                TodoDayFragment f9 = activity.getCurrentDayFragment();
                if (f9 != null) {
                    ArrayList<TodoDayBean> selected = f9.getSelectedBeans();
                    if (f9.hasSelection(selected)) {
                        Context context = f9.getContext();
                        OkOrCancelPop deletePop = new OkOrCancelPop(context,
                                "是否删除选中的 " + selected.size() + " 项日待办？");
                        deletePop.setOkCallback(new ActionCallback(f9, selected));
                        deletePop.showPopupWindow();
                    }
                }
                break;
            case 21:
                TodoDayFragment f10 = activity.getCurrentDayFragment();
                // When no day fragment is available, multi-select is still switched off on the
                // activity directly.
                if (f10 != null) f10.exitSelectMode();
                else activity.setMultiSelectMode(false, false); // 兜底
                break;
            case 22:
                BasePopupWindow topBarPop = new HomeOpenPop(activity, "todoDay");
                topBarPop.setPopupGravity(80);
                topBarPop.showPopupWindow(activity.binding.tvTitle);
                break;
            case 23:
                // The month popup opens only in day view outside multi-select, and it is refused
                // with a toast while an edit or an insert is in progress.
                if (!activity.multiSelectMode && activity.viewMode == 0) {
                    if (activity.editingTodo != null) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "正在编辑中");
                    } else if (activity.insertingTodo != null) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "正在插入中");
                    } else {
                        String targetDate;
                        // The target date is the pager's centre day if it has one. Otherwise it is
                        // activity.currentDate, and if that is empty it is today's date from
                        // AppUtils.
                        if (null != activity.weekGridAdapter && activity.weekGridAdapter.getItemCount() > 0) {
                            CalendarDayBean2 centerDay2 = (CalendarDayBean2) activity.weekGridAdapter.getData()
                                    .get(activity.binding.viewPager.getCurrentItem());
                            targetDate = centerDay2 != null ? centerDay2.date : null;
                            if (TextUtils.isEmpty(targetDate)) {
                                targetDate = !TextUtils.isEmpty(activity.currentDate)
                                        ? activity.currentDate
                                        : AppUtils.todayDate();
                            }
                        } else {
                            targetDate = !TextUtils.isEmpty(activity.currentDate)
                                    ? activity.currentDate
                                    : AppUtils.todayDate();
                        }

                        TodoDayCallback callBack = new TodoDayCallback(activity);
                        final TodoDayMonthPop calendarPop = new TodoDayMonthPop(activity);
                        calendarPop.setContentView(R.layout.pop_todo_day_month);

                        calendarPop.date = targetDate;
                        calendarPop.activity = callBack;
                        calendarPop.calendarView = (CalendarView) calendarPop.findViewById(R.id.calendar_view);

                        TextView dateTitle = (TextView) calendarPop.findViewById(R.id.tv_date);
                        com.jakewharton.rxbinding4.view.RxView.clicks(calendarPop.findViewById(R.id.tv_date))
                                .throttleFirst(300, TimeUnit.MILLISECONDS)
                                .subscribe(new PopActionListener4(calendarPop, 25));
                        // Dates in the current year drop the "yyyy-" prefix, so substring(5)
                        // leaves MM-DD; dates in other years are shown in full.
                        if (targetDate.startsWith(AppUtils.currentYear())) {
                            dateTitle.setText(targetDate.substring(5)); // MM-DD
                        } else {
                            dateTitle.setText(targetDate);
                        }

                        TodoDayRepository dataSource = app.data2.AppDataUtils.createDataSource(calendarPop.getContext().getApplicationContext(), false);
                        String mAsc = targetDate.substring(0, 7);
                        dataSource.queryTodoDayList(new PopCallback(calendarPop, 29), mAsc);
                        calendarPop.setPopupGravity(80);
                        calendarPop.showPopupWindow(activity.binding.ivMonth);
                    }
                }
                break;
            case 24:
                // Kind 24 steps backwards. The default branch steps forwards and also catches any
                // kind that has no case above.
                activity.changeStep(false);
                break;
            default:
                activity.changeStep(true);
                break;
        }
    }

}
