package store;

import android.content.Context;

import com.quasavik.mylibrary.bean.QweatherDayBean;
import com.quasavik.mylibrary.bean.QweatherLocationBean;
import com.quasavik.mylibrary.bean.QweatherWeatherDailyBean;
import com.quasavik.mylibrary.bean.WeatherBean;

import java.util.ArrayList;

import g7.WeatherDbUtils;
import yf.ToastUtils;

/** The weather of a day for the calendar screens: the forecast the weather screen cached for its first location. */
public final class AppUtils {
    private AppUtils() {
    }

    /** The day's weather (text, type as helper.CalendarStore reads it), or null when no forecast of that date was saved. */
    public static WeatherBean getWeather(Context context, String date) {
        ArrayList<QweatherLocationBean> locations = ToastUtils.getLocations(context);
        if (locations.isEmpty()) return null;
        QweatherDayBean day = WeatherDbUtils.getDayWeather(context, date, locations.get(0).getName());
        if (day == null || day.getData() == null) return null;
        for (QweatherWeatherDailyBean daily : day.getData()) {
            if (date.equals(daily.getFxDate())) {
                WeatherBean bean = new WeatherBean();
                bean.text = daily.getTextDay();
                bean.type = typeOf(bean.text);
                return bean;
            }
        }
        return null;
    }

    /** 1 sunny, 2 cloudy, 3 rain, 4 snow, 0 anything else (overcast). */
    static int typeOf(String text) {
        if (text == null) return 0;
        if (text.contains("雪")) return 4;
        if (text.contains("雨")) return 3;
        if (text.contains("晴")) return 1;
        return text.contains("云") ? 2 : 0;
    }
}
