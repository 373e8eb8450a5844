package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.WeatherBean;
import com.quasavik.mylibrary.bean.message.OneDayEventBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import n6.OneDayAdapter;
import o6.DateChangeEvent;
import r6.OneDayBinding;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OneDayActivity extends AppCompatActivity {
    public static final int NO_FLAG = 0;
    public OneDayBinding binding;
    public OneDayAdapter adapter;
    /**
     * Selected day as "yyyy-MM-dd"; loadItems and the queries match records against it as a
     * prefix, so it must keep this zero-padded form.
     */
    public String date;
    public String displaySettings;
    /**
     * Year at creation time; onMessageEvent leaves the year out of the date label when the new
     * date falls in this year.
     */
    public int currentYear;
    public WeatherBean weatherBean;
    public int lastPosition = 0;

    /**
     * Returns the first slot in positions whose span [hourPosition, hourPosition + hour] contains
     * the record's time of day, or null when none does or the string fails to parse. The list
     * passed in holds only the current weekday's slots, so only the time of day is compared.
     */
    public static CalendarWeekBean.PositionBean findPositionByTime(String dateTime, ArrayList<CalendarWeekBean.PositionBean> positions) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date parsed = simpleDateFormat.parse(dateTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            // hour of day rounded to the nearest quarter hour
            double time = Math.round(((calendar.get(Calendar.MINUTE) / 60.0d) + calendar.get(Calendar.HOUR_OF_DAY)) * 4.0d) / 4.0d;
            for (CalendarWeekBean.PositionBean positionBean : positions) {
                double hourPosition = positionBean.getHourPosition();
                // Despite its name, this is the slot's end hour: start offset plus duration.
                double hour = positionBean.getHour() + hourPosition;
                if (time >= hourPosition && time <= hour) {
                    return positionBean;
                }
            }
            return null;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches the stored weather for the current date and fills the header text, icon and colour
     * block. Every path then rebuilds the list, so callers that change date only need to call this
     * method.
     */
    public final void refreshWeather() {
        WeatherBean bean = store.AppUtils.getWeather(getApplicationContext(), this.date);
        this.weatherBean = bean;
        if (bean == null) {
            binding.tvContent.setText("");
            // With no weather record, the icon for type 0 and the default background are shown, so
            // the header from a previous date is cleared.
            binding.ivWeather.setImageResource(helper.CalendarStore.getWeatherIcon(0));
            binding.rcfColor.setBackgroundColor(getColor(R.color.color_bg_2));
        } else {
            binding.tvContent.setText(bean.text);
            binding.ivWeather.setImageResource(helper.CalendarStore.getWeatherIcon(this.weatherBean.type));
            // An empty colour string keeps the default background; any other value goes to
            // Color.parseColor, which throws on text it cannot read.
            if (TextUtils.isEmpty(this.weatherBean.getColor())) {
                binding.rcfColor.setBackgroundColor(getColor(R.color.color_bg_2));
            } else {
                binding.rcfColor.setBackgroundColor(Color.parseColor(this.weatherBean.getColor()));
            }
        }
        loadItems();
    }

    public final void loadItems() {
        int weekDay;
        String billType;
        String statusText;
        String description;
        ArrayList<OneDayBean> items = new ArrayList<>();
        // charAt reads fixed positions, so displaySettings needs at least six characters; onCreate
        // enforces a length of exactly six.
        boolean adapterOption = this.displaySettings.charAt(0) == '1';
        boolean showCalendar = this.displaySettings.charAt(1) == '1';
        boolean showDayTodos = this.displaySettings.charAt(2) == '1';
        boolean showEmotions = this.displaySettings.charAt(3) == '1';
        boolean showBills = this.displaySettings.charAt(4) == '1';
        boolean showTodos = this.displaySettings.charAt(5) == '1';
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        ArrayList<CalendarRoleBean> roles = app.data2.AppDataUtils.queryCalendarRoles(getApplicationContext(), null, null);
        ArrayList<CalendarWeekBean.PositionBean> positions = new ArrayList<>();
        try {
            Date parsed = simpleDateFormat.parse(this.date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Calendar counts Sunday as 1, so this remaps the week to Monday 1 through Sunday 7.
            if (dayOfWeek == 1) {
                weekDay = 7;
            } else {
                weekDay = dayOfWeek - 1;
            }
            // 0 = Monday ... 6 = Sunday
            int weekIndex = weekDay - 1;
            // Steps back to the week's Monday, because week events are fetched by week start.
            // Example: a Wednesday has DAY_OF_WEEK 4, so weekDay is 3, weekIndex is 2, and two
            // days are subtracted.
            calendar.add(Calendar.DAY_OF_WEEK, -weekIndex);
            String weekStart = simpleDateFormat.format(calendar.getTime());
            Iterator<CalendarWeekBean> weekIterator = helper.CalendarUtils.getWeekEvents(getApplicationContext(), weekStart).iterator();
            while (weekIterator.hasNext()) {
                CalendarWeekBean weekBean = weekIterator.next();
                Iterator<CalendarWeekBean.PositionBean> positionIterator = weekBean.getPositions().iterator();
                while (positionIterator.hasNext()) {
                    CalendarWeekBean.PositionBean position = positionIterator.next();
                    // Only slots on the selected weekday are kept; a slot's week field uses the
                    // same Monday-zero index.
                    if (position.getWeek() == weekIndex) {
                        for (CalendarRoleBean role : roles) {
                            // The first role whose name matches gives the slot its task, role and
                            // colour; the break stops the search there.
                            if (role.getName().equals(weekBean.getRole())) {
                                position.setTask(weekBean.getName());
                                position.setRole(weekBean.getRole());
                                position.setColor(role.getColor());
                                if (showCalendar) {
                                    Object[] startArgs = new Object[2];
                                    double hourPosition = position.getHourPosition();
                                    // Splits the fractional hour into "HH:mm". Example:
                                    // hourPosition 9.5 gives "09:30"; with duration 1.25, the end
                                    // at 10.75 gives "10:45".
                                    int startHour = (int) hourPosition;
                                    startArgs[0] = Integer.valueOf(startHour);
                                    startArgs[1] = Integer.valueOf((int) ((hourPosition - startHour) * 60.0d));
                                    String startTime = String.format("%02d:%02d", startArgs);
                                    StringBuilder text = new StringBuilder();
                                    text.append(position.getRole());
                                    text.append("-");
                                    text.append(position.getTask());
                                    text.append("：持续到 ");
                                    Object[] endArgs = new Object[2];
                                    double endPosition = position.getHourPosition() + position.getHour();
                                    int endHour = (int) endPosition;
                                    endArgs[0] = Integer.valueOf(endHour);
                                    endArgs[1] = Integer.valueOf((int) ((endPosition - endHour) * 60.0d));
                                    text.append(String.format("%02d:%02d", endArgs));
                                    // The slot's start time is the row's sort key, and the row
                                    // carries its own slot, so it groups with records inside it.
                                    items.add(new OneDayBean(startTime, 4, text.toString(), new ArrayList<>(), position));
                                }
                                break;
                            }
                        }
                        positions.add(position);
                    }
                }
            }
        } catch (ParseException e) {
            // an unparsable date leaves the calendar entries out
        }
        // Bills whose date starts with the selected day each become one row: a type label, class,
        // optional "-subclass", price and optional remark in parentheses.
        if (showBills) {
            Iterator<BillPayBean> billIterator = app.localdata.LocalDataUtils.queryBillPaysByDatePrefix(getApplicationContext(), this.date).iterator();
            while (billIterator.hasNext()) {
                BillPayBean bill = billIterator.next();
                StringBuilder text = new StringBuilder();
                String type = bill.getType();
                // Type codes "0", "1" and "2" each get a fixed label; any other code gets no
                // label.
                switch (type) {
                    case "0":
                        billType = "支出";
                        break;
                    case "1":
                        billType = "收入";
                        break;
                    case "2":
                        billType = "来往";
                        break;
                    default:
                        billType = "";
                        break;
                }
                text.append(billType);
                text.append(bill.getMyClass());
                text.append(TextUtils.isEmpty(bill.getSubclass()) ? " " : "-" + bill.getSubclass() + " ");
                text.append(bill.getPrice());
                if (!TextUtils.isEmpty(bill.getRemark())) {
                    text.append("(");
                    text.append(bill.getRemark());
                    text.append(")");
                }
                CalendarWeekBean.PositionBean positionBean = findPositionByTime(bill.getDate(), positions);
                // A full 19-character "yyyy-MM-dd HH:mm:ss" value is cut to "HH:mm:ss" for display
                // and sorting; shorter values are kept whole.
                String time = bill.getDate().length() == 19 ? bill.getDate().substring(11) : bill.getDate();
                String content = text.toString();
                ArrayList<String> images = new ArrayList<>();
                OneDayBean oneDayBean = new OneDayBean(time, 1, content, images, positionBean);
                // The bill id is attached so click handlers can find the record behind the row.
                oneDayBean.setObj(bill.getId());
                items.add(oneDayBean);
            }
        }
        if (showTodos) {
            Context applicationContext = getApplicationContext();
            String day = this.date;
            SQLiteOpenHelper helper = new AppDatabaseHelper(applicationContext);
            SQLiteDatabase readableDatabase = helper.getReadableDatabase();
            Cursor query = readableDatabase.query("todo", new String[]{"id", "title", "description", "status", "progress", "priority", "target_date", "label", "create_time", "update_time", "link", "project_name"}, "update_time like ? OR create_time like ?", new String[]{day + "%", day + "%"}, null, null, null);
            ArrayList<TodoBean> todos = new ArrayList<>();
            while (query.moveToNext()) {
                todos.add(new TodoBean(query.getString(query.getColumnIndexOrThrow("id")), query.getString(query.getColumnIndexOrThrow("title")), query.getString(query.getColumnIndexOrThrow("description")), query.getInt(query.getColumnIndexOrThrow("status")), query.getString(query.getColumnIndexOrThrow("progress")), query.getInt(query.getColumnIndexOrThrow("priority")), query.getString(query.getColumnIndexOrThrow("target_date")), query.getString(query.getColumnIndexOrThrow("label")), query.getString(query.getColumnIndexOrThrow("create_time")), query.getString(query.getColumnIndexOrThrow("update_time")), query.getString(query.getColumnIndexOrThrow("link")), query.getString(query.getColumnIndexOrThrow("project_name"))));
            }
            // The cursor is closed before the helper that owns the database, once all rows are
            // copied into beans.
            query.close();
            helper.close();
            for (TodoBean todo : todos) {
                CalendarWeekBean.PositionBean positionBean = findPositionByTime(todo.getCreateTime(), positions);
                String updateTime = todo.getUpdateTime().length() == 19 ? todo.getUpdateTime().substring(11) : todo.getUpdateTime();
                StringBuilder text = new StringBuilder();
                text.append(todo.getTitle());
                if (TextUtils.isEmpty(todo.getDescription())) {
                    description = "";
                } else {
                    description = "(" + todo.getDescription() + ")";
                }
                text.append(description);
                items.add(new OneDayBean(updateTime, 5, text.toString(), new ArrayList<>(), positionBean));
            }
        }
        if (showEmotions) {
            // Emotion records are matched by the same date prefix, and each row keeps the record's
            // images.
            Iterator<EmotionBean> emotionIterator = app.data3.AppDatabaseQueries.queryEmotions(getApplicationContext(), "date like ?", new String[]{this.date + "%"}, null, null).iterator();
            while (emotionIterator.hasNext()) {
                EmotionBean emotion = emotionIterator.next();
                StringBuilder text = new StringBuilder();
                text.append(emotion.getContent());
                CalendarWeekBean.PositionBean positionBean = findPositionByTime(emotion.getDate(), positions);
                String time = emotion.getDate().length() == 19 ? emotion.getDate().substring(11) : emotion.getDate();
                String content = text.toString();
                ArrayList<String> images = emotion.getImages();
                items.add(new OneDayBean(time, 2, content, images, positionBean));
            }
        }
        // By time of day, as the calendar's day rows: "HH:mm" slots and "HH:mm:ss" records, zero-padded.
        Collections.sort(items, java.util.Comparator.comparing(OneDayBean::getDate));
        // A row starts a new visual group when its slot differs from the previous row's. The first
        // row always starts one; two rows with no slot share a group; a slot row next to a
        // slotless row does not; two slot rows share a group only when both task and role are
        // equal.
        if (!items.isEmpty()) {
            items.get(0).setDifferent(true);
            int index = 1;
            while (index < items.size()) {
                OneDayBean current = items.get(index);
                OneDayBean previous = items.get(index - 1);
                if (current.getPositionBean() == null || previous.getPositionBean() == null) {
                    current.setDifferent(current.getPositionBean() != null || previous.getPositionBean() != null);
                } else {
                    current.setDifferent(!current.getPositionBean().getTask().equals(previous.getPositionBean().getTask()) || !current.getPositionBean().getRole().equals(previous.getPositionBean().getRole()));
                }
                index++;
            }
        }
        if (showDayTodos) {
            ArrayList dayTodos = app.localdata.LocalDataUtils.getTodoDaysByDate(getApplicationContext(), this.date);
            if (!dayTodos.isEmpty()) {
                StringBuilder text = new StringBuilder();
                Iterator dayTodoIterator = dayTodos.iterator();
                while (dayTodoIterator.hasNext()) {
                    TodoDayBean todoDayBean = (TodoDayBean) dayTodoIterator.next();
                    if (text.length() > 0) {
                        text.append("\n");
                    }
                    text.append(todoDayBean.getName());
                    if (todoDayBean.getStatus() == 0) {
                        statusText = "(未完成)";
                    } else {
                        statusText = "";
                    }
                    text.append(statusText);
                }
                items.add(0, new OneDayBean("日待办", 3, text.toString(), new ArrayList<>(), null));
            }
        }
        if (!items.isEmpty()) {
            // Only the final row is flagged as the end, which covers the summary row when it is
            // the only row.
            items.get(items.size() - 1).setEnd(true);
        }
        // The adapter option is set before setList, so the new rows are bound with the current
        // setting.
        this.adapter.r = adapterOption;
        this.adapter.setList(items);
    }

    /**
     * Switches to the night layout: the second toggle is highlighted, the background image
     * changes, the weather text and colour block show, and the list and edit button are hidden.
     */
    public final void applyNightStyle() {
        binding.tvShowType0.setBackgroundColor(getColor(R.color.color_translate));
        binding.tvShowType1.setBackground(getDrawable(R.drawable.bg_blue_color_corner_30));
        binding.ivBg.setImageResource(R.mipmap.bg_one_day_night);
        binding.tvContent.setVisibility(View.VISIBLE);
        binding.flColor.setVisibility(View.VISIBLE);
        binding.recyclerView.setVisibility(View.GONE);
        binding.ivEdit.setVisibility(View.GONE);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar icons are used only outside night mode, so they stay readable on the
        // light background.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Registered before the date is set, so a DateChangeEvent can reach onMessageEvent while
        // the activity is alive.
        EventBus.getDefault().register(this);
        View view = getLayoutInflater().inflate(R.layout.activity_one_day, null, false);
        int id;
        // Each lookup records its id first, so when a required view is missing, the break carries
        // that id to the exception below and the message names the missing view.
        bindViews:
        {
            id = R.id.fl_color;
            FrameLayout flColor = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (flColor == null) {
                break bindViews;
            }
            id = R.id.iv_bg;
            ImageView ivBg = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivBg == null) {
                break bindViews;
            }
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivClose == null) {
                break bindViews;
            }
            id = R.id.iv_edit;
            ImageView ivEdit = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivEdit == null) {
                break bindViews;
            }
            id = R.id.iv_search;
            ImageView ivSearch = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivSearch == null) {
                break bindViews;
            }
            id = R.id.iv_weather;
            ImageView ivWeather = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivWeather == null) {
                break bindViews;
            }
            id = R.id.mask_view;
            View maskView = org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (maskView == null) {
                break bindViews;
            }
            id = R.id.rcf_color;
            RoundedCornerFrameLayout rcfColor = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (rcfColor == null) {
                break bindViews;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (recyclerView == null) {
                break bindViews;
            }
            id = R.id.tv_content;
            TextView tvContent = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvContent == null) {
                break bindViews;
            }
            id = R.id.tv_date;
            TextView tvDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvDate == null) {
                break bindViews;
            }
            id = R.id.tv_show_type_0;
            TextView tvShowType0 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvShowType0 == null) {
                break bindViews;
            }
            id = R.id.tv_show_type_1;
            TextView tvShowType1 = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvShowType1 == null) {
                break bindViews;
            }
            LinearLayout root = (LinearLayout) view;
            binding = new OneDayBinding(root, flColor, ivBg, ivClose, ivEdit, ivSearch, ivWeather, maskView, rcfColor, recyclerView, tvContent, tvDate, tvShowType0, tvShowType1);
            setContentView(root);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // The adapter starts with no data; refreshWeather fills it later. Clicks on the
            // fl_point child view and on whole rows go to separate listeners.
            adapter = new OneDayAdapter(null, R.layout.item_one_day);
            adapter.r = true;
            adapter.addChildClickViewIds(R.id.fl_point);
            adapter.setOnItemChildClickListener(new OneDayPointClickListener(this));
            adapter.setOnItemClickListener(new OneDayRowClickListener(this));
            adapter.addFooterView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.footer_one_day, binding.recyclerView, false));
            binding.recyclerView.setAdapter(this.adapter);
            // A stored value whose length is not exactly six, including the five-character
            // default, is replaced by all ones, so every source is shown.
            String settings = PrefsStore.getInstance(getApplicationContext()).prefs.getString("oneDaySetting", "11111");
            this.displaySettings = settings;
            if (settings.length() != 6) {
                this.displaySettings = "111111";
            }
            Calendar calendar = Calendar.getInstance();
            this.currentYear = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Builds a zero-padded date string. Example: 5 March 2024 becomes "2024-03-05", while
            // the label shows the month and day without padding.
            this.date = this.currentYear + "-" + (month < 10 ? "0" + month : month + "") + "-" + (day < 10 ? "0" + day : day + "");
            binding.tvDate.setText(month + "月" + day + "日");
            // This must follow the adapter, date and displaySettings setup, because loadItems
            // reads all three.
            refreshWeather();
            // The night layout is used when the caller passes night=true, or otherwise from 20:00
            // on.
            if (getIntent().hasExtra("night") && getIntent().getBooleanExtra("night", false)) {
                applyNightStyle();
            } else if (calendar.get(Calendar.HOUR_OF_DAY) >= 20) {
                applyNightStyle();
            }
            // Each view's clicks are throttled to the first one every 300 ms; the integer tells
            // the shared consumer type which view fired.
            HabitUtils.clicks(binding.ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new OneDayClickConsumer(this, 0));
            HabitUtils.clicks(binding.ivSearch).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new OneDayClickConsumer(this, 1));
            HabitUtils.clicks(binding.tvShowType0).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new OneDayClickConsumer(this, 2));
            HabitUtils.clicks(binding.tvShowType1).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new OneDayClickConsumer(this, 3));
            HabitUtils.clicks(binding.flColor).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new OneDayClickConsumer(this, 4));
            HabitUtils.clicks(binding.ivWeather).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new OneDayClickConsumer(this, 5));
            HabitUtils.clicks(binding.tvDate).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new OneDayClickConsumer(this, 6));
            HabitUtils.clicks(binding.ivEdit).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new OneDayClickConsumer(this, 7));
            HabitUtils.clicks(binding.tvContent).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new OneDayClickConsumer(this, 8));
            return;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        // Announces the close before unregistering; the isRegistered check keeps unregister from
        // running for an activity that is not registered.
        EventBus.getDefault().post(new OneDayEventBean());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it updates views and rebuilds the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DateChangeEvent dateChangeEvent) {
        this.date = dateChangeEvent.date;
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the calendar stays at the current time for the label, while date
            // keeps the unparsable string for the queries.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(this.date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Same year as at creation shows only month and day. Years 2001 to 2099 show the year
        // minus 2000, so 2025 shows 25 and 2005 shows 5. Other years show in full.
        if (this.currentYear == year) {
            binding.tvDate.setText((month + 1) + "月" + day + "日");
        } else if (year > 2000 && year < 2100) {
            binding.tvDate.setText((year - 2000) + "年" + (month + 1) + "月" + day + "日");
        } else {
            binding.tvDate.setText(year + "年" + (month + 1) + "月" + day + "日");
        }
        // Reloads weather and the list for the new date.
        refreshWeather();
    }
}
