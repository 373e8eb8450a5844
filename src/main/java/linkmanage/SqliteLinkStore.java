/*
 * Implements LinkStore on the local quick_start table. Each operation runs synchronously on the
 * calling thread and reports through the callback before it returns. A static lock serializes
 * database access across instances, and a helper opened by a call is closed in finally. Because
 * onSuccess is called inside try, an exception thrown by the callback itself also reaches onError.
 */
package linkmanage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;

import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;

public final class SqliteLinkStore implements LinkStore {
   /**
    * Static, so separate instances take turns on the shared database.
    */
   public static final Object lock = new Object();
   public final Context context;

   public SqliteLinkStore(Context context) {
      this.context = context;
   }

   /**
    * Maps a bean to column values for both insert and update. The name column is the one that
    * hasLink and updateLink match on.
    */
   public static ContentValues toContentValues(LinkManageBean bean) {
      ContentValues values = new ContentValues();
      values.put("name", bean.getName());
      values.put("logo", bean.getLogo());
      values.put("link", bean.getLink());
      values.put("describe", bean.getDescribe());
      values.put("category", bean.getCategory());
      values.put("type", bean.getType());
      return values;
   }

   @Override
   public final void hasLink(ResultCallback callback, String name) {
      AppDatabaseHelper helper = new AppDatabaseHelper(this.context);
      try {
         boolean found;
         synchronized (lock) {
            // Only the name column is fetched, because the result depends only on whether a first
            // row exists. The cursor is closed inside the lock, before the result is reported.
            Cursor cursor = HabitUtils.getDatabaseWithRetry(helper, false).query("quick_start", new String[]{"name"}, "name = ?", new String[]{name}, null, null, null);
            found = cursor.moveToFirst();
            cursor.close();
         }
         callback.onSuccess(found);
      } catch (Exception e) {
         callback.onError(e.getMessage());
      } finally {
         helper.close();
      }
   }

   @Override
   public final void addLink(LinkManageBean bean, ResultCallback callback) {
      AppDatabaseHelper helper = new AppDatabaseHelper(this.context);
      try {
         synchronized (lock) {
            HabitUtils.getDatabaseWithRetry(helper, true).insert("quick_start", null, toContentValues(bean));
         }
         // Reports the bean that was passed in. The row id returned by insert is not used.
         callback.onSuccess(bean);
      } catch (Exception e) {
         callback.onError(e.getMessage());
      } finally {
         helper.close();
      }
   }

   @Override
   public final void searchLinks(ResultCallback callback, String first, String second) {
      try {
         ArrayList links;
         synchronized (lock) {
            links = AppDatabaseQueries.queryQuickStartLinks(this.context, first, second);
         }
         callback.onSuccess(links);
      } catch (Exception e) {
         callback.onError(e.getMessage());
      }
   }

   @Override
   public final void updateLink(String name, LinkManageBean bean, ResultCallback callback) {
      AppDatabaseHelper helper = new AppDatabaseHelper(this.context);
      try {
         synchronized (lock) {
            // Rows are matched by the given name, so the bean may carry a different name. Zero
            // matching rows still ends in onSuccess.
            HabitUtils.getDatabaseWithRetry(helper, true).update("quick_start", toContentValues(bean), "name = ?", new String[]{name});
         }
         callback.onSuccess(bean);
      } catch (Exception e) {
         callback.onError(e.getMessage());
      } finally {
         helper.close();
      }
   }
}
