/*
 * Handles clicks on the calendar import screen, with kind choosing the action: close, import or
 * save, switch between two views of the entered text, save a template, or a two-step template
 * delete. An import parses the body text, fetches upcoming weeks for the activity's nowDate, and
 * passes a GoodsStatusSaveCallback that carries a new listener of kind 6. onImportResult handles
 * an import outcome. Both view switches share the activity's saving flag and lineAdapter, and each
 * switch rebuilds the adapter list from the body text.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import app.localdata.LocalDataUtils;
import model.CalendarRefreshEvent;
import model.RefreshEvent;
import model.TemplateDeletedEvent;
import app.data2.RoleStore;
import app.data2.WeekStore;

import java.util.ArrayList;

/** Fused functional implementation. */
public final class CalendarImportClickListener implements ObjectConsumer {
    public final int kind;
    public final CalendarImportActivity activity;
    public CalendarImportClickListener(CalendarImportActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    /**
     * On failure nothing happens: no toast, no events, and the screen stays open.
     */
    public final void onImportResult(boolean success) {
        CalendarImportActivity activity = this.activity;
        if (success) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "\u5bfc\u5165\u6210\u529f");
            EventBus dispatcher = EventBus.getDefault();
            // The import RefreshEvent carrying "refresh_import" is posted first, then
            // CalendarRefreshEvent, and only after both does the screen close.
            RefreshEvent event = new RefreshEvent(0);
            event.method = "refresh_import";
            dispatcher.post(event);
            EventBus.getDefault().post(new CalendarRefreshEvent());
            activity.finish();
        }
    }

    @Override
    public final void accept(Object arg) {
        CalendarImportActivity activity = this.activity;
        switch(kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                // With no template loaded this button imports the text; with a template it saves
                // the template instead.
                if (activity.template == null) {
                    String text = ((EditText) activity.binding.body).getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "\u8bf7\u8f93\u5165\u5185\u5bb9");
                        ((EditText) activity.binding.body).requestFocus();
                    } else {
                        Context context = activity.getApplicationContext();
                        // nowDate is passed as the role to both getUpcomingWeeks and the save
                        // callback.
                        String role = activity.nowDate;
                        CalendarImportClickListener resultListener = new CalendarImportClickListener(activity, 6);
                        ArrayList items = CalendarImportActivity.parseItems(text);
                        WeekStore weekStore = LocalDataUtils.getWeekStore(context, false);
                        RoleStore roleStore = com.quasavik.mylibrary.data.AppDataUtils.getRoleStore(context);
                        weekStore.getUpcomingWeeks(
                                new GoodsStatusSaveCallback(roleStore, context, role, items, weekStore, resultListener), role);
                    }
                } else {
                    activity.saveTemplate();
                }
                break;
            case 2:
                // This branch acts only when saving is true, so a tap on the view that is already
                // active does nothing.
                if (activity.saving) {
                    activity.saving = false;
                    ((TextView) activity.binding.entry).setBackgroundColor(activity.getColor(R.color.color_blue));
                    ((TextView) activity.binding.footer).setBackgroundColor(activity.getColor(R.color.color_translate));
                    ((LinearLayout) activity.binding.list).setVisibility(View.VISIBLE);
                    ((LinearLayout) activity.binding.section).setVisibility(View.GONE);
                    // The list is reparsed from the current body text on every switch, so edits
                    // made in the other view appear.
                    ArrayList items = CalendarImportActivity.parseImportLines(((EditText) activity.binding.body).getText().toString());
                    activity.lineAdapter.setList(items);
                }
                break;
            case 3:
                if (!activity.saving) {
                    activity.saving = true;
                    ((TextView) activity.binding.entry).setBackgroundColor(activity.getColor(R.color.color_translate));
                    ((TextView) activity.binding.footer).setBackgroundColor(activity.getColor(R.color.color_blue));
                    ((LinearLayout) activity.binding.list).setVisibility(View.GONE);
                    ((LinearLayout) activity.binding.section).setVisibility(View.VISIBLE);
                    ArrayList items = CalendarImportActivity.parseImportLines(((EditText) activity.binding.body).getText().toString());
                    activity.lineAdapter.setList(items);
                }
                break;
            case 4:
                activity.saveTemplate();
                break;
            default:
                // With no template loaded, this branch does nothing.
                if (activity.template != null) {
                    // First tap turns the button red, the second tap deletes the template
                    if (activity.autoSelect) {
                        // The two-step confirm depends on autoSelect being true at first; if it is
                        // already false, the first tap deletes at once.
                        activity.autoSelect = false;
                        ((TextView) activity.binding.subtitle).getPaint().setFlags(0);
                        ((TextView) activity.binding.subtitle).setTextColor(activity.getColor(R.color.white));
                        ((TextView) activity.binding.subtitle).setBackgroundResource(R.drawable.bg_red_color_corner_30);
                    } else {
                        SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                        // Removes the calendar_temp rows whose id equals the template's id, and
                        // the helper is closed straight after.
                        helper.getWritableDatabase().delete("calendar_temp", "id = ?", new String[]{activity.template.getId()});
                        helper.close();
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "\u5220\u9664\u6a21\u677f\u6210\u529f");
                        // Both refresh events are posted after the delete and before the screen
                        // closes.
                        EventBus.getDefault().post(new TemplateDeletedEvent());
                        EventBus.getDefault().post(new CalendarRefreshEvent());
                        activity.finish();
                    }
                }
                break;
        }
    }
}
