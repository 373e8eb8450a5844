/*
 * Shows a work-day earnings clock. In onCreate, a saved configuration is read from shared
 * preferences: an hourly wage, start and end times, and a seven-character weekday mask. The values
 * are copied into the form, and updateEarnings turns them into today's earnings and an amount for
 * the current month so far. Intent extras asking for a countdown in seconds or minutes take
 * precedence and skip the configuration. While the current time lies between start and end,
 * startTicking posts a WorkTimerTicker on a main-thread Handler and gives it this activity. Saving
 * the form rewrites preferences and recomputes, and EventBus events can put a new wage into the
 * input.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import app.disposal.HabitUtils;
import com.quasavik.mylibrary.widget.ClockView;
import app.holder.DialogPanelHolder;
import model.AmountRecord;
import app.net.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The public fields hold the shared state: form values read by updateEarnings, and the handler,
 * ticker and earned amount used while ticking.
 */
public class WorkTimerActivity extends AppCompatActivity {
    public DialogPanelHolder binding;

    public static final int DEFAULT_VALUE = 0;


    /**
     * Created anew by each startTicking call and null until then, so every removeCallbacks site
     * checks both handler and tickTask first.
     */
    public Handler handler;
    /**
     * Seeded by startTicking just before the ticker is created with a reference to this activity.
     */
    public double earned = DEFAULT_VALUE;
    public WorkTimerTicker tickTask;
    // 工作日配置，索引 0=周一 ... 6=周日
    public String weekDays;
    /**
     * Times are kept as "HH:mm" text, and the parsing helpers and the save handler's substring
     * split both depend on that exact shape.
     */
    public String startTime;
    public String endTime;
    /**
     * Kept as text and parsed in updateEarnings, so a non-numeric value ends in that method's
     * catch before any view changes.
     */
    public String hourlyWage;


    /**
     * Returns signed whole minutes from today's occurrence of the given clock time to now, with
     * seconds zeroed: for 09:00 at 10:30 it gives 90, and at 08:15 it gives -45. The division
     * truncates toward zero, so less than one full minute past the time gives 0. An unparsable
     * string also gives 0, which callers cannot tell apart from exactly now.
     */
    public static int minutesSinceTime(String startTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date startDate = sdf.parse(startTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);

            // 今天同一时间
            Calendar todayCal = Calendar.getInstance();
            todayCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
            todayCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
            todayCal.set(Calendar.SECOND, 0);
            todayCal.set(Calendar.MILLISECOND, 0);

            Calendar now = Calendar.getInstance();
            long diffMillis = now.getTimeInMillis() - todayCal.getTimeInMillis();

            return (int) (diffMillis / (60 * 1000));

        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Both strings are parsed onto the same base day, so the result is the plain clock difference:
     * 09:00 to 18:00 gives 540. An end before the start gives a negative count, and a parse
     * failure gives 0.
     */
    public static int minutesBetween(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);

            long diffMillis = end.getTime() - start.getTime();
            return (int) (diffMillis / (60 * 1000));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Hides the soft keyboard only when some view holds focus, then drops focus from the wage
     * input in every case.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        ((EditText) binding.inputTwo).clearFocus();
    }

