package apps;

import android.content.Context;
import android.database.Cursor;

import com.quasavik.mylibrary.bean.DetailRecord;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

/**
 * Looks up the app manager's entry of a package (table app_manager).
 */
public final class AppHelper {

    /**
     * The entry of packageName as a DetailRecord (name, code = package name, remark = the tip shown
     * before the app opens), or null when the app manager holds no entry for it.
     */
    public static DetailRecord findApp(Context context, String packageName) {
        if (packageName == null) {
            return null;
        }
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        Cursor cursor = helper.getReadableDatabase().query("app_manager", new String[]{"name", "tip"},
                "package_name = ?", new String[]{packageName}, null, null, null);
        DetailRecord record = null;
        if (cursor.moveToFirst()) {
            record = new DetailRecord(cursor.getString(0), 0, packageName, cursor.getString(1), null);
        }
        cursor.close();
        helper.close();
        return record;
    }
}
