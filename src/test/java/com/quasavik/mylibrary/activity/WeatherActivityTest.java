/*
 * Checks the weather screen's forecast for a typed city. The city goes into the screen's input
 * callback, and the test fetches the same city's three-day forecast through QWeather itself to
 * know the expected text. Await.until waits until both the test's own result has arrived and the
 * screen's hourly adapter holds 24 rows, so the assertions compare the screen with the forecast
 * the test fetched.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qweather.sdk.bean.weather.WeatherDailyBean;
import com.qweather.sdk.view.QWeather;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import ka.CityInputCallback;

@RunWith(AppTestRunner.class)
public class WeatherActivityTest {

    @Test
    public void showsTheForecastOfTheCityTypedIn() throws Exception {
        ActivityController<WeatherActivity> screen = Robolectric.buildActivity(WeatherActivity.class).setup();
        new CityInputCallback(screen.get()).validate("杭州");

        AtomicReference<WeatherDailyBean> forecast = new AtomicReference<>();
        QWeather.getWeather3D(screen.get(), "杭州", new QWeather.OnResultWeatherDailyListener() {
            // An error is ignored, which leaves the reference null, so the wait condition never
            // holds.
            public void onError(Throwable throwable) {
            }

            public void onSuccess(WeatherDailyBean bean) {
                forecast.set(bean);
            }
        });
        Await.until(() -> forecast.get() != null && screen.get().hourlyAdapter.getItemCount() == 24);
        WeatherActivity weather = screen.get();
        WeatherDailyBean.DailyBean today = forecast.get().getDaily().get(0);
        assertEquals("杭州", weather.binding.tvName.getText().toString());
        // The weather line joins the first day's daytime and night texts in a fixed Chinese
        // pattern.
        assertEquals("白天" + today.getTextDay() + "，夜间" + today.getTextNight(), weather.binding.tvWeather.getText().toString());
        // Only the start of the temperature text is pinned: the minimum followed by an opening
        // parenthesis.
        assertTrue(weather.binding.tvTemp.getText().toString().startsWith(today.getTempMin() + "("));
        assertEquals(24, weather.hourlyAdapter.getItemCount());
    }
}
