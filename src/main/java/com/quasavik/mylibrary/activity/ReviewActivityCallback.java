/*
 * Handles taps on the review screen's setting rows, and what happens after each choice.
 * onItemClick switches on the tapped row's key and opens a bottom popup for it, wiring in a new
 * instance of this class whose kind decides how select turns the chosen index into activity state.
 * Kind 3 maps the index to reviewMode and kind 4 shows a content view. Every other kind changes
 * yearContent, and each of them refreshes only when the value actually changes. accept with kind 0
 * turns the monthly schedule fragment's pending items into a Markdown note; any other kind opens
 * the home popup.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter4;
import app.bill.cloud.BillBookApi;
import app.disposal.HabitUtils;
import app.holder.TaggedCallback;
import app.localdata.LocalDataUtils;
import travel.plan.MultiCallback;
import app.reflection.ReflectionMonthFragment;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.pop.BillBookFilterPop;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.ReflectionContentSwitchPop;
import com.quasavik.mylibrary.pop.ReflectionSwitchActions;
import com.quasavik.mylibrary.pop.ReviewMonthSwitchPop;
import com.quasavik.mylibrary.pop.ReviewYearSwitchPop;
import com.quasavik.mylibrary.pop.TextChoosePop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public final class ReviewActivityCallback implements io.reactivex.rxjava3.functions.Consumer, com.chad.library.adapter.base.listener.OnItemClickListener, ContentSwitchListener {
    /**
     * Decides which branch select and accept take; onItemClick ignores it.
     */
    public final int kind;
    public final ReviewActivity activity;

    public ReviewActivityCallback(ReviewActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /** ReflectionContentSwitchPop's rows (ReflectionSwitchActions): as select. */
    public final void onSwitch(int i) {
        select(i);
    }

    @Override
    public final void select(int i) {
        int kind = this.kind;
        ReviewActivity activity = this.activity;
        switch (kind) {
            case 3:
                int i2 = ReviewActivity.SENTINEL;
                // Kind 3 maps the mode list index to reviewMode: 0 gives 3, 1 gives 1, 2 gives 4
                // and anything else gives 2. This matches the label order the "mode" row uses
                // below, so picking index 2 sets reviewMode to 4.
                int i3 = 3;
                if (i != 0) {
                    if (i == 1) {
                        i3 = 1;
                    } else if (i == 2) {
                        i3 = 4;
                    } else {
                        i3 = 2;
                    }
                }
                // The list is rebuilt and the current view redrawn only when the mode really
                // changes, and in that order.
                if (i3 != activity.reviewMode) {
                    activity.reviewMode = i3;
                    activity.updateItems();
                    activity.showCurrent();
                    return;
                }
                return;
            case 4:
                int i4 = ReviewActivity.SENTINEL;
                if (i == 1) {
                    activity.showTodo();
                    return;
                }
                if (i == 2) {
                    activity.showBlogger();
                    return;
                }
                if (i == 3) {
                    activity.showSchedule();
                    return;
                } else if (i == 5) {
                    activity.showLedger();
                    return;
                } else {
                    activity.showMonth();
                    return;
                }
            default:
                int i5 = ReviewActivity.SENTINEL;
                // Every other kind maps the year list index to yearContent: 0 gives 2, 1 gives 1
                // and anything else gives 0. This is the reverse of the label choice in
                // "year_content", so picking index 2 sets yearContent to 0. showYear runs only on
                // a change.
                int i6 = 1;
                if (i == 0) {
                    i6 = 2;
                } else if (i != 1) {
                    i6 = 0;
                }
                if (i6 != activity.yearContent) {
                    activity.yearContent = i6;
                    activity.showYear();
                    return;
                }
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        ReviewActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Kind 0 does nothing when no schedule fragment exists. Otherwise saveInput runs
                // before pendingItems is read.
                ReflectionMonthFragment reflectionMonthFragment = activity.scheduleFragment;
                if (reflectionMonthFragment != null) {
                    reflectionMonthFragment.saveInput();
                    ArrayList arrayList = reflectionMonthFragment.pendingItems;
                    String str = "";
                    if (!arrayList.isEmpty()) {
                        // Builds Markdown: a heading followed by one "- item" bullet per pending
                        // item, each followed by a blank line. An empty list leaves str empty, and
                        // no note is created.
                        StringBuilder sb = new StringBuilder("# \u65e5\u7a0b\n\n");
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            sb.append("- ").append((String) it.next()).append("\n\n");
                        }
                        str = sb.toString();
                    }
                    if (!TextUtils.isEmpty(str)) {
                        // The note title is the year, then the month padded to two digits (month 3
                        // gives "03"), then fixed suffix text. The title and body travel in the
                        // TaggedCallback given to createNoteCategory.
                        String str2 = reflectionMonthFragment.year + "\u5e74" + String.format(Locale.getDefault(), "%02d", Integer.valueOf(reflectionMonthFragment.month)) + "\u6708\u590d\u76d8";
                        reflectionMonthFragment.reviewManager.createNoteCategory(new TaggedCallback(reflectionMonthFragment, str2, str, 19), "\u6708\u590d\u76d8");
                        return;
                    }
                    return;
                }
                return;
            default:
                int i7 = ReviewActivity.SENTINEL;
                // Gravity 80 is Gravity.BOTTOM. The popup is anchored to the activity's imageView.
                BasePopupWindow basePopupWindow = new HomeOpenPop(activity, "other");
                basePopupWindow.setPopupGravity(80);
                basePopupWindow.showPopupWindow(activity.binding.imageView);
                return;
        }
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View view, int i) {
        ReviewActivity activity = this.activity;
        // A null row does nothing, and so does a key that is not one of the cases below.
        StringPair stringPair = (StringPair) activity.adapter.getData().get(i);
        if (stringPair == null) {
            return;
        }
        switch (stringPair.first) {
            case "month_content": {
                int contentType = activity.contentType;
                ReviewActivityCallback reviewActivityCallback = new ReviewActivityCallback(activity, 4);
                ReflectionContentSwitchPop reflectionContentSwitchPop = new ReflectionContentSwitchPop(activity);
                reflectionContentSwitchPop.setContentView(R.layout.pop_reflection_content_switch);
                TextView textView = (TextView) reflectionContentSwitchPop.findViewById(R.id.tv_bill);
                TextView textView2 = (TextView) reflectionContentSwitchPop.findViewById(R.id.tv_todo_day);
                TextView textView3 = (TextView) reflectionContentSwitchPop.findViewById(R.id.tv_blogger);
                TextView textView4 = (TextView) reflectionContentSwitchPop.findViewById(R.id.tv_schedule);
                TextView textView5 = (TextView) reflectionContentSwitchPop.findViewById(R.id.tv_habit);
                int color = reflectionContentSwitchPop.getContext().getColor(R.color.color_blue);
                int color2 = reflectionContentSwitchPop.getContext().getColor(R.color.color_title_2);
                textView.setTextColor(contentType == 0 ? color : color2);
                textView2.setTextColor(contentType == 1 ? color : color2);
                textView3.setTextColor(contentType == 2 ? color : color2);
                textView4.setTextColor(contentType == 3 ? color : color2);
                textView5.setTextColor(contentType != 5 ? color2 : color);
                // Each row passes an index from 0 to 4, in view order, together with the kind-4
                // callback. throttleFirst keeps only the first click in each 300 ms window, so a
                // double tap acts once.
                io.reactivex.rxjava3.core.Observable clicks = HabitUtils.clicks(textView);
                TimeUnit unit = TimeUnit.MILLISECONDS;
                clicks.throttleFirst(300L, unit).subscribe(new ReflectionSwitchActions(reflectionContentSwitchPop, reviewActivityCallback, 0));
                HabitUtils.clicks(textView2).throttleFirst(300L, unit).subscribe(new ReflectionSwitchActions(reflectionContentSwitchPop, reviewActivityCallback, 1));
                HabitUtils.clicks(textView3).throttleFirst(300L, unit).subscribe(new ReflectionSwitchActions(reflectionContentSwitchPop, reviewActivityCallback, 2));
                HabitUtils.clicks(textView4).throttleFirst(300L, unit).subscribe(new ReflectionSwitchActions(reflectionContentSwitchPop, reviewActivityCallback, 3));
                HabitUtils.clicks(textView5).throttleFirst(300L, unit).subscribe(new ReflectionSwitchActions(reflectionContentSwitchPop, reviewActivityCallback, 4));
                reflectionContentSwitchPop.setPopupGravity(80);
                reflectionContentSwitchPop.showPopupWindow(view);
                return;
            }
            case "month_book": {
                // The book filter only applies to the monthly bill review
                if (activity.reviewMode != 1 || activity.contentType != 0) {
                    return;
                }
                String book = activity.book;
                ReviewActivityCallback reviewActivityCallback = new ReviewActivityCallback(activity, 7);
                BillBookFilterPop billBookFilterPop = new BillBookFilterPop(activity);
                billBookFilterPop.setContentView(R.layout.pop_bill_book_filter);
                BillBookApi billBookApi = LocalDataUtils.createSyncService(activity);
                RecyclerView recyclerView = (RecyclerView) billBookFilterPop.findViewById(R.id.recycler_filter);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                MultiItemAdapter4 filterAdapter = new MultiItemAdapter4(25);
                billBookFilterPop.filter = filterAdapter;
                filterAdapter.setOnItemClickListener(new MultiCallback(billBookFilterPop, reviewActivityCallback, 14));
                recyclerView.setAdapter(filterAdapter);
                // The filter list starts with an "all" entry, checked when no book is set.
                // listBooks receives this list and the current book through the TaggedCallback,
                // and filter clicks go through MultiCallback with a kind-7 instance.
                ArrayList arrayList = new ArrayList();
                arrayList.add(new SelectionState("\u5168\u90e8", TextUtils.isEmpty(book)));
                billBookApi.listBooks(new TaggedCallback(billBookFilterPop, arrayList, book, 23));
                billBookFilterPop.setPopupGravity(80);
                billBookFilterPop.showPopupWindow(view);
                return;
            }
            case "month_date": {
                int year = activity.year;
                int month = activity.month;
                // The month picker gets the current year and month and a kind-6 instance.
                ReviewActivityCallback reviewActivityCallback2 = new ReviewActivityCallback(activity, 6);
                BasePopupWindow monthSwitchPop = new ReviewMonthSwitchPop(activity, year, month, reviewActivityCallback2);
                monthSwitchPop.setPopupGravity(80);
                monthSwitchPop.showPopupWindow(view);
                return;
            }
            case "year_content": {
                List asList = Arrays.asList("\u65e5\u7a0b", "\u4e60\u60ef", "\u89c2\u5f71");
                int yearContent = activity.yearContent;
                // yearContent 2 marks the first label, 1 the second, and anything else the third,
                // which matches the index mapping in select.
                String selected = yearContent != 2 ? yearContent == 1 ? "\u4e60\u60ef" : "\u89c2\u5f71" : "\u65e5\u7a0b";
                TextChoosePop textChoosePop = new TextChoosePop(activity, selected, asList, null);
                textChoosePop.layoutHolder = new ReviewActivityCallback(activity, 5);
                textChoosePop.setPopupGravity(80);
                textChoosePop.showPopupWindow(view);
                return;
            }
            case "year_date": {
                int year = activity.year;
                // The year picker gets the current year and a kind-8 instance.
                ReviewActivityCallback reviewActivityCallback4 = new ReviewActivityCallback(activity, 8);
                BasePopupWindow yearSwitchPop = new ReviewYearSwitchPop(activity, year, reviewActivityCallback4);
                yearSwitchPop.setPopupGravity(80);
                yearSwitchPop.showPopupWindow(view);
                return;
            }
            case "mode": {
                String str3 = "\u5468\u76d8";
                List asList2 = Arrays.asList("\u5468\u76d8", "\u6708\u76d8", "\u5e74\u76d8", "\u9636\u6bb5");
                // reviewMode 3 marks the first label, 1 the second, 4 the third and 2 the fourth.
                // Any other value also marks the second label. The choice returns through select
                // on a kind-3 instance.
                int reviewMode = activity.reviewMode;
                if (reviewMode == 1) {
                    str3 = "\u6708\u76d8";
                } else if (reviewMode == 3) {
                    str3 = "\u5468\u76d8";
                } else if (reviewMode == 2) {
                    str3 = "\u9636\u6bb5";
                } else if (reviewMode == 4) {
                    str3 = "\u5e74\u76d8";
                } else {
                    str3 = "\u6708\u76d8";
                }
                TextChoosePop textChoosePop2 = new TextChoosePop(activity, str3, asList2, null);
                textChoosePop2.layoutHolder = new ReviewActivityCallback(activity, 3);
                textChoosePop2.setPopupGravity(80);
                textChoosePop2.showPopupWindow(view);
                return;
            }
            default:
                return;
        }
    }
}
