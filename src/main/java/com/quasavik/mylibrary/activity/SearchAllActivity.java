package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.DiaryBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.message.OneDayYearEventBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import adapter.NotificationAdapter;
import dao.DiaryDao;
import database.DatabaseHelper;
import utils.AppUtils;

public class SearchAllActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Filled in onCreate in constructor order: c is the close icon, d the date row, e the
     * recycler, f the date text and g the search-key text, matching the casts used later.
     */
    public androidx.appcompat.widget.FiveViewBinding binding;

    public NotificationAdapter adapter;

    /**
     * Only set when the intent carries search_key; in search mode it is the sole filter loadItems
     * uses.
     */
    public String searchKey = "";

    /**
     * Holds the date string passed to the date-mode queries; onMessageEvent replaces it.
     */
    public String selectedDate = "";
    /**
     * Set only in onCreate and never cleared, so an activity stays in one mode for its whole life.
     */
    public boolean dateMode = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onMessageEvent receive events and is matched by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarDarkFont(!com.bumptech.glide.c_2.u0(getApplicationContext())).init();

        View root = getLayoutInflater().inflate(R.layout.activity_search_all, null, false);
        // id always names the view currently being looked up, so the exception below reports the
        // first one not found.
        int id = R.id.iv_close;
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_close);
        if (ivClose != null) {
            id = R.id.ll_date;
            LinearLayout llDate = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_date);
            if (llDate != null) {
                id = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.recycler_view);
                if (recyclerView != null) {
                    id = R.id.tv_date;
                    TextView tvDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_date);
                    if (tvDate != null) {
                        id = R.id.tv_search_key;
                        TextView tvSearchKey = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_search_key);
                        if (tvSearchKey != null) {
                            // The binding is created only after all five views have been found.
                            binding = new androidx.appcompat.widget.FiveViewBinding((LinearLayout) root, ivClose, llDate, recyclerView, tvDate, tvSearchKey, 17);
                            setContentView(binding.getRoot());
                            ((RecyclerView) binding.e).setLayoutManager(new LinearLayoutManager(this));

                            adapter = new NotificationAdapter(10);
                            // Both callbacks are given this activity.
                            adapter.l = new OneDayItemClickListener(this);
                            adapter.j = new EmotionImageStyleCallback(this, 24);

                            // Passing the recycler with attach set to false gives the footer
                            // layout params without adding it to the recycler; it is handed to the
                            // adapter instead.
                            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footer_one_day, (RecyclerView) binding.e, false);
                            adapter.K(view);
                            ((RecyclerView) binding.e).setAdapter(adapter);

                            // The search_key extra selects search mode. Otherwise the date extra
                            // is read, which is null if absent, and the layout switches to the
                            // date row and hides the search text.
                            if (getIntent().hasExtra("search_key")) {
                                searchKey = getIntent().getStringExtra("search_key");
                                ((TextView) binding.g).setText(searchKey);
                            } else {
                                selectedDate = getIntent().getStringExtra("date");
                                dateMode = true;
                                ((TextView) binding.f).setText(selectedDate);
                                ((TextView) binding.g).setVisibility(View.GONE);
                                ((LinearLayout) binding.d).setVisibility(View.VISIBLE);
                            }

                            // throttleFirst lets the first click in each 300 ms window through and
                            // drops the rest, so a double tap fires only once.
                            HabitUtils.clicks((ImageView) binding.c)
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(new DatePickerClickListener(this, 0));

                            HabitUtils.clicks((LinearLayout) binding.d)
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(new DatePickerClickListener(this, 1));
                            // Returning here skips the missing-view exception, which is reached
                            // only if a lookup failed.
                            return;
                        }
                    }
                }
            }
        }
        // Example: if ll_date is absent, id still holds R.id.ll_date, so the message carries that
        // resource's name.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, including the first one after onCreate.
        loadItems();
    }

    public final void loadItems() {
        ArrayList<OneDayBean> arrayList = new ArrayList<>();
        if (dateMode) {
            ArrayList<BillPayBean> billPayBeans = AppUtils.getBillsByDate(getApplicationContext(), selectedDate);
            for (BillPayBean billBean : billPayBeans) {
                StringBuilder s = new StringBuilder();
                // Type codes "0", "1" and "2" each get a bracketed label; any other code gets no
                // prefix.
                switch (billBean.getType()) {
                    case "0":
                        s.append("[支出]");
                        break;
                    case "1":
                        s.append("[收入]");
                        break;
                    case "2":
                        s.append("[来往]");
                        break;
                }
                s.append(billBean.getMyClass());
                // Example: class Food, subclass Lunch, price 12, remark team gives label +
                // "Food-Lunch 12(team)". With no subclass or remark it gives label + "Food 12".
                s.append(TextUtils.isEmpty(billBean.getSubclass()) ? " " : "-" + billBean.getSubclass() + " ");
                s.append(billBean.getPrice());
                if (!TextUtils.isEmpty(billBean.getRemark())) {
                    s.append("(");
                    s.append(billBean.getRemark());
                    s.append(")");
                }

                OneDayBean o = new OneDayBean(billBean.getDate(), 1, s.toString(), new ArrayList<>(), null);
                o.setObj(billBean.getId());
                arrayList.add(o);
            }

            ArrayList<TodoBean> todoBeans = com.bumptech.glide.d_2.C(getApplicationContext(), selectedDate);
            for (TodoBean todoBean : todoBeans) {
                OneDayBean o = new OneDayBean(todoBean.getUpdateTime(), 5, todoBean.getTitle() + (TextUtils.isEmpty(todoBean.getDescription()) ? "" : "(" + todoBean.getDescription() + ")"), new ArrayList<>(), null);
                o.setObj(todoBean.getId());
                arrayList.add(o);
            }

            ArrayList<EmotionBean> emotionBeans = com.bumptech.glide.c_2.I(getApplicationContext(), selectedDate);
            for (EmotionBean emotionBean : emotionBeans) {
                // Concatenating with "" turns a null content into the text "null" rather than
                // passing null on.
                OneDayBean o = new OneDayBean(emotionBean.getDate(), 2, emotionBean.getContent() + "", emotionBean.getImages(), null);
                o.setObj(emotionBean.getId());
                arrayList.add(o);
            }

            ArrayList<TodoDayBean> todoDayBeans = com.bumptech.glide.c_2.M(getApplicationContext(), selectedDate);
            for (TodoDayBean todoDayBean : todoDayBeans) {
                // A status of 0 appends an unfinished marker; any other status leaves the name as
                // is.
                OneDayBean o = new OneDayBean(todoDayBean.getCreateTime(), 3, todoDayBean.getName() + (todoDayBean.getStatus() == 0 ? "(未完成)" : ""), new ArrayList<>(), null);
                arrayList.add(o);
            }

            // At most one diary per date. It is skipped when missing or when its content is empty.
            DiaryBean d = DiaryDao.getDiaryByDate(getApplicationContext(), selectedDate);
            if (d != null) {
                if (!TextUtils.isEmpty(d.getContent())) {
                    OneDayBean o = new OneDayBean(d.date, 6, d.getContent(), new ArrayList<>(), null);
                    arrayList.add(o);
                }
            }
            // Only date mode sorts. Search results keep source order, grouped by type.
            Collections.sort(arrayList, new comparator.OneDayComparator(this, 6));
        } else {
            // In search mode the item at index 0 of each source list is flagged with setFirst,
            // marking where that source's group begins.
            ArrayList<BillPayBean> billPayBeans2 = AppUtils.searchBills(getApplicationContext(), "", searchKey, true);
            for (BillPayBean billPayBean : billPayBeans2) {
                StringBuilder s = new StringBuilder();
                switch (billPayBean.getType()) {
                    case "0":
                        s.append("[支出]");
                        break;
                    case "1":
                        s.append("[收入]");
                        break;
                    case "2":
                        s.append("[来往]");
                        break;
                }
                s.append(billPayBean.getMyClass());
                s.append(TextUtils.isEmpty(billPayBean.getSubclass()) ? " " : "-" + billPayBean.getSubclass() + " ");
                s.append(billPayBean.getPrice());
                if (!TextUtils.isEmpty(billPayBean.getRemark())) {
                    s.append("(");
                    s.append(billPayBean.getRemark());
                    s.append(")");
                }

                OneDayBean o = new OneDayBean(billPayBean.getDate(), 1, s.toString(), new ArrayList<>(), null);
                if (billPayBeans2.indexOf(billPayBean) == 0) o.setFirst(true);
                o.setObj(billPayBean.getId());
                arrayList.add(o);
            }

            ArrayList<TodoBean> todoBeans2 = com.bumptech.glide.d_2.y(getApplicationContext(), searchKey);
            for (TodoBean todoBean : todoBeans2) {
                OneDayBean o = new OneDayBean(todoBean.getUpdateTime(), 5, todoBean.getTitle() + (TextUtils.isEmpty(todoBean.getDescription()) ? "" : "(" + todoBean.getDescription() + ")"), new ArrayList<>(), null);
                if (todoBeans2.indexOf(todoBean) == 0) o.setFirst(true);
                o.setObj(todoBean.getId());
                arrayList.add(o);
            }

            ArrayList<EmotionBean> emotionBeans2 = com.bumptech.glide.c_2.U(getApplicationContext(), searchKey);
            for (EmotionBean emotionBean : emotionBeans2) {
                OneDayBean o = new OneDayBean(emotionBean.getDate(), 2, emotionBean.getContent() + "", emotionBean.getImages(), null);
                if (emotionBeans2.indexOf(emotionBean) == 0) o.setFirst(true);
                o.setObj(emotionBean.getId());
                arrayList.add(o);
            }

            ArrayList<TodoDayBean> todoDayBeans2 = com.bumptech.glide.c_2.T(getApplicationContext(), searchKey);
            for (TodoDayBean todoDayBean : todoDayBeans2) {
                OneDayBean o = new OneDayBean(todoDayBean.getCreateTime(), 3, todoDayBean.getName() + (todoDayBean.getStatus() == 0 ? "(未完成)" : ""), new ArrayList<>(), null);
                if (todoDayBeans2.indexOf(todoDayBean) == 0) o.setFirst(true);
                arrayList.add(o);
            }

            ArrayList<DiaryBean> diaryBeans = DiaryDao.searchDiaries(getApplicationContext(), searchKey);
            for (DiaryBean d : diaryBeans) {
                OneDayBean o = new OneDayBean(d.date, 6, d.getContent(), new ArrayList<>(), null);
                if (diaryBeans.indexOf(d) == 0) o.setFirst(true);
                arrayList.add(o);
            }

            //搜周程的话得在这里过滤一下
            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
            // calendar_week is read here directly rather than through a helper method.
            SQLiteDatabase db = databaseHelper.getReadableDatabase();

            String[] projection = {
                    "name",
                    "role",
                    "description",
                    "hour",
                    "finish",
                    "date",
                    "position"
            };

            String s = searchKey;
            String selection = "name like ?";
            // Wrapping the key in % matches it anywhere in the name; the query returns at most 100
            // rows.
            String[] selectionArgs = {"%" + s + "%"};
            Cursor cursor = db.query("calendar_week", projection, selection, selectionArgs, null, null, null, "100");

            ArrayList<CalendarWeekBean> calendarWeekBeans = new ArrayList<>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String role = cursor.getString(cursor.getColumnIndexOrThrow("role"));
                String description = "";
                // A failing read leaves description as "", and the same pattern below leaves
                // finish false and position "".
                try {
                    description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
                } catch (Exception ignored) {
                }
                String hour = cursor.getString(cursor.getColumnIndexOrThrow("hour"));
                boolean finish = false;
                try {
                    // finish is true only when the stored text is exactly "1".
                    finish = cursor.getString(cursor.getColumnIndexOrThrow("finish")).equals("1");
                } catch (Exception ignored) {
                }
                String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                String position = "";
                try {
                    position = cursor.getString(cursor.getColumnIndexOrThrow("position"));
                } catch (Exception ignored) {
                }

                CalendarWeekBean calendarWeekBean = new CalendarWeekBean(name, role, description, hour, finish, date, position);
                calendarWeekBeans.add(calendarWeekBean);
            }

            // 合并 positions
            for (int i = calendarWeekBeans.size() - 1; i >= 0; i--) {
                CalendarWeekBean slave = calendarWeekBeans.get(i);
                for (int j = i - 1; j >= 0; j--) {
                    CalendarWeekBean master = calendarWeekBeans.get(j);
                    if (slave.getName().equals(master.getName()) && slave.getRole().equals(master.getRole()) && slave.getDate().equals(master.getDate())) {
                        // Positions are gathered into this entry and then deduplicated, so repeats
                        // across the merged rows appear once.
                        slave.setPositions(slave.getPositions());
                        slave.getPositions().addAll(master.getPositions());
                        slave.removeDuplicatePositions();
                        calendarWeekBeans.remove(j);
                        // Removing index j, which is before i, shifts slave down by one;
                        // decrementing i keeps it pointing at slave.
                        i--;

                        // 删除数据库中被合并的项
                        db.delete("calendar_week", "name = ? AND role = ? AND date = ?", new String[]{master.getName(), master.getRole(), master.getDate()});
                        // 更新数据库
                        ContentValues values = new ContentValues();
                        values.put("name", slave.getName());
                        values.put("role", slave.getRole());
                        values.put("description", slave.getDescription());
                        values.put("hour", slave.getHour());
                        values.put("finish", slave.isFinish() ? "1" : "0");
                        values.put("date", slave.getDate());
                        values.put("position", slave.positionsToString());
                        db.insert("calendar_week", null, values);
                    }
                }
            }
            // Both are closed only after the merge has finished its deletes and inserts through
            // db.
            cursor.close();
            databaseHelper.close();

            for (CalendarWeekBean calendarWeekBean : calendarWeekBeans) {
                // Entries with no positions add no rows.
                if (calendarWeekBean.getPositions().isEmpty()) continue;
                try {
                    // Each position becomes its own row. If the week date fails to parse, the
                    // exception is swallowed and that entry adds nothing.
                    ArrayList<String> t = expandPositionTimes(calendarWeekBean.getDate(), calendarWeekBean.getPositions());
                    for (String s1 : t) {
                        OneDayBean o = new OneDayBean(s1, 4, calendarWeekBean.getName() + (TextUtils.isEmpty(calendarWeekBean.getDescription()) ? "" : "(" + calendarWeekBean.getDescription() + ")"), new ArrayList<>(), null);
                        // Every row expanded from the first calendar entry is flagged as first,
                        // not just one of them.
                        if (calendarWeekBeans.indexOf(calendarWeekBean) == 0) o.setFirst(true);
                        arrayList.add(o);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // The last row is flagged as the end; an empty list flags nothing.
        if (!arrayList.isEmpty()) {
            ((OneDayBean) ListUtils.getFromEnd(arrayList, 1)).setEnd(true);
        }

        adapter.N(arrayList);
    }

    public static final int DEFAULT_INDEX = 0;

    /**
     * Delivered on the main thread, so it can set the date text and reload the list directly.
     * dateMode is not touched, so in search mode the new date has no effect on the rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OneDayYearEventBean event) {
        selectedDate = event.getDate();
        ((TextView) binding.f).setText(selectedDate);
        //重新刷新一次日期对应的数据
        loadItems();
    }

    @Override
    public final void onDestroy() {
        // Unregistering only when registered keeps teardown consistent even if registration did
        // not take place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Parses weekDateString as yyyy-MM-dd and, for each position, adds getWeek days and sets the
     * time from getHourPosition. Example: offset 2 and hour position 9.5 give the date two days
     * later at 09:30:00. Output order follows the positions list.
     */
    public static ArrayList<String> expandPositionTimes(String weekDateString, List<CalendarWeekBean.PositionBean> positions) throws java.text.ParseException {
        ArrayList<String> list = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date startDate = sdf.parse(weekDateString);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);

        for (CalendarWeekBean.PositionBean pos : positions) {
            // Cloning makes each position start from the parsed week date instead of adding onto
            // the previous position's offset.
            Calendar c = (Calendar) calendar.clone();
            c.add(Calendar.DAY_OF_YEAR, pos.getWeek());

            double hourPosition = pos.getHourPosition();
            int hour = (int) hourPosition;
            // The minute is truncated, not rounded: 14.25 gives 14:15, and 9.999 gives 09:59.
            int minute = (int) ((hourPosition - hour) * 60);

            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            // Seconds and milliseconds are zeroed so the formatted time always ends in :00.
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            // Output uses yyyy-MM-dd HH:mm:ss in the device locale, the string OneDayBean receives
            // as the row time.
            SimpleDateFormat expandDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String item = expandDateFormat.format(c.getTime());
            list.add(item);
        }
        return list;
    }
}
