package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelAndCheckClickHandler;
import com.quasavik.mylibrary.pop.OkOrCancelAndCheckPop;
import com.quasavik.mylibrary.pop.PopActionListener3;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import model.FlagState;
import model.TodoDayChangedEvent;
import text.IntentBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shared handler for the template edit screen's buttons. Mode picks the action: 0 closes, 1 saves,
 * 2 asks before deleting, 3 switches to the week tab, and any other value switches to the day tab.
 * As the lists' item listener, 15 picks one colour and 21/29 toggle a weekday or a day of the month.
 */
public final class TodoDayTempAddListener implements ObjectConsumer, OnItemClickListener {
    public final int mode;
    public final TodoDayTempAddActivity activity;

    public TodoDayTempAddListener(TodoDayTempAddActivity todoDayTempAddActivity, int mode) {
        this.mode = mode;
        this.activity = todoDayTempAddActivity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        int mode = this.mode;
        TodoDayTempAddActivity context = this.activity;
        switch (mode) {
            case 0:
                int defaultTab = TodoDayTempAddActivity.DEFAULT_TAB;
                context.finish();
                return;
            case 1:
                // The name is trimmed first, so whitespace-only input counts as empty and the
                // screen stays open with a toast.
                String nameStr = CommonHelper.getTrimmedText((EditText) context.binding.body);

                if (TextUtils.isEmpty(nameStr)) {
                    AppDataUtils.showLongToast(context.getApplicationContext(), "请输入名称");
                    return;
                }

                StringBuilder checkedValueString = new StringBuilder();

                // On tabMode 0, each checked week position plus one is appended with no separator,
                // so ticking the first, third and fifth entries gives "135". The day branch adds a
                // comma after each number, so days 1 and 15 give "1,15,".
                if (context.tabMode == 0) {
                    for (int index = 0; index < context.weekAdapter.getData().size(); index++) {
                        if (((SelectionState) context.weekAdapter.getData().get(index)).checked) {
                            checkedValueString.append(index + 1);
                        }
                    }
                } else {
                    for (int index = 0; index < context.dayAdapter.getData().size(); index++) {
                        if (((SelectionState) context.dayAdapter.getData().get(index)).checked) {
                            checkedValueString.append(index + 1).append(",");
                        }
                    }
                }

                if (checkedValueString.toString().isEmpty()) {
                    AppDataUtils.showLongToast(context.getApplicationContext(), "请选择值");
                    return;
                }

                // 获取选择的颜色
                String selectedColor = "#dc8a78"; // 默认颜色
                // The first checked entry's title is taken as the colour; if none is checked, the
                // default above is kept.
                for (int colorIndex = 0; colorIndex < context.colorList.size(); colorIndex++) {
                    if (((SelectionState) context.colorList.get(colorIndex)).checked) {
                        selectedColor = ((SelectionState) context.colorList.get(colorIndex)).title;
                        break;
                    }
                }

                Context appContext = context.getApplicationContext();
                AppDatabaseHelper databaseHelper = new AppDatabaseHelper(appContext);
                SQLiteDatabase writableDb = databaseHelper.getWritableDatabase();
                ContentValues resultValues = CommonHelper.newContentValues("name", nameStr, "color", selectedColor);
                resultValues.put("value", checkedValueString.toString());
                // type records which tab was active, 0 for the week tab and 1 for the day tab,
                // matching how the value string was built.
                resultValues.put("type", context.tabMode);

                // Only new rows get an empty description; an update carries no description key, so
                // the stored one is left as it was.
                if (context.bean == null) {
                    IntentBuilder.build("-", "", resultValues, "id");
                    resultValues.put("description", "");
                    writableDb.insert("todo_day_temp", null, resultValues);
                } else {
                    writableDb.update("todo_day_temp", resultValues, "id = ?", new String[]{context.bean.getId()});
                }

                databaseHelper.close();

                // Subscribers are notified only after the write has completed, then the screen
                // closes.
                EventBus.getDefault().post(new TodoDayChangedEvent());
                EventBus.getDefault().post(new FlagState());
                context.finish();
                return;

            case 2:
                // Deletion needs an existing template; on a new one this button does nothing.
                if (context.bean != null) {
                    Context appCtx = context.getApplicationContext();
                    String titleStr = "是否删除模板：" + context.bean.getName();
                    // The OK button's listener below is given this callback, so the deletion
                    // itself runs in CallbackDispatcher6 kind 14, not here.
                    CallbackDispatcher6 callback = new CallbackDispatcher6(context, 14);
                    OkOrCancelAndCheckPop confirmPop = new OkOrCancelAndCheckPop(appCtx);
                    confirmPop.checked = false;
                    // The layout has to be set before the findViewById lookups, which search it
                    // for the title, OK and checkbox views.
                    confirmPop.setContentView(R.layout.pop_ok_or_cancel_and_check);
                    ((TextView) confirmPop.findViewById(R.id.tv_title)).setText(titleStr);
                    ((TextView) confirmPop.findViewById(R.id.tv_ok)).setText("删除");
                    ((TextView) confirmPop.findViewById(R.id.tv_check)).setText("同时删除之后(不含今天)的该事件");

                    // throttleFirst lets through only the first click in each 300 ms window, so a
                    // quick double tap fires one action.
                    HabitUtils.clicksOf(confirmPop.findViewById(R.id.tv_cancel))
                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                            .subscribe(new OkOrCancelAndCheckClickHandler(confirmPop, 0));
                    HabitUtils.clicksOf(confirmPop.findViewById(R.id.iv_check))
                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                            .subscribe(new OkOrCancelAndCheckClickHandler(confirmPop, 1));
                    HabitUtils.clicksOf(confirmPop.findViewById(R.id.tv_ok))
                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                            .subscribe(new PopActionListener3(confirmPop, callback, 9));

                    confirmPop.showPopupWindow();
                    return;
                }
                return;
            case 3:
                // Save reads tabMode, so switching tabs also decides which list's selections are
                // stored.
                context.tabMode = 0;
                context.updateTabs();
                return;
            default:
                context.tabMode = 1;
                context.updateTabs();
                return;
        }
    }

    /**
     * Kind 15 (colorAdapter) checks the tapped colour and clears the others; any other kind
     * (weekAdapter 21, dayAdapter 29) toggles the tapped entry.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List items = adapter.getData();
        if (mode == 15) {
            // Only the tapped position matches, so exactly one colour ends checked, and tapping
            // the checked one keeps it checked.
            for (int i = 0; i < items.size(); i++) {
                ((SelectionState) items.get(i)).checked = i == position;
            }
            // Every row may have changed, so the whole list is redrawn.
            adapter.notifyDataSetChanged();
        } else {
            SelectionState state = (SelectionState) items.get(position);
            state.checked = !state.checked;
            // A toggle changes only the tapped row, so just that row is refreshed.
            adapter.notifyItemChanged(position);
        }
    }
}
