package ka;

import android.content.Context;

import com.google.gson.Gson;
import com.quasavik.mylibrary.activity.WeatherActivity;
import com.quasavik.mylibrary.bean.QweatherDayBean;
import com.quasavik.mylibrary.bean.QweatherLocationBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;
import com.qweather.sdk.bean.weather.WeatherDailyBean;
import com.qweather.sdk.view.QWeather;

import java.util.Collections;
import java.util.List;

import g7.WeatherDbUtils;
import yf.ToastUtils;

/**
 * The 3-day forecast of the first saved location: each day is cached, today's is shown against
 * tomorrow's, then the hourly forecast is asked for.
 */
public final class Forecast3DCallback implements QWeather.OnResultWeatherDailyListener {
    public final WeatherActivity activity;
    public final List<QweatherLocationBean> locations;
    /** Tomorrow's cached forecast, if any; the fetched one stands in for it when null. */
    public final QweatherDayBean tomorrow;

    public Forecast3DCallback(WeatherActivity activity, List<QweatherLocationBean> locations, QweatherDayBean tomorrow) {
        this.activity = activity;
        this.locations = locations;
        this.tomorrow = tomorrow;
    }

    /** Fetches the forecast of the first saved location again, past the cache. */
    public static void request(WeatherActivity activity) {
        List<QweatherLocationBean> locations = ToastUtils.getLocations(activity.getApplicationContext());
        if (locations.isEmpty()) return;
        QWeather.getWeather3D(activity.getApplicationContext(), locations.get(0).getId(), new Forecast3DCallback(activity, locations, null));
    }

    @Override
    public void onSuccess(WeatherDailyBean weatherDailyBean) {
        Context context = activity.getApplicationContext();
        String name = locations.get(0).getName();
        String today = AppUtils.todayDate();
        String tomorrowDate = AppUtils.tomorrowDate();
        QweatherDayBean todayBean = null;
        QweatherDayBean tomorrowBean = tomorrow;
        for (WeatherDailyBean.DailyBean daily : weatherDailyBean.getDaily()) {
            // The cache keeps a day's forecast as the JSON list the bean reads back.
            QweatherDayBean day = new QweatherDayBean(daily.getFxDate(), new Gson().toJson(Collections.singletonList(daily)), name);
            WeatherDbUtils.saveDayWeather(context, day);
            if (today.equals(daily.getFxDate())) {
                todayBean = day;
            } else if (tomorrowDate.equals(daily.getFxDate()) && tomorrowBean == null) {
                tomorrowBean = day;
            }
        }
        if (todayBean != null && !todayBean.getData().isEmpty()) {
            activity.showDailyWeather(todayBean, tomorrowBean, name);
        }
        QWeather.getWeather24Hourly(context, locations.get(0).getId(), new Forecast24hCallback(activity, locations));
    }

    @Override
    public void onError(Throwable throwable) {
        AppDataUtils.showLongToast(activity.getApplicationContext(), "获取天气失败: " + throwable.getMessage());
    }
}
