/*
 * Handles taps on the bill category analysis page, chosen by the action fixed at construction.
 * Action 0 closes the page. Action 1 turns the ranking on screen into one string, stores it under
 * billClassRecommend and closes; groupSwitch decides whether grouped entries from groupAdapter or
 * flat entries from itemAdapter are saved. Actions 2, 3, 4 and every other value each compute a
 * yyyy-MM-dd range and pass its first and last day to activity.loadRange.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import com.quasavik.mylibrary.bean.ItemsBlock;
import com.quasavik.mylibrary.bean.PairRecord;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.kyleduo.switchbutton.SwitchButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import function.ObjectConsumer;

/**
 * 账单类别分析页的点击回调，由 action 区分：
 * 0 返回，1 保存推荐类别，2 本月，3 上月，4 近三个月，其余为今年。
 */
public final class BillClassAnalysisActions implements ObjectConsumer {

    public final int action;
    public final BillClassAnalysisActivity activity;

    public BillClassAnalysisActions(BillClassAnalysisActivity activity, int action) {
        this.activity = activity;
        this.action   = action;
    }

    @Override
    public void accept(Object o) {
        switch (action) {
            case 0: {
                int defaultValue = BillClassAnalysisActivity.DEFAULT_VALUE;
                activity.finish();
                break;
            }
            case 1:
                // Grouped mode writes each group as title:key-value|key-value and joins groups
                // with commas. For example, a group Food with pairs a-1 and b-2 gives
                // Food:a-1|b-2.
                if (activity.binding.groupSwitch.isChecked()) {
                    // An empty list stops here with a toast, and the stored recommendation is left
                    // unchanged.
                    if (activity.groupAdapter.getItemCount() == 0) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "没有数据无法保存");
                        return;
                    }
                    StringBuilder sb2 = new StringBuilder();
                    for (ItemsBlock next : (List<ItemsBlock>) (List) activity.groupAdapter.getData()) {
                        // An empty builder means this is the first group, so the comma goes only
                        // between groups.
                        if (!TextUtils.isEmpty(sb2.toString())) {
                            sb2.append(",");
                        }
                        sb2.append(next.title + ":");
                        List<PairRecord> list = next.items;
                        // At most five pairs per group are kept: a group of seven writes indices 0
                        // to 4, and a group of five or fewer writes all of them.
                        if (list.size() > 5) {
                            for (int i = 0; i < 5; i++) {
                                PairRecord pairRecord = list.get(i);
                                if (i != 0) {
                                    sb2.append("|");
                                }
                                sb2.append(pairRecord.key + "-" + pairRecord.value);
                            }
                        } else {
                            for (PairRecord pairRecord2 : list) {
                                if (list.indexOf(pairRecord2) != 0) {
                                    sb2.append("|");
                                }
                                sb2.append(pairRecord2.key + "-" + pairRecord2.value);
                            }
                        }
                    }
                    // The toast is shown before the write. The message says the saved string takes
                    // effect the next time the page is opened.
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "保存成功，将会在下次打开时生效");
                    String str = sb2.toString();
                    int[] iArr = AppPreferences.lightTypeColors;
                    PrefsStore.getInstance(activity.getApplicationContext()).putString("billClassRecommend", str);
                    activity.finish();
                    return;
                }
                // Ungrouped mode writes key-value entries joined by |, with no group titles.
                if (activity.itemAdapter.getItemCount() == 0) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "没有数据无法保存");
                    return;
                }
                StringBuilder sb3 = new StringBuilder();
                // At most ten entries are kept: 12 entries produce indices 0 to 9 and drop the
                // last two.
                if (activity.itemAdapter.getItemCount() > 10) {
                    for (int i2 = 0; i2 < 10; i2++) {
                        PairRecord pairRecord3 = (PairRecord) activity.itemAdapter.getData().get(i2);
                        if (i2 != 0) {
                            sb3.append("|");
                        }
                        sb3.append(pairRecord3.key + "-" + pairRecord3.value);
                    }
                } else {
                    for (PairRecord pairRecord4 : (List<PairRecord>) (List) activity.itemAdapter.getData()) {
                        if (activity.itemAdapter.getData().indexOf(pairRecord4) != 0) {
                            sb3.append("|");
                        }
                        sb3.append(pairRecord4.key + "-" + pairRecord4.value);
                    }
                }
                AppDataUtils.showLongToast(activity.getApplicationContext(), "保存成功，将会在下次打开时生效");
                String str2 = sb3.toString();
                int[] iArr2 = AppPreferences.lightTypeColors;
                PrefsStore.getInstance(activity.getApplicationContext()).putString("billClassRecommend", str2);
                activity.finish();
                return;
            case 2: {
                int defaultValue = BillClassAnalysisActivity.DEFAULT_VALUE;
                // Current month, from day 1 to the month's actual last day. A 29-day February
                // gives the 01 to 29 range.
                Calendar instance = Calendar.getInstance();
                instance.set(Calendar.DAY_OF_MONTH, 1);
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String format = simpleDateFormat.format(instance.getTime());
                instance.set(Calendar.DAY_OF_MONTH, instance.getActualMaximum(Calendar.DAY_OF_MONTH));
                activity.loadRange(format, simpleDateFormat.format(instance.getTime()));
                return;
            }
            case 3: {
                int defaultValue = BillClassAnalysisActivity.DEFAULT_VALUE;
                Calendar instance2 = Calendar.getInstance();
                // Going back one month before setting day 1 selects the previous month. Calendar
                // wraps the year, so January gives December of the year before.
                instance2.add(Calendar.MONTH, -1);
                instance2.set(Calendar.DAY_OF_MONTH, 1);
                DateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                String format2 = simpleDateFormat2.format(instance2.getTime());
                instance2.set(Calendar.DAY_OF_MONTH, instance2.getActualMaximum(Calendar.DAY_OF_MONTH));
                activity.loadRange(format2, simpleDateFormat2.format(instance2.getTime()));
                return;
            }
            case 4: {
                int defaultValue = BillClassAnalysisActivity.DEFAULT_VALUE;
                Calendar instance3 = Calendar.getInstance();
                DateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
                // The start is the first day of the month two months back. In May the range runs
                // from March 1 to May 31, which is three calendar months including the current
                // one.
                instance3.add(Calendar.MONTH, -2);
                instance3.set(Calendar.DAY_OF_MONTH, 1);
                String format3 = simpleDateFormat3.format(instance3.getTime());
                // Adding the two months back returns to the current month before its last day is
                // taken.
                instance3.add(Calendar.MONTH, 2);
                instance3.set(Calendar.DAY_OF_MONTH, instance3.getActualMaximum(Calendar.DAY_OF_MONTH));
                activity.loadRange(format3, simpleDateFormat3.format(instance3.getTime()));
                return;
            }
            default: {
                int defaultValue = BillClassAnalysisActivity.DEFAULT_VALUE;
                Calendar instance4 = Calendar.getInstance();
                DateFormat simpleDateFormat4 = new SimpleDateFormat("yyyy-MM-dd");
                // Whole current year, from day 1 to the year's actual last day, either 365 or 366.
                instance4.set(Calendar.DAY_OF_YEAR, 1);
                String format4 = simpleDateFormat4.format(instance4.getTime());
                instance4.set(Calendar.DAY_OF_YEAR, instance4.getActualMaximum(Calendar.DAY_OF_YEAR));
                activity.loadRange(format4, simpleDateFormat4.format(instance4.getTime()));
                break;
            }
        }
    }
}
