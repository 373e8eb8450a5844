package store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.bean.GoodsStatusBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;

/**
 * The goods statuses (goods_status), in the order they were added. A status tied to goods carries
 * only its goods id: the goods' name and cover are left empty for the caller to look up.
 */
public final class GoodsStatusStore {
    private GoodsStatusStore() {
    }

    public static ArrayList<GoodsStatusBean> loadAll(Context context) {
        ArrayList<GoodsStatusBean> list = new ArrayList<>();
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        Cursor cursor = helper.getReadableDatabase().query("goods_status",
                new String[]{"id", "goods_id", "name", "count", "status"}, null, null, null, null, "rowid ASC");
        while (cursor.moveToNext()) {
            list.add(new GoodsStatusBean(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getDouble(3), cursor.getInt(4), "", ""));
        }
        cursor.close();
        helper.close();
        return list;
    }
}
