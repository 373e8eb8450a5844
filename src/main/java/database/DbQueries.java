package database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.bean.LocationGoodsBean;

import java.util.ArrayList;
import java.util.List;

/** Reads of the goods_location_binding rows: which goods are kept at a location. */
public final class DbQueries {
    private DbQueries() {
    }

    /** The goods bound to a location, any sub-location. */
    public static List<LocationGoodsBean> queryLocationGoods(SQLiteDatabase db, String locationId) {
        return query(db, "goods_location_id = ?", new String[]{locationId});
    }

    /** The goods bound to one sub-location (its child name) of a location. */
    public static List<LocationGoodsBean> queryLocationGoodsWithSub(SQLiteDatabase db, String locationId, String childName) {
        return query(db, "goods_location_id = ? AND goods_location_child_name = ?", new String[]{locationId, childName});
    }

    private static List<LocationGoodsBean> query(SQLiteDatabase db, String selection, String[] args) {
        ArrayList<LocationGoodsBean> list = new ArrayList<>();
        Cursor cursor = db.query("goods_location_binding", new String[]{"goods_id"}, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(new LocationGoodsBean(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
