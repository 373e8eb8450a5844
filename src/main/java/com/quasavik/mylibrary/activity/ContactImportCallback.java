/*
 * Handles the RxJava click events of the contact import screen, selected by kind: 1 closes the
 * screen, 2 toggles select-all, 3 imports the selected items, and any other value asks for contact
 * read permission. Each item's pinned flag marks it as selected, and activity.selectAll holds the
 * current toggle state. An import writes one row per pinned item into the contact table, posts two
 * EventBus events and then finishes the activity.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.rxjava3.functions.Consumer;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import app.adapter.FormState;

import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import text.IntentBuilder;

import model.FlagState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class ContactImportCallback implements Consumer {
    public final int kind;
    public final ContactImportActivity activity;

    public ContactImportCallback(ContactImportActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object it) {
        switch (kind) {
            case 1:
                kotlin.Unit closeClick = (kotlin.Unit) it;
                ContactImportActivity contactImportActivity = activity;
                int i = ContactImportActivity.DEFAULT_INT;
                contactImportActivity.finish();
                return;
            case 2:
                kotlin.Unit selectAllClick = (kotlin.Unit) it;
                // Flips the toggle and applies the new value only to items that are neither
                // checked nor enabled. For example, after the toggle goes from false to true, an
                // item with both flags false becomes pinned, while an item with checked true keeps
                // its old pinned value.
                boolean z = !activity.selectAll;
                activity.selectAll = z;
                MultiTypeListAdapter multiTypeListAdapter = activity.adapter;
                Iterator<FormState> iterator = multiTypeListAdapter.items.iterator();
                while (iterator.hasNext()) {
                    FormState contactImportItem = iterator.next();
                    if (!contactImportItem.checked && !contactImportItem.enabled) {
                        contactImportItem.pinned = z;
                    }
                }
                multiTypeListAdapter.notifyDataSetChanged();
                // Called after the list redraw so the activity can refresh its selection-dependent
                // state.
                activity.updateSelectionState();
                return;
            case 3:
                kotlin.Unit importClick = (kotlin.Unit) it;
                MultiTypeListAdapter multiTypeListAdapter1 = activity.adapter;
                // The call on the adapter throws NullPointerException if the adapter is null,
                // before any items are read.
                multiTypeListAdapter1.getClass();
                ArrayList selectedItems = new ArrayList<>();
                Iterator<FormState> itemIterator = multiTypeListAdapter1.items.iterator();
                while (itemIterator.hasNext()) {
                    FormState contactImportItem1 = itemIterator.next();
                    if (contactImportItem1.pinned) {
                        selectedItems.add(contactImportItem1);
                    }
                }
                // If nothing is pinned, a short toast with the escaped message is shown and the
                // method returns before the database is opened.
                if (selectedItems.isEmpty()) {
                    Toast.makeText(activity.getApplicationContext(), "\u8bf7\u9009\u62e9\u8054\u7cfb\u4eba", Toast.LENGTH_SHORT).show();
                    return;
                }
                SQLiteOpenHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Iterator selectedIterator = selectedItems.iterator();
                while (selectedIterator.hasNext()) {
                    FormState value = (FormState) selectedIterator.next();
                    ContentValues values = new ContentValues();
                    // The id column is filled through IntentBuilder.putGeneratedId. Only name and
                    // phone carry data, and phone comes from the item's note field; every other
                    // column is an empty string.
                    IntentBuilder.putGeneratedId("-", "", values, "id");
                    values.put("name", value.name);
                    values.put("nickname", "");
                    values.put("birthday", "");
                    values.put("address", "");
                    values.put("phone", value.note);
                    values.put("email", "");
                    values.put("photo", "");
                    values.put("description", "");
                    values.put("emotion_trigger", "");
                    db.insert("contact", null, values);
                }
                // The helper is closed once all rows are inserted, before any feedback is shown.
                dbHelper.close();
                Toast.makeText(activity.getApplicationContext(), "\u5bfc\u5165\u6210\u529f", Toast.LENGTH_SHORT).show();
                // Posts both events on the default bus, then closes the import screen.
                EventBus.getDefault().post(new ContactEventBean());
                EventBus.getDefault().post(new FlagState());
                activity.finish();
                return;
            default:
                kotlin.Unit permissionClick = (kotlin.Unit) it;
                int i1 = ContactImportActivity.DEFAULT_INT;
                ContactImportActivity contactImportActivity1 = activity;
                Objects.requireNonNull(contactImportActivity1);
                // The result comes back to the activity's permission callback with request code
                // 1001.
                String[] permissions = {"android.permission.READ_CONTACTS"};
                androidx.core.app.ActivityCompat.requestPermissions(contactImportActivity1, permissions, 1001);
        }
    }

}
