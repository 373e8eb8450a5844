/*
 * Runs bill, contact, movie-category and note operations against the app's local SQLite database
 * and reports each outcome through a callback supplied by the caller. Methods that touch the
 * database directly open a fresh AppDatabaseHelper per call instead of holding one, so the only
 * shared state is the context chosen at construction. Other methods delegate to AppDataUtils or
 * LocalDataUtils helpers and only relay the result. Every callback-taking method catches any
 * Exception and passes its message to the callback's error method.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;


import app.bill.cloud.BillPayApi;
import app.bill.cloud.BillPayCallback;
import app.bill.ui.PayTotalCallback;
import app.cloud.MovieCategoryDataSource;
import app.cloud.ResultCallback;
import app.cloud2.NoteCloudService;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import app.format.DateFormatter;
import app.localdata.LocalDataUtils;
import remote.RemoteCallback;
import app.sync2.ContactRemoteApi;
import app.timeline.TimelineYearCountCallback;

import com.google.common.reflect.r_2;
import com.quasavik.mylibrary.activity.CategoryEditCallback;
import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.activity.ContactInfoHandler2;
import com.quasavik.mylibrary.activity.DispatchListener;
import com.quasavik.mylibrary.activity.MarkdownSearchListener;
import com.quasavik.mylibrary.activity.MarkdownTestListener;
import com.quasavik.mylibrary.activity.SearchResultCallback3;
import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class SqliteDataSource implements BillPayApi, ContactRemoteApi, MovieCategoryDataSource, NoteCloudService {

    /**
     * Every database helper in this class is built from this context. It is either the application
     * context or the exact context passed in.
     */
    public final Context context;

    /**
     * Modes 1 to 4 keep the application context, so the instance does not hold on to a
     * shorter-lived caller context. Any other value of i keeps the given context as is.
     */
    public SqliteDataSource(Context context, int i) {
        switch (i) {
            case 1:
            case 2:
            case 3:
            case 4:
                this.context = context.getApplicationContext();
                return;
            default:
                this.context = context;
                return;
        }
    }

    /**
     * Maps a bill onto bill_pay columns. Prices are stored as Double and the not-calculate flag as
     * 1 or 0. Both insert and update use this mapping, so a new column must be added here to be
     * persisted.
     */
    public static ContentValues toBillValues(BillPayBean billPayBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", billPayBean.getId());
        contentValues.put("date", billPayBean.getDate());
        contentValues.put("class", billPayBean.getMyClass());
        contentValues.put("subclass", billPayBean.getSubclass());
        contentValues.put("price", Double.valueOf(billPayBean.getPrice()));
        contentValues.put("account", billPayBean.getAccount());
        contentValues.put("remark", billPayBean.getRemark());
        contentValues.put("type", billPayBean.getType());
        contentValues.put("book", billPayBean.getBook());
        contentValues.put("not_calculate", Integer.valueOf(billPayBean.isNotCalculate() ? 1 : 0));
        contentValues.put("image", billPayBean.getImage());
        contentValues.put("actual_time", billPayBean.getActualTime());
        contentValues.put("original_price", Double.valueOf(billPayBean.getOriginalPrice()));
        contentValues.put("refund_price", Double.valueOf(billPayBean.getRefundPrice()));
        return contentValues;
    }

    /**
     * Maps every contact field onto contact columns, including id, with is_archived stored as 1 or
     * 0. updateContact therefore rewrites every column of the matched row, not only changed ones.
     */
    public static ContentValues toContactValues(ContactBean contactBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", contactBean.getId());
        contentValues.put("user_id", contactBean.getUserId());
        contentValues.put("name", contactBean.getName());
        contentValues.put("nickname", contactBean.getNickname());
        contentValues.put("birthday", contactBean.getBirthday());
        contentValues.put("address", contactBean.getAddress());
        contentValues.put("phone", contactBean.getPhone());
        contentValues.put("email", contactBean.getEmail());
        contentValues.put("photo", contactBean.getPhoto());
        contentValues.put("description", contactBean.getDescription());
        contentValues.put("emotion_trigger", contactBean.getEmotionTrigger());
        contentValues.put("last_contact_time", contactBean.getLastContactTime());
        contentValues.put("relationship", contactBean.getRelationship());
        contentValues.put("importance", Integer.valueOf(contactBean.getImportance()));
        contentValues.put("intimacy", Integer.valueOf(contactBean.getIntimacy()));
        contentValues.put("favorability", Integer.valueOf(contactBean.getFavorability()));
        contentValues.put("is_archived", Integer.valueOf(contactBean.isArchived() ? 1 : 0));
        contentValues.put("cloud_id", contactBean.getCloudId());
        return contentValues;
    }

    @Override
    public final void createNoteCategory(app.cloud2.ResultCallback resultCallback, String str) {
        try {
            resultCallback.onSuccess(AppDataUtils.createNoteCategory(this.context, str));
        } catch (Exception e) {
            resultCallback.onError(e.getMessage());
        }
    }

    @Override
    public final void fetchPayTotal(String str, String str2, String str3, PayTotalCallback payTotalCallback) {
        try {
            // The helper's list is copied into a new ArrayList before it is handed over.
            ArrayList list = LocalDataUtils.queryPayTotal(this.context, str, str2, str3);
            payTotalCallback.onSuccess(new ArrayList(list));
        } catch (Exception e) {
            payTotalCallback.onError3(e.getMessage());
        }
    }

    @Override
    public final void onProfileLoaded(app.sync2.ResultCallback profileCallback) {
        // Delegates to fetchAccount, so the callback receives the full contact list.
        fetchAccount(profileCallback);
    }

    @Override
    public final void updateNoteTitle(MarkdownSearchListener markdownSearchListener, String str) {
        try {
            markdownSearchListener.onSuccess(AppDataUtils.updateNoteTitle(this.context, str));
        } catch (Exception e) {
            markdownSearchListener.onError3(e.getMessage());
        }
    }

    @Override
    public final void fetchCategories(ResultCallback resultCallback) {
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this.context);
        try {
            // The read-only handle returns name and color pairs sorted by name with NOCASE
            // collation. For example, "apple" sorts before "Banana".
            Cursor query = HabitUtils.getDatabaseWithRetry(databaseHelper, false)
                .query("movie_category", new String[]{"name", "color"}, null, null, null, null,
                    "name COLLATE NOCASE ASC");
            ArrayList arrayList = new ArrayList();
            while (query.moveToNext()) {
                arrayList.add(new MovieCategoryBean(
                    query.getString(query.getColumnIndexOrThrow("name")),
                    query.getString(query.getColumnIndexOrThrow("color"))));
            }
            // The cursor is closed before the callback runs. If a row lacks a column, the thrown
            // exception reaches onError3, and the finally block still closes the helper.
            query.close();
            resultCallback.onSuccess(arrayList);
        } catch (Exception e) {
            resultCallback.onError3(e.getMessage());
        } finally {
            databaseHelper.close();
        }
    }

    @Override
    public final void saveNoteBean(NoteBean noteBean, app.cloud2.ResultCallback resultCallback) {
        try {
            String now = AppUtils.now();
            SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(this.context);
            SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("title", noteBean.title);
            contentValues.put("content", noteBean.content);
            contentValues.put("category_id", Integer.valueOf(noteBean.categoryId));
            // Tags are reset to an empty string on every save, whatever the bean held.
            contentValues.put("tags", "");
            contentValues.put("update_time", now);
            writableDatabase.update("personal_note", contentValues, "id = ?",
                new String[]{String.valueOf(noteBean.id)});
            databaseHelper.close();
            // The bean's update time is set only after the update call returns. The same timestamp
            // is written to the row and to the bean. A matching-id failure is not checked: an
            // update that matches no row still reports success.
            noteBean.updateTime = now;
            resultCallback.onSuccess(null);
        } catch (Exception e) {
            resultCallback.onError(e.getMessage());
        }
    }

    @Override
    public final void fetchCategoryMovies(ResultCallback resultCallback, String str) {
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this.context);
        try {
            // Success carries true when at least one category has exactly this name. moveToFirst
            // returns false for an empty cursor, so an unknown name yields false, not an error.
            Cursor query = HabitUtils.getDatabaseWithRetry(databaseHelper, false).query("movie_category", new String[]{"name"}, "name = ?", new String[]{str}, null, null, null);
            boolean moveToFirst = query.moveToFirst();
            query.close();
            resultCallback.onSuccess(Boolean.valueOf(moveToFirst));
        } catch (Exception e) {
            resultCallback.onError3(e.getMessage());
        } finally {
            databaseHelper.close();
        }
    }

    @Override
    public final void updateNoteContent(long j, String str, app.cloud2.ResultCallback resultCallback) {
        try {
            String now = AppUtils.now();
            SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(this.context);
            SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
            // Only content and update_time change. Title, category and tags keep their stored
            // values.
            ContentValues contentValues = new ContentValues();
            contentValues.put("content", str);
            contentValues.put("update_time", now);
            writableDatabase.update("personal_note", contentValues, "id = ?",
                new String[]{String.valueOf(j)});
            databaseHelper.close();
            resultCallback.onSuccess(null);
        } catch (Exception e) {
            resultCallback.onError(e.getMessage());
        }
    }

    @Override
    public final void deleteNoteCategory(int i, app.cloud2.ResultCallback resultCallback) {
        try {
            resultCallback.onSuccess(AppDataUtils.deleteNoteCategory(this.context, i));
        } catch (Exception e) {
            resultCallback.onError(e.getMessage());
        }
    }

    @Override
    public final void addCategory(MovieCategoryBean movieCategoryBean,
        com.google.android.material.internal.b_2 callbackDispatcher) {
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this.context);
        try {
            SQLiteDatabase databaseWithRetry = HabitUtils.getDatabaseWithRetry(databaseHelper,
                true);
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", movieCategoryBean.getName());
            contentValues.put("color", movieCategoryBean.getColor());
            // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be written.
            // That result is not inspected, so onSuccess receives the bean either way.
            databaseWithRetry.insert("movie_category", null, contentValues);
            callbackDispatcher.onSuccess(movieCategoryBean);
        } catch (Exception e) {
            callbackDispatcher.onError(e.getMessage());
        } finally {
            databaseHelper.close();
        }
    }

    @Override
    public final void fetchPaysPage(String str, int i, BillPayCallback billPayCallback) {
        try {
            // Returns at most i bills of one book, dated no later than now and newest first, with
            // ROWID breaking ties between equal dates. The current time is formatted with
            // zero-padded fields, so comparing it to date as text gives chronological order.
            ArrayList list = LocalDataUtils.rawQueryPays(this.context, "SELECT * FROM bill_pay WHERE book = ? AND date <= ? ORDER BY date DESC, ROWID DESC LIMIT ?", new String[]{str, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()), String.valueOf(i)});
            billPayCallback.onSuccess(new ArrayList(list));
        } catch (Exception e) {
            billPayCallback.onError3(e.getMessage());
        }
    }

    @Override
    public final void searchCategories2(String str, String str2, DispatchListener dispatchListener) {
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this.context);
        try {
            SQLiteDatabase databaseWithRetry = HabitUtils.getDatabaseWithRetry(databaseHelper,
                true);
            // The rename and the attribute rewrite share one transaction. If either statement
            // throws, endTransaction rolls back both and the error reaches onError.
            databaseWithRetry.beginTransaction();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", str2);
                databaseWithRetry.update("movie_category", contentValues, "name = ?",
                    new String[]{str});
                // Rename the category inside every comma-separated movie attribute list.
                databaseWithRetry.execSQL("UPDATE movie_v2 SET attr = TRIM(REPLACE(',' || IFNULL(attr,'') || ',', ?, ?), ',')", new Object[]{"," + str + ",", "," + str2 + ","});
                databaseWithRetry.setTransactionSuccessful();
            } finally {
                databaseWithRetry.endTransaction();
            }
            dispatchListener.onSuccess(null);
        } catch (Exception e) {
            dispatchListener.onError(e.getMessage());
        } finally {
            databaseHelper.close();
        }
    }

    @Override
    public final void queryPays(String str, String str2, String str3, String str4, String str5,
        String str6, String str7, String str8, String str9, String str10,
        BillPayCallback billPayCallback) {
        try {
            // All bills are loaded and filtered in memory. Each filter argument that is empty or
            // null is skipped.
            ArrayList billPayBeans = LocalDataUtils.loadPays(this.context, "");
            ArrayList arrayList = new ArrayList();
            Iterator it = billPayBeans.iterator();
            while (it.hasNext()) {
                BillPayBean billPayBean = (BillPayBean) it.next();
                // Null entries are dropped. Type, book, class, subclass and account must equal
                // their filters exactly, so a bill whose field is null fails a filter that is set.
                if (billPayBean != null && ((TextUtils.isEmpty(str) || str.equals(
                    billPayBean.getType())) && ((TextUtils.isEmpty(str2) || str2.equals(
                    billPayBean.getBook())) && ((TextUtils.isEmpty(str3) || str3.equals(
                    billPayBean.getMyClass())) && ((TextUtils.isEmpty(str4) || str4.equals(
                    billPayBean.getSubclass())) && (TextUtils.isEmpty(str5) || str5.equals(
                    billPayBean.getAccount()))))))) {
                    // A null date is treated as an empty string so the length check below can run.
                    String date = billPayBean.getDate() == null ? "" : billPayBean.getDate();
                    // The first ten characters of the date are compared as text against the
                    // inclusive bounds str6 and str7. Dates shorter than ten characters skip the
                    // date filter and are kept. The remark filter is a case-sensitive substring
                    // match.
                    if ((date.length() < 10 || ((TextUtils.isEmpty(str6) || date.substring(0, 10)
                        .compareTo(str6) >= 0) && (TextUtils.isEmpty(str7) || date.substring(0, 10)
                        .compareTo(str7) <= 0))) && (TextUtils.isEmpty(str8) || (
                        billPayBean.getRemark() != null && billPayBean.getRemark()
                            .contains(str8)))) {
                        try {
                            // Price bounds are inclusive. For example, with str9 "10" and str10
                            // "50", a price of 30 is kept and a price of 60 is dropped.
                            if (TextUtils.isEmpty(str9) || billPayBean.getPrice()
                                >= Double.parseDouble(str9)) {
                                if (TextUtils.isEmpty(str10) || billPayBean.getPrice()
                                    <= Double.parseDouble(str10)) {
                                    arrayList.add(billPayBean);
                                }
                            }
                        } catch (NumberFormatException ignored) {
                            // An unparsable price bound does not filter the bill out.
                            arrayList.add(billPayBean);
                        }
                    }
                }
            }
            // Sorting happens before truncation, so the bills kept are the first in comparator
            // order.
            arrayList.sort(new SortComparator(13));
            // The result is capped at 101 bills. A longer list is cut with subList(0, 101) and
            // copied so the returned list is a standalone ArrayList.
            billPayCallback.onSuccess(arrayList.size() > 101 ? new ArrayList(
                arrayList.subList(0, 101)) : arrayList);
        } catch (Exception e) {
            billPayCallback.onError3(e.getMessage());
        }
    }

    @Override
    public final void addNoteTag(SearchResultCallback3 searchResultCallback3, String str) {
        try {
            searchResultCallback3.onSuccess(AppDataUtils.addNoteTag(this.context, str));
        } catch (Exception e) {
            searchResultCallback3.onError(e.getMessage());
        }
    }

    @Override
    public final void queryNotesByTitle(app.cloud2.ResultCallback resultCallback, String str) {
        try {
            resultCallback.onSuccess(AppDataUtils.queryNotesByTitle(this.context, str));
        } catch (Exception e) {
            resultCallback.onError(e.getMessage());
        }
    }

    @Override
    public final void onMessageSent(RemoteCallback remoteCallback, String str) {
        try {
            // This helper comes from com.quasavik.mylibrary.data, not from the app.data2
            // AppDataUtils imported above.
            remoteCallback.onSuccess(
                com.quasavik.mylibrary.data.AppDataUtils.queryMessage(this.context, str));
        } catch (Exception e) {
            remoteCallback.onError3(e.getMessage());
        }
    }

    @Override
    public final void removePay(BillPayBean billPayBean, CallbackDispatcher7 callbackDispatcher7) {
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this.context);
        try {
            // Deletes the bill_pay row whose id equals the bean's id. Success is reported even
            // when no row matched.
            HabitUtils.getDatabaseWithRetry(databaseHelper, true)
                .delete("bill_pay", "id = ?", new String[]{billPayBean.getId()});
            callbackDispatcher7.onSuccess(null);
        } catch (Exception e) {
            callbackDispatcher7.onError3(e.getMessage());
        } finally {
            databaseHelper.close();
        }
    }

    @Override
    public final void listAllNotes(app.cloud2.ResultCallback resultCallback) {
        try {
            resultCallback.onSuccess(AppDataUtils.listAllNotes(this.context));
        } catch (Exception e) {
            resultCallback.onError(e.getMessage());
        }
    }

    @Override
    public final void queryNotesByContent(app.cloud2.ResultCallback resultCallback, String str) {
        try {
            resultCallback.onSuccess(AppDataUtils.queryNotesByContent(this.context, str));
        } catch (Exception e) {
            resultCallback.onError(e.getMessage());
        }
    }

    @Override
    public final void queryNoteCategory(int i, app.cloud2.ResultCallback resultCallback) {
        try {
            resultCallback.onSuccess(AppDataUtils.queryNoteCategory(this.context, i));
        } catch (Exception e) {
            resultCallback.onError(e.getMessage());
        }
    }

    @Override
    public final void deleteNote(long j, app.cloud2.ResultCallback resultCallback) {
        try {
            resultCallback.onSuccess(AppDataUtils.deleteNote(this.context, j));
        } catch (Exception e) {
            resultCallback.onError(e.getMessage());
        }
    }

    @Override
    public final void onContactPlayed(ContactBean contactBean, androidx.media3.exoplayer.b_2 multiCallback) {
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this.context);
        try {
            // The write handle is obtained before the id is assigned. If opening the database
            // fails, the bean keeps an empty id.
            SQLiteDatabase databaseWithRetry = HabitUtils.getDatabaseWithRetry(databaseHelper,
                true);
            if (TextUtils.isEmpty(contactBean.getId())) {
                // A random UUID without its four dashes yields a 32-character hex id. Because the
                // bean is changed in place, the caller sees the new id in onSuccess.
                contactBean.setId(UUID.randomUUID().toString().replace("-", ""));
            }
            databaseWithRetry.insert("contact", null, toContactValues(contactBean));
            multiCallback.onSuccess(contactBean);
        } catch (Exception e) {
            multiCallback.onError3(e.getMessage());
        } finally {
            databaseHelper.close();
        }
    }

    @Override
    public final void addNoteFolder(MarkdownTestListener markdownTestListener, String str) {
        try {
            markdownTestListener.onSuccess(AppDataUtils.addNoteFolder(this.context, str));
        } catch (Exception e) {
            markdownTestListener.onError(e.getMessage());
        }
    }

    @Override
    public final void onContactOpened(ContactBean contactBean, ContactInfoHandler2 contactInfoHandler2) {
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this.context);
        try {
            // Despite the method name, this deletes the contact row whose id equals the bean's id,
            // then reports success with null.
            HabitUtils.getDatabaseWithRetry(databaseHelper, true)
                .delete("contact", "id = ?", new String[]{contactBean.getId()});
            contactInfoHandler2.onSuccess(null);
        } catch (Exception e) {
            contactInfoHandler2.onError3(e.getMessage());
        } finally {
            databaseHelper.close();
        }
    }

    @Override
    public final void updateContact(ContactBean contactBean, app.sync2.ResultCallback resultCallback) {
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this.context);
        try {
            // Rows are matched on the bean's id. Because toContactValues also writes id, the key
            // stays unchanged when only other fields differ.
            HabitUtils.getDatabaseWithRetry(databaseHelper, true)
                .update("contact", toContactValues(contactBean), "id = ?",
                    new String[]{contactBean.getId()});
            resultCallback.onSuccess(contactBean);
        } catch (Exception e) {
            resultCallback.onError3(e.getMessage());
        } finally {
            databaseHelper.close();
        }
    }

    @Override
    public final void fetchAccount(app.sync2.ResultCallback resultCallback) {
        try {
            // The callback receives every contact as returned by the helper.
            resultCallback.onSuccess(
                com.quasavik.mylibrary.data.AppDataUtils.getAllContacts(this.context));
        } catch (Exception e) {
            resultCallback.onError3(e.getMessage());
        }
    }

    @Override
    public final void renameNote(MarkdownSearchListener markdownSearchListener, String str) {
        try {
            markdownSearchListener.onSuccess(AppDataUtils.renameNote(this.context, str));
        } catch (Exception e) {
            markdownSearchListener.onError3(e.getMessage());
        }
    }

    @Override
    public final void fetchPaysByBook(String str, String str2, BillPayCallback billPayCallback) {
        try {
            // The helper's list is copied into a new ArrayList before delivery.
            ArrayList list = LocalDataUtils.queryPaysByBook(this.context, str, str2);
            billPayCallback.onSuccess(new ArrayList(list));
        } catch (Exception e) {
            billPayCallback.onError3(e.getMessage());
        }
    }

    @Override
    public final void savePay(BillPayBean billPayBean, DateFormatter dateFormatter) {
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this.context);
        try {
            // Only a failure is reported, through onError3. A successful insert makes no callback.
            HabitUtils.getDatabaseWithRetry(databaseHelper, true)
                .insert("bill_pay", null, toBillValues(billPayBean));
        } catch (Exception e) {
            dateFormatter.onError3(e.getMessage());
        } finally {
            databaseHelper.close();
        }
    }

    @Override
    public final void fetchCategoryDetail(CategoryEditCallback categoryEditCallback, String str) {
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this.context);
        try {
            SQLiteDatabase databaseWithRetry = HabitUtils.getDatabaseWithRetry(databaseHelper,
                true);
            databaseWithRetry.beginTransaction();
            try {
                // The category row is deleted and its name stripped from movie attributes in one
                // transaction, so both changes commit or neither does.
                databaseWithRetry.delete("movie_category", "name = ?", new String[]{str});
                // Strip the deleted category from every comma-separated movie attribute list.
                databaseWithRetry.execSQL("UPDATE movie_v2 SET attr = TRIM(REPLACE(',' || IFNULL(attr,'') || ',', ?, ','), ',')", new Object[]{"," + str + ","});
                databaseWithRetry.setTransactionSuccessful();
            } finally {
                databaseWithRetry.endTransaction();
            }
            categoryEditCallback.onSuccess(null);
        } catch (Exception e) {
            categoryEditCallback.onError3(e.getMessage());
        } finally {
            databaseHelper.close();
        }
    }

    @Override
    public final void listNoteCategories(app.cloud2.ResultCallback resultCallback) {
        try {
            resultCallback.onSuccess(AppDataUtils.listNoteCategories(this.context));
        } catch (Exception e) {
            resultCallback.onError(e.getMessage());
        }
    }

    @Override
    public final void searchNotes(app.cloud2.ResultCallback resultCallback, String str) {
        try {
            SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(this.context);
            SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", str);
            // This adds a personal_note_category row. Insert returns the new row id, or -1 if the
            // row was not written, and that value is cast to int for the returned CodeLabel.
            long insert = writableDatabase.insert("personal_note_category", null, contentValues);
            databaseHelper.close();
            resultCallback.onSuccess(new CodeLabel((int) insert, str));
        } catch (Exception e) {
            resultCallback.onError(e.getMessage());
        }
    }

    @Override
    public final void loadNoteById(long j, app.cloud2.ResultCallback resultCallback) {
        try {
            SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(this.context);
            // This deletes the personal_note row with this id. Success is reported whether or not
            // a row existed.
            databaseHelper.getWritableDatabase()
                .delete("personal_note", "id = ?", new String[]{String.valueOf(j)});
            databaseHelper.close();
            resultCallback.onSuccess(null);
        } catch (Exception e) {
            resultCallback.onError(e.getMessage());
        }
    }

    @Override
    public final void fetchByName(app.sync2.ResultCallback resultCallback, String str) {
        try {
            // The argument is passed on as a contact id.
            resultCallback.onSuccess(com.quasavik.mylibrary.data.AppDataUtils.findContactById(this.context, str));
        } catch (Exception e) {
            resultCallback.onError3(e.getMessage());
        }
    }

    @Override
    public final void syncNoteItem(TimelineYearCountCallback timelineYearCountCallback, String str) {
        try {
            timelineYearCountCallback.onSuccess(AppDataUtils.queryDiaryDates(this.context, str));
        } catch (Exception e) {
            timelineYearCountCallback.onError(e.getMessage());
        }
    }

    @Override
    public final void submitNoteRecord(String str, String str2, int i, app.cloud2.ResultCallback resultCallback) {
        try {
            // One timestamp serves as both create_time and update_time, so a new note starts with
            // equal times.
            String now = AppUtils.now();
            SQLiteOpenHelper databaseHelper = new AppDatabaseHelper(this.context);
            SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("title", str);
            contentValues.put("content", str2);
            contentValues.put("category_id", Integer.valueOf(i));
            contentValues.put("create_time", now);
            contentValues.put("update_time", now);
            long insert = writableDatabase.insert("personal_note", null, contentValues);
            databaseHelper.close();
            // The returned bean carries the row id from insert, which is -1 if the row was not
            // written.
            resultCallback.onSuccess(new NoteBean(insert, str, str2, i, now, now));
        } catch (Exception e) {
            resultCallback.onError(e.getMessage());
        }
    }

    @Override
    public final void batchSaveNotes(List list, app.cloud2.ResultCallback resultCallback) {
        try {
            resultCallback.onSuccess(AppDataUtils.batchSaveNotes(this.context, list));
        } catch (Exception e) {
            resultCallback.onError(e.getMessage());
        }
    }

    @Override
    public final void updatePay(BillPayBean billPayBean, r_2 callback) {
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this.context);
        try {
            // Rewrites every bill_pay column of the row matching the bean's id. Errors go to
            // callback.a; a successful update makes no callback.
            HabitUtils.getDatabaseWithRetry(databaseHelper, true)
                .update("bill_pay", toBillValues(billPayBean), "id = ?",
                    new String[]{billPayBean.getId()});
        } catch (Exception e) {
            callback.a(e.getMessage());
        } finally {
            databaseHelper.close();
        }
    }
}
