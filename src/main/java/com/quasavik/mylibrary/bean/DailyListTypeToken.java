/*
 * Gson type token capturing List<QweatherWeatherDailyBean> for generic deserialization.
 */
package com.quasavik.mylibrary.bean;

import java.util.List;

class DailyListTypeToken extends com.google.gson.reflect.TypeToken<List<QweatherWeatherDailyBean>> {
}
