// Stand-in for the QWeather SDK (com.qweather.sdk, not served by any registry): a daily forecast.
package com.qweather.sdk.bean.weather;

import java.util.ArrayList;
import java.util.List;

public class WeatherDailyBean {
    private final List<DailyBean> daily = new ArrayList<>();

    public List<DailyBean> getDaily() {
        return daily;
    }

    /**
     * Only the date, high, low and both skies are kept; the SDK's bean also carries wind, sunrise
     * and more.
     */
    public static class DailyBean {
        private String fxDate;
        private String tempMax;
        private String tempMin;
        private String textDay;
        private String textNight;

        public DailyBean(String fxDate, String tempMax, String tempMin, String textDay, String textNight) {
            this.fxDate = fxDate;
            this.tempMax = tempMax;
            this.tempMin = tempMin;
            this.textDay = textDay;
            this.textNight = textNight;
        }

        public String getFxDate() {
            return fxDate;
        }

        public String getTempMax() {
            return tempMax;
        }

        public String getTempMin() {
            return tempMin;
        }

        public String getTextDay() {
            return textDay;
        }

        public String getTextNight() {
            return textNight;
        }
    }
}
