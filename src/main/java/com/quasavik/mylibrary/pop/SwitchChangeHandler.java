/*
 * Reacts to switch toggles by saving each new checked state where it belongs. owner and payload
 * are untyped and are cast per type, so they must match the type chosen at construction: a
 * SearchAppMorePop and a CardNoteActionHandler whose delegate is a SearchAppFragment for types 0
 * and 1, or an ItemAdapter and a CalendarTempBean otherwise. Each branch writes the value to
 * preferences or the database, updates the matching in-memory field, and types 0 and default also
 * post an event on the default EventBus.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CompoundButton;

import app.adapter.ItemAdapter;
import app.adapter.CardNoteActionHandler;
import com.quasavik.mylibrary.bean.CalendarTempBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import org.greenrobot.eventbus.EventBus;
import model.CalendarChangedEvent;
import model.SettingChangedEvent;
import app.search.SearchAppFragment;

public final class SwitchChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Object owner;
    public final Object payload;

    public SwitchChangeHandler(Object owner, Object payload, int type) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    // type 0 and 1 store search settings, any other type toggles a calendar template
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int type = this.type;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (type) {
            case 0: {
                Activity activity = ((SearchAppMorePop) owner).getContext();
                int[] colors = AppPreferences.lightTypeColors;
                // Saved under appOpenNotice; the same value goes into a SettingChangedEvent and
                // into the fragment's noticeShown field.
                PrefsStore.getInstance(activity).putBoolean("appOpenNotice", isChecked);
                EventBus eventBus = EventBus.getDefault();
                SettingChangedEvent settingChangedEvent = new SettingChangedEvent();
                settingChangedEvent.enabled = isChecked;
                eventBus.post(settingChangedEvent);
                ((SearchAppFragment) ((CardNoteActionHandler) payload).delegate).noticeShown = isChecked;
                return;
            }
            case 1: {
                Activity activity = ((SearchAppMorePop) owner).getContext();
                int[] colors = AppPreferences.lightTypeColors;
                // Unlike type 0, the searchAppFilterSystem setting posts no event; only the
                // fragment's filterSystem field follows it.
                PrefsStore.getInstance(activity).putBoolean("searchAppFilterSystem", isChecked);
                ((SearchAppFragment) ((CardNoteActionHandler) payload).delegate).filterSystem = isChecked;
                return;
            }
            default: {
                CalendarTempBean calendarTempBean = (CalendarTempBean) payload;
                // The bean is updated in memory first, then its calendar_temp row, matched by id,
                // stores enabled as 1 or 0.
                calendarTempBean.setEnabled(isChecked);
                ItemAdapter itemAdapter = (ItemAdapter) owner;
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(itemAdapter.getContext());
                SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("enabled", Integer.valueOf(isChecked ? 1 : 0));
                writableDatabase.update("calendar_temp", contentValues, "id = ?", new String[]{calendarTempBean.getId()});
                appDatabaseHelper.close();
                // The event is posted after the update call has returned and the helper is closed,
                // so the row is already written.
                EventBus.getDefault().post(new CalendarChangedEvent());
                return;
            }
        }
    }
}
