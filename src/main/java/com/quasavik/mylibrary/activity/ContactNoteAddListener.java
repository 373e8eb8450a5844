/*
 * Handles the buttons of the screen that adds or edits a note for a contact, picked by the action
 * number fixed at construction. One action sets the reminder through a date picker, and one saves
 * the note to the contact_note table, inserting a new row or updating the edited one. The
 * catch-all action deletes the edited note after a confirming tap. Save and delete both post a
 * ContactEventBean with "refresh" on the default EventBus before the screen closes.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.kyleduo.switchbutton.SwitchButton;

import function.ObjectConsumer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public final class ContactNoteAddListener implements ObjectConsumer {
    /**
     * 0 is back, 1 the reminder date, 2 save, and any other value delete.
     */
    public final int action;
    public final ContactNoteAddActivity activity;

    public ContactNoteAddListener(ContactNoteAddActivity contactNoteAddActivity, int action) {
        this.action = action;
        this.activity = contactNoteAddActivity;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        ContactNoteAddActivity contactNoteAddActivity = this.activity;
        switch (action) {
            case 0:
                kotlin.Unit backClick = (kotlin.Unit) obj;
                int noType = ContactNoteAddActivity.NO_TYPE;
                contactNoteAddActivity.finish();
                return;
            case 1:
                kotlin.Unit remindClick = (kotlin.Unit) obj;
                int remindNoType = ContactNoteAddActivity.NO_TYPE;
                contactNoteAddActivity.getClass();
                Calendar instance = Calendar.getInstance();
                // The date picker opens on today. The chosen date goes to DateSetHandler2
                // with action 3.
                new DatePickerDialog(contactNoteAddActivity, new DateSetHandler2(contactNoteAddActivity, instance, 3), instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH)).show();
                return;
            case 2:
                kotlin.Unit saveClick = (kotlin.Unit) obj;
                // The content is trimmed before the emptiness check, so text made only of spaces
                // is rejected: a toast is shown and focus goes back to the field.
                if (TextUtils.isEmpty(((EditText) contactNoteAddActivity.binding.c).getText().toString().trim())) {
                    AppDataUtils.showLongToast(contactNoteAddActivity.getApplicationContext(), "请输入内容");
                    ((EditText) contactNoteAddActivity.binding.c).requestFocus();
                    return;
                }
                String content = CommonHelper.getTrimmedText((EditText) contactNoteAddActivity.binding.c);
                com.quasavik.mylibrary.bean.ContactNoteBean contactNoteBean = contactNoteAddActivity.note;
                // A null note means the screen was opened for a new note; otherwise note is the
                // one being edited.
                if (contactNoteBean == null) {
                    com.quasavik.mylibrary.bean.ContactNoteBean contactNoteBean2 = new com.quasavik.mylibrary.bean.ContactNoteBean();
                    // The id is a random UUID with its dashes removed, which leaves 32 hex
                    // characters.
                    contactNoteBean2.setId(UUID.randomUUID().toString().replace("-", ""));
                    contactNoteBean2.setContactId(contactNoteAddActivity.contactId);
                    contactNoteBean2.setContent(content);
                    // createTime is the current moment as yyyy-MM-dd HH:mm:ss in the default
                    // locale.
                    contactNoteBean2.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                    contactNoteBean2.setRemindTime(contactNoteAddActivity.remindTime);
                    contactNoteBean2.setPinned(((SwitchButton) contactNoteAddActivity.binding.h).isChecked());
                    contactNoteBean2.setImportant(((SwitchButton) contactNoteAddActivity.binding.g).isChecked());
                    // New notes start with status 1, and the update path below never changes
                    // status.
                    contactNoteBean2.setStatus(1);
                    Context applicationContext = contactNoteAddActivity.getApplicationContext();
                    AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(applicationContext);
                    SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("id", contactNoteBean2.getId());
                    contentValues.put("contact_id", contactNoteBean2.getContactId());
                    contentValues.put("content", contactNoteBean2.getContent());
                    contentValues.put("create_time", contactNoteBean2.getCreateTime());
                    contentValues.put("remind_time", contactNoteBean2.getRemindTime());
                    // SQLite has no boolean column type, so pinned and important are stored as 1
                    // or 0.
                    contentValues.put("is_pinned", Integer.valueOf(contactNoteBean2.isPinned() ? 1 : 0));
                    contentValues.put("is_important", Integer.valueOf(contactNoteBean2.isImportant() ? 1 : 0));
                    contentValues.put("status", Integer.valueOf(contactNoteBean2.getStatus()));
                    // The insert writes all eight columns.
                    writableDatabase.insert("contact_note", null, contentValues);
                    appDatabaseHelper.close();
                } else {
                    // The edited bean is changed in memory first, so the activity's note holds the
                    // new values even when the row is not written.
                    contactNoteBean.setContent(content);
                    contactNoteAddActivity.note.setRemindTime(contactNoteAddActivity.remindTime);
                    contactNoteAddActivity.note.setPinned(((SwitchButton) contactNoteAddActivity.binding.h).isChecked());
                    contactNoteAddActivity.note.setImportant(((SwitchButton) contactNoteAddActivity.binding.g).isChecked());
                    Context applicationContext2 = contactNoteAddActivity.getApplicationContext();
                    com.quasavik.mylibrary.bean.ContactNoteBean contactNoteBean3 = contactNoteAddActivity.note;
                    // The row is written only when the note has a non-empty id.
                    if (contactNoteBean3 != null && !contactNoteBean3.getId().isEmpty()) {
                        AppDatabaseHelper appDatabaseHelper2 = new AppDatabaseHelper(applicationContext2);
                        SQLiteDatabase writableDatabase2 = appDatabaseHelper2.getWritableDatabase();
                        ContentValues contentValues2 = new ContentValues();
                        // Only content, the reminder and the two flags are updated; id,
                        // contact_id, create_time and status keep their stored values.
                        contentValues2.put("content", contactNoteBean3.getContent());
                        contentValues2.put("remind_time", contactNoteBean3.getRemindTime());
                        contentValues2.put("is_pinned", Integer.valueOf(contactNoteBean3.isPinned() ? 1 : 0));
                        contentValues2.put("is_important", Integer.valueOf(contactNoteBean3.isImportant() ? 1 : 0));
                        writableDatabase2.update("contact_note", contentValues2, "id = ?", new String[]{contactNoteBean3.getId()});
                        appDatabaseHelper2.close();
                    }
                }
                // The refresh event is posted after the database work, whether a row was inserted
                // or updated.
                EventBus.getDefault().post(new ContactEventBean("refresh"));
                contactNoteAddActivity.finish();
                return;
            default:
                kotlin.Unit deleteClick = (kotlin.Unit) obj;
                // Without a loaded note there is nothing to delete, so the tap does nothing.
                if (contactNoteAddActivity.note != null) {
                    // Deletion takes two taps. While isEditable is true, the first tap only sets
                    // it to false and turns the button into a red confirm prompt. If isEditable is
                    // already false, the tap deletes at once.
                    if (contactNoteAddActivity.isEditable) {
                        contactNoteAddActivity.isEditable = false;
                        ((TextView) contactNoteAddActivity.binding.i).setText("是否删除");
                        ((TextView) contactNoteAddActivity.binding.i).getPaint().setFlags(0);
                        ((TextView) contactNoteAddActivity.binding.i).setTextColor(contactNoteAddActivity.getColor(R.color.white));
                        ((FrameLayout) contactNoteAddActivity.binding.d).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                        return;
                    }
                    // The row is deleted by the note's id through app.data2.AppDataUtils, and then
                    // listeners are told to refresh.
                    app.data2.AppDataUtils.deleteContactNote(contactNoteAddActivity.getApplicationContext(), contactNoteAddActivity.note.getId());
                    EventBus.getDefault().post(new ContactEventBean("refresh"));
                    contactNoteAddActivity.finish();
                    return;
                }
                return;
        }
    }
}
