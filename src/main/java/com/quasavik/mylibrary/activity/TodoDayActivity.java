package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarDayBean2;
import com.quasavik.mylibrary.bean.LabelPair2;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.message.OneDayYearEventBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.bean.message.TodoDayFragmentEventBean;
import com.quasavik.mylibrary.bean.message.TodoDayYearEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayWeekFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayYearFragment;
import com.quasavik.mylibrary.pop.CalendarWeekChoosePop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.DayViewPagerSwipeLayout;
import com.quasavik.mylibrary.widget.MaxHeightFrameLayout;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.TodoDayWidgetProvider;
import com.quasavik.mylibrary.widget.WeekSwipeLayout;

import app.adapter.MultiItemAdapter4;
import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import holder.ActivityTodoDayBinding;
import app.listeners.LongClickHandler;
import text.IntentBuilder;
import app.sync.dispatch.TodoDayRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class TodoDayActivity extends AppCompatActivity  {
    public static final int DEFAULT_STATE = 0;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Assigned only in onCreate, once every required view is found; onResume checks it for null,
     * while the other methods use it directly.
     */
    public ActivityTodoDayBinding binding;

    /**
     * Seven day pages, replaced on each loadDays call; entry i matches cell i of weekGridAdapter
     * and page i of the ViewPager2.
     */
    public ArrayList<Fragment> dayFragments;
    /**
     * Holds the seven CalendarDayBean2 cells of the shown week, Monday first; shiftWeek,
     * submitInput and getCurrentDayFragment index it with the pager's current item.
     */
    public MultiItemAdapter4 weekGridAdapter;
    /**
     * Day in focus; shiftWeek writes it as yyyy-MM-dd, and the EventBus handlers reload the week
     * that contains it.
     */
    public String currentDate = "";

    /**
     * Non-null while an existing item is being edited; it blocks week shifting and swiping, and
     * submitInput then updates this item instead of adding a new one.
     */
    public TodoDayBean editingTodo;
    /**
     * Non-null while a new item is being inserted next to this one; submitInput looks for the day
     * page whose date equals this item's create time.
     */
    public TodoDayBean insertingTodo;
    public TodoDayBean pendingTodo;
    public boolean showHint = false;
    /**
     * Index 0 to 6, Monday first, of the page loadDays last selected; onCreate and selectDate
     * scroll the week grid to it.
     */
    public int selectedDayIndex;
    public MultiTypeAdapter5 todoListAdapter;
    public String searchKeyword;
    /**
     * Tags shown in the top tab row: a view tag first, then a date tag when getDateTitle returns
     * text.
     */
    public final ArrayList<LabelPair2> filterTags = new ArrayList<>();
    public int viewMode = 0; // 0=日视图,1=周视图，3年视图，4是未完成
    /**
     * Chooses the grid or list icon shown in week view; updateTopBar reads it.
     */
    public boolean gridMode = false;
    public int rangeFilter = 0; // 0=之后, 1=前一个月, 2=今年

    public TodoDayRepository todoRepository;
    public MultiTypeAdapter5 topTabsAdapter;

    public final Handler handler = new Handler();
    public final TodoDayFocusRunnable refreshTask = new TodoDayFocusRunnable(this, 4);

    /**
     * The week or year fragment placed in fl_center; null in day view, and resetToDayView sets it
     * back to null.
     */
    public Fragment currentFragment;
    /**
     * Reference date for week and year titles; changeStep and getDateTitle resync it from the
     * current fragment when one is present.
     */
    public Calendar currentCalendar = Calendar.getInstance();
    /**
     * When true, onPause leaves focus on the input box instead of clearing it.
     */
    public boolean keepFocus = false;

    public CalendarWeekChoosePop calendarWeekPop;
    public androidx.viewpager2.adapter.b_2 dayPagerAdapter;
    /**
     * True while items on the current day page are being selected; setMultiSelectMode sets it and
     * swaps the bottom bars accordingly.
     */
    public boolean multiSelectMode;

    /**
     * Events whose source is "activity" are skipped; any other source reloads the week that holds
     * currentDate and selects currentDate's own weekday, without auto-opening the input.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoDayActivityEventBean event) {
        if (!event.getFrom().equals("activity")){
            // 重新加载当前日期
            Calendar today = com.bumptech.glide.c_2.s(currentDate);
            loadDays(today, false, -1);
        }
    }

    /**
     * Takes the event's date as the new current day and reloads its week, selecting that day's
     * page.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoDayYearEventBean event) {
        currentDate =event.getDate();
        Calendar today = com.bumptech.glide.c_2.s(currentDate);
        // 重新加载当前日期
        loadDays(today, false, -1);
    }

    /**
     * Same reload as the year event: the event's date becomes currentDate and its week is rebuilt
     * with that day selected.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OneDayYearEventBean event) {
        // 重新加载当前日期
        currentDate =event.getDate();
        Calendar today = com.bumptech.glide.c_2.s(currentDate);
        loadDays(today, false, -1);
    }

    public static void updateWidgets(Context context) {
        if (context == null) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = UiHelper.getWidgetIds(context, TodoDayWidgetProvider.class, appWidgetManager);
        for (int widgetId : appWidgetIds) {
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.list_view);
        }
        Intent updateIntent = new Intent(context, TodoDayWidgetProvider.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(updateIntent);
    }

    /**
     * Splits the list at its first item with priority 1: every item before it becomes priority 0,
     * every item from it on becomes priority 1, and each item's position is set to its list index.
     * Example: priorities 0,0,1,0 give a split of 2, so the result is 0,0,1,1 with positions 0 to
     * 3. With no priority-1 item the split equals the size and all become 0; an empty list is left
     * unchanged.
     */
    public static void reorderPriorities(TodoDayActivity activity,List<TodoDayBean> todos) {
        int zeroCount = 0;

        // 统计第一个 priority = 1 之前的数量
        for (int i = 0; i < todos.size(); i++) {
            if (todos.get(i).getPriority() == 1) {
                zeroCount = i;
                break;
            }
            // Only reached when item i is not priority 1, so after a full loop with none found the
            // count equals the list size.
            zeroCount = i + 1;
        }

        // 重新设置 priority 和 position
        for (int i = 0; i < todos.size(); i++) {
            TodoDayBean todo = todos.get(i);
            if (i < zeroCount) {
                todo.setPriority(0);
                todo.setPosition(i);
            } else {
                todo.setPriority(1);
                todo.setPosition(i);
            }
        }
    }

    /**
     * Opens the screen with no date extra, so onCreate falls back to today's date.
     */
    public static void start(Activity activity) {
        IntentBuilder.startActivity(activity, TodoDayActivity.class);
    }
    /**
     * Passes the date as the "date" extra, which onCreate uses in place of today and which also
     * turns off the daily auto-open of the input.
     */
    public static void startWithDate(Activity activity, String date) {
        UiHelper.startActivityWithExtra(activity, TodoDayActivity.class, "date", date);
    }

    /**
     * Moves the grid and pages one week forward or back from the day on the current page. It does
     * nothing when no week is loaded, and refuses with a toast while an item is being edited or
     * inserted.
     */
    public final void shiftWeek(boolean forward) {
        if (weekGridAdapter == null || weekGridAdapter.getData().isEmpty()) return;
        if (editingTodo != null) {
            AppDataUtils.showLongToast(getApplicationContext(), "正在编辑中");
            return;
        }
        if (insertingTodo != null) {
            AppDataUtils.showLongToast(getApplicationContext(), "正在插入中");
            return;
        }

        int currentIndex =  binding.viewPager.getCurrentItem();
        CalendarDayBean2 item = (CalendarDayBean2) weekGridAdapter.getData().get(currentIndex);
        if (item == null) return;
        Calendar cal = com.bumptech.glide.c_2.s(item.date);
        if (cal == null) return;
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int currentDow = cal.get(Calendar.DAY_OF_WEEK);
        // Days back to Monday, with Sunday counted as the last day of the week: Sunday gives 6,
        // any other day gives DAY_OF_WEEK minus 2, so Thursday (5) gives 3.
        int daysToMonday = (currentDow == Calendar.SUNDAY) ? 6 : (currentDow - Calendar.MONDAY);
        cal.add(Calendar.DATE, -daysToMonday);
        // cal is now the Monday of the target week and becomes the anchor passed to loadDays.
        cal.add(Calendar.DATE, forward ? 7 : -7);

        // 向后切换选中周一，向前切换选中周日（周一=0，周日=6）
        int targetIndex = forward ? 0 : 6;
        // Cloned so that adding targetIndex does not move cal, which must stay on Monday; going
        // back selects the Sunday six days after the new Monday.
        Calendar targetCal = (Calendar) cal.clone();
        targetCal.add(Calendar.DATE, targetIndex);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(targetCal.getTime());

        loadDays(cal, false, targetIndex);

        // Keeps the selected cell, index 0 or 6, visible in the week grid.
        binding.recyclerViewWeek.scrollToPosition(targetIndex);
    }



    /**
     * Shows the month icon only in day view, the list/grid toggle only in week view and the range
     * filter only in the unfinished view (mode 4). Range 1 and 2 have their own labels and every
     * other value falls back to the "after" label; the right date switch is hidden in every mode.
     */
    public final void updateTopBar() {
        binding.ivMonth.setVisibility(viewMode == 0 ? View.VISIBLE : View.GONE);
        binding.llRightDateSwitch.setVisibility(View.GONE);
        binding.ivViewMode.setVisibility(viewMode == 1 ? View.VISIBLE : View.GONE);
        binding.ivViewMode.setImageResource(gridMode ? R.drawable.icon_grid : R.drawable.icon_list);
        binding.tvRangeFilter.setVisibility(viewMode == 4 ? View.VISIBLE : View.GONE);
        binding.tvRangeFilter.setText(rangeFilter == 1 ? "前一个月" : (rangeFilter == 2 ? "今年" : "之后"));
    }

    /**
     * Called again from onConfigurationChanged, refreshTitle and resetToDayView, so the screen
     * keeps returning to portrait with the top bar shown.
     */
    public final void lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        binding.llTopBar.setVisibility(View.VISIBLE);
    }

    /**
     * Week swiping, on both the grid and the pager's edge, needs the user preference on and no
     * edit, insert or multi-select; page-by-page day swiping ignores the preference and only needs
     * no edit, insert or multi-select.
     */
    public final void updateSwipeEnabled() {
        // 编辑/插入模式或多选模式下禁用所有滑动
        boolean isEditing = editingTodo != null || insertingTodo != null;
        boolean swipeWeekEnabled = !multiSelectMode && !isEditing && AppPreferences.isTodoDaySwipeSwitchWeek(getApplicationContext());
        binding.weekSwipeLayout.setSwipeEnabled(swipeWeekEnabled);
        binding.viewPagerSwipeLayout.setSwipeEnabled(swipeWeekEnabled);
        // ViewPager2 自身控制用户输入
        boolean swipeDay = multiSelectMode ||isEditing ? false : true;
        binding.viewPager.setUserInputEnabled(swipeDay);
    }



    /**
     * Rebuilds the tags with the given view name plus a date tag when getDateTitle gives text; the
     * adapter receives a copy, so later changes to filterTags reach it only on the next
     * setNewInstance.
     */
    public final void updateFilterTags(String view) {
        filterTags.clear();
        filterTags.add(new LabelPair2("view", view));
        String dateTitle = getDateTitle();
        if (!TextUtils.isEmpty(dateTitle)) {
            filterTags.add(new LabelPair2("date", dateTitle));
        }
        topTabsAdapter.setNewInstance(new ArrayList<>(filterTags));
    }

    /**
     * Leaves edit mode: clears the item and the input, hides the edit label rows and the edit
     * icon, drops keyboard and focus, and reapplies the swipe rules now that editingTodo is null.
     */
    public final void cancelEdit() {
        editingTodo = null;
        binding.etContent.setText("");
        hideTempViews();
        binding.ivEdit.setVisibility(View.GONE);
        hideKeyboard(binding.etContent);
        binding.etContent.clearFocus();
        binding.etContent.setInputType(131073); // 多行文本输入
        updateSwipeEnabled();
    }

    /**
     * Same steps as cancelEdit for insert mode, except that the input type is left as it is.
     */
    public final void cancelInsert() {
        insertingTodo = null;
        binding.etContent.setText("");
        hideTempViews();
        binding.ivEdit.setVisibility(View.GONE);
        hideKeyboard(binding.etContent);
        binding.etContent.clearFocus();
        updateSwipeEnabled();
    }

    /**
     * Builds the date tag text for week and year views and returns an empty string for every other
     * mode. When the week or year fragment is present it also syncs currentCalendar from it and
     * asks the fragment to refresh first if it has no week start or year yet, so this getter
     * changes state.
     */
    public final String getDateTitle() {
        if (viewMode == 1) {
            if (currentFragment instanceof TodoDayWeekFragment) {
                TodoDayWeekFragment weekFragment = (TodoDayWeekFragment) currentFragment;
                currentCalendar = weekFragment.getWeekStart();

                if (weekFragment.currentWeekStart == null) {
                    weekFragment.refreshWeek();
                }
                return weekFragment.getWeekTitle();
            } else {
                // Without a week fragment, the title falls back to the Monday of currentCalendar,
                // worked out on a clone so currentCalendar itself is not moved.
                Calendar c = (Calendar) currentCalendar.clone();
                c.setFirstDayOfWeek(Calendar.MONDAY);

                int currentDow = c.get(Calendar.DAY_OF_WEEK);
                int daysToMonday = (currentDow == Calendar.SUNDAY) ? 6 : (currentDow - Calendar.MONDAY);
                c.add(Calendar.DATE, -daysToMonday);
                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy年M月d日");
                java.text.SimpleDateFormat sdfThisYear = new java.text.SimpleDateFormat("M月d日");
                java.util.Date mondayDate = c.getTime();
                // 如果是今年，只显示月、日；否则带上年份
                int year = c.get(Calendar.YEAR);
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                String exportDate = (year == currentYear) ? sdfThisYear.format(mondayDate) : sdf.format(mondayDate);
                return exportDate;
            }
        } else if (viewMode == 3) {
            if (currentFragment instanceof TodoDayYearFragment) {
                TodoDayYearFragment monthFragment = (TodoDayYearFragment) currentFragment;
                currentCalendar = monthFragment.getFirstDayOfYear();
                // A year of 0 means the fragment has not loaded one yet, so it refreshes before
                // its year is read.
                if (monthFragment.year == 0) {
                    monthFragment.refreshYear();
                }
                return monthFragment.year + "年";
            } else {
                // Without the year fragment the title comes from currentCalendar's year.
                return currentCalendar.get(Calendar.YEAR) + "年";
            }
        }
        return "";
    }



    public final TodoDayFragment getCurrentDayFragment() {
        if (dayFragments == null || weekGridAdapter == null || weekGridAdapter.getData().isEmpty()) {
            return null;
        }
        int position =binding.viewPager.getCurrentItem();
        if (position >= 0 && position < dayFragments.size()) {
            Fragment frag = dayFragments.get(position);
            if (frag instanceof TodoDayFragment) {
                return (TodoDayFragment) frag;
            }
        }
        return null;
    }

    /**
     * Hides the label and origin rows that showTip makes visible.
     */
    public final void hideTempViews() {
        binding.tvEditLabel.setVisibility(View.GONE);
        binding.llEditOrigin.setVisibility(View.GONE);
    }

    public final void hideKeyboard(android.widget.EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * Uses the window token of whichever view holds focus; when none does, a new unattached View
     * stands in.
     */
    public final void hideKeyboardFromFocus() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        imm.hideSoftInputFromWindow((currentFocus == null ? new View(this) : currentFocus).getWindowToken(), 0);
    }

    /**
     * Sets the week grid to seven columns, one per weekday, and attaches the cell click,
     * week-swipe and pager edge-swipe listeners. Both swipe layouts start from the swipe
     * preference alone; updateSwipeEnabled later narrows this by the current mode.
     */
    public final void setupRecyclers() {
        // 周日历：7列网格 + 普通点击监听
        binding.recyclerViewWeek.setLayoutManager(new GridLayoutManager(getApplicationContext(), 7));
        weekGridAdapter = new MultiItemAdapter4(15);
        weekGridAdapter.setOnItemClickListener(new TodoDayHandler(this));
        binding.recyclerViewWeek.setAdapter(weekGridAdapter);
        // 滑动切换周监听
        binding.weekSwipeLayout.setOnWeekSwipeListener(new TodoDayClickHandler(this, 0));
        boolean swipeSwitchWeek = AppPreferences.isTodoDaySwipeSwitchWeek(getApplicationContext());
        binding.weekSwipeLayout.setSwipeEnabled(swipeSwitchWeek);

        // 边缘滑动切换
        binding.viewPagerSwipeLayout.setViewPager(binding.viewPager);
        binding.viewPagerSwipeLayout.setOnEdgeSwipeListener(new TodoDayClickHandler(this, 1));
        binding.viewPagerSwipeLayout.setSwipeEnabled(swipeSwitchWeek);
    }
    /**
     * Rebuilds the week containing anchor: seven grid cells and seven new day fragments, Monday
     * first, then a new pager adapter. A position of 0 to 6 picks the page; any other value, such
     * as -1, picks anchor's own weekday. Only that weekday's page gets the showTemp flag, and only
     * when showInputInTodayFragment is true. anchor is changed in place and ends on the Monday
     * after the week; a null anchor is ignored.
     */
    public final void loadDays(Calendar anchor, boolean showInputInTodayFragment, int position) {
        if (anchor == null) return;
        // 赋值前，若多选模式，先退出
        if (multiSelectMode) {
            // Multi-select belongs to the old pages, so it is ended before they are replaced; the
            // page exits itself when found, otherwise the activity resets the bars directly.
            TodoDayFragment df = getCurrentDayFragment();
            if (df != null) {
                df.exitSelectMode();
            } else {
                setMultiSelectMode(false, false);
            }
        }

        Calendar monday = anchor;
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        int currentDow = monday.get(Calendar.DAY_OF_WEEK);
        // Example: Monday (2) gives (2+5)%7 = 0, Wednesday (4) gives 9%7 = 2, Sunday (1) gives 6.
        int todayIndex = (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7; // 传入日期索引：周一=0，周日=6
        int daysToMonday = (currentDow == Calendar.SUNDAY) ? 6 : (currentDow - Calendar.MONDAY);
        monday.add(Calendar.DATE, -daysToMonday);

        String[] dayNames = {"一", "二", "三", "四", "五", "六", "日"};
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        List<CalendarDayBean2> items = new ArrayList<>();
        dayFragments = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            String date = sdf.format(monday.getTime());
            boolean isToday = (todayIndex == i) && showInputInTodayFragment;
            dayFragments.add(buildFragment(date, i, isToday));
            // Each cell stores the day of month as text, the full yyyy-MM-dd date and the weekday
            // label; the last argument is always false here.
            items.add(new CalendarDayBean2("" + monday.get(Calendar.DAY_OF_MONTH), sdf.format(monday.getTime()), dayNames[i], false));
            monday.add(Calendar.DATE, 1);
        }
        weekGridAdapter.setList(items);

        // A new adapter is set on each call instead of updating the old one, so the pager shows
        // the new fragment list.
        MultiModeFragmentStateAdapter swipeAdapter = new MultiModeFragmentStateAdapter(this, this, dayFragments, 3);
        binding.viewPager.setAdapter(swipeAdapter);
        // Child 0 of a ViewPager2 is its inner RecyclerView; turning off its overscroll removes
        // the edge glow when swiping past the first or last day.
        View child = binding.viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Example: an anchor on a Friday with position -1 selects index 4, while shiftWeek's 6
        // selects Sunday whatever the anchor's weekday was.
        int mSelected = (position >= 0 && position < 7) ? position : todayIndex;
        this.selectedDayIndex = mSelected;
        binding.viewPager.setCurrentItem(mSelected);
    }

    /**
     * mSelected is the Monday-based index 0 to 6 and b becomes the showTemp flag; all three go
     * into the fragment's arguments under "date", "dayOfWeek" and "showTemp".
     */
    private TodoDayFragment buildFragment(String date, int mSelected, boolean b) {
        TodoDayFragment fragment = new TodoDayFragment();
        Bundle args = new Bundle();
        args.putString("date", date);
        args.putInt("dayOfWeek", mSelected);
        args.putBoolean("showTemp", b);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onBackPressed() {
        if (multiSelectMode) {
            TodoDayFragment dayFragment = getCurrentDayFragment();
            if (dayFragment != null) {
                dayFragment.exitSelectMode();
            } else {
                setMultiSelectMode(false, false);
            }
        } else if (editingTodo != null) {
            OkOrCancelPop editPop = new OkOrCancelPop(
                    getApplicationContext(),
                    "正在编辑待办，是否退出编辑？",
                    "退出编辑"
            );
            editPop.setOkCallback(new TodoDayCallback(this));
            editPop.showPopupWindow();
        } else if (insertingTodo != null) {
            OkOrCancelPop insertPop = new OkOrCancelPop(
                    getApplicationContext(),
                    "正在插入待办，是否退出插入？",
                    "退出插入"
            );
            insertPop.setOkCallback(new TodoDayHandler(this));
            insertPop.showPopupWindow();
        } else if (viewMode != 0) {
            resetToDayView();
        } else {

            if (binding.llAdd.getVisibility() == View.VISIBLE) {
                binding.llAdd.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(binding.etContent.getText().toString().trim())) {
                finish();
            } else {
                OkOrCancelPop clearPop = new OkOrCancelPop(
                        getApplicationContext(),
                        "输入框中仍有内容，是否放弃？",
                        "放弃"
                );
                clearPop.setOkCallback(new CallbackDispatcher6(this,10));
                clearPop.showPopupWindow();
            }
        }
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lockPortrait();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subscribes the three onMessageEvent handlers; onDestroy removes the subscription.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        // Dark status-bar text in light mode, light text in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_todo_day, null, false);
        // missingId always holds the id being looked up, so when a lookup returns null and break
        // leaves the block, the exception below names that view.
        int missingId = R.id.et_content;
        bindViews:
        {
            EditText etContent = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_content);
            if (etContent == null) break bindViews;
            missingId = R.id.fl_center;
            FrameLayout flCenter = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_center);
            if (flCenter == null) break bindViews;
            missingId = R.id.fl_search;
            MaxHeightFrameLayout flSearch = (MaxHeightFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_search);
            if (flSearch == null) break bindViews;
            missingId = R.id.iv_add;
            ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
            if (ivAdd == null) break bindViews;
            missingId = R.id.iv_edit;
            ImageView ivEdit = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_edit);
            if (ivEdit == null) break bindViews;
            missingId = R.id.iv_last_date_top;
            ImageView ivLastDateTop = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_last_date_top);
            if (ivLastDateTop == null) break bindViews;
            missingId = R.id.iv_month;
            ImageView ivMonth = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_month);
            if (ivMonth == null) break bindViews;
            missingId = R.id.iv_next_date_top;
            ImageView ivNextDateTop = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_next_date_top);
            if (ivNextDateTop == null) break bindViews;
            missingId = R.id.iv_search;
            ImageView ivSearch = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_search);
            if (ivSearch == null) break bindViews;
            missingId = R.id.iv_view_mode;
            ImageView ivViewMode = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_view_mode);
            if (ivViewMode == null) break bindViews;
            missingId = R.id.ll_add;
            LinearLayout llAdd = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_add);
            if (llAdd == null) break bindViews;
            missingId = R.id.ll_calendar;
            LinearLayout llCalendar = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_calendar);
            if (llCalendar == null) break bindViews;
            missingId = R.id.ll_control;
            LinearLayout llControl = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_control);
            if (llControl == null) break bindViews;
            missingId = R.id.ll_copy;
            LinearLayout llCopy = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_copy);
            if (llCopy == null) break bindViews;
            missingId = R.id.ll_day_view;
            LinearLayout llDayView = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_day_view);
            if (llDayView == null) break bindViews;
            missingId = R.id.ll_delete_back;
            LinearLayout llDeleteBack = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_delete_back);
            if (llDeleteBack == null) break bindViews;
            missingId = R.id.ll_edit_origin;
            LinearLayout llEditOrigin = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_edit_origin);
            if (llEditOrigin == null) break bindViews;
            missingId = R.id.ll_input_area;
            LinearLayout llInputArea = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_input_area);
            if (llInputArea == null) break bindViews;
            missingId = R.id.ll_multi_select;
            LinearLayout llMultiSelect = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_multi_select);
            if (llMultiSelect == null) break bindViews;
            missingId = R.id.ll_organize;
            LinearLayout llOrganize = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_organize);
            if (llOrganize == null) break bindViews;
            missingId = R.id.ll_right_date_switch;
            LinearLayout llRightDateSwitch = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_right_date_switch);
            if (llRightDateSwitch == null) break bindViews;
            missingId = R.id.ll_setting;
            LinearLayout llSetting = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_setting);
            if (llSetting == null) break bindViews;
            missingId = R.id.ll_temp;
            LinearLayout llTemp = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_temp);
            if (llTemp == null) break bindViews;
            missingId = R.id.ll_todo;
            LinearLayout llTodo = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_todo);
            if (llTodo == null) break bindViews;
            missingId = R.id.ll_top_bar;
            LinearLayout llTopBar = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_top_bar);
            if (llTopBar == null) break bindViews;
            missingId = R.id.rcf_multi_select;
            RoundedCornerFrameLayout rcfMultiSelect = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rcf_multi_select);
            if (rcfMultiSelect == null) break bindViews;
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (recyclerView == null) break bindViews;
            missingId = R.id.recycler_view_week;
            RecyclerView recyclerViewWeek = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view_week);
            if (recyclerViewWeek == null) break bindViews;
            missingId = R.id.rv_top_tabs;
            RecyclerView rvTopTabs = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_top_tabs);
            if (rvTopTabs == null) break bindViews;
            missingId = R.id.tv_cancel_select;
            TextView tvCancelSelect = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_cancel_select);
            if (tvCancelSelect == null) break bindViews;
            missingId = R.id.tv_edit_label;
            TextView tvEditLabel = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_edit_label);
            if (tvEditLabel == null) break bindViews;
            missingId = R.id.tv_edit_origin;
            TextView tvEditOrigin = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_edit_origin);
            if (tvEditOrigin == null) break bindViews;
            missingId = R.id.tv_multi_copy;
            TextView tvMultiCopy = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_multi_copy);
            if (tvMultiCopy == null) break bindViews;
            missingId = R.id.tv_multi_delete;
            TextView tvMultiDelete = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_multi_delete);
            if (tvMultiDelete == null) break bindViews;
            missingId = R.id.tv_multi_move;
            TextView tvMultiMove = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_multi_move);
            if (tvMultiMove == null) break bindViews;
            missingId = R.id.tv_range_filter;
            TextView tvRangeFilter = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_range_filter);
            if (tvRangeFilter == null) break bindViews;
            missingId = R.id.tv_select_all;
            TextView tvSelectAll = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_select_all);
            if (tvSelectAll == null) break bindViews;
            missingId = R.id.tv_send;
            TextView tvSend = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_send);
            if (tvSend == null) break bindViews;
            missingId = R.id.tv_title;
            TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
            if (tvTitle == null) break bindViews;
            missingId = R.id.view_pager;
            ViewPager2 viewPager = (ViewPager2) org.slf4j.helpers.g_2.findDescendantById(view, R.id.view_pager);
            if (viewPager == null) break bindViews;
            missingId = R.id.view_pager_swipe_layout;
            DayViewPagerSwipeLayout viewPagerSwipeLayout = (DayViewPagerSwipeLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.view_pager_swipe_layout);
            if (viewPagerSwipeLayout == null) break bindViews;
            missingId = R.id.week_swipe_layout;
            WeekSwipeLayout weekSwipeLayout = (WeekSwipeLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.week_swipe_layout);
            if (weekSwipeLayout == null) break bindViews;
            // Reached only when every lookup above found its view.
            binding = new ActivityTodoDayBinding((FrameLayout) view, etContent, flCenter, flSearch, ivAdd, ivEdit,
                    ivLastDateTop, ivMonth, ivNextDateTop, ivSearch, ivViewMode, llAdd, llCalendar, llControl, llCopy,
                    llDayView, llDeleteBack, llEditOrigin, llInputArea, llMultiSelect, llOrganize, llRightDateSwitch,
                    llSetting, llTemp, llTodo, llTopBar, rcfMultiSelect, recyclerView, recyclerViewWeek, rvTopTabs,
                    tvCancelSelect, tvEditLabel, tvEditOrigin, tvMultiCopy, tvMultiDelete, tvMultiMove, tvRangeFilter,
                    tvSelectAll, tvSend, tvTitle, viewPager, viewPagerSwipeLayout, weekSwipeLayout);
        }
        // binding is still null here only if the block was left early.
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        setContentView(binding.rootView);

        // forceLocal comes from the intent, false when absent, and is handed to the data source
        // factory.
        boolean forceLocal = getIntent().getBooleanExtra("forceLocal", false);
        Context appContext = getApplicationContext();
        todoRepository = app.data2.AppDataUtils.createDataSource(appContext, forceLocal);
        topTabsAdapter = new MultiTypeAdapter5(28);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.rvTopTabs.setLayoutManager(layoutManager);
        binding.rvTopTabs.setAdapter(topTabsAdapter);
        filterTags.clear();
        // The screen opens in day view with a single view tag and no date tag.
        filterTags.add(new LabelPair2("view", "日视图"));
        topTabsAdapter.setNewInstance((new ArrayList<>(filterTags)));
        updateTopBar();
        lockPortrait();

        // 输入联想列表
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The suggestion list under the input; loadSuggestions fills it with names.
        todoListAdapter = new MultiTypeAdapter5(27);
        todoListAdapter.setOnItemClickListener(new CallbackDispatcher2(this,17));
        binding.recyclerView.setAdapter(todoListAdapter);

        setupRecyclers();
        Calendar today = Calendar.getInstance();
        today.setFirstDayOfWeek(Calendar.MONDAY);
        int currentDow = today.get(Calendar.DAY_OF_WEEK);
        int daysToMonday = (currentDow == Calendar.SUNDAY) ? 6 : (currentDow - Calendar.MONDAY);
        today.add(Calendar.DATE, -daysToMonday);

        setupRecyclers();

        // Registered on the pager so page changes reach it; onDestroy unregisters it.
        dayPagerAdapter = new androidx.viewpager2.adapter.b_2(this,9);
        binding.viewPager.registerOnPageChangeCallback(dayPagerAdapter);



        // With the open-search preference on, the search panel starts open and its icon is hidden.
        this.showHint = AppPreferences.isTodoDayDefaultOpenSearch(getApplicationContext());
        if (showHint) {
            binding.flSearch.setVisibility(View.VISIBLE);
            binding.ivSearch.setVisibility(View.GONE);
        }

        boolean autoOpenTemp = false;
        // 优先使用传入的日期
        if (getIntent().hasExtra("date")) {
            currentDate = getIntent().getStringExtra("date");
            // An explicit date never triggers the daily auto-open of the input.
            autoOpenTemp = false;
        } else {
            currentDate = AppUtils.todayDate();

            // 开启自动打开时，每天首次进入自动展开临时输入
            if(PrefsStore.getInstance(getApplicationContext()).prefs.getBoolean("calendarAutoOpenTemp", false) && !PrefsStore.getInstance(getApplicationContext()).prefs.getString("calendarAutoOpenTempDate", "").equals(currentDate)){
                // Saving today's date here means later entries on the same date fail the equals
                // check, so the input opens automatically at most once per date.
                PrefsStore.getInstance(getApplicationContext()).putString("calendarAutoOpenTempDate", currentDate);
                autoOpenTemp = true;
            }
        }

        if (getIntent().hasExtra("content")) {
            // Prefills the input from the content extra and places the cursor after the text.
            binding.etContent.setText(getIntent().getStringExtra("content"));
            CommonHelper.moveCursorToEnd(binding.etContent);

        }
        Calendar td = com.bumptech.glide.c_2.s(currentDate);
        // autoOpenTemp becomes the showTemp flag of the selected day's page only.
        loadDays(td, autoOpenTemp, -1);

            // selectedDayIndex was just set by loadDays.
            binding.recyclerViewWeek.scrollToPosition(selectedDayIndex);

        // The keyboard is requested only when the showKeyboard extra is present and true;
        // SHOW_IMPLICIT is a request the system may decline.
        if (getIntent().hasExtra("showKeyboard")) {
            boolean showKeyboard = getIntent().getBooleanExtra("showKeyboard", false);
            if (showKeyboard) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(binding.etContent, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }



        topTabsAdapter.setOnItemClickListener(new TodoDayClickHandler(this, 2));


        // Each control's clicks pass through throttleFirst(300 ms): the first click goes through
        // and further clicks within the next 300 ms are dropped, so a double tap does not run an
        // action twice. Each control is given its own number for subscribeTodoDay.
        CommonHelper.subscribeTodoDay(this, 12, HabitUtils.clicks(binding.tvSelectAll).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 18, HabitUtils.clicks(binding.tvMultiCopy).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 19, HabitUtils.clicks(binding.tvMultiMove).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 20, HabitUtils.clicks(binding.tvMultiDelete).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 21, HabitUtils.clicks(binding.tvCancelSelect).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 22, HabitUtils.clicks(binding.tvTitle).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 23, HabitUtils.clicks(binding.ivMonth).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 24, HabitUtils.clicks(binding.ivLastDateTop).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 25, HabitUtils.clicks(binding.ivNextDateTop).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 3, HabitUtils.clicks(binding.ivViewMode).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 4, HabitUtils.clicks(binding.tvRangeFilter).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 5, HabitUtils.clicks(binding.llDeleteBack).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 6, HabitUtils.clicks(binding.tvSend).throttleFirst(300, TimeUnit.MILLISECONDS));
        // The send button also has a long-click action next to its throttled click.
        binding.tvSend.setOnLongClickListener(new LongClickHandler(this,3));
        CommonHelper.subscribeTodoDay(this, 7, HabitUtils.clicks(binding.ivAdd).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 8, HabitUtils.clicks(binding.llCalendar).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 9, HabitUtils.clicks(binding.llTemp).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 10, HabitUtils.clicks(binding.ivSearch).throttleFirst(300, TimeUnit.MILLISECONDS));
        binding.etContent.addTextChangedListener(new MentionTextWatcher(this,5));
        binding.etContent.setOnFocusChangeListener(new TodoDayFocusRunnable(this,2));
        CommonHelper.subscribeTodoDay(this, 11, HabitUtils.clicks(binding.ivEdit).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 13, HabitUtils.clicks(binding.llCopy).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 14, HabitUtils.clicks(binding.llTodo).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 15, HabitUtils.clicks(binding.llSetting).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 16, HabitUtils.clicks(binding.llMultiSelect).throttleFirst(300, TimeUnit.MILLISECONDS));
        CommonHelper.subscribeTodoDay(this, 17, HabitUtils.clicks(binding.llOrganize).throttleFirst(300, TimeUnit.MILLISECONDS));
        FrameLayout rootView = binding.rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new TodoDayKeyboardListener(this,rootView));



    }

    @Override
    public final void onResume() {
        // Re-reads the search preference and reapplies the swipe rules, since both depend on
        // preferences that can change while the screen is paused.
        super.onResume();
        // 检查 binding 是否已初始化
        if (binding != null) {
            this.showHint = AppPreferences.isTodoDayDefaultOpenSearch(getApplicationContext());
            updateSwipeEnabled();
        }
    }

    @Override
    public final void onDestroy() {
        // Unsubscribes only when registered, then detaches the page callback from the pager.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)){
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        binding.viewPager.unregisterOnPageChangeCallback(dayPagerAdapter);
    }

    @Override
    public final void onPause() {
        // Clears input focus on pause unless keepFocus is set.
        super.onPause();
        if (!keepFocus && binding.etContent.hasFocus()) {
            binding.etContent.clearFocus();
        }
    }

    // ==================== 多选模式 ====================

    public final void setMultiSelectMode(boolean enabled, boolean allSelected) {
        // Swaps the input area for the multi-select bar and sets the select-all label from
        // allSelected.
        this.multiSelectMode = enabled;
        // 切换输入区与多选栏的显示隐藏
        binding.llInputArea.setVisibility(enabled ? View.GONE : View.VISIBLE);
        binding.rcfMultiSelect.setVisibility(enabled ? View.VISIBLE : View.GONE);
        binding.tvSelectAll.setText(allSelected ? "全不选" : "全选");
        // Pager input is disabled here, and updateSwipeEnabled then applies the same rule and also
        // covers the week swipe layouts.
        binding.viewPager.setUserInputEnabled(!enabled);
        updateSwipeEnabled();
        // Entering hides the keyboard and the add, delete-back and date-switch panels; leaving
        // only restores the top-bar icons, so the add and delete-back panels stay hidden.
        if (enabled) {
            // 隐藏键盘和输入区域
            hideKeyboardFromFocus();
            binding.etContent.clearFocus();
            binding.llAdd.setVisibility(View.GONE);
            binding.llDeleteBack.setVisibility(View.GONE);
            binding.llRightDateSwitch.setVisibility(View.GONE);
        } else {
            // 退出多选，恢复顶部栏
            updateTopBar();
        }
    }

    // ==================== 选择日期 ====================

    public final void selectDate(String date) {
        // Empty or null dates are ignored.
        if (TextUtils.isEmpty(date)) {
            return;
        }
        this.currentDate = date;  // 用户点击的日期就是当前天
        currentCalendar =  com.bumptech.glide.c_2.s(date);
        // Leaves any week or year view first, so the day pages become visible again.
        resetToDayView();
        // currentCalendar is not passed here, since loadDays moves whatever Calendar it receives;
        // a separate c_2.s call supplies the anchor.
        loadDays(com.bumptech.glide.c_2.s(date), false, -1);
        binding.recyclerViewWeek.scrollToPosition(selectedDayIndex);
    }

    /**
     * Maps viewMode to its tag name; a mode without a name, such as 2, gets an empty view tag.
     * Tags, top bar and orientation are then refreshed in that order.
     */
    public final void refreshTitle() {
        String viewName = "";
        if (viewMode == 0) viewName = "日视图";
        else if (viewMode == 1) viewName = "周视图";
        else if (viewMode == 3) viewName = "年视图";
        else if (viewMode == 4) viewName = "未完成";
        updateFilterTags(viewName);
        updateTopBar();
        lockPortrait();
    }

    /**
     * Returns to day view: resets the tags to just the day-view tag, removes the fragment in
     * fl_center if there is one, clears currentFragment and shows the day layout.
     * FragmentTransaction.commit runs the removal asynchronously.
     */
    public final void resetToDayView() {
        viewMode = 0;
        filterTags.clear();
        filterTags.add(new LabelPair2("view", "日视图"));
        topTabsAdapter.setNewInstance(new ArrayList<>(filterTags));

        // 移除当前 fragment
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fl_center);
        if (existing != null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.remove(existing);
            transaction.commit();
        }
        currentFragment = null;

        // 显示待办内容
        if (binding.llDayView != null) {
            binding.llDayView.setVisibility(View.VISIBLE);
        }

        updateTopBar();
        lockPortrait();
    }

    /**
     * Reads up to 100 items whose name contains keyword but is not exactly keyword, newest create
     * time first, counts how often each name occurs and shows the 20 most frequent names. The
     * database helper is opened and closed within this call, on the caller's thread.
     */
    public final void loadSuggestions(String keyword) {
        // 直接查询数据库，模糊匹配包含关键词的待办
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        android.database.sqlite.SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The LIKE pattern wraps keyword in %, so an empty keyword matches every non-empty name.
        android.database.Cursor cursor = db.query(
                "todo_day",
                new String[]{"id", "name", "status", "priority", "label", "create_time", "position"},
                "name like ? AND name != ?",
                new String[]{"%" + keyword + "%", keyword},
                null, null,
                "create_time DESC, position ASC",
                "100"
        );

        List<TodoDayBean> todos = new ArrayList<>();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            int priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
            int label = cursor.getInt(cursor.getColumnIndexOrThrow("label"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
            int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));

            todos.add(new TodoDayBean(id, name, status, priority, label, createTime, position));
        }
        cursor.close();
        dbHelper.close();

        // 按 name 字段去重并统计出现次数
        java.util.Map<String, Integer> countMap = new java.util.HashMap<>();
        // Example: names A, B, A, C, A, B give counts A=3, B=2, C=1, and the list shown is A, B,
        // C.
        for (TodoDayBean todo : todos) {
            String key = todo.getName();
            countMap.put(key, countMap.getOrDefault(key, 0) + 1);
        }

        // 转换为从高到低排序
        java.util.List<java.util.Map.Entry<String, Integer>> sortedList =
                new java.util.ArrayList<>(countMap.entrySet());
        java.util.Collections.sort(sortedList, new java.util.Comparator<java.util.Map.Entry<String, Integer>>() {
            @Override
            public int compare(java.util.Map.Entry<String, Integer> a, java.util.Map.Entry<String, Integer> b) {
                // Collections.sort is stable, so names with equal counts keep the HashMap's
                // iteration order, which is unspecified.
                return b.getValue() - a.getValue(); // 从高到低排序
            }
        });

        // 提取前 20 个唯一的待办内容
        List<String> labelTextList = new ArrayList<>();
        // Fewer than 20 distinct names are all shown.
        int maxCount = Math.min(20, sortedList.size());
        for (int i = 0; i < maxCount; i++) {
            java.util.Map.Entry<String, Integer> entry = sortedList.get(i);
            labelTextList.add(entry.getKey());
        }
        // 更新 adapter
        todoListAdapter.setList(labelTextList);
    }

    /**
     * Sends the input text to a target chosen by mode: insert mode adds it after insertingTodo on
     * that item's day page, add mode posts an add event for the current page's date, and edit mode
     * renames editingTodo and moves it to that date. Empty input does nothing, and insertMode is
     * only passed along in add mode.
     */
    public final void submitInput(int insertMode) {
        String content = binding.etContent.getText().toString();
        if (TextUtils.isEmpty(content)) return;
        // 插入模式
        if (editingTodo == null && insertingTodo != null) {
            // 填充当前输入框内容，提交到新创建的待办
            TodoDayFragment frag = null;
            String insertCreateTime = insertingTodo.getCreateTime();
            // The page is found by matching insertingTodo's create time to each page's date; when
            // no page of the loaded week matches, nothing is inserted but insert mode still ends.
            if (dayFragments != null && !TextUtils.isEmpty(insertCreateTime)) {
                for (Fragment f : dayFragments) {
                    if (f instanceof TodoDayFragment) {
                        TodoDayFragment tf = (TodoDayFragment) f;
                        if (insertCreateTime.equals(tf.date)) {
                            frag = tf;
                            break;
                        }
                    }
                }
            }
            if (frag != null) {
                frag.insertAfter(insertingTodo, content);
            }
            insertingTodo = null;
            binding.etContent.setText("");
            hideTempViews();
            binding.ivEdit.setVisibility(View.GONE);
            hideKeyboardFromFocus();
            binding.etContent.clearFocus();
            updateSwipeEnabled();
            return;
        }
        // The date comes from the grid cell at the pager's index, which relies on grid and pages
        // sharing the same index.
        String dateStr = ((CalendarDayBean2) weekGridAdapter.getData().get(binding.viewPager.getCurrentItem())).date;
        if (editingTodo == null) {
            // 新增待办：通过 EventBus 通知日视图添加
            org.greenrobot.eventbus.EventBus.getDefault().post(new TodoDayFragmentEventBean("add", dateStr, content, insertMode));
        } else {
            // 编辑模式
            String oldCreateTime = editingTodo.getCreateTime();
            editingTodo.setName(content);
            editingTodo.setCreateTime(dateStr);
            // The old create time is read before the setters run and is handed to the callback
            // along with the new date.
            todoRepository.updateTodoDay(editingTodo, new ActionDispatcher(this, (java.io.Serializable) dateStr, (Object) oldCreateTime, oldCreateTime, 10));
        }
        // Cleanup shared by the add and edit branches.
        binding.etContent.setText("");
        hideTempViews();
        hideKeyboardFromFocus();
        binding.etContent.clearFocus();
        binding.etContent.setInputType(131073); // 多行文本输入
    }

    /**
     * Shows the edit label with the given background and text together with the origin row;
     * hideTempViews hides both again.
     */
    public final void showTip(int bgRes, String text) {
        binding.tvEditLabel.setText(text);
        binding.tvEditLabel.setBackgroundResource(bgRes);
        binding.tvEditLabel.setVisibility(View.VISIBLE);
        binding.llEditOrigin.setVisibility(View.VISIBLE);
    }

    public final void showKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * Steps the week or year view by one unit and refreshes the title. In day or unfinished view,
     * or when the expected fragment is not the current one, it returns without refreshing.
     */
    public final void changeStep(boolean forward) {
        if (viewMode == 1 && currentFragment instanceof TodoDayWeekFragment) {
            TodoDayWeekFragment weekFragment = (TodoDayWeekFragment) currentFragment;
            if (forward) {
                weekFragment.showNextWeek();
            } else {
                weekFragment.showPreviousWeek();
            }
            currentCalendar = weekFragment.getWeekStart();
        } else if (viewMode == 3 && currentFragment instanceof TodoDayYearFragment) {
            TodoDayYearFragment monthFragment = (TodoDayYearFragment) currentFragment;
            if (forward) {
                // A year of 0 means nothing is loaded yet, so the first step only calls
                // refreshYear without changing the year.
                if(monthFragment.year == 0){
                    monthFragment.refreshYear();
                }else{
                    monthFragment.year = monthFragment.year+1;
                    monthFragment.refreshYear();
                }
            } else {
                if(monthFragment.year == 0){
                    monthFragment.refreshYear();
                }else{
                    monthFragment.year = monthFragment.year-1;
                    monthFragment.refreshYear();
                }
            }
            // currentCalendar follows the fragment, so getDateTitle and later steps use the new
            // period.
            currentCalendar = monthFragment.getFirstDayOfYear();
        } else {
            return;
        }
        refreshTitle();
    }

    public static final int ZERO = 0;

}
