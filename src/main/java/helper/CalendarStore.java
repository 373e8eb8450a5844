package helper;

import com.quasavik.mylibrary.R;

/** The day-weather icons of the calendar screens, by the type that store.AppUtils.getWeather gives (0 when none). */
public final class CalendarStore {
    private static final int[] ICONS = {R.drawable.icon_weather_overcast, R.drawable.icon_weather_sunny,
            R.drawable.icon_weather_cloudy, R.drawable.icon_weather_rain, R.drawable.icon_weather_snow};

    private CalendarStore() {
    }

    public static int getWeatherIcon(int type) {
        return type > 0 && type < ICONS.length ? ICONS[type] : ICONS[0];
    }
}