    public final void updateEarnings() {

        try {
            int diffMinutes;
            // Per-minute rate from the hourly wage, e.g. 30 per hour gives 0.5. A non-numeric wage
            // throws here, before any view is touched.
            double perMinuteRate = Double.parseDouble(hourlyWage) / 60.0;
            //先判断下班时间有无
            int endMinute = minutesSinceTime(endTime);
            // Despite its name, this holds the full shift length in minutes and is used both for
            // the finished-day total and the monthly figure.
            int startMinute = minutesBetween(startTime, endTime);
            // Positive only once at least one full minute has passed since the end time, so the
            // day is over and a fixed total is shown: 540 minutes at 0.5 gives 270.
            if (endMinute > 0) {
                ((ClockView) binding.clockView).stopTickAnimation();
                // 下班时间存在，显示固定收入但不启动Handler
                ((ClockView) binding.clockView).setStartMinute(startMinute);
                double totalDailyEarned = startMinute * perMinuteRate;
                ((TextView) binding.switchView).setText(String.valueOf((int) totalDailyEarned));

                // 不需要Handler
                if (handler != null && tickTask != null) {
                    // Drops a pending tick left by an earlier startTicking, since this branch
                    // shows a fixed total.
                    handler.removeCallbacks(tickTask);
                }
            } else {
                //再判断上班时间
                diffMinutes = minutesSinceTime(startTime);
                // Between start and end, the clock gets the elapsed minutes and ticking begins
                // from the amount earned so far. For example, at 10:30 with a 09:00 start and rate
                // 0.5 it begins from 45.
                if (diffMinutes > 0) {
                    ((ClockView) binding.clockView).setStartMinute(diffMinutes);
                    ((ClockView) binding.clockView).scheduleTick();
                    startTicking(diffMinutes * perMinuteRate, perMinuteRate);
                } else {
                    //还没到上班时间
                    ((ClockView) binding.clockView).stopTickAnimation();
                    ((ClockView) binding.clockView).setStartMinute(DEFAULT_VALUE);
                    ((TextView) binding.switchView).setText("0");
                    // Before the start time, or within its first minute, nothing counts as earned,
                    // so the display resets to zero and any pending tick is removed.
                    if (handler != null && tickTask != null) {
                        handler.removeCallbacks(tickTask);
                    }
                }
            }

            //月数据是否需要展示
            if (weekDays.equals("0000000")) {
                // An all-zero mask means no working days, so the monthly line is hidden.
                binding.textFour.setVisibility(View.GONE);
            } else {
                binding.textFour.setVisibility(View.VISIBLE);
                // The mask must hold exactly seven flags, one per weekday. Any other length throws
                // into the catch below, which skips the visibility changes after this block.
                if (weekDays == null || weekDays.length() != 7) {
                    throw new IllegalArgumentException("Week string must be 7 characters long.");
                }

                Calendar calendar = Calendar.getInstance();
                int todayDay = calendar.get(Calendar.DAY_OF_MONTH); // 今日 1~31
                int count = DEFAULT_VALUE;
                // 遍历本月今日之前的每天
                for (int day = 1; day < todayDay; day++) {
                    // Moving the calendar through the earlier days of this month counts only days
                    // strictly before today, so on the 1st the count stays 0 and the monthly line
                    // shows 0.
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    int startDay = calendar.get(Calendar.DAY_OF_WEEK); // 1=周日 ... 7=周六
                    // 转换为 1=周一 ... 7=周日，再减 1 得到 weekDays 索引
                    int weekIndex = startDay - 1;
                    // Sunday gives 0 and is moved to 7, so Monday through Sunday map to mask
                    // positions 0 through 6. A Wednesday, with DAY_OF_WEEK 4, checks position 2.
                    if (weekIndex == 0) {
                        weekIndex = 7;
                    }
                    if (weekDays.charAt(weekIndex - 1) == '1') {
                        count++;
                    }
                }
                // The monthly amount is working days times shift minutes times rate, truncated: 3
                // days of 540 minutes at 0.5 gives 810.
                binding.textFour.setText("本月 " + (int) (count * startMinute * perMinuteRate) + " 元");
            }

            // Reached only when nothing above threw: the setup panel is hidden and the clock and
            // earnings layout are shown.
            binding.rootLayout.setVisibility(View.GONE);
            ((ClockView) binding.clockView).setVisibility(View.VISIBLE);
            binding.layoutOne.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // Any failure, including a bad wage or mask, is only logged, and the views keep
            // whatever state the code above had reached.
            e.printStackTrace();
        }
    }

