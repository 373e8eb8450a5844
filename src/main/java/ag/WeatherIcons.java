package ag;

import com.quasavik.mylibrary.R;

/** The icon of a forecast's sky text (晴, 多云, 阴, 小雨, 雪 ...). */
public final class WeatherIcons {
    private WeatherIcons() {
    }

    public static int getIconRes(String text) {
        if (text == null) return R.drawable.icon_weather_overcast;
        if (text.contains("雪")) return R.drawable.icon_weather_snow;
        if (text.contains("雨")) return R.drawable.icon_weather_rain;
        if (text.contains("晴")) return R.drawable.icon_weather_sunny;
        if (text.contains("云")) return R.drawable.icon_weather_cloudy;
        return R.drawable.icon_weather_overcast;
    }
}
