package com.quasavik.mylibrary.activity;

import com.gyf.immersionbar.ImmersionBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarEventBean;
import com.quasavik.mylibrary.bean.CalendarImportItem;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarTempBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.RefreshRoleEvent;
import com.quasavik.mylibrary.bean.RoleChangedEvent;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.WeatherBean;
import com.quasavik.mylibrary.bean.message.OneDayYearEventBean;
import com.quasavik.mylibrary.pop.BillPayDetailPop;
import com.quasavik.mylibrary.pop.CalendarRolePop;
import com.quasavik.mylibrary.pop.CalendarTaskPop;
import com.quasavik.mylibrary.pop.CalendarTempPop;
import com.quasavik.mylibrary.pop.EmotionDetailBottomPop;
import app.adapter.ItemAdapter;
import com.quasavik.mylibrary.pop.CalendarTempConsumer;
import com.quasavik.mylibrary.pop.TodoDetailBottomPop;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.lxj.xpopup.core.BasePopupView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import com.quasavik.mylibrary.utils.PrefsStore;
import androidx.appcompat.app.AppCompatActivity;
import model.OneDayHolder;
import model.BillDataChangedEvent;
import event.ClosePageEvent;
import model.CalendarRefreshEvent;
import model.RefreshEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import helper.CalendarStore;
import helper.CalendarUtils;
import text.IntentBuilder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import store.AppUtils;

public class CalendarMainActivity extends AppCompatActivity {

    /**
     * Assigned only in onCreate from the views found in activity_calendar_main; every draw and
     * load method writes into its containers, so none may run before it is set.
     */
    public ActivityCalendarMainBinding binding;
    public String selectedDate;
    /**
     * Week tasks for the week starting at weekStartDate, replaced on each loadWeekEvents. The same
     * list goes to the role and task popups, so they see it in role-grouped order.
     */
    public ArrayList<CalendarWeekBean> weekBeans = new ArrayList<>();
    public ItemAdapter eventAdapter;
    /**
     * Height of one hour on the timeline, before dpToPx scaling: 150 for the large calendar and 96
     * for the small one, chosen in onCreate. Being static, it holds whatever value the last
     * created instance set.
     */
    public static int hourHeight = 150;

    public String weekStartDate;  // 这周的周一日期：yyyy-MM-dd
    public int selectedWeekday;   // 选中是周几（0=周一，6=周日）

    // 记录按下事件
    public long pressTime;
    public float downX, downY;

    /**
     * Always equal to selectedWeekday (0 = Monday to 6 = Sunday). Week positions are matched
     * against it directly, template items against it plus one.
     */
    public int weekDayIndex;

