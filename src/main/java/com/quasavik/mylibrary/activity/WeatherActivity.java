/*
 * Shows the weather for the first saved location: today's daily forecast, a change against
 * tomorrow's cached forecast, a horizontal hourly list, and a chart plus spread for the next eight
 * hours. Cached rows are read from the local database by date string and location name. When a
 * cache row is missing, a QWeather request is sent with a callback that receives this activity and
 * the location list. Today's daily row must exist before the hourly cache is read at all; without
 * it only the 3-day request is sent. The location popup either asks for a city name or lists saved
 * cities.
 */
package com.quasavik.mylibrary.activity;

import ag.WeatherIcons;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QweatherDayBean;
import com.quasavik.mylibrary.bean.QweatherHourBean;
import com.quasavik.mylibrary.bean.QweatherLocationBean;
import com.quasavik.mylibrary.bean.QweatherWeatherDailyBean;
import com.quasavik.mylibrary.bean.QweatherWeatherHourlyBean;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.WeatherLocationPop;
import com.qweather.sdk.view.QWeather;

import f.LocationSwipeCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.jakewharton.rxbinding4.view.RxView;

import g7.WeatherDbUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ka.WeatherClickListener;
import ka.Forecast3DCallback;
import ka.Forecast24hCallback;
import ka.CityInputCallback;
import ka.LocationPopDismissListener;

import la.LocationAdapter;
import la.HourlyAdapter;

import io.reactivex.rxjava3.internal.functions.Functions;

import ta.PopClickListener;
import ta.LocationItemListener;

import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import w8.WeatherBinding;

import com.gyf.immersionbar.ImmersionBar;

import yf.ToastUtils;

