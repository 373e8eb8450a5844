/*
 * Turns taps on the menstrual record screen into actions on MenstrualRecordActivity. There is one
 * handler instance per control, and the integer given at construction picks the action each time
 * accept runs. Most actions pass a fixed pain, color or flow index to the activity's setters.
 * Others open popups (the home menu, a year and month picker, a remark editor) or step the
 * selected month back or forward. The month steps write selectedYear and selectedMonth on the
 * activity, rewrite the tvDate label and then call refreshRecords, so records are reloaded only
 * after the new month is stored.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.pop.BillChooseDateConsumer;
import com.quasavik.mylibrary.pop.BillChooseDatePop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.PopupCallbacks;

import app.adapter.MultiTypeAdapter5;
import app.dispatch.UiHelper;
import function.ObjectConsumer;
import travel.plan.MultiCallback;
import app.store.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Holds no state besides the activity and the action code, so one activity can own many handlers,
 * each bound to the click stream of a single control.
 */
public final class MenstrualRecordClickHandler implements ObjectConsumer {
    /**
     * Fixed action code: 0 opens the home popup, 1 to 3 set pain, 4 to 10 set color 0 to 6, and 11
     * opens the date picker. 12 edits the remark, 13 and 14 step the month, 15 to 19 set flow 0 to
     * 4, and any other value sets pain 0.
     */
    public final int action;
    public final MenstrualRecordActivity activity;

