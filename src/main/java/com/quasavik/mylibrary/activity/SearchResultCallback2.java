/*
 * Receives the weekly calendar entries found by a SearchActivity search and turns each entry that
 * has positions into dated OneDayBean rows in the activity's resultItems. When at least one row is
 * added, a calendar section header is appended to results. Success and error both end by calling
 * addCardAndLinkResults with the same helper, keyword and list, so that step runs either way; the
 * error path shows a toast first.
 */
package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.SearchItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.data2.WeekResultCallback;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultCallback2 implements WeekResultCallback {
    public final SearchActivity activity;
    public final AppDatabaseHelper helper;
    public final String keyword;
    public final List results;

    public SearchResultCallback2(SQLiteDatabase sQLiteDatabase, SearchActivity searchActivity, AppDatabaseHelper appDatabaseHelper, String str, List list) {
        this.activity = searchActivity;
        this.results = list;
        this.keyword = str;
        this.helper = appDatabaseHelper;
    }

    @Override
    public void onError3(String message) {
        SearchActivity searchActivity = this.activity;
        AppDataUtils.showLongToast(searchActivity.getApplicationContext(), message);
        SearchActivity.addCardAndLinkResults(searchActivity, this.helper, this.keyword, this.results);
    }

    @Override
    public void onSuccess(Object obj) {
        List<CalendarWeekBean> list = (List) obj;
        boolean found = false;
        // Entries with an empty positions list are skipped; the others expand to one row per date
        // string that buildWeekDateStrings returns.
        for (CalendarWeekBean calendarWeekBean : list) {
            if (!calendarWeekBean.getPositions().isEmpty()) {
                // An exception drops the remaining dates of this entry only; rows already added
                // stay, and the loop moves on to the next entry.
                try {
                    for (String str : SearchActivity.buildWeekDateStrings(this.activity, calendarWeekBean.getDate(), calendarWeekBean.getPositions())) {
                        found = true;
                        // The text is the name, plus the description in parentheses when it is not
                        // empty: name A and description B give "A(B)", and an empty description
                        // gives "A".
                        OneDayBean oneDayBean = new OneDayBean(str, 4, calendarWeekBean.getName() + (TextUtils.isEmpty(calendarWeekBean.getDescription()) ? "" : "(" + calendarWeekBean.getDescription() + ")"), new ArrayList(), null);
                        // Rows built from the entry that indexOf places at position 0 are flagged
                        // as first.
                        if (list.indexOf(calendarWeekBean) == 0) {
                            oneDayBean.setFirst(true);
                        }
                        this.activity.resultItems.add(oneDayBean);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // The header is added only if at least one date string was produced, so a result with no
        // usable dates adds no calendar section.
        if (found) {
            this.results.add(new SearchItemBean(4, "日程", R.drawable.icon_calendar));
        }
        SearchActivity.addCardAndLinkResults(this.activity, this.helper, this.keyword, this.results);
    }
}