    public final void startTicking(double _earned, double ratePerMinute) {
        // Removing the earlier tick first keeps at most one ticker pending when this is called
        // repeatedly, e.g. after saving the form twice.
        if (handler != null && tickTask != null) {
            handler.removeCallbacks(tickTask);
        }

        TextView startView = (TextView) binding.switchView;
        if (startView != null) {
            // Shows the starting amount at once, truncated to whole units, before the first tick
            // runs.
            startView.setText(String.valueOf((int) _earned));
        }
        earned = _earned;

        // Bound to the main looper, so the ticker runs on the UI thread. It is posted once here,
        // and any repetition is left to WorkTimerTicker.
        handler = new Handler(Looper.getMainLooper());
        tickTask = new WorkTimerTicker(this, ratePerMinute);
        handler.post(tickTask);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this); // 注册
        ImmersionBar barConfig = ImmersionBar.with(this);
        // Dark status-bar text is chosen only when the app is not in night mode.
        barConfig.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        barConfig.init();
        binding = DialogPanelHolder.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((ClockView) binding.clockView).setTranslationX(-(int) (AppUtils.getScreenWidth(this) / 2.0) - AppUtils.dpToPx(getApplicationContext(), 10.0f));
        // Intent extras are checked in order: countdown seconds first, then minutes. The saved
        // work configuration is used only when both are absent or not positive.
        int countdownSeconds = getIntent().getIntExtra("extra_countdown_seconds", DEFAULT_VALUE);
        if (countdownSeconds > 0) {
            binding.rootLayout.setVisibility(View.GONE);
            ((ClockView) binding.clockView).setVisibility(View.VISIBLE);
            // The earnings layout stays hidden in countdown mode, since no wage data is involved.
            binding.layoutOne.setVisibility(View.GONE);
            ((ClockView) binding.clockView).setCountdownSeconds(countdownSeconds);
            ((ClockView) binding.clockView).scheduleTick();
        } else {
            int countdownMinute = getIntent().getIntExtra("extra_minute", DEFAULT_VALUE);
            if (countdownMinute > 0) {
                binding.rootLayout.setVisibility(View.GONE);
                ((ClockView) binding.clockView).setVisibility(View.VISIBLE);
                binding.layoutOne.setVisibility(View.GONE);
                ((ClockView) binding.clockView).setCountdownMinute(countdownMinute);
                ((ClockView) binding.clockView).scheduleTick();
            } else {
                int[] typeColors = AppPreferences.lightTypeColors;

                // 读取缓存
                SharedPreferences prefs = PrefsStore.getInstance(this).prefs;
                // Stored as wage,start,end,mask, e.g. "30,09:00,18:00,1111100". Empty or
                // comma-free text counts as nothing saved, so the setup panel is shown instead of
                // the clock.
                String savedConfig = prefs.getString("workTimerConfig", "");

                if (TextUtils.isEmpty(savedConfig) || !savedConfig.contains(",")) {
                    binding.rootLayout.setVisibility(View.VISIBLE);
                    ((ClockView) binding.clockView).setVisibility(View.GONE);
                    binding.layoutOne.setVisibility(View.GONE);
                } else {
                    String[] values = savedConfig.split(",");
                    // Any other part count is treated as unsaved. split drops trailing empty
                    // parts, so a blank mask also fails this check.
                    if (values.length != 4) {
                        binding.rootLayout.setVisibility(View.VISIBLE);
                        ((ClockView) binding.clockView).setVisibility(View.GONE);
                        binding.layoutOne.setVisibility(View.GONE);
                    } else {
                        // 缓存长度符合，先给 UI 赋值
                        hourlyWage = values[0];
                        startTime = values[1];
                        endTime = values[2];
                        weekDays = values[3];

                        ((EditText) binding.inputTwo).setText(hourlyWage);
                        ((EditText) binding.inputTwo).setSelection(values[0].length());
                        binding.textTwo.setText(values[1]);
                        binding.textOne.setText(values[2]);

                        // Restores each weekday toggle, Monday first, with the same selected flag
                        // and colour the click handlers set. A mask of another length leaves the
                        // toggles untouched.
                        if (weekDays.length() == 7) {
                            binding.textThree.setSelected(weekDays.charAt(0) == '1');
                            binding.textThree.setBackgroundColor(getColor(weekDays.charAt(0) == '1' ? R.color.color_blue : R.color.color_translate));

                            binding.viewFour.setSelected(weekDays.charAt(1) == '1');
                            binding.viewFour.setBackgroundColor(getColor(weekDays.charAt(1) == '1' ? R.color.color_blue : R.color.color_translate));

                            binding.viewFive.setSelected(weekDays.charAt(2) == '1');
                            binding.viewFive.setBackgroundColor(getColor(weekDays.charAt(2) == '1' ? R.color.color_blue : R.color.color_translate));

                            binding.layoutThree.setSelected(weekDays.charAt(3) == '1');
                            binding.layoutThree.setBackgroundColor(getColor(weekDays.charAt(3) == '1' ? R.color.color_blue : R.color.color_translate));

                            binding.layoutTwo.setSelected(weekDays.charAt(4) == '1');
                            binding.layoutTwo.setBackgroundColor(getColor(weekDays.charAt(4) == '1' ? R.color.color_blue : R.color.color_translate));

                            binding.textFive.setSelected(weekDays.charAt(5) == '1');
                            binding.textFive.setBackgroundColor(getColor(weekDays.charAt(5) == '1' ? R.color.color_blue : R.color.color_translate));

                            binding.listView.setSelected(weekDays.charAt(6) == '1');
                            binding.listView.setBackgroundColor(getColor(weekDays.charAt(6) == '1' ? R.color.color_blue : R.color.color_translate));
                        }

                        // Runs only after every field above is filled, because updateEarnings
                        // reads them all.
                        updateEarnings();
                    }
                }
            }
        }