    public MenstrualRecordClickHandler(MenstrualRecordActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        // Every branch casts the argument to kotlin.Unit, so passing any other type throws
        // ClassCastException before the action runs.
        switch (this.action) {
            // Shows the shared home popup with the "menstrual" key, anchored to the title view.
            case 0: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                recordActivity.getClass();
                HomeOpenPop pop = new HomeOpenPop(recordActivity, "menstrual");
                pop.setPopupGravity(80);
                TextView titleView = recordActivity.binding.tvTitle;
                pop.showPopupWindow(titleView);
                return;
            }
            case 1: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                // Pain levels 1 to 3 come from actions 1 to 3, while pain level 0 comes from the
                // default branch at the end of the switch.
                recordActivity.setPain(1);
                return;
            }
            case 2: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                recordActivity.setPain(2);
                return;
            }
            case 3: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                recordActivity.setPain(3);
                return;
            }
            case 4: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                // Actions 4 to 10 map to color indices by subtracting 4; for example, action 7
                // calls setColor(3).
                recordActivity.setColor(0);
                return;
            }
            case 5: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                recordActivity.setColor(1);
                return;
            }
            case 6: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                recordActivity.setColor(2);
                return;
            }
            case 7: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                recordActivity.setColor(3);
                return;
            }
            case 8: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                recordActivity.setColor(4);
                return;
            }
            case 9: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                recordActivity.setColor(5);
                return;
            }
            case 10: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                recordActivity.setColor(6);
                return;
            }
            case 11: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                recordActivity.getClass();
                Context applicationContext = recordActivity.getApplicationContext();
                int year = recordActivity.selectedYear;
                int month = recordActivity.selectedMonth;
                // The picker gets the activity's current year and month before its views are
                // built, because the year and month lists below compare against these fields to
                // mark their selected items.
                BillChooseDatePop billChooseDatePop = new BillChooseDatePop(applicationContext);
                billChooseDatePop.selectedYear = year;
                billChooseDatePop.selectedMonth = month;
                billChooseDatePop.yearText = (year + "");
                billChooseDatePop.setContentView(R.layout.pop_bill_choose_date);
                // Both buttons use throttleFirst, so after the first tap any further taps within
                // 300 ms are dropped and the consumer runs once.
                HabitUtils.clicks(billChooseDatePop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillChooseDateConsumer(billChooseDatePop, 0));
                HabitUtils.clicks(billChooseDatePop.findViewById(R.id.iv_point)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillChooseDateConsumer(billChooseDatePop, 1));
                RecyclerView recyclerView = (RecyclerView) billChooseDatePop.findViewById(R.id.recycler_year);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                MultiTypeAdapter5 yearAdapter = new MultiTypeAdapter5(15);
                ArrayList yearItems = new ArrayList();
                // 今年及前两年，按升序排列
                int currentYear = Calendar.getInstance().get(1);
                // Field 1 of Calendar is YEAR. For current year Y the loop fills {Y, Y-1, Y-2},
                // and the sort reorders this to {Y-2, Y-1, Y} so the horizontal list reads from
                // oldest to newest.
                int[] years = new int[3];
                for (int i = 0; i < 3; i++) {
                    years[i] = currentYear - i;
                }
                Arrays.sort(years);
                for (int i = 0; i < 3; i++) {
                    // Exactly one year item is marked selected when selectedYear is within the
                    // last three years; otherwise no item is.
                    yearItems.add(new SelectionState(StringUtils.appendAndToString(new StringBuilder(), years[i], ""), years[i] == billChooseDatePop.selectedYear));
                }
                yearAdapter.setList(yearItems);
                yearAdapter.setOnItemClickListener(new MultiCallback(billChooseDatePop, yearAdapter, 15));
                recyclerView.setAdapter(yearAdapter);
                RecyclerView monthRecyclerView = (RecyclerView) billChooseDatePop.findViewById(R.id.recycler_month);
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(billChooseDatePop.getContext());
                UiHelper.applyFlexSettings(flexboxLayoutManager, 0, 1, 0);
                com.chad.library.adapter.base.BaseQuickAdapter monthAdapter = UiHelper.setFlexLayoutAndCreate(monthRecyclerView, flexboxLayoutManager, 15);
                ArrayList monthItems = new ArrayList();
                // Months run from 1 to 12 inclusive, matching the 1-based selectedMonth the
                // activity keeps, and month i is flagged when it equals the month given to the
                // picker.
                for (int i = 1; i < 13; i++) {
                    monthItems.add(new SelectionState((i + ""), i == billChooseDatePop.selectedMonth));
                }
                monthAdapter.setList(monthItems);
                monthAdapter.setOnItemClickListener(new PopupCallbacks(billChooseDatePop, 3));
                monthRecyclerView.setAdapter(monthAdapter);
                // The listener is set just before the popup is shown, and the activity learns the
                // chosen year and month through ActionDispatcher3 action 5.
                billChooseDatePop.listener = new ActionDispatcher3(recordActivity, 5);
                billChooseDatePop.showPopupWindow();
                return;
            }
            case 12: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                // Without a selected record there is nothing to attach a remark to, so the tap
                // does nothing.
                if (recordActivity.selectedBean != null) {
                    // The editor opens with the title "备注", prefilled with the remark label's
                    // current text, and its confirm button reports through ListenerAdapter action
                    // 10.
                    GetTextPop getTextPop = new GetTextPop(recordActivity.getApplicationContext(), "备注", recordActivity.binding.tvRemark.getText().toString());
                    getTextPop.flagOn = true;
                    getTextPop.setOkListener(new ListenerAdapter(recordActivity, 10));
                    getTextPop.showPopupWindow();
                    return;
                }
                return;
            }
            case 13: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                int month = recordActivity.selectedMonth;
                // 上一个月，一月时退到上一年的十二月
                if (month == 1) {
                    // Stepping back from January wraps the year: month 1 of year Y becomes month
                    // 12 of Y-1.
                    recordActivity.selectedMonth = 12;
                    recordActivity.selectedYear--;
                } else {
                    recordActivity.selectedMonth = month - 1;
                }
                // The label drops the year when the selected year equals currentYear: March of the
                // current year shows "03", while March of another year Y shows "Y-03".
                if (recordActivity.currentYear == recordActivity.selectedYear) {
                    TextView textView = recordActivity.binding.tvDate;
                    StringBuilder sb = new StringBuilder();
                    // Months below 10 get a leading zero, so months 1 to 9 also show as two
                    // digits.
                    sb.append((Object) (recordActivity.selectedMonth < 10 ? new StringBuilder().append("0").append(recordActivity.selectedMonth) : StringUtils.appendAndToString(new StringBuilder(), recordActivity.selectedMonth, "")));
                    sb.append("");
                    textView.setText(sb.toString());
                } else {
                    TextView textView = recordActivity.binding.tvDate;
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(recordActivity.selectedYear);
                    sb.append("-");
                    sb.append((Object) (recordActivity.selectedMonth < 10 ? new StringBuilder().append("0").append(recordActivity.selectedMonth) : StringUtils.appendAndToString(new StringBuilder(), recordActivity.selectedMonth, "")));
                    sb.append("");
                    textView.setText(sb.toString());
                }
                // refreshRecords runs after both the fields and the label are updated, so it reads
                // the new month.
                recordActivity.refreshRecords();
                return;
            }
            case 14: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                int month = recordActivity.selectedMonth;
                // 下一个月，十二月时进到下一年的一月
                if (month == 12) {
                    // Stepping forward from December wraps the year: month 12 of year Y becomes
                    // month 1 of Y+1.
                    recordActivity.selectedMonth = 1;
                    recordActivity.selectedYear++;
                } else {
                    recordActivity.selectedMonth = month + 1;
                }
                // Uses the same label rule as the backward step, including the zero padding for
                // months 1 to 9.
                if (recordActivity.currentYear == recordActivity.selectedYear) {
                    TextView textView = recordActivity.binding.tvDate;
                    StringBuilder sb = new StringBuilder();
                    sb.append((Object) (recordActivity.selectedMonth < 10 ? new StringBuilder().append("0").append(recordActivity.selectedMonth) : StringUtils.appendAndToString(new StringBuilder(), recordActivity.selectedMonth, "")));
                    sb.append("");
                    textView.setText(sb.toString());
                } else {
                    TextView textView = recordActivity.binding.tvDate;
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(recordActivity.selectedYear);
                    sb.append("-");
                    sb.append((Object) (recordActivity.selectedMonth < 10 ? new StringBuilder().append("0").append(recordActivity.selectedMonth) : StringUtils.appendAndToString(new StringBuilder(), recordActivity.selectedMonth, "")));
                    sb.append("");
                    textView.setText(sb.toString());
                }
                recordActivity.refreshRecords();
                return;
            }
            case 15: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                // Actions 15 to 19 map to flow levels by subtracting 15; for example, action 17
                // calls setFlow(2).
                recordActivity.setFlow(0);
                return;
            }
            case 16: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                recordActivity.setFlow(1);
                return;
            }
            case 17: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                recordActivity.setFlow(2);
                return;
            }
            case 18: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                recordActivity.setFlow(3);
                return;
            }
            case 19: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                recordActivity.setFlow(4);
                return;
            }
            // Any code not listed above, including negative values and values above 19, ends here
            // and sets pain 0.
            default: {
                kotlin.Unit event = (kotlin.Unit) obj;
                MenstrualRecordActivity recordActivity = this.activity;
                SimpleDateFormat dateFormat = MenstrualRecordActivity.dateFormat;
                recordActivity.setPain(0);
                return;
            }
        }
    }
}
