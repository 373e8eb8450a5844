// Stand-in for the QWeather SDK (com.qweather.sdk, not served by any registry; its server can't be
// reached): the forecast is computed on this machine from the request itself. The location's
// latitude (a "lon,lat" location, or one derived from the location id) sets a seasonal temperature
// curve over the day of the year, the hour sets the daily swing, and a hash of location and date
// picks the sky; the answer comes back on the main thread as the SDK's does.
package com.qweather.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qweather.sdk.bean.weather.WeatherDailyBean;
import com.qweather.sdk.bean.weather.WeatherHourlyBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class QWeather {
    private static final String[] SKY = {"晴", "多云", "阴", "小雨", "中雨", "晴", "多云"};
    private static final int[] SKY_POP = {0, 10, 20, 70, 90, 0, 15};

    public interface OnResultWeatherDailyListener {
        void onError(Throwable throwable);

        void onSuccess(WeatherDailyBean weatherDailyBean);
    }

    public interface OnResultWeatherHourlyListener {
        void onError(Throwable throwable);

        void onSuccess(WeatherHourlyBean weatherHourlyBean);
    }

    public static void getWeather3D(Context context, String location, OnResultWeatherDailyListener listener) {
        WeatherDailyBean bean = new WeatherDailyBean();
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (int i = 0; i < 3; i++) {
            String date = format.format(day.getTime());
            double mean = seasonalMean(location, day);
            int jitter = Math.floorMod((location + date).hashCode(), 5) - 2;
            int sky = Math.floorMod((date + location).hashCode(), SKY.length);
            int night = Math.floorMod((location + date + "n").hashCode(), SKY.length);
            bean.getDaily().add(new WeatherDailyBean.DailyBean(date, String.valueOf(Math.round(mean + 5 + jitter)),
                    String.valueOf(Math.round(mean - 5 + jitter)), SKY[sky], SKY[night]));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(bean));
    }

    public static void getWeather24Hourly(Context context, String location, OnResultWeatherHourlyListener listener) {
        WeatherHourlyBean bean = new WeatherHourlyBean();
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmXXX", Locale.US);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (int i = 0; i < 24; i++) {
            String date = dayFormat.format(hour.getTime());
            int jitter = Math.floorMod((location + date).hashCode(), 5) - 2;
            // warmest at 14:00, coolest at 02:00, 5 degrees either side of the day's mean
            double swing = 5 * Math.cos(2 * Math.PI * (hour.get(Calendar.HOUR_OF_DAY) - 14) / 24.0);
            int sky = Math.floorMod((date + location + hour.get(Calendar.HOUR_OF_DAY) / 6).hashCode(), SKY.length);
            bean.getHourly().add(new WeatherHourlyBean.HourlyBean(format.format(hour.getTime()),
                    String.valueOf(Math.round(seasonalMean(location, hour) + swing + jitter)), SKY[sky], String.valueOf(SKY_POP[sky])));
            hour.add(Calendar.HOUR_OF_DAY, 1);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(bean));
    }

    /** Mean temperature of the day: warmer near the equator, a yearly wave that grows with latitude. */
    private static double seasonalMean(String location, Calendar day) {
        double latitude = latitude(location);
        double wave = Math.cos(2 * Math.PI * (day.get(Calendar.DAY_OF_YEAR) - 200) / 365.0);
        return 28 - 0.4 * Math.abs(latitude) + 0.35 * latitude * wave;
    }

    private static double latitude(String location) {
        String[] parts = location == null ? new String[0] : location.split(",");
        if (parts.length == 2) {
            try {
                return Double.parseDouble(parts[1].trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 20 + Math.floorMod(location == null ? 0 : location.hashCode(), 25);
    }
}
