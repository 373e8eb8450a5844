// Stand-in for the QWeather SDK (com.qweather.sdk, not served by any registry): an hourly forecast.
package com.qweather.sdk.bean.weather;

import java.util.ArrayList;
import java.util.List;

public class WeatherHourlyBean {
    private final List<HourlyBean> hourly = new ArrayList<>();

    public List<HourlyBean> getHourly() {
        return hourly;
    }

    /**
     * Only time, temperature, sky and pop are kept; the SDK's bean also has wind and humidity.
     */
    public static class HourlyBean {
        private String fxTime;
        private String temp;
        private String text;
        private String pop;

        public HourlyBean(String fxTime, String temp, String text, String pop) {
            this.fxTime = fxTime;
            this.temp = temp;
            this.text = text;
            this.pop = pop;
        }

        public String getFxTime() {
            return fxTime;
        }

        public String getTemp() {
            return temp;
        }

        public String getText() {
            return text;
        }

        public String getPop() {
            return pop;
        }
    }
}