        // 设置点击事件
        HabitUtils.clicksOf(binding.imageOne).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(click -> {
            // Each click stream in this method keeps only the first tap in any 300 ms window, so a
            // quick double tap runs its handler once.
            hideKeyboard();
            View contentConfig = findViewById(R.id.ll_config);
            View contentPrice = findViewById(R.id.ll_price);

            // Index 0 is the config page and 1 the price page, and the two content views are shown
            // or hidden to match the flipper.
            if (((android.widget.ViewFlipper) binding.flipperView).getDisplayedChild() == 0) {
                // 当前是 config，要切换到 price
                contentConfig.setVisibility(View.GONE);
                contentPrice.setVisibility(View.VISIBLE);
                ((android.widget.ViewFlipper) binding.flipperView).setDisplayedChild(1);
            } else {
                // 当前是 price，要返回 config
                contentConfig.setVisibility(View.VISIBLE);
                contentPrice.setVisibility(View.GONE);
                ((android.widget.ViewFlipper) binding.flipperView).setDisplayedChild(0);
            }

        });

        HabitUtils.clicksOf(binding.imageThree).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(click ->
                startActivity(new Intent(WorkTimerActivity.this, SettingActivity.class)));

        // Tapping the start-time text shows or hides the rootLayout panel.
        HabitUtils.clicksOf(binding.textTwo).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(click ->
                binding.rootLayout.setVisibility(binding.rootLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE));