    public boolean isDragging = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OneDayYearEventBean message) {
        // The message date must be in yyyy-MM-dd form, the pattern showDate parses; the whole page
        // is rebuilt for it.
        showDate(message.getDate());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillDataChangedEvent message) {
        // Bills appear only in the day list, so only that list is reloaded, and false leaves the
        // weather and background untouched.
        loadDayEvents(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent message) {
        // Reloads the week tasks and redraws both columns, since drawWeekEvents ends by redrawing
        // the template column.
        loadWeekEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CalendarRefreshEvent message) {
        // Redraws only the template column, reusing the roles list cached by the last
        // drawWeekEvents instead of querying roles again.
        drawTempTasks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OneDayHolder event) {
        OneDayBean oneDayBean = event.day;
        if (oneDayBean.getType() == 5) {
            if (oneDayBean.getObj() != null && oneDayBean.getObj() instanceof TodoBean) {
                PopupInfo options = new XPopup.Builder().popupInfo;
                options.isDismissOnBackPressed = Boolean.TRUE;
                options.enableDrag = true;
                options.autoOpenSoftInput = Boolean.TRUE;
                BasePopupView popupView = new TodoDetailBottomPop(this, (TodoBean) oneDayBean.getObj(), () -> loadDayEvents(false), null);
                popupView.popupInfo = options;
                popupView.toggle();
            } else {
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(getApplicationContext(), "数据错误");
            }
        } else if (oneDayBean.getType() == 1) {
            if (oneDayBean.getObj() != null && oneDayBean.getObj() instanceof BillPayBean) {
                // The bill detail popup is opened directly with showPopupWindow, without XPopup
                // options or a reload callback.
                BillPayDetailPop billPayDetailPop = new BillPayDetailPop(getApplicationContext(), (BillPayBean) oneDayBean.getObj());
                billPayDetailPop.showPopupWindow();
            } else {
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(getApplicationContext(), "数据错误");
            }
        } else if (oneDayBean.getType() == 2) {
            if (oneDayBean.getObj() != null && oneDayBean.getObj() instanceof EmotionBean) {
                PopupInfo options = new XPopup.Builder().popupInfo;
                options.isDismissOnBackPressed = Boolean.TRUE;
                options.enableDrag = true;
                options.autoOpenSoftInput = Boolean.TRUE;
                BasePopupView popupView = new EmotionDetailBottomPop(this, (EmotionBean) oneDayBean.getObj(), () -> loadDayEvents(false));
                popupView.popupInfo = options;
                popupView.toggle();
            } else {
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(getApplicationContext(), "数据错误");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RoleChangedEvent event) {
        // Only an existing role popup is refreshed; when rolePop is null the event has no effect.
        if (rolePop!=null) rolePop.refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshRoleEvent event) {
        // Any other message text is ignored. The week list is reloaded only while a role popup
        // exists, and then handed to it so it lists the freshly sorted beans.
        if (event.message.equals("refresh")) {
            if (rolePop!=null) {
                loadWeekEvents();
            }
            if (rolePop!=null) {
                rolePop.setDisplayBeans(weekBeans);
                rolePop.refreshList();
            }
        }
    }

    /**
     * Null until a role popup is assigned; both role event handlers check it before use.
     */
    public CalendarRolePop rolePop;
    /**
     * Role list re-read by drawWeekEvents and reused by drawTempTasks to find each block's colour
     * by role name.
     */
    public ArrayList<CalendarRoleBean> roles = new ArrayList<>();

    /**
     * Year when onCreate ran; showDate leaves the year out of the title when the selected date
     * falls in this year.
     */
    public int currentYear = 0;

    /**
     * Starts the page without a "date" extra, so onCreate opens today's date.
     */
    public static void launch(Activity activity) {
        IntentBuilder.start(activity, CalendarMainActivity.class);
    }

    /**
     * Taken from the calendarSize preference in onCreate, where 1 (also the default) means large.
     * It sets hourHeight and is passed to the event adapter.
     */
    public boolean isLargeCalendar = true;

    /**
     * Fetches this week's tasks and groups them by role. order records the index where each role
     * first appears, and the sort uses that index as its key. List.sort is stable, so beans of one
     * role keep their relative order. Example: roles A, B, A, C at indexes 0 to 3 get keys 0, 1,
     * 0, 3 and end up as A, A, B, C. It relies on showDate having set weekStartDate.
     */
    public final void loadWeekEvents() {
        // 1. 先拿数据
        weekBeans = CalendarUtils.getWeekEvents(getApplicationContext(), weekStartDate);

        // 2. 构建一个 role → 首次出现下标 的映射
        LinkedHashMap<String, Integer> order = new LinkedHashMap<>();
        for (int i = 0; i < weekBeans.size(); i++) {
            CalendarWeekBean cw = weekBeans.get(i);
            String roleName = cw.getRole();

            // 第一次出现才记录它的“原始下标”
            if (!order.containsKey(roleName)) {
                order.put(roleName, i);
            }
        }

        // 3. 排序：按角色首次出现的下标，小的排前
        Comparator<CalendarWeekBean> cmp = Comparator.comparingInt(cw ->
                order.getOrDefault(cw.getRole(), -1)
        );

        // 原地排序
        weekBeans.sort(cmp);

        // 4. 绘制
        drawWeekEvents();
    }

    /**
     * Rebuilds the week column for the selected weekday. Old views are removed and the role list
     * is re-read. One coloured block is added per position whose week equals weekDayIndex. It ends
     * by redrawing the template column, so both columns use the roles just read.
     */
    public final void drawWeekEvents() {
        binding.flMain.removeAllViews();

        roles = app.data2.AppDataUtils.queryCalendarRoles(getApplicationContext(), null, null);

        for (CalendarWeekBean bean : weekBeans) {
            String roleColor = "";
            // The first role with a matching name supplies the colour; with no match roleColor
            // stays empty and the block is black.
            for (CalendarRoleBean role : roles) {
                if (bean.getRole().equals(role.getName())) {
                    roleColor = role.getColor();
                    break;
                }
            }
            for (CalendarWeekBean.PositionBean beanPosition : bean.getPositions()) {
                // Positions on other days are skipped, so the column shows only the selected
                // weekday.
                if (beanPosition.getWeek() != weekDayIndex) continue;

                // 计算高度
                int topPadding = com.bumptech.glide.d_2.dpToPx(getApplicationContext(), (float) (beanPosition.getHour() * hourHeight)) - 16;

                TextView tv = new TextView(getApplicationContext());
                // The position is kept as the view tag, so handlers given only the view can still
                // find which slot it occupies.
                tv.setTag(beanPosition);

                // Tasks longer than a quarter hour get the larger text size.
                if (beanPosition.getHour() > 0.25) {
                    tv.setTextSize(18);
                } else {
                    tv.setTextSize(16);
                }
                tv.setText(bean.getName());
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.RECTANGLE);
                bg.setCornerRadius(cornerRadius);
                if (!TextUtils.isEmpty(roleColor)) {
                    try {
                        // Role colours are stored without the leading '#', so one is prefixed
                        // here. A string Color.parseColor rejects falls back to black, the same as
                        // an empty colour.
                        int parsedColor = Color.parseColor("#"+roleColor);
                        bg.setColor(parsedColor);
                        tv.setBackground(bg);
                    } catch (Exception e) {
                        bg.setColor(getColor(R.color.black));
                        tv.setBackground(bg);
                    }
                } else {
                    bg.setColor(getColor(R.color.black));
                    tv.setBackground(bg);
                }

                tv.setTextColor(Color.WHITE);
                tv.setGravity(Gravity.CENTER);

                // The listener receives both the tapped position and the week bean that owns it,
                // which showTaskPop needs.
                tv.setOnClickListener(new WeekTaskClickListener(this, beanPosition, bean));

                // 位置
                LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topPadding);
                // Top margin places the block at its start hour: hourPosition × hourHeight + 8,
                // then scaled. Example: a start of 9.5 on the small calendar gives dpToPx(9.5 × 96
                // + 8) = dpToPx(920).
                tvLp.topMargin = com.bumptech.glide.d_2.dpToPx(getApplicationContext(), (float) (beanPosition.getHourPosition() * hourHeight) + 8);
                binding.flMain.addView(tv, tvLp);
            }

        }
        // Runs after roles was refreshed above, so template blocks use the same role colours.
        drawTempTasks();
    }

    /**
     * Rebuilds the template column. The content of every enabled template is parsed into items,
     * and each item on the selected weekday becomes a coloured block sized and placed by its start
     * and end hours. Colours come from roles as last loaded by drawWeekEvents, so that method must
     * have run at least once before this one.
     */
    public final void drawTempTasks() {
        binding.flTemp.removeAllViews();

        ArrayList<CalendarTempBean> tempBeans = app.data2.AppDataUtils.getCalendarTemps(getApplicationContext());

        for (CalendarTempBean tempBean : tempBeans) {
            // Disabled templates add no blocks.
            if (!tempBean.isEnabled()) continue;

            ArrayList<CalendarImportItem> calendarImportItems = CalendarImportActivity.parseItems(tempBean.getContent());

            for (CalendarImportItem item : calendarImportItems) {
                // Template items number weekdays from 1 for Monday while weekDayIndex starts at 0,
                // hence the +1.
                if (item.week != weekDayIndex + 1) continue;

                // 角色颜色
                String roleColor = "";
                for (CalendarRoleBean role : roles) {
                    if (item.getRole().equals(role.getName())) {
                        roleColor = role.getColor();
                        break;
                    }
                }

                // 时间计算
                double startInt = Double.parseDouble(item.start);
                // Start and end are decimal hour strings; Double.parseDouble throws on text it
                // cannot read, which ends the whole redraw.
                double endInt = Double.parseDouble(item.end);
                // An end of 0 means midnight at the end of the day, so an item from 22 to 0 lasts
                // 2 hours rather than −22.
                if (endInt == 0.0) {
                    endInt = 24.0;
                }
                // Length is end minus start. Example: start 9 and end 0 give end 24 and length 15.
                // start and hour are then rebuilt as the whole-hour part plus
                // CalendarUtils.fraction of each value.
                double modResult = endInt - startInt;
                int modResultInt = (int) modResult;
                double start = (int) startInt + CalendarUtils.fraction(startInt);
                double hour = modResultInt + CalendarUtils.fraction(modResult);

                TextView tv = new TextView(getApplicationContext());
                // The tag has the same PositionBean form as week blocks (weekday, start, length),
                // so template blocks carry comparable slot data.
                tv.setTag(new CalendarWeekBean.PositionBean(weekDayIndex, start, hour));

                // The same quarter-hour threshold as the week column picks the text size.
                if (hour > 0.25) {
                    tv.setTextSize(18);
                } else {
                    tv.setTextSize(16);
                }
                tv.setText(item.getTitle());

                // 背景设置
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.RECTANGLE);
                bg.setCornerRadius(cornerRadius);
                if (!TextUtils.isEmpty(roleColor)) {
                    try {
                        int parsedColor = Color.parseColor("#" + roleColor);
                        bg.setColor(parsedColor);
                        tv.setBackground(bg);
                    } catch (Exception e) {
                        bg.setColor(getColor(R.color.black));
                        tv.setBackground(bg);
                    }
                } else {
                    bg.setColor(getColor(R.color.black));
                    tv.setBackground(bg);
                }

                tv.setTextColor(Color.WHITE);
                tv.setGravity(Gravity.CENTER);

                // 点击事件
                tv.setOnClickListener(new TempTaskClickListener(this, item, start, hour));

                // 添加到布局中（FrameLayout，需要 margin 定位）
                int heightPx = com.bumptech.glide.d_2.dpToPx(getApplicationContext(), (float) (hour * hourHeight)) - 6;  // 减去上下间距
                // Height is length × hourHeight scaled, minus 6 pixels. Unlike week blocks, the
                // top margin below adds no extra offset to the start hour.
                LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
                tvLp.topMargin = com.bumptech.glide.d_2.dpToPx(getApplicationContext(), (float) (start * hourHeight));
                binding.flTemp.addView(tv, tvLp);
            }
        }
        // After the loop, an empty one-hour TextView is placed at the 23:00 slot, so the column's
        // content reaches the end of the day even when no template item does.
        TextView tv = new TextView(getApplicationContext());
        tv.setTextSize(16);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.bumptech.glide.d_2.dpToPx(getApplicationContext(), hourHeight) - 6);
        tvLp.topMargin = com.bumptech.glide.d_2.dpToPx(getApplicationContext(), (float) (23 * hourHeight));
        binding.flTemp.addView(tv, tvLp);
    }

    /**
     * Zero until onCreate sets it to dpToPx(8); both columns and their block backgrounds use it.
     */
    public int cornerRadius = 0;
    public String displayFlags;
    /**
     * Weather for selectedDate, or null when there is none; updateBackground reads its colour
     * list.
     */
    public WeatherBean weatherBean;
    /**
     * Weather type shown last, 0 when the day has no weather record.
     */
    public int weatherIcon = 0;

    public final void loadDayEvents(boolean isRefreshWeather) {
        ArrayList<OneDayBean> allEvents = new ArrayList<>();

        // 1. 按显示开关获取数据并映射到 OneDayBean
        boolean showDiary = displayFlags.charAt(3) == '1';
        boolean showBill = displayFlags.charAt(4) == '1';
        boolean showTodo = displayFlags.charAt(5) == '1';

        // Bills are matched by their date string beginning with selectedDate.
        if (showBill) {
            ArrayList<BillPayBean> bills = app.localdata.LocalDataUtils.queryBillPaysByDatePrefix(getApplicationContext(), selectedDate);
            for (BillPayBean bill : bills) {
                StringBuilder title = new StringBuilder();
                // Types "0", "1" and "2" get a bracketed prefix; any other type gets none.
                switch (bill.getType()) {
                    case "0":
                        title.append("[支出]");
                        break;
                    case "1":
                        title.append("[收入]");
                        break;
                    case "2":
                        title.append("[来往]");
                        break;
                }
                // Example: class Food, subclass Lunch, price 12 and remark noon give
                // "[支出]Food-Lunch 12(noon)". With no subclass, a single space separates class and
                // price.
                title.append(bill.getMyClass()).append(TextUtils.isEmpty(bill.getSubclass()) ? " " : "-" + bill.getSubclass() + " ").append(bill.getPrice());
                if (!TextUtils.isEmpty(bill.getRemark())) {
                    title.append("(").append(bill.getRemark()).append(")");
                }
                String content = title.toString();
                String date = bill.getDate();
                // A 19-character date is read as yyyy-MM-dd HH:mm:ss and cut at index 11 to its
                // HH:mm:ss part. Other lengths are kept whole and may later fail to parse as a
                // time.
                if (bill.getDate().length() == 19) {
                    date = bill.getDate().substring(11);
                }
                // 账单只有文字，无图片，positionBean 设为 null
                OneDayBean oneDayBean = new OneDayBean(date, 1, content, new ArrayList<>(), null);
                oneDayBean.setObj(bill);
                allEvents.add(oneDayBean);
            }
        }
        if (showTodo) {
            ArrayList<TodoBean> todos = (ArrayList<TodoBean>) kotlin.reflect.w_2.searchTodosByDate(getApplicationContext(), selectedDate);
            for (TodoBean todo : todos) {
                OneDayBean oneDayBean;
                if (todo.getCreateTime().startsWith(selectedDate)) {
                    oneDayBean = new OneDayBean(todo.getCreateTime().length() == 19 ? todo.getCreateTime().substring(11) : todo.getCreateTime(), 5, todo.getTitle() + (TextUtils.isEmpty(todo.getDescription()) ? "" : "(" + todo.getDescription() + ")"), new ArrayList<>(), null);
                } else {
                    oneDayBean = new OneDayBean(todo.getUpdateTime().length() == 19 ? todo.getUpdateTime().substring(11) : todo.getUpdateTime(), 5, todo.getTitle() + (TextUtils.isEmpty(todo.getDescription()) ? "" : "(" + todo.getDescription() + ")"), new ArrayList<>(), null);
                }
                oneDayBean.setObj(todo);
                allEvents.add(oneDayBean);
            }
        }
        if (showDiary) {
            // Diaries are matched with a SQL LIKE prefix on date and fetched newest first; the
            // sort below orders all entries together anyway.
            ArrayList<EmotionBean> diaries = app.data3.AppDatabaseQueries.queryEmotions(getApplicationContext(), "date LIKE ?", new String[]{selectedDate + "%"}, "date DESC", null);
            for (EmotionBean diary : diaries) {
                StringBuilder content = new StringBuilder().append(diary.getContent());
                // 日记带图片，positionBean 设为 null
                OneDayBean oneDayBean = new OneDayBean(diary.getDate().length() == 19 ? diary.getDate().substring(11) : diary.getDate(), 2, content.toString(), diary.getImages(), null);
                oneDayBean.setObj(diary);
                allEvents.add(oneDayBean);
            }
        }

        // 2. 给数据设置"isDifferent"
        if (!allEvents.isEmpty()) {
            // 将第一条标记为有不同
            allEvents.get(0).setDifferent(true);
            for (int i = 1; i < allEvents.size(); i++) {
                OneDayBean curr = allEvents.get(i);
                OneDayBean last = allEvents.get(i - 1);
                // When either neighbour lacks a position bean, the entry is marked different only
                // if the other has one; two null beans give false.
                if (curr.getPositionBean() == null || last.getPositionBean() == null) {
                    curr.setDifferent(curr.getPositionBean() != null || last.getPositionBean() != null);
                } else {
                    // When both beans are present, a change of task or of role starts a new group.
                    boolean differentTask = !curr.getPositionBean().getTask().equals(last.getPositionBean().getTask());
                    boolean differentRole = !curr.getPositionBean().getRole().equals(last.getPositionBean().getRole());
                    curr.setDifferent(differentTask || differentRole);
                }
            }
        }

        // The end flag goes on the last entry in the order built above, before the sort.
        if (!allEvents.isEmpty()) {
            // 设置最后一条为结束
            OneDayBean lastEvent = allEvents.get(allEvents.size() - 1);
            lastEvent.setEnd(true);
        }

        // 4. 传给 Adapter
        BaseQuickAdapter adapter = eventAdapter;
        // 按照开始时间排序
        Collections.sort(allEvents, new Comparator<OneDayBean>() {
            @Override
            public int compare(OneDayBean event1, OneDayBean event2) {
                // 解析事件日期时间字符串并比较
                Date date1 = getDateFromString(event1.getDate());
                Date date2 = getDateFromString(event2.getDate());

                // date2 compared to date1 puts later times first, so 18:30:00 comes before
                // 08:00:00. A pair where either time fails to parse compares as equal.
                if (date1 != null && date2 != null) {
                    // 降序排列
                    return date2.compareTo(date1);
                } else {
                    // 解析失败时视为相等
                    return 0;
                }
            }

            private Date getDateFromString(String dateString) {
                // A new format is made on every call; a parse failure is logged and gives null.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                try {
                    // 解析时间字符串为 Date 对象
                    return sdf.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });

        // 创建一个映射表，按小时分类日历事件
        Map<Integer, List<OneDayBean>> mapByHour = new HashMap<>();
        // sdfHour formats the parsed time back out to read its hour as an integer, e.g. "14:05:00"
        // becomes 14.
        SimpleDateFormat sdfHour = new SimpleDateFormat("HH", Locale.getDefault());
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        // 对事件按小时进行分类
        for (OneDayBean event : allEvents) {
            try {
                // An entry whose time fails to parse is logged and put in no bucket, so it does
                // not appear in the list.
                Date eventTime = sdfTime.parse(event.getDate());
                int hour = Integer.parseInt(sdfHour.format(eventTime));
                if (!mapByHour.containsKey(hour)) {
                    mapByHour.put(hour, new ArrayList<OneDayBean>());
                }
                mapByHour.get(hour).add(event);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // 构造结果列表
        ArrayList<CalendarEventBean> resultList = new ArrayList<>();
        // Always exactly 24 buckets, hours 0 to 23, with empty lists for hours without entries, so
        // the list rows line up with the 24 hour labels built in onCreate.
        for (int i = 0; i < 24; i++) {
            List<OneDayBean> eventsAtHour;
            if (mapByHour.containsKey(i)) {
                eventsAtHour = mapByHour.get(i);
            } else {
                eventsAtHour = new ArrayList<>();
            }
            resultList.add(new CalendarEventBean(i, eventsAtHour));
        }
        adapter.setList(resultList);

        if (isRefreshWeather) {
            weatherBean = AppUtils.getWeather(getApplicationContext(), selectedDate);
            // With no weather record, the text is cleared, icon type 0 is shown and weatherIcon is
            // reset.
            if (weatherBean == null) {
                binding.tvContent.setText("");
                binding.ivWeather.setImageResource(CalendarStore.getWeatherIcon(0));
                weatherIcon = 0;
            } else {
                binding.tvContent.setText(weatherBean.text);
                binding.ivWeather.setImageResource(CalendarStore.getWeatherIcon(weatherBean.type));
                weatherIcon = weatherBean.type;
            }
            // The background is redrawn only here, because it depends on the weather just loaded.
            updateBackground();
        }
    }

    /**
     * Paints the rounded colour band from the weather's comma-separated colour list. No colours
     * give color_bg_2, one gives a solid fill, and two or more give a gradient in list order. Each
     * entry goes to Color.parseColor as written, so it must include its own '#'.
     */
    public final void updateBackground() {
        ArrayList<String> colorStr = new ArrayList<>();
        if (weatherBean != null && !TextUtils.isEmpty(weatherBean.getColors())) {
            Collections.addAll(colorStr, weatherBean.getColors().split(","));
        }
        ArrayList<Integer> colors = new ArrayList<>();
        for (String s : colorStr) {
            colors.add(Color.parseColor(s));
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(300);
        if (colors.isEmpty()) {
            bg.setColor(getColor(R.color.color_bg_2));
        } else if (colors.size() == 1) {
            bg.setColor(colors.get(0));
        } else {
            bg.setColors(colors.stream().mapToInt(i -> i).toArray());
        }
        binding.flColor.setBackground(bg);
    }

    /**
     * Opens the task popup for a tapped position, passing the current weekBeans and an isCall
     * flag. TaskPopCallback gets the position's start, length and weekday along with the owning
     * bean.
     */
    public final void showTaskPop(CalendarWeekBean.PositionBean clickPost, CalendarWeekBean calendarWeekBean, boolean isCall) {
        double pos = clickPost.getHourPosition();
        double hour = clickPost.getHour();
        int week = clickPost.getWeek();
        CalendarTaskPop taskPop = new CalendarTaskPop(getApplicationContext(), false, clickPost, weekBeans, isCall, new TaskPopCallback(this, pos, clickPost, hour, week, calendarWeekBean));

        taskPop.showPopupWindow();

    }

    /**
     * Builds and shows the template list popup. The close and add buttons are wired with click
     * throttling, and an ItemAdapter of type 15 lists every stored template. Item clicks and the
     * popup's listener both call back into this activity. The list is filled before the popup is
     * shown.
     */
    public final void showTempPop() {
        CalendarTempPop pop = new CalendarTempPop(getApplicationContext());
        pop.setContentView(R.layout.pop_calendar_temp);
        // throttleFirst ignores further clicks within 300 ms of an accepted one, so a quick double
        // tap acts once.
        app.disposal.HabitUtils.clicks(pop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarTempConsumer(pop, 0));
        app.disposal.HabitUtils.clicks(pop.findViewById(R.id.iv_add)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarTempConsumer(pop, 1));
        RecyclerView recyclerView = (RecyclerView) pop.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        ItemAdapter tempAdapter = new ItemAdapter(15);
        pop.adapter = tempAdapter;
        tempAdapter.setOnItemClickListener(new CalendarMainClickConsumer(this, pop, 9));
        recyclerView.setAdapter(tempAdapter);
        if (pop.adapter!=null) {
            pop.adapter.setList(app.data2.AppDataUtils.getCalendarTemps(pop.getContext()));
        }
        pop.listener=new TempPopListener(this, pop, 6);
        pop.showPopupWindow();
    }

    /**
     * date must be yyyy-MM-dd. If parsing fails, the error is logged and the calendar keeps the
     * current time: the title and week then show today, while selectedDate keeps the text that
     * failed.
     */
    public final void showDate(String date) {
        selectedDate = date;

        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // This local currentYear shadows the field; the check below compares it with
        // this.currentYear.
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (this.currentYear == currentYear) {
            binding.tvDate.setText((currentMonth + 1) + "月" + currentDay + "日");
        } else {
            // Years 2001 to 2099 are shown as the year minus 2000, so 2031 gives "31年" and 2005
            // gives "5年". Other years are shown in full.
            if (currentYear > 2000 && currentYear < 2100) {
                binding.tvDate.setText((currentYear - 2000) + "年" + (currentMonth + 1) + "月" + currentDay + "日");
            } else {
                binding.tvDate.setText(currentYear + "年" + (currentMonth + 1) + "月" + currentDay + "日");
            }
        }

        // setFirstDayOfWeek does not change DAY_OF_WEEK, which still runs Sunday = 1 to Saturday =
        // 7, so the Monday-based index is derived below.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        int currentWeekday;
        // Sunday (1) maps to 6. Monday (2) to Saturday (7) map to 0 to 5 by subtracting 2.
        if (weekday == Calendar.SUNDAY) { // 星期日
            currentWeekday = 6;
        } else { // 星期一到星期六
            currentWeekday = weekday - 2;
        }

        // 记录选中是周几
        selectedWeekday = currentWeekday;
        weekDayIndex = selectedWeekday;

        // 计算这周一的偏移
        int today = (weekday + 7 - Calendar.MONDAY) % 7;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Days back to Monday are (weekday + 5) % 7: Wednesday (4) gives 2, Sunday (1) gives 6 and
        // Monday gives 0. Moving back that far gives weekStartDate.
        calendar.add(Calendar.DATE, -today);
        weekStartDate = sdf.format(calendar.getTime());

        // 加载事件
        loadWeekEvents();
        // true also reloads weather and background for the new date.
        loadDayEvents(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // currentYear is set before showDate below, because showDate reads it to format the title.
        // hourHeight is set before any drawing, because the static value may still hold another
        // instance's size.
        super.onCreate(savedInstanceState);

        // 注册事件总线
        EventBus.getDefault().register(this);

        // Dark status-bar text is used only outside night mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!app.disposal.HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // 视图绑定
        View view = getLayoutInflater().inflate(R.layout.activity_calendar_main, null, false);
        LinearLayout root = (LinearLayout) view;
        int id = R.id.fl_color;
        // Required views are looked up one at a time, and each lookup runs only if the previous
        // one succeeded. id always holds the ID tried last, so when a lookup returns null the
        // exception below names that view.
        FrameLayout flColor = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
        if (flColor != null) {
            id = R.id.fl_color_click;
            FrameLayout flColorClick = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (flColorClick != null) {
                id = R.id.fl_main;
                FrameLayout flMain = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
                if (flMain != null) {
                    id = R.id.fl_temp;
                    FrameLayout flTemp = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
                    if (flTemp != null) {
                        id = R.id.iv_flow;
                        ImageView ivFlow = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                        if (ivFlow != null) {
                            id = R.id.iv_setting;
                            ImageView ivSetting = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                            if (ivSetting != null) {
                                id = R.id.iv_weather;
                                ImageView ivWeather = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                                if (ivWeather != null) {
                                    id = R.id.ll_hour;
                                    LinearLayout llHour = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
                                    if (llHour != null) {
                                        id = R.id.ll_time;
                                        LinearLayout llTime = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
                                        if (llTime != null) {
                                            id = R.id.rcf_temp;
                                            RoundedCornerFrameLayout rcfTemp = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
                                            if (rcfTemp != null) {
                                                id = R.id.recycler_view_event;
                                                RecyclerView recyclerViewEvent = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                                                if (recyclerViewEvent != null) {
                                                    id = R.id.sv_parent;
                                                    NestedScrollView svParent = (NestedScrollView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                                                    if (svParent != null) {
                                                        id = R.id.tv_content;
                                                        TextView tvContent = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                                                        if (tvContent != null) {
                                                            id = R.id.tv_date;
                                                            TextView tvDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                                                            if (tvDate != null) {
                                                                id = R.id.tv_title;
                                                                TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
                                                                if (tvTitle != null) {
                                                                    binding = new ActivityCalendarMainBinding(root, root, flColor, flColorClick,
                                                                            flMain, flTemp, ivFlow, ivSetting, ivWeather,
                                                                            llHour, llTime, rcfTemp, recyclerViewEvent, svParent,
                                                                            tvContent, tvDate, tvTitle);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // binding is still null exactly when one of the lookups above returned null.
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        setContentView(root);

        isLargeCalendar = PrefsStore.getInstance(getApplicationContext()).prefs
                .getInt("calendarSize", 1) == 1;

        // Large gives 150 per hour and small gives 96.
        hourHeight = isLargeCalendar ? 150 : 96;

        // The main column is 24 hours tall plus 6 of padding, scaled. Width 0 with weight 1 makes
        // it fill the rest of its row.
        binding.flMain.setLayoutParams(new LinearLayout.LayoutParams(0, com.bumptech.glide.d_2.dpToPx(getApplicationContext(), 6 + 24 * hourHeight), 1.0f));

        // 小时标签
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Builds 24 labels, each one hourHeight tall, so they line up with the blocks and the list
        // rows. The current hour is coloured once, at creation. A tap on a label sends its hour to
        // the shared consumer under code 10.
        for (int i = 0; i < 24; i++) {
            TextView tv = new TextView(getApplicationContext());

            app.disposal.HabitUtils.clicks(tv).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarMainClickConsumer(this, i, 10));

            if (i == currentHour) {
                tv.setTextColor(getColor(R.color.color_blue));
            } else {
                tv.setTextColor(getColor(R.color.color_title_2));
            }
            tv.setTextSize(18);
            tv.setText(String.format("%02d", i) + ":00");

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, com.bumptech.glide.d_2.dpToPx(getApplicationContext(), hourHeight));
            binding.llHour.addView(tv, lp);
        }

        // Built with the same size flag as hourHeight, so the list rows can match the timeline.
        eventAdapter = new ItemAdapter(isLargeCalendar);
        binding.recyclerViewEvent.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        binding.recyclerViewEvent.setAdapter(eventAdapter);

        cornerRadius = com.bumptech.glide.d_2.dpToPx(getApplicationContext(), 8);
        // Read once here; changes to the flags show only after the page is recreated.
        displayFlags = CalendarUtils.getDisplayFlags(getApplicationContext());


        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);

        boolean isHasDate = getIntent().hasExtra("date");
        // A "date" extra opens that day; otherwise the page opens today's date.
        if (isHasDate) {
            showDate(getIntent().getStringExtra("date"));
        } else {
            showDate(com.quasavik.mylibrary.utils.AppUtils.todayDate());
        }

        new Handler().postDelayed(new androidx.appcompat.widget.CalendarScrollOrImportTask(this, calendar, 9), 300L);

        // Codes 0 to 8 tell the shared consumer which view was tapped; each click uses the same
        // 300 ms throttle.
        app.disposal.HabitUtils.clicks(binding.tvTitle).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarMainClickConsumer(this, 0));
        app.disposal.HabitUtils.clicks(binding.flTemp).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarMainClickConsumer(this, 1));
        // A long press on the template area is handled separately from its throttled click, code
        // 2.
        binding.rcfTemp.setOnLongClickListener(new ActivityLongClickListener(this, 1));

        app.disposal.HabitUtils.clicks(binding.rcfTemp).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarMainClickConsumer(this, 2));
        app.disposal.HabitUtils.clicks(binding.ivFlow).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarMainClickConsumer(this, 3));
        app.disposal.HabitUtils.clicks(binding.ivSetting).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarMainClickConsumer(this, 4));
        app.disposal.HabitUtils.clicks(binding.tvDate).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarMainClickConsumer(this, 5));
        app.disposal.HabitUtils.clicks(binding.flColorClick).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarMainClickConsumer(this, 6));
        app.disposal.HabitUtils.clicks(binding.ivWeather).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarMainClickConsumer(this, 7));
        app.disposal.HabitUtils.clicks(binding.tvContent).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarMainClickConsumer(this, 8));

        // Raw touches on the week column go to CalendarMainTouchListener, which receives this
        // activity.
        binding.flMain.setOnTouchListener(new CalendarMainTouchListener(this));
    }

    @Override
    public final void onDestroy() {
        // ClosePageEvent is posted before this page unregisters; the isRegistered check ensures
        // unregister is called only while registered.
        EventBus.getDefault().post(new ClosePageEvent());
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