public class WeatherActivity extends AppCompatActivity {
    /**
     * Set in onCreate; every other method reads views through it, so none may run before onCreate.
     */
    public WeatherBinding binding;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Created in onCreate, so updateHourlyTemp must not run before it.
     */
    public HourlyAdapter hourlyAdapter;

    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
        binding = WeatherBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // ORs the underline flag into the existing paint flags, so flags already set stay on.
        binding.tvChoose.getPaint().setFlags(binding.tvChoose.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        hourlyAdapter = new HourlyAdapter();
        Application application = getApplication();
        LinearLayoutManager layoutManager = new LinearLayoutManager(application);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(hourlyAdapter);

        // Only the first saved location is shown; with an empty list no weather is loaded and only
        // the click handlers are set up.
        ArrayList<QweatherLocationBean> locations = ToastUtils.getLocations(getApplicationContext());
        if (!locations.isEmpty()) {
            String locationId = locations.get(0).getId();

            String today = AppUtils.todayDate();
            String tomorrow = AppUtils.tomorrowDate();

            // Cache lookups use the location name, while the QWeather requests below use the
            // location id.
            QweatherDayBean qweather = WeatherDbUtils.getDayWeather(getApplicationContext(), today, locations.get(0).getName());
            QweatherDayBean qweather2 = WeatherDbUtils.getDayWeather(getApplicationContext(), tomorrow, locations.get(0).getName());
            // On a miss for today, the 3-day forecast is requested; tomorrow's cached bean, which
            // may be null, is handed to the callback.
            if (qweather == null) {
                QWeather.getWeather3D(getApplicationContext(), locations.get(0).getId(), new Forecast3DCallback(this, locations, qweather2));
            } else {
                // An empty data list skips the daily display, but the hourly cache is still read.
                if (!qweather.getData().isEmpty()) {
                    showDailyWeather(qweather, qweather2, locations.get(0).getName());
                }

                // 读取缓存的逐小时天气
                Context applicationContext = getApplicationContext();
                // The hourly cache is keyed like the daily one: today's date string plus the
                // location name.
                String[] selectionArgs = {AppUtils.todayDate(), locations.get(0).getName()};
                SQLiteOpenHelper helper = new AppDatabaseHelper(applicationContext);
                Cursor cursor = helper.getReadableDatabase().query("qweather_hour",
                        new String[]{"date", "data", "location"},
                        "date = ? AND location = ?", selectionArgs, null, null, null);
                QweatherHourBean hourly;
                // Only the first matching row is used if several share a date and location.
                if (cursor.moveToFirst()) {
                    String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    String hourData = cursor.getString(cursor.getColumnIndexOrThrow("data"));
                    String location = cursor.getString(cursor.getColumnIndexOrThrow("location"));
                    hourly = new QweatherHourBean(date, hourData, location);
                } else {
                    hourly = null;
                }
                // The cursor and helper are closed before rendering, so nothing holds the database
                // while views update.
                cursor.close();
                helper.close();

                if (hourly == null) {
                    QWeather.getWeather24Hourly(getApplicationContext(), locations.get(0).getId(), new Forecast24hCallback(this, locations));
                } else {
                    updateHourlyTemp(hourly);
                }
            }
        }

        // throttleFirst passes the first click in each 300 ms window and drops the rest; the
        // integer tells WeatherClickListener which view was clicked.
        RxView.clicks(binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(Functions.actionConsumer(new WeatherClickListener(this, 0)));
        RxView.clicks(binding.tvChoose).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(Functions.actionConsumer(new WeatherClickListener(this, 1)));
        RxView.clicks(binding.ivPoint).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(Functions.actionConsumer(new WeatherClickListener(this, 2)));
    }

    /**
     * 显示每日天气
     */
    @SuppressLint("SetTextI18n")
    public final void showDailyWeather(QweatherDayBean qweather, QweatherDayBean qweather2, String name) {
        // Only the first entry of each day is used; callers must ensure qweather has data, while
        // qweather2 is checked here.
        QweatherWeatherDailyBean data = qweather.getData().get(0);
        int flagSrc = WeatherIcons.getIconRes(data.getTextDay());
        if (qweather2 != null && !qweather2.getData().isEmpty()) {
            QweatherWeatherDailyBean data1 = qweather2.getData().get(0);
            try {
                // Both differences are today minus tomorrow; with min 12 vs 15 and max 20 vs 18
                // the text is "12(-3)～20(+2) °C". Positives get a "+", and zero shows as "(0)".
                int diff = Integer.parseInt(data.getTempMin()) - Integer.parseInt(data1.getTempMin());
                int diff2 = Integer.parseInt(data.getTempMax()) - Integer.parseInt(data1.getTempMax());
                binding.tvTemp.setText(data.getTempMin() + "(" + (diff > 0 ? "+" : "") + diff + ")" + "～" + data.getTempMax() + "(" + (diff2 > 0 ? "+" : "") + diff2 + ") °C");
            } catch (Exception e) {
                binding.tvTemp.setText(data.getTempMin() + "～" + data.getTempMax() + " °C");
            }

        } else {
            binding.tvTemp.setText(data.getTempMin() + "～" + data.getTempMax() + " °C");
        }
        binding.ivCover.setImageResource(flagSrc);
        binding.tvName.setText(name);
        binding.tvWeather.setText("白天" + data.getTextDay() + "，夜间" + data.getTextNight());
    }

    @SuppressLint("SetTextI18n")
    public final void updateHourlyTemp(QweatherHourBean responseBean) {
        // The adapter gets the full hourly list; only the next eight hours feed the spread and the
        // chart.
        hourlyAdapter.setList(responseBean.getData());

        List<QweatherWeatherHourlyBean> data = responseBean.getData();
        ArrayList<QweatherWeatherHourlyBean> hourly8 = new ArrayList<>();
        // Now is truncated to the start of the hour in the default time zone, so hour-aligned
        // forecast times give whole-hour differences.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date currentDate = calendar.getTime();
        // XXX reads the offset written in fxTime, and that offset fixes the parsed instant.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmXXX");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (QweatherWeatherHourlyBean hourly : data) {
            try {
                Date targetDate = sdf.parse(hourly.getFxTime());
                long diff = targetDate.getTime() - currentDate.getTime();
                // Integer division truncates toward zero; at 14:00, a 21:00 entry gives 7 and is
                // kept, while 22:00 gives 8 and is dropped. So at most eight hour-aligned entries,
                // 14:00 to 21:00, are kept.
                long diffHours = diff / (60 * 60 * 1000);
                if (diffHours >= 0 && diffHours < 8) {
                    hourly8.add(hourly);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The spread is the max minus the min of the kept temperatures; temps 18, 21 and 16 show
        // "5.0°", and an empty list shows "0°".
        binding.tvTempDiff.setText("8小时温差为: " + (hourly8.isEmpty() ? 0 : hourly8.stream().map(sd -> parseTemp(sd.getTemp())).max(Double::compareTo).get() - hourly8.stream().map(sd -> parseTemp(sd.getTemp())).min(Double::compareTo).get()) + "°");
        ArrayList<Double> data1 = new ArrayList<Double>();
        // Chart points keep the order of the kept entries, and an unparsable temperature is
        // plotted as 0.
        for (QweatherWeatherHourlyBean hourly : hourly8) {
            try {
                data1.add(Double.parseDouble(hourly.getTemp()));
            } catch (Exception e) {
                data1.add(0d);
            }
        }
        binding.lineChart.setDataPoints(data1);
    }

    // An unparsable temperature counts as 0, as it does in the chart.
    private static double parseTemp(String temp) {
        try {
            return Double.parseDouble(temp);
        } catch (Exception e) {
            return 0d;
        }
    }

    /**
     * With no saved locations, a text popup asks for a city name; otherwise a list of saved
     * locations is shown for picking, dragging and deleting.
     */
    public final void showLocationDialog() {
        List<QweatherLocationBean> locations = ToastUtils.getLocations(getApplicationContext());
        if (locations.isEmpty()) {
            GetTextPop fullScreenDialog = new GetTextPop(getApplicationContext(), "输入城市名称");
            fullScreenDialog.setOkListener(new CityInputCallback(this));

            fullScreenDialog.showPopupWindow();
        } else {
            WeatherLocationPop fullScreenDialog = new WeatherLocationPop(getApplicationContext());
            fullScreenDialog.setContentView(R.layout.pop_weather_location);

            // 设置关闭按钮点击事件
            View ivClose = fullScreenDialog.findViewById(R.id.iv_close);
            // The integer tells PopClickListener which button, close or add, was clicked.
            ivClose.setOnClickListener(new PopClickListener(fullScreenDialog, 0));
            View ivAdd = fullScreenDialog.findViewById(R.id.iv_add);
            ivAdd.setOnClickListener(new PopClickListener(fullScreenDialog, 1));

            RecyclerView recyclerView = (RecyclerView) fullScreenDialog.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            LocationAdapter locationAdapter = new LocationAdapter(8);
            // The drag callback gets this separate copy, while the adapter is given the locations
            // list itself.
            ArrayList<QweatherLocationBean> list = new ArrayList<>(locations);
            locationAdapter.setList(locations);
            locationAdapter.getDraggableModule().setOnItemDragListener(new LocationSwipeCallback(fullScreenDialog, locationAdapter, list, 25));
            locationAdapter.getDraggableModule().setDragEnabled(true);
            locationAdapter.setOnItemClickListener(new LocationItemListener(fullScreenDialog, locationAdapter));
            // Clicks on the delete icon of a row go to a second LocationItemListener as child
            // clicks, apart from whole-row clicks.
            locationAdapter.addChildClickViewIds(R.id.iv_del);
            locationAdapter.setOnItemChildClickListener(new LocationItemListener(fullScreenDialog, locationAdapter));
            recyclerView.setAdapter(locationAdapter);
            // When the popup closes, the listener gets this activity, so it can act on the screen.
            fullScreenDialog.setOnDismissListener(new LocationPopDismissListener(this));
            fullScreenDialog.showPopupWindow();
        }
    }
}
