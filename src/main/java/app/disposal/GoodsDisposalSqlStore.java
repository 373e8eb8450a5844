/*
 * Keeps goods disposal records in the local SQLite table goods_disposal_records and reports every
 * outcome through an AdapterItemListener instead of return values. Each operation opens its own
 * AppDatabaseHelper, does its database work while holding the class-wide LOCK, and closes the
 * helper in finally. Calls from several threads therefore touch the table one at a time. An insert
 * replaces all existing rows for the same goods id inside one transaction. A query returns the row
 * with the highest id for that goods id.
 */
package app.disposal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.bean.GoodsDisposalRecord;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.UUID;

public final class GoodsDisposalSqlStore implements GoodsDisposalStore {
    /**
     * Static, so it serialises access across every instance of the store, not just within one.
     */
    public static final Object LOCK = new Object();
    public final Context context;

    public GoodsDisposalSqlStore(Context context) {
        this.context = context;
    }

    /**
     * Returns the row with the highest id for goodsId (ordered id DESC, limit 1) as a
     * GoodsDisposalRecord, or null when no row matches. getColumnIndexOrThrow throws
     * IllegalArgumentException if a named column is missing.
     */
    public static GoodsDisposalRecord readRecordByGoodsId(SQLiteDatabase sQLiteDatabase, String goodsId) {
        GoodsDisposalRecord record = null;
        Cursor query = sQLiteDatabase.query("goods_disposal_records", null, "goods_id = ?", new String[]{goodsId}, null, null, "id DESC", "1");
        if (query.moveToFirst()) {
            GoodsDisposalRecord record2 = new GoodsDisposalRecord();
            record2.setLocalId(query.getLong(query.getColumnIndexOrThrow("id")));
            record2.setDisposalId(query.getString(query.getColumnIndexOrThrow("disposal_id")));
            record2.setGoodsId(query.getString(query.getColumnIndexOrThrow("goods_id")));
            record2.setDisposedType(query.getString(query.getColumnIndexOrThrow("disposed_type")));
            record2.setDisposedAt(query.getString(query.getColumnIndexOrThrow("disposed_at")));
            int columnIndexOrThrow = query.getColumnIndexOrThrow("selling_price");
            // SQL NULL maps to a null Double instead of 0.0, so an unset price stays distinct from
            // a zero price; usage_count below follows the same rule.
            record2.setSellingPrice(query.isNull(columnIndexOrThrow) ? null : Double.valueOf(query.getDouble(columnIndexOrThrow)));
            record2.setSellingPlatform(query.getString(query.getColumnIndexOrThrow("selling_platform")));
            record2.setAcquiredAt(query.getString(query.getColumnIndexOrThrow("acquired_at")));
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("usage_count");
            record2.setUsageCount(query.isNull(columnIndexOrThrow2) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow2)));
            record2.setUsageDuration(query.getString(query.getColumnIndexOrThrow("usage_duration")));
            record2.setRecipient(query.getString(query.getColumnIndexOrThrow("recipient")));
            record2.setNote(query.getString(query.getColumnIndexOrThrow("note")));
            record = record2;
        }
        query.close();
        return record;
    }

    /**
     * Leaves out the id column so SQLite assigns it on insert. Price and usage count are written
     * only when non-null, while the string fields are put even when null.
     */
    public static ContentValues toContentValues(GoodsDisposalRecord r) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("disposal_id", r.getDisposalId());
        contentValues.put("goods_id", r.getGoodsId());
        contentValues.put("disposed_type", r.getDisposedType());
        contentValues.put("disposed_at", r.getDisposedAt());
        if (r.getSellingPrice() != null) {
            contentValues.put("selling_price", r.getSellingPrice());
        }
        contentValues.put("selling_platform", r.getSellingPlatform());
        contentValues.put("acquired_at", r.getAcquiredAt());
        if (r.getUsageCount() != null) {
            contentValues.put("usage_count", r.getUsageCount());
        }
        contentValues.put("usage_duration", r.getUsageDuration());
        contentValues.put("recipient", r.getRecipient());
        contentValues.put("note", r.getNote());
        return contentValues;
    }

    @Override // app.disposal.GoodsDisposalStore
    public final void insertRecord(GoodsDisposalRecord r, AdapterItemListener adapterItemListener) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
                // The delete and the insert share one transaction. If anything throws before
                // setTransactionSuccessful, endTransaction rolls back the delete and the previous
                // record remains.
                db.beginTransaction();
                try {
                    // Only one disposal record is kept per goods item
                    db.delete("goods_disposal_records", "goods_id = ?", new String[]{r.getGoodsId()});
                    // Generates an id only when the current one is empty: a random UUID with its
                    // dashes removed, 32 hex characters. A null id throws NullPointerException
                    // here, which ends up in onError3.
                    if (r.getDisposalId().isEmpty()) {
                        r.setDisposalId(UUID.randomUUID().toString().replace("-", ""));
                    }
                    // The row id returned by insert, which is -1 when SQLite reports a failed
                    // insert, is stored as localId; a -1 does not throw, so onSuccess still
                    // follows.
                    r.setLocalId(db.insert("goods_disposal_records", null, toContentValues(r)));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            // Called after the synchronized block ends, so listener code never runs while LOCK is
            // held.
            adapterItemListener.onSuccess(r);
        } catch (Exception e) {
            // Any exception from opening the database through the insert is reported by its
            // message, which can be null.
            adapterItemListener.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override // app.disposal.GoodsDisposalStore
    public final void deleteRecordsByGoodsId(AdapterItemListener adapterItemListener, String str) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (LOCK) {
                // Removes every row for the goods id; zero matching rows still reports success
                // with null.
                HabitUtils.getDatabaseWithRetry(helper, true).delete("goods_disposal_records", "goods_id = ?", new String[]{str});
            }
            adapterItemListener.onSuccess(null);
        } catch (Exception e) {
            adapterItemListener.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override // app.disposal.GoodsDisposalStore
    public final void queryLatestRecord(AdapterItemListener adapterItemListener, String str) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        try {
            // The readable database is opened outside the lock; only the query itself is
            // serialised with writers.
            SQLiteDatabase readableDatabase = appDatabaseHelper.getReadableDatabase();
            GoodsDisposalRecord readRecordByGoodsId;
            synchronized (LOCK) {
                readRecordByGoodsId = readRecordByGoodsId(readableDatabase, str);
            }
            // Delivers null when no record exists, so a listener must treat null as "none" rather
            // than as an error.
            adapterItemListener.onSuccess(readRecordByGoodsId);
        } catch (Exception e) {
            adapterItemListener.onError3(e.getMessage());
        } finally {
            appDatabaseHelper.close();
        }
    }
}
