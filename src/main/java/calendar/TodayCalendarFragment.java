package calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTouchListener;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarActivity;
import com.quasavik.mylibrary.activity.CalendarActionHandler;
import com.quasavik.mylibrary.activity.CalendarImportActivity;
import com.quasavik.mylibrary.activity.ProportionFieldGetter;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarEventBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarTempBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.NoteDetail;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.PlaceholderBean;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.message.OneDayYearEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillPayDetailPop;
import com.quasavik.mylibrary.pop.CalendarRolePop;
import com.quasavik.mylibrary.pop.CalendarTaskPop;
import com.quasavik.mylibrary.pop.CalendarTimeAdjustPop;
import com.quasavik.mylibrary.pop.EmotionDetailBottomPop;
import com.quasavik.mylibrary.pop.CalendarTimeChange;
import com.quasavik.mylibrary.pop.TodoDetailBottomPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.MentionHighlighter;
import com.lxj.xpopup.core.BasePopupView;

import app.adapter.CardNoteActionHandler;
import app.adapter.ItemAdapter;
import com.lxj.xpopup.core.PopupInfo;
import app.sync.dispatch.ActionRunnable;
import app.emotion.remote.EmotionRepository;
import model.BillDataChangedEvent;
import model.OneDayHolder;
import model.RefreshEvent;
import model.RefreshState;
import model.CalendarRefreshEvent;
import app.localdata.LocalDataUtils;
import com.lxj.xpopup.XPopup;
import app.disposal.HabitUtils;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.task.SwitchTask;
import app.net.AppUtils;
import app.store.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodayCalendarFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; several methods check it for null first
     * because they may run after the view is gone.
     */
    public com.google.android.material.datepicker.c_2 binding;
    /**
     * Height of one hour in dp. It is static, so every instance shares it; onViewCreated sets 150
     * for the compact size setting and 96 otherwise. Every block and label position is hours
     * multiplied by this value.
     */
    public static int hourHeight = 150;
    /**
     * The Monday of selectedDate's week as yyyy-MM-dd, computed in setDate and passed to
     * getUpcomingWeeks.
     */
    public String weekStartDate;
    public String selectedDate;
    public ItemAdapter eventAdapter;
    /**
     * Flag string from AppPreferences. loadEventItems treats characters 3, 4 and 5 as on when they
     * are '1', so the string needs at least six characters.
     */
    public String calendarSettings;
    public final Handler handler = new Handler();
    /**
     * True from selectPositionsAt until resetDrag; showTimeAdjust opens its popup only while this
     * is still true.
     */
    public boolean adjusting = false;
    public View startView;
    public View endView;
    public TextView dragTimeView;
    public RoleStore dataStore;
    public WeekStore taskRepository;
    public ArrayList<CalendarWeekBean> weeks = new ArrayList<>();
    /**
     * Holds CalendarRoleBean items, as the casts in getRoleColor and renderTempEvents assume;
     * roles are looked up by name to colour blocks.
     */
    public List roles = new ArrayList();
    public CalendarRolePop rolePop;
    public int currentYear = 0;

    //长按
    public CalendarWeekBean startWeek, startWeekSnapshot;
    public CalendarWeekBean.PositionBean startPosition;
    public CalendarWeekBean endWeek, endWeekSnapshot;
    public CalendarWeekBean.PositionBean endPosition;
    // 前一段与后一段的起止时间（小时）及两段之间的间隔
    public double startTop, startBottom, endTop, endBottom, gap;
    // 拖动中前一段的结束时间与后一段的开始时间
    public double dragStartBottom, dragEndTop;
    // 拖动允许的范围（小时）
    public double minDragHour, maxDragHour;
    /**
     * screenTop is the on-screen y of the block container, captured when a drag starts. weekDay
     * runs from 0 for Monday to 6 for Sunday, as set in setDate.
     */
    public int screenTop, weekDay;
    /**
     * lastY is the touch y saved when a long press is scheduled. textHalfHeight is half the font
     * height of the hour labels and shifts the drag label once a boundary has moved.
     */
    public float lastY, textHalfHeight;

    /**
     * True when the calendar size setting is 1; it is passed to ItemAdapter and selects the 150 dp
     * hour height.
     */
    public boolean isCompact = true;
    public int cornerRadiusPx = 0;
    /**
     * The runnable waiting for the long-press timeout, kept so cancelPendingLongPress can remove
     * exactly this one from handler.
     */
    public Runnable pendingLongPress;
    public float touchStartX, touchStartY;
    public long touchStartTime;
    public int touchSlop;
    /**
     * When set, setDate pushes each new date to the hosting activity's initialDate and to its date
     * title.
     */
    public CalendarActionHandler calendarActivityRef = null;
    public boolean dataLoaded = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OneDayHolder holder) {
        OneDayBean event = holder.day;
        if (event.getType() == 5) {
            if (event.getObj() == null || !(event.getObj() instanceof TodoBean)) {
                AppDataUtils.showLongToast(getAppContext(), "数据错误");
                return;
            }
            requireActivity();
            XPopup.Builder builder = new XPopup.Builder();
            PopupInfo config = builder.popupInfo;
            // The popup closes on an outside touch or on back and is destroyed on dismiss, so each
            // tap builds a new one.
            config.isDismissOnTouchOutside = Boolean.TRUE;
            config.isDestroyOnDismiss = true;
            config.isDismissOnBackPressed = Boolean.TRUE;
            FragmentActivity activity = requireActivity();
            BasePopupView pop = new TodoDetailBottomPop(activity, (TodoBean) event.getObj(), new HourScrollRunnable(this, 0), null);
            pop.popupInfo = config;
            pop.show();
        } else if (event.getType() == 1) {
            if (event.getObj() == null || !(event.getObj() instanceof BillPayBean)) {
                AppDataUtils.showLongToast(getAppContext(), "数据错误");
                return;
            }
            new BillPayDetailPop(getAppContext(), (BillPayBean) event.getObj()).showPopupWindow();
        } else if (event.getType() == 2) {
            if (event.getObj() == null || !(event.getObj() instanceof EmotionBean)) {
                AppDataUtils.showLongToast(getAppContext(), "数据错误");
                return;
            }
            requireActivity();
            XPopup.Builder builder = new XPopup.Builder();
            PopupInfo config = builder.popupInfo;
            config.isDismissOnTouchOutside = Boolean.TRUE;
            config.isDestroyOnDismiss = true;
            config.isDismissOnBackPressed = Boolean.TRUE;
            FragmentActivity activity = requireActivity();
            // loadEventItems is passed in so the day list can be rebuilt from inside the popup.
            BasePopupView pop = new EmotionDetailBottomPop(activity, (EmotionBean) event.getObj(), this::loadEventItems);
            pop.popupInfo = config;
            pop.show();
        }
    }

    /**
     * Only the refresh action is handled, and each step needs rolePop to exist. The tasks reload,
     * the popup gets the current weeks list, and a key/value record is added when the event
     * carries a key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SyncRequest event) {
        if (event.action.equals("refresh")) {
            if (rolePop != null) {
                loadTasks(null);
            }

            if (rolePop != null) {
                rolePop.setDisplayBeans(weeks);
            }
            if (event.key != null && rolePop != null) {
                rolePop.addRecord(event.key, event.value);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Any general refresh reloads the tasks for the current weekStartDate.
        loadTasks(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaceholderBean event) {
        if (rolePop != null) {
            rolePop.refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CalendarRefreshEvent event) {
        // Only the template blocks are redrawn; the week blocks and the day list stay as they are.
        renderTempEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillDataChangedEvent event) {
        loadEventItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OneDayYearEventBean messageEvent) {
        // A new date reruns the full setDate chain, reloading both the tasks and the day items.
        setDate(messageEvent.getDate());
    }

    /**
     * Ends a drag. Every value is copied out of the fragment first because resetDrag nulls the
     * weeks, positions and views. The popup appears only when the drag was active and at least one
     * boundary actually moved.
     */
    public static void showTimeAdjust(TodayCalendarFragment f) {
        boolean hasStart = f.startPosition != null,
                hasEnd = f.endPosition != null;
        double newS = f.startTop, oldS = f.startBottom;
        double newE = f.endTop, oldE = f.endBottom;
        double dragS = f.dragStartBottom, dragE = f.dragEndTop;
        // Colour and title are looked up only for the sides that exist. A side with no week uses
        // the position's task text as its title and getRoleColor's blue default as its colour.
        int sc = hasStart ? f.getRoleColor(f.startWeek) : 0,
                ec = hasEnd ? f.getRoleColor(f.endWeek) : 0;

        String st = hasStart ? (f.startWeek == null ? f.startPosition.getTask() : f.startWeek.getName()) : "";
        String et = hasEnd ? (f.endWeek == null ? f.endPosition.getTask() : f.endWeek.getName()) : "";

        ArrayList<CalendarTimeChange> changedTasks = new ArrayList<>();
        CalendarWeekBean newStartWeek = f.startWeek;
        CalendarWeekBean oldStartWeek = f.startWeekSnapshot;
        CalendarWeekBean newEndWeek = f.endWeek;
        CalendarWeekBean oldEndWeek = f.endWeekSnapshot;
        // For example, if dragStartBottom still equals startBottom at 10.0 and there is no later
        // block, nothing moved and no popup appears.
        boolean valid = f.adjusting && ((hasStart && dragS != oldS) || (hasEnd && dragE != newE));

        // Cleared before the popup opens; the locals above keep everything that the popup and
        // SwitchTask need.
        f.resetDrag();
        if (valid) {
            // For the earlier block, startTop is passed on both sides and the end moves from
            // startBottom to dragStartBottom. For the later block, endBottom is passed on both
            // sides and the start moves from endTop to dragEndTop.
            if (hasStart)
                changedTasks.add(new CalendarTimeChange(st, sc, newS, oldS, newS, dragS, true));
            if (hasEnd)
                changedTasks.add(new CalendarTimeChange(et, ec, newE, oldE, dragE, oldE, false));
            // SwitchTask receives both the edited weeks and the snapshots taken when the drag
            // started.
            new CalendarTimeAdjustPop(f.requireActivity(), changedTasks, new SwitchTask(f, newStartWeek, oldStartWeek, newEndWeek, oldEndWeek, 14),
                    new HourScrollRunnable(f, 0))
                    .showPopupWindow();
        }
    }

    /**
     * Moves the shared boundary to the touch, snapped to quarter hours and clamped between
     * minDragHour and maxDragHour. Example at density 2 with hourHeight 150: one hour is 300 px,
     * so a touch 480 px below screenTop is 1.6 hours; 6.4 quarters rounds to 6, giving 1.5.
     */
    public static void updateDragPosition(TodayCalendarFragment f, float screenY) {
        if (f.binding == null) return;
        double newHour = Math.round((screenY - f.screenTop) / AppUtils.dpToPx(f.getAppContext(), hourHeight) * 4.0) / 4.0;
        newHour = Math.max(f.minDragHour, Math.min(f.maxDragHour, newHour));
        boolean changed = false;
        // The earlier block keeps its top, and its length becomes newHour - startTop.
        if (f.startPosition != null && newHour != f.dragStartBottom) {
            f.startPosition.setHour(newHour - f.startTop);
            f.dragStartBottom = newHour;
            changed = true;
        }
        // The later block keeps its bottom and stays gap hours after the boundary. With endTop
        // 10.5, endBottom 12 and gap 0.5, newHour 11 puts it at 11.5 with length 0.5.
        if (f.endPosition != null && (f.gap + newHour) != f.dragEndTop) {
            f.endPosition.setHourPosition(f.gap + newHour);
            f.endPosition.setHour(f.endBottom - newHour - f.gap);
            f.dragEndTop = newHour + f.gap;
        } else if (!changed) {
            return;
        }
        f.updateTimeLabel();
    }

    /**
     * Any earlier pending press is cancelled first, so only the latest touch can fire, and it
     * fires after the system long-press timeout. lastY is saved before posting.
     */
    public static void scheduleLongPress(TodayCalendarFragment fragment, View view, float y) {
        fragment.cancelPendingLongPress();
        fragment.lastY = y;
        if (view == null) {
            fragment.pendingLongPress = new HourScrollRunnable(fragment, 1);
        } else {
            fragment.pendingLongPress = new ActionRunnable(fragment, view, 25);
        }
        fragment.handler.postDelayed(fragment.pendingLongPress, ViewConfiguration.getLongPressTimeout());
    }

    /**
     * Calling this with nothing pending does nothing.
     */
    public final void cancelPendingLongPress() {
        if (pendingLongPress != null) {
            handler.removeCallbacks(pendingLongPress);
            pendingLongPress = null;
        }
    }

    /** getAppContext under the name the long-press drop (app.sync.dispatch.ActionRunnable 25) calls. */
    public final Context safeContext() {
        return getAppContext();
    }

    /** getPositionsForDay under the name the long-press drop calls. */
    public final ArrayList getPositions() {
        return getPositionsForDay();
    }

    /** selectPositionsAt under the name the long-press drop calls. */
    public final void selectTime(double hour) {
        selectPositionsAt(hour);
    }

    /**
     * Gathers the positions from every loaded week that fall on the shown weekday, then sorts them
     * by the ProportionFieldGetter key. The list is new, but the position objects in it are the
     * live ones that a drag edits.
     */
    public final ArrayList getPositionsForDay() {
        ArrayList positions = new ArrayList<>();
        for (CalendarWeekBean week : weeks) {
            for (CalendarWeekBean.PositionBean position : week.getPositions()) {
                if (position.getWeek() == weekDay) {
                    positions.add(position);
                }
            }
        }
        positions.sort(Comparator.comparingDouble(new ProportionFieldGetter(13)));
        return positions;
    }

    public final View findViewForPosition(CalendarWeekBean.PositionBean position) {
        if (binding == null) return null;
        // Views are matched by identity, because layoutPositionView tags a view with the
        // PositionBean object itself.
        for (int i1 = 0; i1 < ((FrameLayout) binding.d).getChildCount(); i1++) {
            View view = ((FrameLayout) binding.d).getChildAt(i1);
            if (view.getTag() == position) {
                return view;
            }
        }
        return null;
    }

    /**
     * Clears every drag reference and the pending press. The double fields keep their last values;
     * with the positions null, updateDragPosition then returns without changing anything.
     */
    public final void resetDrag() {
        cancelPendingLongPress();
        adjusting = false;
        startWeek = null;
        startWeekSnapshot = null;
        startPosition = null;
        startView = null;
        endWeek = null;
        endWeekSnapshot = null;
        endPosition = null;
        endView = null;

        // The scroll parent gets its touch interception back and the floating time label is
        // removed, but only while a view exists.
        if (binding != null) {
            ((NestedScrollView) binding.i).requestDisallowInterceptTouchEvent(false);
            if (dragTimeView != null && dragTimeView.getParent() != null) {
                ((FrameLayout) binding.d).removeView(dragTimeView);
            }
        }
        dragTimeView = null;
    }

    /**
     * Places a block view: its top is hourPosition*hourHeight + 8 dp and its height is
     * hour*hourHeight dp minus 16 px. For hourPosition 9.5, hour 1.5 and hourHeight 150, that is
     * 1433 dp down and 225 dp tall less 16 px. Views without margin params are left untouched.
     */
    public final void layoutPositionView(View view, CalendarWeekBean.PositionBean position) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = AppUtils.dpToPx(getAppContext(), (float) (position.getHourPosition() * hourHeight) + 8);
        params.height = AppUtils.dpToPx(getAppContext(), (float) (position.getHour() * hourHeight)) - 16;
        view.setLayoutParams(params);
        view.setTag(position);
    }

    /**
     * Gives the adapter exactly 24 CalendarEventBean rows, one for each hour from 0 to 23, each
     * carrying that hour's events (possibly none). Before sorting, an item is flagged different
     * when its position bean's task or role differs from the previous item's, or when only one of
     * the pair has a position bean. The first item is always flagged different.
     */
    public final void groupEventsByHour(List<OneDayBean> events) {
        if (!events.isEmpty()) {
            events.get(0).setDifferent(true);
            for (int i = 1; i < events.size(); i++) {
                OneDayBean current = events.get(i);
                OneDayBean previous = events.get(i - 1);
                boolean isDifferent;
                if (current.getPositionBean() != null && previous.getPositionBean() != null) {
                    isDifferent = !current.getPositionBean().getTask().equals(previous.getPositionBean().getTask()) ||
                            !current.getPositionBean().getRole().equals(previous.getPositionBean().getRole());
                } else {
                    isDifferent = current.getPositionBean() != null || previous.getPositionBean() != null;
                }
                current.setDifferent(isDifferent);
            }
        }
        if (!events.isEmpty()) {
            StringUtils.getItemAt(events, 1).setEnd(true);
        }
        com.chad.library.adapter.base.BaseQuickAdapter adapter = eventAdapter;

        // Hour buckets keep the order produced by this sort.
        Collections.sort(events, new SortComparator(this));
        HashMap<Integer, List<OneDayBean>> hourlyEvents = new HashMap<>();
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        for (OneDayBean event : events) {
            try {
                // date must be in HH:mm:ss form; for 09:45:00 the hour key is 9. An item whose
                // date does not parse is skipped after its stack trace is printed.
                int eventHour = Integer.parseInt(hourFormat.format(inputFormat.parse(event.getDate())));
                if (!hourlyEvents.containsKey(eventHour)) {
                    hourlyEvents.put(eventHour, new ArrayList<>());
                }
                hourlyEvents.get(eventHour).add(event);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        List groupedList = new ArrayList();
        for (int hour = 0; hour < 24; hour++) {
            List hourEvents = hourlyEvents.containsKey(hour) ? hourlyEvents.get(hour) : new ArrayList();
            groupedList.add(new CalendarEventBean(hour, hourEvents));
        }
        adapter.setList(groupedList);
    }

    /**
     * Fetches the weeks that start at weekStartDate; SectionResultCollector receives the results
     * along with callback, which may be null.
     */
    public final void loadTasks(Runnable callback) {
        taskRepository.getUpcomingWeeks(new SectionResultCollector(this, callback, 0), weekStartDate);
    }

    /**
     * Looks up each required view in turn, and n holds the id of the view being looked up, so the
     * thrown message names the first missing one. For example, if ll_hour is absent, n is
     * R.id.ll_hour when the exception is built.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_calendar_today, container, false);
        LinearLayout root = (LinearLayout) view;
        int n = R.id.fl_main;
        FrameLayout flMain = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_main);
        if (flMain != null) {
            n = R.id.fl_temp;
            FrameLayout flTemp = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_temp);
            if (flTemp != null) {
                n = R.id.ll_hour;
                LinearLayout llHour = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_hour);
                if (llHour != null) {
                    n = R.id.ll_time;
                    LinearLayout llTime = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_time);
                    if (llTime != null) {
                        n = R.id.recycler_view_event;
                        RecyclerView recyclerViewEvent = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view_event);
                        if (recyclerViewEvent != null) {
                            n = R.id.sv_parent;
                            NestedScrollView svParent = (NestedScrollView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.sv_parent);
                            if (svParent != null) {
                                return (binding = new com.google.android.material.datepicker.c_2(root, root,
                                        flMain, flTemp, llHour, llTime, recyclerViewEvent, svParent, 15)).getRoot();
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }

    /**
     * A RefreshState is posted first. resetDrag runs before the binding is nulled because it needs
     * the binding to remove the drag label and release the scroll parent.
     */
    @Override
    public final void onDestroyView() {
        EventBus.getDefault().post(new RefreshState());
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        resetDrag();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // This registration pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        this.dataStore = app.data2.AppDataUtils.createBackupStore(requireContext());
        this.taskRepository = LocalDataUtils.createRemoteClient(requireContext(), false);
        // Size setting 1 means compact, and hourHeight is written before any layout below uses it.
        isCompact = AppPreferences.getCalendarSize(getAppContext()) == 1;
        hourHeight = isCompact ? 150 : 96;
        // 24 hours plus 6 dp, converted to px; with 150 dp hours that is 3606 dp.
        int totalHeight = AppUtils.dpToPx(getAppContext(), (hourHeight * 24) + 6);
        ((FrameLayout) binding.d).setLayoutParams(new LinearLayout.LayoutParams(0, totalHeight, 1.0f));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // One label per hour, each exactly one hour tall so the labels line up with block
        // positions. The current hour is blue, and taps on a label are throttled to one per 300
        // ms.
        for (int i1 = 0; i1 < 24; i1++) {
            TextView txt = new TextView(getAppContext());
            HabitUtils.clicks(txt).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new androidx.media3.exoplayer.u_2(this, i1, 17));
            if (i1 == hour) {
                txt.setTextColor(getColorCompat(R.color.color_blue));
            } else {
                txt.setTextColor(getColorCompat(R.color.color_title_2));
            }
            txt.setTextSize(18);
            txt.setText(String.format("%02d", i1) + ":00");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(getAppContext(), hourHeight));
            ((LinearLayout) binding.f).addView(txt, layoutParams);
        }
        eventAdapter = new ItemAdapter(isCompact);
        ((RecyclerView) binding.h).setLayoutManager(new LinearLayoutManager(getAppContext()));
        ((RecyclerView) binding.h).setAdapter(eventAdapter);
        cornerRadiusPx = AppUtils.dpToPx(getAppContext(), 8);
        touchSlop = ViewConfiguration.get(getAppContext()).getScaledTouchSlop();
        calendarSettings = AppPreferences.getOneDaySetting(getAppContext());

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);

        // 支持从参数或Intent获取日期
        String dateParam = null;
        if (getArguments() != null) {
            dateParam = getArguments().getString("date");
        }
        if (TextUtils.isEmpty(dateParam) && requireActivity().getIntent().hasExtra("date")) {
            dateParam = requireActivity().getIntent().getStringExtra("date");
        }

        // Must run after taskRepository, eventAdapter and calendarSettings are set, because
        // setDate calls loadTasks and loadEventItems straight away. A non-empty date argument wins
        // over the activity's date extra, and today is used when both are empty.
        setDate(TextUtils.isEmpty(dateParam) ? com.quasavik.mylibrary.utils.AppUtils.todayDate() : dateParam);

        new Handler().postDelayed(new androidx.appcompat.widget.CalendarScrollOrImportTask(this, calendar, 10), 300L);
        ((FrameLayout) binding.d).setOnTouchListener(new ScreenTouchListener(this, 8));
    }

    public final Context getAppContext() {
        return requireContext().getApplicationContext();
    }

    public final int getColorCompat(int i) {
        return requireContext().getColor(i);
    }

    public final void loadEventItems() {
        ArrayList items = new ArrayList<>();

        boolean s1 = calendarSettings.charAt(3) == '1',
                s2 = calendarSettings.charAt(4) == '1',
                s3 = calendarSettings.charAt(5) == '1';
        if (s2) {
            ArrayList<BillPayBean> query = LocalDataUtils.queryBillPaysByDatePrefix(getAppContext(), selectedDate);
            for (BillPayBean bill : query) {
                // The text is a type label (types 0, 1 and 2 only; any other type gets none), then
                // the class, an optional -subclass, the price and an optional remark in
                // parentheses. For example, class A, subclass B, price 20 and remark C give the
                // label followed by "A-B 20(C)".
                StringBuilder content = new StringBuilder();
                switch (bill.getType()) {
                    case "0":
                        content.append("[支出]");
                        break;
                    case "1":
                        content.append("[收入]");
                        break;
                    case "2":
                        content.append("[来往]");
                        break;
                }
                content.append(bill.getMyClass());
                content.append(TextUtils.isEmpty(bill.getSubclass()) ? " " : "-" + bill.getSubclass() + " ");
                content.append(bill.getPrice());
                if (!TextUtils.isEmpty(bill.getRemark())) {
                    content.append("(").append(bill.getRemark()).append(")");
                }
                // A 19-character date is treated as a full date-time and cut to its time part from
                // index 11; a string of any other length is kept whole.
                OneDayBean item = new OneDayBean(bill.getDate().length() == 19 ? bill.getDate().substring(11) : bill.getDate(), 1, content.toString(), new ArrayList(), null);
                item.setObj(bill);
                items.add(item);
            }
        }
        if (s3) {
            ArrayList<TodoBean> todos = (ArrayList<TodoBean>) kotlin.reflect.w_2.searchTodosByDate(getAppContext(), selectedDate);
            for (TodoBean todo : todos) {
                String time;
                OneDayBean item;
                StringBuilder desc = new StringBuilder();
                if (todo.getCreateTime().startsWith(selectedDate)) {
                    time = todo.getCreateTime().length() == 19 ? todo.getCreateTime().substring(11) : todo.getCreateTime();
                    desc.append(todo.getTitle());
                    if (!TextUtils.isEmpty(todo.getDescription())) {
                        desc.append("(").append(todo.getDescription()).append(")");
                    }
                    item = new OneDayBean(time, 5, desc.toString(), new ArrayList(), null);
                } else {
                    time = todo.getUpdateTime().length() == 19 ? todo.getUpdateTime().substring(11) : todo.getUpdateTime();
                    desc.append(todo.getTitle());
                    if (!TextUtils.isEmpty(todo.getDescription())) {
                        desc.append("(").append(todo.getDescription()).append(")");
                    }
                    item = new OneDayBean(time, 5, desc.toString(), new ArrayList(), null);
                }
                item.setObj(todo);
                items.add(item);
            }
        }
        // The emotion query gets a callback holding the items collected so far, and this method
        // returns without grouping them itself. Without emotions, the list is grouped right away.
        if (s1) {
            EmotionRepository provider = com.bumptech.glide.d_2.createEmotionProvider(getAppContext());
            provider.queryEmotionByName(new EmotionLoadCallback(this, items), selectedDate);
            return;
        }
        groupEventsByHour(items);
    }

    /**
     * Redraws the template blocks for the shown weekday from every enabled CalendarTempBean. As
     * used here, each parsed NoteDetail has priority as the weekday counted from 1, title as the
     * role name, and tag and color as start and end in hour.minute form.
     */
    public final void renderTempEvents() {
        ((FrameLayout) binding.e).removeAllViews();
        ArrayList<CalendarTempBean> temps = app.data2.AppDataUtils.getCalendarTemps(getAppContext());

        for (CalendarTempBean temp : temps) {
            if (!temp.isEnabled()) continue;
            ArrayList<NoteDetail> tasks = CalendarImportActivity.parseImportLines(temp.getContent());
            for (NoteDetail task : tasks) {
                if (task.priority == weekDay + 1) {
                    String color = "";
                    for (CalendarRoleBean role : (List<CalendarRoleBean>) roles) {
                        if (task.getTitle().equals(role.getName())) {
                            color = role.getColor();
                            break;
                        }
                    }
                    // A line whose start or end lacks a dot is skipped.
                    String[] stParts = task.tag.split("\\.");
                    String[] edParts = task.color.split("\\.");
                    if (stParts.length < 2 || edParts.length < 2)
                        continue;
                    // For start 9.30 and end 11.0, startHour is 9.5 and duration is (660 - 570) /
                    // 60 = 1.5.
                    double startHour = Integer.parseInt(stParts[0]) + Integer.parseInt(stParts[1]) / 60.0;
                    double duration = ((Integer.parseInt(edParts[0]) * 60 + Integer.parseInt(edParts[1]))
                            - (Integer.parseInt(stParts[0]) * 60 + Integer.parseInt(stParts[1]))) / 60.0;
                    TextView tv = new TextView(getAppContext());
                    // Tagged with a PositionBean built from the weekday, start and length.
                    tv.setTag(new CalendarWeekBean.PositionBean(weekDay, startHour, duration));
                    // A block of a quarter hour or less gets the smaller text size.
                    if (duration > 0.25) {
                        tv.setTextSize(18);
                    } else {
                        tv.setTextSize(16);
                    }
                    MentionHighlighter.highlightMentions(requireActivity(), tv, task.getContent());
                    GradientDrawable bg = new GradientDrawable();
                    bg.setShape(GradientDrawable.RECTANGLE);
                    bg.setCornerRadius(cornerRadiusPx);
                    // Role colours are stored without '#'; a missing or unparsable colour falls
                    // back to black.
                    if (!TextUtils.isEmpty(color)) {
                        try {
                            bg.setColor(Color.parseColor("#" + color));
                            tv.setBackground(bg);
                        } catch (Exception e) {
                            bg.setColor(getColorCompat(R.color.black));
                            tv.setBackground(bg);
                        }
                    } else {
                        bg.setColor(getColorCompat(R.color.black));
                        tv.setBackground(bg);
                    }

                    tv.setTextColor(Color.WHITE);
                    tv.setGravity(Gravity.CENTER);
                    tv.setOnClickListener(new PositionAddClickListener(this, task, startHour, duration));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getAppContext(), (float) (hourHeight * duration)) - 6);
                    layoutParams.topMargin = AppUtils.dpToPx(getAppContext(), (float) (startHour * hourHeight));
                    ((FrameLayout) binding.e).addView(tv, layoutParams);
                }
            }
        }
        // A blank view covering the last hour is always added, even when no template block was
        // drawn.
        TextView paddingView = new TextView(getAppContext());
        paddingView.setTextSize(16);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getAppContext(), hourHeight) - 6);
        layoutParams.topMargin = AppUtils.dpToPx(getAppContext(), hourHeight * 23);
        ((FrameLayout) binding.e).addView(paddingView, layoutParams);
    }

    /**
     * Lays out the dragged views again and moves the floating label. The label shows endPos, which
     * is dragEndTop when a later block exists and dragStartBottom otherwise. It is centred between
     * the two boundaries, and once either boundary has left its starting value it is shifted down
     * by textHalfHeight.
     */
    public final void updateTimeLabel() {
        if (binding == null) return;
        if (startPosition != null) layoutPositionView(startView, startPosition);
        if (endPosition != null) layoutPositionView(endView, endPosition);
        if (dragTimeView == null) return;
        double startPos = (startPosition == null ? dragEndTop : dragStartBottom);
        double endPos = (endPosition == null ? startPos : dragEndTop);
        boolean changed = !(dragStartBottom == startBottom && dragEndTop == endTop);
        if (binding == null || dragTimeView == null) return;

        // Converts hours to hh:mm and carries any rounding: 10.5 gives 10:30, and 9.999 gives 9
        // with 60 rounded minutes, which becomes 10:00.
        int h = (int) Math.floor(endPos);
        int m = (int) Math.round((endPos - h) * 60);
        if (m >= 60) {
            h++;
            m = 0;
        }
        dragTimeView.setText(String.format(Locale.getDefault(), "%02d:%02d", h, m));
        int textH = AppUtils.dpToPx(getAppContext(), 26);
        // The midpoint in hours times hourHeight, converted to px; boundaries at 10.0 and 10.5
        // with 150 dp hours centre at 1537.5 dp.
        int centerY = AppUtils.dpToPx(getAppContext(), (float) ((startPos + endPos) / 2.0 * hourHeight));
        if (changed) centerY += (int) textHalfHeight;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dragTimeView.getLayoutParams();
        params.topMargin = centerY - textH / 2;
        params.height = textH;
        dragTimeView.setLayoutParams(params);
    }

    /**
     * Finds the role whose name equals the week's role and parses its colour with a '#' added in
     * front. If that colour does not parse, later roles with the same name are still tried; blue
     * is the fallback for a null week or no match.
     */
    public final int getRoleColor(CalendarWeekBean week) {
        if (week != null) {
            for (CalendarRoleBean role : (List<CalendarRoleBean>) roles) {
                if (role.getName().equals(week.getRole())) {
                    try {
                        return Color.parseColor("#" + role.getColor());
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return getColorCompat(R.color.color_blue);
    }

    /**
     * A null old week gives nothing to update in place, so the tasks are simply reloaded.
     * Otherwise the repository replaces the old week with the new one and reports to
     * CardNoteActionHandler.
     */
    public final void updateWeek(CalendarWeekBean oldWeek, CalendarWeekBean newWeek) {
        if (oldWeek == null) {
            loadTasks(null);
            return;
        }
        taskRepository.updateWeek(oldWeek, newWeek, new CardNoteActionHandler(this, 19));
    }

    /**
     * All block views are cleared before the roles are fetched; WeekBlockRenderer receives the
     * roles together with callback.
     */
    public final void reloadCalendar(Runnable callback) {
        ((FrameLayout) binding.d).removeAllViews();
        dataStore.getAllRoles(new WeekBlockRenderer(this, callback));
    }

    /**
     * The one-element arrays give PositionEditDialogListener mutable copies of the position's
     * start hour, length and weekday as they stood when the dialog opened.
     */
    public final void showTaskEdit(CalendarWeekBean.PositionBean position, CalendarWeekBean originalWeek, boolean isSinglePosition) {
        double[] posHour = {position.getHourPosition()};
        double[] posDuration = {position.getHour()};
        int[] posWeek = {position.getWeek()};

        CalendarTaskPop pop = new CalendarTaskPop(
                getAppContext(),
                false,
                position,
                weeks,
                isSinglePosition,
                new PositionEditDialogListener(this, posHour, position, posDuration, posWeek, originalWeek)
        );
        pop.showPopupWindow();
    }

    /**
     * Starts a drag at hour. The earlier block is the one whose end is latest at or before hour,
     * and the later block is the one whose start is earliest at or after it, both within 0.0001.
     * Example: blocks 9.0-10.0 and 10.5-12.0 pressed at 10.2 give startTop 9, startBottom 10,
     * endTop 10.5, endBottom 12, gap 0.5, minDragHour 9.25 and maxDragHour 11.25.
     */
    public final void selectPositionsAt(double hour) {
        if (binding == null || Double.isNaN(hour)) return;

        double maxEnd = -1.0;
        double minStart = 25.0;
        CalendarWeekBean.PositionBean startBean = null;
        CalendarWeekBean.PositionBean endBean = null;

        for (CalendarWeekBean.PositionBean candidate : (ArrayList<CalendarWeekBean.PositionBean>) getPositionsForDay()) {
            double end = candidate.getHourPosition() + candidate.getHour();
            if (end <= hour + 0.0001 && end > maxEnd) {
                maxEnd = end;
                startBean = candidate;
            }

            double start = candidate.getHourPosition();
            if (start >= hour - 0.0001 && start < minStart) {
                minStart = start;
                endBean = candidate;
            }
        }
        // There is nothing to drag without a neighbour on either side. The same bean can sit on
        // both sides only if it both ends by and starts at hour, meaning a near-zero length, and
        // that case is refused too.
        if (startBean == null && endBean == null) return;
        if (startBean != null && startBean == endBean) return;

        startPosition = startBean;
        startView = startBean == null ? null : findViewForPosition(startBean);
        CalendarWeekBean startW = null;
        // The owning week is found by list membership, so a position in no loaded week leaves
        // startWeek null.
        if (startBean != null) {
            for (CalendarWeekBean week : weeks) {
                if (week.getPositions().contains(startBean)) {
                    startW = week;
                    break;
                }
            }
        }
        startWeek = startW;
        endPosition = endBean;
        endView = endBean == null ? null : findViewForPosition(endBean);
        CalendarWeekBean endW = null;
        if (endBean != null) {
            for (CalendarWeekBean week : weeks) {
                if (week.getPositions().contains(endBean)) {
                    endW = week;
                    break;
                }
            }
        }
        endWeek = endW;
        // A missing side takes the edge of the day: 0 when there is no earlier block and 24 when
        // there is no later block.
        startTop = startBean == null ? 0.0 : startBean.getHourPosition();
        startBottom = startBean == null ? 0.0 : maxEnd;
        endTop = endBean == null ? 24.0 : minStart;
        endBottom = endBean == null ? 24.0 : endBean.getHourPosition() + endBean.getHour();
        boolean hasBoth = (startBean != null && endBean != null);
        gap = hasBoth ? Math.max(0.0, endTop - startBottom) : 0.0;
        // Each block keeps at least a quarter hour. The boundary stays 0.25 after startTop and,
        // allowing for the later block's shift by gap, 0.25 before endBottom. If the range
        // inverts, it collapses to minDragHour.
        minDragHour = startBean == null ? 0.0 : startTop + 0.25;
        maxDragHour = endBean == null ? 24.0 : endBottom - 0.25 - (hasBoth ? gap : 0.0);
        if (maxDragHour < minDragHour) maxDragHour = minDragHour;

        int[] screenPosition = new int[2];
        ((FrameLayout) binding.d).getLocationOnScreen(screenPosition);
        screenTop = screenPosition[1];

        // Half the text height of the hour labels, used later to shift the drag label.
        if (((LinearLayout) binding.f).getChildCount() > 0) {
            Paint.FontMetrics metrics = ((TextView) ((LinearLayout) binding.f).getChildAt(0)).getPaint().getFontMetrics();
            textHalfHeight = (metrics.descent - metrics.ascent) / 2.0f;
        }
        dragStartBottom = startBottom;
        dragEndTop = endTop;

        // Snapshots are copies of the weeks, built from positionsToString before any drag edit.
        // When both blocks belong to the same week, only the start snapshot is kept.
        if (startWeek != null) {
            CalendarWeekBean week = startWeek;
            startWeekSnapshot = new CalendarWeekBean(week.getName(), week.getRole(), week.getDescription(), week.getHour(), week.isFinish(), week.getDate(), week.positionsToString());
        } else startWeekSnapshot = null;
        if (endWeek != null && endWeek != startWeek) {
            CalendarWeekBean week = endWeek;
            endWeekSnapshot = new CalendarWeekBean(week.getName(), week.getRole(), week.getDescription(), week.getHour(), week.isFinish(), week.getDate(), week.positionsToString());
        } else endWeekSnapshot = null;

        // From here the drag owns touch moves: the scroll parent stops intercepting and a haptic
        // tick confirms the press.
        adjusting = true;
        ((NestedScrollView) binding.i).requestDisallowInterceptTouchEvent(true);
        ((FrameLayout) binding.d).performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

        // The floating time label is created once per drag and reused; resetDrag removes it.
        if (dragTimeView == null) {
            dragTimeView = new TextView(getAppContext());
            dragTimeView.setTextSize(15.0f);
            dragTimeView.setTextColor(getColorCompat(R.color.color_blue));
            dragTimeView.setGravity(Gravity.CENTER);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setCornerRadius(cornerRadiusPx / 2.0f);
            bg.setColor(getColorCompat(R.color.color_blue_50));
            bg.setStroke(AppUtils.dpToPx(getAppContext(), 1), getColorCompat(R.color.color_blue));
            dragTimeView.setBackground(bg);
            ((FrameLayout) binding.d).addView(dragTimeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getAppContext(), 26)));
        }
        updateTimeLabel();
    }

    /**
     * Stores the date, works out weekDay and the Monday of its week, then reloads the tasks and
     * the day list. If the string is not yyyy-MM-dd, the stack trace is printed and the calendar
     * keeps the current time, so the weekday and week start are then taken from now.
     */
    public final void setDate(String date) {
        this.selectedDate = date;

        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int y = cal.get(Calendar.YEAR), m = cal.get(Calendar.MONTH), day = cal.get(Calendar.DAY_OF_MONTH);
        if (currentYear == y || y > 2000) {
        }
        if (calendarActivityRef != null) {
            CalendarActivity activity = calendarActivityRef.activity;
            activity.initialDate = selectedDate;
            activity.updateDateParam(CalendarActivity.formatChineseDate(selectedDate));
        }

        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, and weekDay maps Monday to 0 and
        // Sunday to 6. The days back to Monday are dow - 2, with Sunday's -1 wrapped to 6: a
        // Wednesday (dow 4) steps back 2 days and a Sunday steps back 6.
        cal.setFirstDayOfWeek(2);
        int dow = cal.get(Calendar.DAY_OF_WEEK);
        this.weekDay = dow == 1 ? 6 : dow - 2;
        int s = dow - 2;
        if (s < 0) s += 7;
        SimpleDateFormat inp = new SimpleDateFormat("yyyy-MM-dd");
        cal.add(Calendar.DATE, -s);
        weekStartDate = inp.format(cal.getTime());
        // Tasks load by the week's start date; the day list loads by selectedDate.
        loadTasks(null);
        loadEventItems();
    }

}
