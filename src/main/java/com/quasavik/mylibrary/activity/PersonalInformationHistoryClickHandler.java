/*
 * Handles the back button and the history button of the personal information history screen.
 * Action 0 closes the activity, and every other code builds a history popup, fills it from the
 * personal_information table and shows it. The rows come from one database read that finishes,
 * newest first, before the popup is shown.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.DateItem;
import com.quasavik.mylibrary.pop.PersonalInformationHistoryPop;
import com.quasavik.mylibrary.pop.PopActionListener4;
import com.quasavik.mylibrary.pop.PopCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.adapter.MultiTypeAdapter2;
import app.dispatch.UiHelper;
import function.ObjectConsumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class PersonalInformationHistoryClickHandler implements ObjectConsumer {
    /**
     * 0 finishes the activity, and any other value opens the history popup.
     */
    public final int action;
    public final PersonalInformationHistoryActivity activity;

    public PersonalInformationHistoryClickHandler(PersonalInformationHistoryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        switch (this.action) {
            case 0: {
                kotlin.Unit event = (kotlin.Unit) obj;
                PersonalInformationHistoryActivity historyActivity = this.activity;
                int value = PersonalInformationHistoryActivity.DEFAULT_VALUE;
                historyActivity.finish();
                return;
            }
            default: {
                kotlin.Unit event = (kotlin.Unit) obj;
                PersonalInformationHistoryActivity historyActivity = this.activity;
                int value = PersonalInformationHistoryActivity.DEFAULT_VALUE;
                historyActivity.getClass();
                Context applicationContext = historyActivity.getApplicationContext();
                ListenerAdapter listenerAdapter = new ListenerAdapter(historyActivity, 22);
                PersonalInformationHistoryPop personalInformationHistoryPop = new PersonalInformationHistoryPop(applicationContext);
                personalInformationHistoryPop.setContentView(R.layout.pop_personal_information_history);
                // The popup's callback is ListenerAdapter action 22, set before the views are
                // wired.
                personalInformationHistoryPop.callback = listenerAdapter;
                HabitUtils.clicks(personalInformationHistoryPop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener4(personalInformationHistoryPop, 7));
                RecyclerView recyclerView = (RecyclerView) personalInformationHistoryPop.findViewById(R.id.recycler_view);
                personalInformationHistoryPop.adapter = new MultiTypeAdapter2(23, 0);
                UiHelper.setLinearLayout(1, recyclerView);
                // Only the iv_delete child view in each row reports clicks, and those clicks go to
                // PopCallback action 19.
                personalInformationHistoryPop.adapter.addChildClickViewIds(R.id.iv_delete);
                com.chad.library.adapter.base.BaseQuickAdapter historyAdapter = personalInformationHistoryPop.adapter;
                historyAdapter.setOnItemChildClickListener(new PopCallback(personalInformationHistoryPop, 19));
                recyclerView.setAdapter(historyAdapter);
                personalInformationHistoryPop.setBackPressEnable(true);
                com.chad.library.adapter.base.BaseQuickAdapter listAdapter = personalInformationHistoryPop.adapter;
                Activity activity = personalInformationHistoryPop.getContext();
                SQLiteOpenHelper helper = new AppDatabaseHelper(activity);
                // Reads just the id and create_time columns with no filter, sorted by create_time
                // descending so the latest entry comes first; an empty table gives an empty list.
                Cursor query = helper.getReadableDatabase().query("personal_information", new String[]{"id", "create_time"}, null, null, null, null, "create_time DESC");
                ArrayList arrayList = new ArrayList();
                while (query.moveToNext()) {
                    String id = query.getString(query.getColumnIndexOrThrow("id"));
                    // Each row becomes a DateItem holding the id, a null middle argument and the
                    // create_time string.
                    arrayList.add(new DateItem(id, null, query.getString(query.getColumnIndexOrThrow("create_time"))));
                }
                // The cursor and helper are closed before the list reaches the adapter, because
                // the DateItems already hold the strings that were read.
                query.close();
                helper.close();
                listAdapter.setList(arrayList);
                personalInformationHistoryPop.showPopupWindow();
                return;
            }
        }
    }
}
