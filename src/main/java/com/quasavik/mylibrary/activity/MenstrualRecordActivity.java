/*
 * Shows one month as a Monday-first grid of day cells and edits one day's record in the SQLite
 * table "menstrual", where each record is keyed by a yyyy-MM-dd date string. onCreate picks the
 * selected day from an optional "date" extra. renderMonth then loads the selected month and the
 * month before it through loadMonthDays, fills the adapter, and hands the selected cell to
 * showBean, which paints every option row and the remark. Clicks are throttled to one per 300 ms
 * and passed to UiHelper or MenstrualRecordHandler with integer codes. setFlow, setPain and
 * setColor each write one column through saveField and repaint from selectedBean, and
 * refreshRecords re-renders whatever month selectedYear and selectedMonth hold. selectedBean is
 * the shared state that the setters and save methods work on.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.MultiItemAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DateRemarkItem;
import com.quasavik.mylibrary.bean.MenstrualMonthBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import databinding.ActivityMenstrualRecordBinding;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import org.slf4j.helpers.g_2;
import app.store.StringUtils;
import text.IntentBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MenstrualRecordActivity extends AppCompatActivity {
    /**
     * Parses the optional "date" extra in onCreate. It is one shared SimpleDateFormat instance,
     * and that class is not thread-safe.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the cells built by renderMonth: blank padding cells first, then one cell per day of
     * the month. setFlow reads it back to recount the flow total.
     */
    public MultiItemAdapter adapter;
    /**
     * The cell whose record the panels show. showBean sets it, and the setters and save methods
     * read and change it. saveValues and saveField dereference it without a null check.
     */
    public MenstrualMonthBean selectedBean;
    /**
     * 1-based day within the selected month. renderMonth clamps it to the month length, so 31
     * becomes 30 when the selection moves to a 30-day month.
     */
    public int selectedDay;
    public ActivityMenstrualRecordBinding binding;
    /**
     * 1-based month (1 to 12), unlike the zero-based Calendar.MONTH.
     */
    public int selectedMonth;
    public int selectedYear;
    /**
     * Year and 1-based month captured once in onCreate and never refreshed. renderMonth compares
     * them with the selection to decide whether days after today are flagged.
     */
    public int currentYear;
    public int currentMonth;
    /**
     * Replaced with a new empty list on every renderMonth call.
     */
    public ArrayList yyyymmdd=null;
    /**
     * Only the caller and the target class are passed, so onCreate's date handling decides which
     * day is selected.
     */
    public static void start(Activity activity) {
        IntentBuilder.start(activity, MenstrualRecordActivity.class);

    }

    /**
     * Resolves the selected day, renders its month, and wires every clickable view. Each step
     * after super.onCreate depends on the lock check passing.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the lock call returns true, onCreate returns at once, so binding and adapter stay
        // null and nothing is rendered.
        if (AppUtils.tryLaunchLock(this,"menstrual"))
        {
            return ;
        }
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        // Status-bar icons use the dark font only when night mode is off.
        mImmersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        mImmersionBar.init();
        binding=ActivityMenstrualRecordBinding.inflate(getLayoutInflater(),null,false);
        setContentView(binding.getRoot());
        adapter=new MultiItemAdapter(3);
        adapter.setOnItemClickListener(new ImportCallback(this,20));
        // Seven columns give one week per row. This matches the Monday-first blank padding added
        // in renderMonth.
        final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 7);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        //初始化数据
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based. Adding 1 gives the 1 to 12 range that every selected and
        // current month field uses.
        currentMonth = calendar.get(Calendar.MONTH)+1;
        // All three branches below end with selectedYear, selectedMonth and selectedDay set. The
        // selection falls back to today when the extra is missing, empty or unparsable.
        if (getIntent().hasExtra("date")) {
            String dateStr = getIntent().getStringExtra("date");
            if (!TextUtils.isEmpty(dateStr)) {
                try {
                    // When the date parses, calendar points at that date.
                    calendar.setTime(dateFormat.parse(dateStr));
                    selectedYear = calendar.get(Calendar.YEAR);
                    selectedMonth = calendar.get(Calendar.MONTH)+1;
                    selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // parse throws before setTime runs, so calendar still holds the current time
                    // and the fallback day is today's day of month.
                    selectedYear = currentYear;
                    selectedMonth = currentMonth;
                    selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
                }
            } else {
                selectedYear = currentYear;
                selectedMonth = currentMonth;
                selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            }
        } else {
            selectedYear = currentYear;
            selectedMonth = currentMonth;
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // Two-digit month label: 3 gives "03", 11 gives "11".
        binding.tvDate.setText(selectedMonth<10?"0"+selectedMonth:selectedMonth+"");
        // calendar points into the selected month here, either the parsed date or today.
        // renderMonth uses its month for the weekday offset and the month length.
        renderMonth(calendar);
        //标题点击
        UiHelper.subscribeMenstrualRecord(this, 0,HabitUtils.clicks(binding.tvTitle).throttleFirst(300, TimeUnit.MILLISECONDS));
        //月份点击
        UiHelper.subscribeMenstrualRecord(this, 11, HabitUtils.clicks(binding.tvDate).throttleFirst(300, TimeUnit.MILLISECONDS));
        //上个月点击
        UiHelper.subscribeMenstrualRecord(this, 13, HabitUtils.clicks(binding.ivLast).throttleFirst(300, TimeUnit.MILLISECONDS));
        //下个月点击
        UiHelper.subscribeMenstrualRecord(this, 14, (HabitUtils.clicks(binding.ivNext).throttleFirst(300, TimeUnit.MILLISECONDS)));
        //flow
        UiHelper.subscribeMenstrualRecord(this, 15, (HabitUtils.clicks(binding.tvFlow0).throttleFirst(300, TimeUnit.MILLISECONDS)));
        // Flow options use codes 15 to 19, pain options 20, 1, 2 and 3, and color options 4 to 10.
        // Together with title 0, month 11, remark 12, previous 13 and next 14, each code from 0 to
        // 20 is used exactly once.
        UiHelper.subscribeMenstrualRecord(this, 16, (HabitUtils.clicks(binding.tvFlow1).throttleFirst(300, TimeUnit.MILLISECONDS)));
        UiHelper.subscribeMenstrualRecord(this, 17, (HabitUtils.clicks(binding.tvFlow2).throttleFirst(300, TimeUnit.MILLISECONDS)));
        UiHelper.subscribeMenstrualRecord(this, 18, (HabitUtils.clicks(binding.tvFlow3).throttleFirst(300, TimeUnit.MILLISECONDS)));
        UiHelper.subscribeMenstrualRecord(this, 19, (HabitUtils.clicks(binding.tvFlow4).throttleFirst(300, TimeUnit.MILLISECONDS)));
        //pain
        UiHelper.subscribeMenstrualRecord(this, 20, (HabitUtils.clicks(binding.tvPain0).throttleFirst(300, TimeUnit.MILLISECONDS)));
        UiHelper.subscribeMenstrualRecord(this, 1, (HabitUtils.clicks(binding.tvPain1).throttleFirst(300, TimeUnit.MILLISECONDS)));
        UiHelper.subscribeMenstrualRecord(this, 2, (HabitUtils.clicks(binding.tvPain2).throttleFirst(300, TimeUnit.MILLISECONDS)));
        UiHelper.subscribeMenstrualRecord(this, 3, (HabitUtils.clicks(binding.tvPain3).throttleFirst(300, TimeUnit.MILLISECONDS)));
        //color
        UiHelper.subscribeMenstrualRecord(this, 4, (HabitUtils.clicks(binding.tvColor0).throttleFirst(300, TimeUnit.MILLISECONDS)));
        UiHelper.subscribeMenstrualRecord(this, 5, (HabitUtils.clicks(binding.tvColor1).throttleFirst(300, TimeUnit.MILLISECONDS)));
        UiHelper.subscribeMenstrualRecord(this, 6, (HabitUtils.clicks(binding.tvColor2).throttleFirst(300, TimeUnit.MILLISECONDS)));
        UiHelper.subscribeMenstrualRecord(this, 7, (HabitUtils.clicks(binding.tvColor3).throttleFirst(300, TimeUnit.MILLISECONDS)));
        UiHelper.subscribeMenstrualRecord(this, 8, (HabitUtils.clicks(binding.tvColor4).throttleFirst(300, TimeUnit.MILLISECONDS)));
        UiHelper.subscribeMenstrualRecord(this, 9, (HabitUtils.clicks(binding.tvColor5).throttleFirst(300, TimeUnit.MILLISECONDS)));
        UiHelper.subscribeMenstrualRecord(this, 10, (HabitUtils.clicks(binding.tvColor6).throttleFirst(300, TimeUnit.MILLISECONDS)));
        //remark
        UiHelper.subscribeMenstrualRecord(this, 12,(HabitUtils.clicks(binding.tvRemark).throttleFirst(300, TimeUnit.MILLISECONDS)));
        // Symptom and mood toggles use MenstrualRecordHandler instead. The index is the view's
        // position, and it matches the character position that showBean reads from the symptom or
        // mood string.
        bindSymptomClick(binding.tvSymptom0, 0);
        bindSymptomClick(binding.tvSymptom1, 1);
        bindSymptomClick(binding.tvSymptom2, 2);
        bindSymptomClick(binding.tvSymptom3, 3);
        bindSymptomClick(binding.tvSymptom4, 4);
        bindSymptomClick(binding.tvSymptom5, 5);
        bindSymptomClick(binding.tvSymptom6, 6);
        bindSymptomClick(binding.tvSymptom7, 7);
        bindSymptomClick(binding.tvSymptom8, 8);
        bindSymptomClick(binding.tvSymptom9, 9);
        bindSymptomClick(binding.tvSymptom10, 10);
        bindMoodClick(binding.tvMood0, 0);
        bindMoodClick(binding.tvMood1, 1);
        bindMoodClick(binding.tvMood2, 2);
        bindMoodClick(binding.tvMood3, 3);
    }

    /**
     * Re-renders the grid for selectedYear and selectedMonth with a fresh Calendar. renderMonth
     * resets the day to 1, so only the year and month set here reach it.
     */
    public final void refreshRecords() {
        Calendar calendar = Calendar.getInstance();
        // Today's day of month, used only as the starting day inside the target month.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // 先置为1号，避免切换到天数较少的月份时日期溢出到下个月
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.YEAR,selectedYear);
        calendar.set(Calendar.MONTH,(selectedMonth-1));
        // Clamps to the month length. For example, day 31 with selectedMonth 4 gives
        // getActualMaximum 30, so the day becomes 30.
        calendar.set(Calendar.DAY_OF_MONTH,Math.min(day,calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        renderMonth(calendar);
    }

    /**
     * Builds the full cell list for the month of the given calendar: padding, one cell per day
     * with this month's record and last month's flow flag, then the selected cell and the flow-day
     * total. It mutates the passed calendar's day and assumes its month equals selectedYear and
     * selectedMonth.
     */
    public final void renderMonth(Calendar calendar) {
        // The real current day decides, in the current month, which cells are marked as after
        // this day.
        int today=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The day is moved to 1 so that DAY_OF_WEEK below reports the weekday the month starts on.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        //获取月份第一天是周几
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // Converts Calendar's Sunday=1 to Saturday=7 numbering into the number of blank cells in a
        // Monday-first row. Sunday gives 6, Monday (2) gives 0, Wednesday (4) gives 2, and
        // Saturday (7) gives 5.
        if (week==1){
            week=6;
        }else {
            week=week-2;
        }
        yyyymmdd=new ArrayList<>();
        //日期，月初前用空白填充
        ArrayList<MenstrualMonthBean> list=new ArrayList<>();
        // Padding cells carry day -1 and a null bean, so code that walks the adapter must skip a
        // null bean.
        for (int i=0;i<week;i++){
            list.add(new MenstrualMonthBean(-1,null,true,false,false));
        }
        // Zero-padded "yyyy-MM" prefix for the selected month, for example month 3 gives "-03".
        // loadMonthDays uses it in a LIKE match.
        String s1=selectedMonth<10?(selectedYear+"-0"+selectedMonth):(selectedYear+"-"+selectedMonth);
        final String[] split = s1.split("-");

        int l =  Integer.parseInt(split[0]);
        int m =  Integer.parseInt(split[1])-1;//上个月
        // Steps back one month with a year wrap. Selected month 1 gives m = 0, so m becomes 12 and
        // l drops by one. Month 5 simply gives 4.
        if (m==0){
            m=12;
            l--;
        }
        final String s = l + "-" + (m < 10 ? "0" + m : m);
        // The previous month's days are loaded only to flag, for each day number, whether that
        // same day last month had flow above 0.
        ArrayList<DateRemarkItem>  ll= loadMonthDays(s);

        // Always holds one item per day of the selected month, with empty items where no row
        // exists. size is therefore the month length.
        final ArrayList<DateRemarkItem> dd =loadMonthDays((selectedMonth<10?(selectedYear+"-0"+selectedMonth):(selectedYear+"-"+selectedMonth)));
        int size=dd.size();//月计天
        int b=calendar.getActualMaximum(Calendar.DATE);//月计天
        // Keeps the selected day inside this month so that the list index used for showBean below
        // stays in range.
        if (selectedDay>b){
            selectedDay=b;
        }
        int total=0;
        // Only the real current month flags later days. Other months, past or future, pass false
        // for every day.
        if (selectedYear == currentYear && selectedMonth == currentMonth) {
            // 当前月份：今天之后的日期单独标记

            for (int i=0;i<size;i++){
                if (dd.get(i).flow> 0) {
                    total++;
                }
                // The previous month may be shorter. For example, if it has 30 days, day 31 here
                // gets false instead of an out-of-range get.
                if (ll.size()>i){
                    // Arguments are day number, record, later-than-today flag, selected flag, and
                    // last month's flow flag. i is zero-based, so with today = 15 the cell i = 15
                    // (day 16) is flagged and day 15 is not.
                    list.add(new MenstrualMonthBean(i+1,dd.get(i),i>=today,(i==selectedDay-1),ll.get(i).flow> 0));
                }else {
                    list.add(new MenstrualMonthBean(i+1,dd.get(i),i>=today,(i==selectedDay-1),false));
                }
            }
        }else {
            for (int i=0;i<size;i++){
                if (dd.get(i).flow> 0) {
                    total++;
                }
                if (ll.size()>i){
                    list.add(new MenstrualMonthBean(i+1,dd.get(i),false,(i==selectedDay-1),ll.get(i).flow> 0));
                }else {
                    list.add(new MenstrualMonthBean(i+1,dd.get(i),false,(i==selectedDay-1),false));
                }
            }
        }
        // Each render replaces the adapter's whole list, so the old cells and the old selectedBean
        // object drop out of the grid.
        adapter.setList(list);
        //刷新加载选中数据
        MenstrualMonthBean menstrualMonthBean = list.get(selectedDay + week - 1);
        showBean(menstrualMonthBean);
        // The label shows the count of days in this month whose flow is above 0. setFlow rebuilds
        // the same label after an edit.
        binding.tvTotal.setText("\u6301\u7eed "+total+" \u5929");
    }
    /**
     * Symptom toggles pass mode 0 to MenstrualRecordHandler, together with the symptom's position.
     */
    public final void bindSymptomClick(TextView view, int index) {
        HabitUtils.clicks(view).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MenstrualRecordHandler(this, index, 0));
    }

    /**
     * Mood toggles pass mode 1, so one handler type serves both rows.
     */
    public final void bindMoodClick(TextView view, int index) {
        HabitUtils.clicks(view).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MenstrualRecordHandler(this, index, 1));
    }
    /**
     * Remembers the cell and repaints every option row from its record. The cell must hold a
     * non-null bean, and renderMonth only passes day cells, never padding.
     */
    public final void showBean(MenstrualMonthBean b) {
        selectedBean=b;
        //flow
        if (b.getBean().flow==0){
            // Exactly one flow option is highlighted for values 0 to 4. Any other value matches no
            // branch and leaves the previous backgrounds as they were. The pain and color rows
            // below follow the same rule.
            binding.tvFlow0.setBackgroundResource(R.color.color_blue);
            binding.tvFlow1.setBackgroundResource(R.color.color_translate);
            binding.tvFlow2.setBackgroundResource(R.color.color_translate);
            binding.tvFlow3.setBackgroundResource(R.color.color_translate);
            binding.tvFlow4.setBackgroundResource(R.color.color_translate);
        }else if (b.getBean().flow==1){
            binding.tvFlow0.setBackgroundResource(R.color.color_translate);
            binding.tvFlow1.setBackgroundResource(R.color.color_blue);
            binding.tvFlow2.setBackgroundResource(R.color.color_translate);
            binding.tvFlow3.setBackgroundResource(R.color.color_translate);
            binding.tvFlow4.setBackgroundResource(R.color.color_translate);
        }else if (b.getBean().flow==2){
            binding.tvFlow0.setBackgroundResource(R.color.color_translate);
            binding.tvFlow1.setBackgroundResource(R.color.color_translate);
            binding.tvFlow2.setBackgroundResource(R.color.color_blue);
            binding.tvFlow3.setBackgroundResource(R.color.color_translate);
            binding.tvFlow4.setBackgroundResource(R.color.color_translate);
        }else if (b.getBean().flow==3){
            binding.tvFlow0.setBackgroundResource(R.color.color_translate);
            binding.tvFlow1.setBackgroundResource(R.color.color_translate);
            binding.tvFlow2.setBackgroundResource(R.color.color_translate);
            binding.tvFlow3.setBackgroundResource(R.color.color_blue);
            binding.tvFlow4.setBackgroundResource(R.color.color_translate);
        }else if (b.getBean().flow==4){
            binding.tvFlow0.setBackgroundResource(R.color.color_translate);
            binding.tvFlow1.setBackgroundResource(R.color.color_translate);
            binding.tvFlow2.setBackgroundResource(R.color.color_translate);
            binding.tvFlow3.setBackgroundResource(R.color.color_translate);
            binding.tvFlow4.setBackgroundResource(R.color.color_blue);
        }
        //pain
        if (b.getBean().pain==0){
            // Pain values 0 to 3 each highlight a single option.
            binding.tvPain0.setBackgroundResource(R.color.color_blue);
            binding.tvPain1.setBackgroundResource(R.color.color_translate);
            binding.tvPain2.setBackgroundResource(R.color.color_translate);
            binding.tvPain3.setBackgroundResource(R.color.color_translate);
        }else if (b.getBean().pain==1){
            binding.tvPain0.setBackgroundResource(R.color.color_translate);
            binding.tvPain1.setBackgroundResource(R.color.color_blue);
            binding.tvPain2.setBackgroundResource(R.color.color_translate);
            binding.tvPain3.setBackgroundResource(R.color.color_translate);
        }else if (b.getBean().pain==2){
            binding.tvPain0.setBackgroundResource(R.color.color_translate);
            binding.tvPain1.setBackgroundResource(R.color.color_translate);
            binding.tvPain2.setBackgroundResource(R.color.color_blue);
            binding.tvPain3.setBackgroundResource(R.color.color_translate);
        }else if (b.getBean().pain==3){
            binding.tvPain0.setBackgroundResource(R.color.color_translate);
            binding.tvPain1.setBackgroundResource(R.color.color_translate);
            binding.tvPain2.setBackgroundResource(R.color.color_translate);
            binding.tvPain3.setBackgroundResource(R.color.color_blue);
        }
        //color
        if (b.getBean().color==0){
            // Color values 0 to 6 each highlight a single option out of seven.
            binding.tvColor0.setBackgroundResource(R.color.color_blue);
            binding.tvColor1.setBackgroundResource(R.color.color_translate);
            binding.tvColor2.setBackgroundResource(R.color.color_translate);
            binding.tvColor3.setBackgroundResource(R.color.color_translate);
            binding.tvColor4.setBackgroundResource(R.color.color_translate);
            binding.tvColor5.setBackgroundResource(R.color.color_translate);
            binding.tvColor6.setBackgroundResource(R.color.color_translate);
        }else if (b.getBean().color==1){
            binding.tvColor0.setBackgroundResource(R.color.color_translate);
            binding.tvColor1.setBackgroundResource(R.color.color_blue);
            binding.tvColor2.setBackgroundResource(R.color.color_translate);
            binding.tvColor3.setBackgroundResource(R.color.color_translate);
            binding.tvColor4.setBackgroundResource(R.color.color_translate);
            binding.tvColor5.setBackgroundResource(R.color.color_translate);
            binding.tvColor6.setBackgroundResource(R.color.color_translate);
        }else if (b.getBean().color==2){
            binding.tvColor0.setBackgroundResource(R.color.color_translate);
            binding.tvColor1.setBackgroundResource(R.color.color_translate);
            binding.tvColor2.setBackgroundResource(R.color.color_blue);
            binding.tvColor3.setBackgroundResource(R.color.color_translate);
            binding.tvColor4.setBackgroundResource(R.color.color_translate);
            binding.tvColor5.setBackgroundResource(R.color.color_translate);
            binding.tvColor6.setBackgroundResource(R.color.color_translate);
        }else if (b.getBean().color==3){
            binding.tvColor0.setBackgroundResource(R.color.color_translate);
            binding.tvColor1.setBackgroundResource(R.color.color_translate);
            binding.tvColor2.setBackgroundResource(R.color.color_translate);
            binding.tvColor3.setBackgroundResource(R.color.color_blue);
            binding.tvColor4.setBackgroundResource(R.color.color_translate);
            binding.tvColor5.setBackgroundResource(R.color.color_translate);
            binding.tvColor6.setBackgroundResource(R.color.color_translate);
        }else if (b.getBean().color==4){
            binding.tvColor0.setBackgroundResource(R.color.color_translate);
            binding.tvColor1.setBackgroundResource(R.color.color_translate);
            binding.tvColor2.setBackgroundResource(R.color.color_translate);
            binding.tvColor3.setBackgroundResource(R.color.color_translate);
            binding.tvColor4.setBackgroundResource(R.color.color_blue);
            binding.tvColor5.setBackgroundResource(R.color.color_translate);
            binding.tvColor6.setBackgroundResource(R.color.color_translate);
        }else if (b.getBean().color==5){
            binding.tvColor0.setBackgroundResource(R.color.color_translate);
            binding.tvColor1.setBackgroundResource(R.color.color_translate);
            binding.tvColor2.setBackgroundResource(R.color.color_translate);
            binding.tvColor3.setBackgroundResource(R.color.color_translate);
            binding.tvColor4.setBackgroundResource(R.color.color_translate);
            binding.tvColor5.setBackgroundResource(R.color.color_blue);
            binding.tvColor6.setBackgroundResource(R.color.color_translate);
        }else if (b.getBean().color==6){
            binding.tvColor0.setBackgroundResource(R.color.color_translate);
            binding.tvColor1.setBackgroundResource(R.color.color_translate);
            binding.tvColor2.setBackgroundResource(R.color.color_translate);
            binding.tvColor3.setBackgroundResource(R.color.color_translate);
            binding.tvColor4.setBackgroundResource(R.color.color_translate);
            binding.tvColor5.setBackgroundResource(R.color.color_translate);
            binding.tvColor6.setBackgroundResource(R.color.color_blue);
        }
        //symptom 11位
        if (b.getBean().getSymptom()!=null&&b.getBean().getSymptom().length()==11){
            // The symptom string is read as 11 on/off characters, one per toggle. '1' highlights
            // that toggle and any other character clears it, so "10000000001" lights only the
            // first and last.
            boolean b1 = b.getBean().getSymptom().charAt(0) == '1';
            binding.tvSymptom0.setBackgroundResource(b1 ? R.color.color_blue:R.color.color_translate);
            binding.tvSymptom1.setBackgroundResource( b.getBean().getSymptom().charAt(1) == '1'? R.color.color_blue:R.color.color_translate);
            binding.tvSymptom2.setBackgroundResource( b.getBean().getSymptom().charAt(2) == '1' ? R.color.color_blue:R.color.color_translate);
            binding.tvSymptom3.setBackgroundResource( b.getBean().getSymptom().charAt(3) == '1' ? R.color.color_blue:R.color.color_translate);
            binding.tvSymptom4.setBackgroundResource( b.getBean().getSymptom().charAt(4) == '1' ? R.color.color_blue:R.color.color_translate);
            binding.tvSymptom5.setBackgroundResource( b.getBean().getSymptom().charAt(5) == '1' ? R.color.color_blue:R.color.color_translate);
            binding.tvSymptom6.setBackgroundResource( b.getBean().getSymptom().charAt(6) == '1' ? R.color.color_blue:R.color.color_translate);
            binding.tvSymptom7.setBackgroundResource( b.getBean().getSymptom().charAt(7) == '1' ? R.color.color_blue:R.color.color_translate);
            binding.tvSymptom8.setBackgroundResource( b.getBean().getSymptom().charAt(8) == '1' ? R.color.color_blue:R.color.color_translate);
            binding.tvSymptom9.setBackgroundResource( b.getBean().getSymptom().charAt(9) == '1'? R.color.color_blue:R.color.color_translate);
            binding.tvSymptom10.setBackgroundResource(b.getBean().getSymptom().charAt(10) == '1' ? R.color.color_blue:R.color.color_translate);
        }else {
            // A null symptom string, or one whose length is not 11, clears every symptom toggle.
            binding.tvSymptom0.setBackgroundResource( R.color.color_translate);
            binding.tvSymptom1.setBackgroundResource(R.color.color_translate);
            binding.tvSymptom2.setBackgroundResource(R.color.color_translate);
            binding.tvSymptom3.setBackgroundResource(R.color.color_translate);
            binding.tvSymptom4.setBackgroundResource( R.color.color_translate);
            binding.tvSymptom5.setBackgroundResource( R.color.color_translate);
            binding.tvSymptom6.setBackgroundResource(R.color.color_translate);
            binding.tvSymptom7.setBackgroundResource( R.color.color_translate);
            binding.tvSymptom8.setBackgroundResource(R.color.color_translate);
            binding.tvSymptom9.setBackgroundResource( R.color.color_translate);
            binding.tvSymptom10.setBackgroundResource( R.color.color_translate);
        }
        //mood 4
        if (b.getBean().getMood()!=null&&b.getBean().getMood().length()==4){
            // The mood string works the same way, with 4 characters mapped in order to the 4 mood
            // toggles.
            binding.tvMood0.setBackgroundResource(b.getBean().getMood().charAt(0) == '1' ? R.color.color_blue:R.color.color_translate);
            binding.tvMood1.setBackgroundResource( b.getBean().getMood().charAt(1) == '1' ? R.color.color_blue:R.color.color_translate);
            binding.tvMood2.setBackgroundResource( b.getBean().getMood().charAt(2) == '1'? R.color.color_blue:R.color.color_translate);
            binding.tvMood3.setBackgroundResource( b.getBean().getMood().charAt(3) == '1'?R.color.color_blue:R.color.color_translate);
        }else {
            binding.tvMood0.setBackgroundResource(R.color.color_translate);
            binding.tvMood1.setBackgroundResource(R.color.color_translate);
            binding.tvMood2.setBackgroundResource(R.color.color_translate);
            binding.tvMood3.setBackgroundResource(R.color.color_translate);
        }
        // A null remark is shown as an empty field.
        binding.tvRemark.setText(b.getBean().remark==null?"":b.getBean().remark);
    }

    /**
     * Does nothing when no cell is shown or the level is unchanged, so repeated taps write
     * nothing.
     */
    public final void setPain(int level) {
        if (selectedBean == null || level == selectedBean.getBean().pain){return;}
         // The database is written before the in-memory record, and showBean then repaints from
         // that record.
         saveField(level,"pain");
        // 更新本地内容并刷新UI
        selectedBean.getBean().pain = level;
        showBean(selectedBean);
    }

    /**
     * Same flow as setPain. The grid cell and the total label are also refreshed, because the flow
     * value feeds both.
     */
    public final void setFlow( int level) {
        if (selectedBean == null || level == selectedBean.getBean().flow) return;
        saveField(level,"flow");
        // 更新本地内容并刷新UI
        selectedBean.getBean().flow = level;
        showBean(selectedBean);
        // Redraws only the changed grid cell. The contains check skips the redraw when
        // selectedBean is not in the adapter's current list.
        if (adapter.getData().contains(selectedBean)){
            adapter.notifyItemChanged(adapter.getData().indexOf(selectedBean));
        }
        // Recounts from the adapter instead of adjusting the old count. Padding cells have a null
        // bean and are skipped, so only this month's days are counted.
        int total=0;
        // 统计有经量记录的天数
        for (MenstrualMonthBean menstrualMonthBean : (List<MenstrualMonthBean>)adapter.getData()) {
            if (menstrualMonthBean.getBean() != null&&menstrualMonthBean.getBean().flow>0) {
                total++;
            }
        }
        binding.tvTotal.setText("\u6301\u7eed "+total+" \u5929");
    }
    /**
     * Same guard and write order as setPain, applied to the color column.
     */
    public final void setColor(int level) {
        if (selectedBean == null || level == selectedBean.getBean().color) return;
        saveField(level,"color");
         selectedBean.getBean().color = level;
        showBean(selectedBean);
    }
    /**
     * Upserts one text column of the selected day's row. It opens and closes its own database
     * helper on each call, and it runs on the calling thread.
     */
    public final void saveValues(String key,String value) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String date = selectedBean.getBean().date;
        // Builds ContentValues holding just key to value through the AndroidX Kotlin helper,
        // called from Java with a Kotlin Pair.
        ContentValues values = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>(key, value));
        // Existence of a row for the date decides between update and insert, so each date has at
        // most one row written by this method.
        if (g_2.hasMenstrualRecord(getApplicationContext(), date)) {
            db.update("menstrual", values, "date = ?", new String[]{date});
        } else {
            // The date column is added only on insert. On update, the WHERE clause already fixes
            // the date.
            values.put("date", date);
            db.insert("menstrual", null, values);
        }
        dbHelper.close();
    }

    /**
     * Integer counterpart of saveValues, used by the three level setters. It has the same
     * update-or-insert rule keyed by the selected date.
     */
    public final void saveField(int val,String column) {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String date = selectedBean.getBean().date;
        ContentValues values = new ContentValues();
        values.put(column, val);
        if (g_2.hasMenstrualRecord(getApplicationContext(), date)) {
            db.update("menstrual", values, "date = ?", new String[]{date});
        } else {
            values.put("date", date);
            db.insert("menstrual", null, values);
        }
        dbHelper.close();
    }
    /**
     * Returns one item per day of the month named by s1 ("yyyy-MM"), merging stored rows with
     * empty placeholders. Callers can therefore index it by day minus one.
     */
    public final ArrayList<DateRemarkItem> loadMonthDays( String s1) {

        Context context = getApplicationContext();
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
//每日记录#月经记录
        Cursor cursor = db.query("menstrual",
                new String[]{"date","flow", "pain", "color", "symptom", "mood","remark"},
                "date like ?", new String[]{StringUtils.concat(s1,"%")}, null, null, "date ASC");
        // The rows arrive in ascending date order, which the merge loop below relies on.
        ArrayList<DateRemarkItem> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            int flow = cursor.getInt(cursor.getColumnIndexOrThrow("flow"));
            int pain = cursor.getInt(cursor.getColumnIndexOrThrow("pain"));
            int color = cursor.getInt(cursor.getColumnIndexOrThrow("color"));
            String symptom = cursor.getString(cursor.getColumnIndexOrThrow("symptom"));
            String mood = cursor.getString(cursor.getColumnIndexOrThrow("mood"));
            String remark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
            list.add(new DateRemarkItem(date, symptom, mood, flow, pain, color,remark));
        }
        cursor.close();
        dbHelper.close();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar cal = Calendar.getInstance();
        // If s1 does not parse, cal keeps the current time and the current month's length is used
        // instead.
        try { cal.setTime(sdf.parse(s1)); } catch (ParseException e) { e.printStackTrace(); }
        int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        //填充月份
        ArrayList dd = new ArrayList();
        SimpleDateFormat sdf_ = new SimpleDateFormat("yyyy-MM-dd");
        // Two-pointer merge: i walks the calendar days, and j walks the sorted rows. j advances
        // only when a row's date string exactly equals the day being produced, so rows must be one
        // per day and in yyyy-MM-dd form.
        for (int i = 1, j=0; i <= maxDay; i++) {
            cal.set(Calendar.DAY_OF_MONTH, i);
            String yyyyMMdd = sdf_.format(cal.getTime());
            // For example, with stored rows for days 02 and 05, days 01, 03 and 04 get
            // placeholders, and each stored row fills its own day.
            if (j < list.size() && list.get(j).date.equals(yyyyMMdd)) {
                dd.add(list.get(j++));
            } else {
                // Placeholders use 0 levels and empty strings. showBean then shows the first
                // option of each level row, clears every toggle, and shows no remark.
                DateRemarkItem empty = new DateRemarkItem();
                empty.flow = 0;
                empty.pain = 0;
                empty.color = 0;
                empty.symptom = "";
                empty.mood = "";
                empty.remark = "";
                empty.date = yyyyMMdd;
                dd.add(empty);
            }
        }
        // Its size equals maxDay whether or not any rows exist, so an empty table still yields a
        // full month.
        return dd;
    }
}
