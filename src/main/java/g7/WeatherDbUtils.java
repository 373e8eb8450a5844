package g7;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.bean.QweatherDayBean;
import com.quasavik.mylibrary.bean.QweatherHourBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

/**
 * The weather cache: one row per date and location in qweather_day (that day's forecast) and
 * qweather_hour (the hourly forecast fetched that day), the forecast kept as JSON in data.
 */
public final class WeatherDbUtils {
    private WeatherDbUtils() {
    }

    /** The cached forecast of the date at the location, or null when none was saved. */
    public static QweatherDayBean getDayWeather(Context context, String date, String location) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        Cursor cursor = helper.getReadableDatabase().query("qweather_day", new String[]{"date", "data", "location"},
                "date = ? AND location = ?", new String[]{date, location}, null, null, null);
        QweatherDayBean bean = null;
        if (cursor.moveToFirst()) {
            bean = new QweatherDayBean(cursor.getString(0), cursor.getString(1), cursor.getString(2));
        }
        cursor.close();
        helper.close();
        return bean;
    }

    public static void saveDayWeather(Context context, QweatherDayBean bean) {
        save(context, "qweather_day", bean.getDate(), bean.getStrData(), bean.getLocation());
    }

    public static void saveHourWeather(Context context, QweatherHourBean bean) {
        save(context, "qweather_hour", bean.getDate(), bean.getStrData(), bean.getLocation());
    }

    /** Replaces the row of the date and location. */
    private static void save(Context context, String table, String date, String data, String location) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(table, "date = ? AND location = ?", new String[]{date, location});
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("data", data);
        values.put("location", location);
        db.insert(table, null, values);
        helper.close();
    }
}