        HabitUtils.clicksOf(binding.textOne).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(click -> {
            // 判断是否至少选中一天
            boolean isSelected = false;
            // The seven toggles are listed Monday to Sunday in mask order. The monthly line can be
            // toggled only while at least one of them is selected.
            for (View view : Arrays.asList(binding.textThree, binding.viewFour, binding.viewFive, binding.layoutThree, binding.layoutTwo, binding.textFive, binding.listView)) {
                if (view.isSelected()) {
                    isSelected = true;
                    break;
                }
            }
            if (isSelected) {
                binding.textFour.setVisibility(binding.textFour.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            } else {
                Toast.makeText(this, "最少选择一天", Toast.LENGTH_SHORT).show();
            }
        });

        HabitUtils.clicksOf(binding.imageTwo).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(click -> {
            // The month screen opens only from the config page.
            if (((android.widget.ViewFlipper) binding.flipperView).getDisplayedChild() == 0) {
                startActivity(new Intent(WorkTimerActivity.this, WorkMonthActivity.class));
            }
        });

        // 上班配置
        HabitUtils.clicksOf(binding.frameTwo).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(click -> {
            hideKeyboard();
            // Fields are read fresh from the form and overwrite the values restored in onCreate,
            // even when the save is then rejected.
            hourlyWage = Objects.requireNonNull(((EditText) binding.inputTwo).getText()).toString().trim();
            startTime = Objects.requireNonNull(binding.textTwo.getText()).toString();
            endTime = Objects.requireNonNull(binding.textOne.getText()).toString();
            // Time texts still showing their placeholder labels count as not chosen.
            if (TextUtils.isEmpty(hourlyWage) || startTime.equals("上班时间") || endTime.equals("下班时间")) {
                Toast.makeText(this, "配置不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            startTime = startTime.replace("上班时间", String.valueOf(DEFAULT_VALUE));
            endTime = endTime.replace("下班时间", String.valueOf(DEFAULT_VALUE));
            // Splits "HH:mm" by position, so 09:30 gives {9, 30}. Text of any other shape throws
            // out of this handler.
            int[] start = {Integer.parseInt(startTime.substring(DEFAULT_VALUE, 2)), Integer.parseInt(startTime.substring(3))};
            int[] end = {Integer.parseInt(endTime.substring(DEFAULT_VALUE, 2)), Integer.parseInt(endTime.substring(3))};
            // The end must be strictly later on the same day: 18:00 after 09:00 passes, while
            // 09:00 to 09:00 or 22:00 to 06:00 is rejected.
            if ((end[0] < start[0]) || (end[0] == start[0] && end[1] <= start[1])) {
                Toast.makeText(this, "非法时间冲突", Toast.LENGTH_SHORT).show();
                return;
            }
            // Starting from String.valueOf makes each + a string append rather than integer
            // addition, giving e.g. "1111100" for Monday to Friday.
            weekDays = String.valueOf((binding.textThree.isSelected() ? 1 : 0))
                    + (binding.viewFour.isSelected() ? 1 : 0)
                    + (binding.viewFive.isSelected() ? 1 : 0)
                    + (binding.layoutThree.isSelected() ? 1 : 0)
                    + (binding.layoutTwo.isSelected() ? 1 : 0)
                    + (binding.textFive.isSelected() ? 1 : 0)
                    + (binding.listView.isSelected() ? 1 : 0);

            // Saved in the same comma order that onCreate splits, then applied at once by
            // updateEarnings.
            PrefsStore.getInstance(this).prefs.edit().putString("workTimerConfig", hourlyWage + "," + startTime + "," + endTime + "," + weekDays).apply();
            updateEarnings();
        });

        HabitUtils.clicksOf(binding.textThree).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(click -> {
            // Each weekday toggle flips its selected state and recolours to match, blue when
            // selected. The mask is built from these flags only when the config is saved.
            binding.textThree.setSelected(!binding.textThree.isSelected());
            binding.textThree.setBackgroundColor(getColor(binding.textThree.isSelected() ? R.color.color_blue : R.color.color_translate));
        });

        HabitUtils.clicksOf(binding.viewFour).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(click -> {
            binding.viewFour.setSelected(!binding.viewFour.isSelected());
            binding.viewFour.setBackgroundColor(getColor(binding.viewFour.isSelected() ? R.color.color_blue : R.color.color_translate));
        });

        HabitUtils.clicksOf(binding.viewFive).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(click -> {
            binding.viewFive.setSelected(!binding.viewFive.isSelected());
            binding.viewFive.setBackgroundColor(getColor(binding.viewFive.isSelected() ? R.color.color_blue : R.color.color_translate));
        });

        HabitUtils.clicksOf(binding.layoutThree).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(click -> {
            binding.layoutThree.setSelected(!binding.layoutThree.isSelected());
            binding.layoutThree.setBackgroundColor(getColor(binding.layoutThree.isSelected() ? R.color.color_blue : R.color.color_translate));
        });

        HabitUtils.clicksOf(binding.layoutTwo).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(click -> {
            binding.layoutTwo.setSelected(!binding.layoutTwo.isSelected());
            binding.layoutTwo.setBackgroundColor(getColor(binding.layoutTwo.isSelected() ? R.color.color_blue : R.color.color_translate));
        });

        HabitUtils.clicksOf(binding.textFive).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(click -> {
            binding.textFive.setSelected(!binding.textFive.isSelected());
            binding.textFive.setBackgroundColor(getColor(binding.textFive.isSelected() ? R.color.color_blue : R.color.color_translate));
        });

        HabitUtils.clicksOf(binding.listView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(click -> {
            binding.listView.setSelected(!binding.listView.isSelected());
            binding.listView.setBackgroundColor(getColor(binding.listView.isSelected() ? R.color.color_blue : R.color.color_translate));
        });

    }


    @Override
    public final void onDestroy() {
        // Removing the pending tick keeps the main-thread handler from running the ticker after
        // the activity is gone.
        if (handler != null && tickTask != null) {
            handler.removeCallbacks(tickTask);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the input can be updated directly. Only records whose note
     * matches the wage key are used, and the new amount is just shown: it is not saved or applied
     * until the config is saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AmountRecord event) {
        //更新收入输入框
        if (!"work_timer_hourly_wage".equals(event.note)) {
            return;
        }
        ((EditText) binding.inputTwo).setText(String.valueOf(event.amount));
        ((EditText) binding.inputTwo).setSelection(((EditText) binding.inputTwo).getText().length()); // 光标到末尾
    }


}
