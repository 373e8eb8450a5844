/*
 * Receives the hourly forecast for the first saved location and stores it as a QweatherHourBean
 * keyed by today's date and that location's name. It then hands the same bean to the activity to
 * draw. A failure shows only a long toast with the error message; nothing is cached or shown.
 */
package ka;

import com.google.gson.Gson;
import com.quasavik.mylibrary.activity.WeatherActivity;
import com.quasavik.mylibrary.bean.QweatherHourBean;
import com.quasavik.mylibrary.bean.QweatherLocationBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;
import com.qweather.sdk.bean.weather.WeatherHourlyBean;
import com.qweather.sdk.view.QWeather;

import java.util.List;

import g7.WeatherDbUtils;

/** The 24-hour forecast of the first saved location: cached under today's date, then shown. */
public final class Forecast24hCallback implements QWeather.OnResultWeatherHourlyListener {
    public final WeatherActivity activity;
    public final List<QweatherLocationBean> locations;

    public Forecast24hCallback(WeatherActivity activity, List<QweatherLocationBean> locations) {
        this.activity = activity;
        this.locations = locations;
    }

    @Override
    public void onSuccess(WeatherHourlyBean weatherHourlyBean) {
        // The hourly entries are kept as Gson JSON; locations must be non-empty, since get(0)
        // would throw.
        QweatherHourBean hourly = new QweatherHourBean(AppUtils.todayDate(), new Gson().toJson(weatherHourlyBean.getHourly()), locations.get(0).getName());
        WeatherDbUtils.saveHourWeather(activity.getApplicationContext(), hourly);
        activity.updateHourlyTemp(hourly);
    }

    @Override
    public void onError(Throwable throwable) {
        AppDataUtils.showLongToast(activity.getApplicationContext(), "获取天气失败: " + throwable.getMessage());
    }
}
