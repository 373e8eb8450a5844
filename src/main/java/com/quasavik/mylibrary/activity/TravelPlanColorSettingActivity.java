/*
 * Lets the user pick a color for each of four travel plan item types, which AppPreferences stores
 * under type indices 0 to 3. onCreate inflates the layout and resolves every required view, or
 * fails with the missing ID. It then builds the binding, paints the four dots from the saved
 * colors and wires throttled click streams: one for each color row and one for the reset row. Each
 * color row hands its type index and dot view to MultiActionCallback, and the reset row goes to
 * TravelPlanColorSettingCallback. The binding field must be assigned before applySavedColors reads
 * it.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.disposal.HabitUtils;
import app.callbacks.MultiActionCallback;
import app.trackselection.ClickDispatcher;
import databinding.ActivityCardNoteAddBinding;
import org.slf4j.helpers.g_2;

import java.util.concurrent.TimeUnit;

/**
 * 旅行计划颜色设置页
 * 可设置 酒店 / 美食 / 景点 / 交通 的颜色
 */
public class TravelPlanColorSettingActivity extends AppCompatActivity {

    /**
     * Holds the views resolved in onCreate; it is null until the whole lookup chain succeeds, and
     * applySavedColors dereferences it, so that method must not run earlier.
     */
    public ActivityCardNoteAddBinding binding;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Replaces the view's whole background with a new oval filled with the given color, so any
     * earlier drawable, including one set in the layout, is discarded; each call allocates its own
     * GradientDrawable rather than tinting a shared one.
     */
    public static void setOvalBackgroundColor(View view, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        view.setBackground(drawable);
    }

    public final void bindColorClick(android.widget.FrameLayout colorLayout, View colorView, int typeIndex) {
        // throttleFirst passes the first click and drops any others within 300 ms, so a quick
        // double tap reaches the callback once; the callback gets this activity, the type index
        // and the dot view it may recolor, with code 10.
        HabitUtils.clicksOf(colorLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MultiActionCallback(this, typeIndex, colorView, 10));
    }

    public final void applySavedColors() {
        // Indices match those given to bindColorClick in onCreate: 0 hotel, 1 restaurant, 2
        // scenic, 3 transport, so a color saved for one type is painted on that type's dot.
        setOvalBackgroundColor(binding.hotelDot, AppPreferences.getTypeColor(getApplicationContext(), 0));
        setOvalBackgroundColor(binding.restaurantDot, AppPreferences.getTypeColor(getApplicationContext(), 1));
        setOvalBackgroundColor(binding.scenicDot, AppPreferences.getTypeColor(getApplicationContext(), 2));
        setOvalBackgroundColor(binding.transportDot, AppPreferences.getTypeColor(getApplicationContext(), 3));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 沉浸式状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar icons are used only outside night mode; in night mode the light icons
        // are kept.
        boolean isNightMode = HabitUtils.isNightMode(getApplicationContext());
        immersionBar.statusBarDarkFont(!isNightMode);
        immersionBar.init();

        // 通过 ViewBinding 初始化视图
        View view = getLayoutInflater().inflate(R.layout.activity_travel_plan_color_setting, null, false);
        // missingId is advanced before each lookup, so when a lookup returns null it already names
        // that view for the exception at the end; the checks stop at the first absent view.
        int missingId = R.id.fl_color_hotel;
        FrameLayout colorHotelLayout = (FrameLayout) g_2.findDescendantById(view, R.id.fl_color_hotel);
        if (colorHotelLayout != null) {
            missingId = R.id.fl_color_restaurant;
            FrameLayout colorRestaurantLayout = (FrameLayout) g_2.findDescendantById(view, R.id.fl_color_restaurant);
            if (colorRestaurantLayout != null) {
                missingId = R.id.fl_color_scenic;
                FrameLayout colorScenicLayout = (FrameLayout) g_2.findDescendantById(view, R.id.fl_color_scenic);
                if (colorScenicLayout != null) {
                    missingId = R.id.fl_color_transport;
                    FrameLayout colorTransportLayout = (FrameLayout) g_2.findDescendantById(view, R.id.fl_color_transport);
                    if (colorTransportLayout != null) {
                        missingId = R.id.fl_reset;
                        FrameLayout resetLayout = (FrameLayout) g_2.findDescendantById(view, R.id.fl_reset);
                        if (resetLayout != null) {
                            missingId = R.id.iv_close;
                            ImageView closeIcon = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
                            if (closeIcon != null) {
                                missingId = R.id.tv_title;
                                TextView titleView = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                                if (titleView != null) {
                                    missingId = R.id.view_color_hotel;
                                    View colorHotelView = g_2.findDescendantById(view, R.id.view_color_hotel);
                                    if (colorHotelView != null) {
                                        missingId = R.id.view_color_restaurant;
                                        View colorRestaurantView = g_2.findDescendantById(view, R.id.view_color_restaurant);
                                        if (colorRestaurantView != null) {
                                            missingId = R.id.view_color_scenic;
                                            View colorScenicView = g_2.findDescendantById(view, R.id.view_color_scenic);
                                            if (colorScenicView != null) {
                                                missingId = R.id.view_color_transport;
                                                View colorTransportView = g_2.findDescendantById(view, R.id.view_color_transport);
                                                if (colorTransportView != null) {
                                                    // The binding is assigned inside the setContentView
                                                    // argument, so it is set before applySavedColors and
                                                    // the click wiring below read it; the inflated root
                                                    // must be a LinearLayout or this cast throws.
                                                    setContentView((binding = new ActivityCardNoteAddBinding((LinearLayout) view,
                                                            colorHotelLayout, colorRestaurantLayout, colorScenicLayout,
                                                            colorTransportLayout, resetLayout, closeIcon, titleView,
                                                            colorHotelView, colorRestaurantView, colorScenicView,
                                                            colorTransportView, 12)).getRoot());

                                                    // 关闭页面
                                                    binding.closeIcon.setOnClickListener(new ClickDispatcher(this, 15));

                                                    // The dots get their saved colors before any row's
                                                    // click stream is attached.
                                                    applySavedColors();
                                                    bindColorClick(binding.hotelLayout, binding.hotelDot, 0);
                                                    bindColorClick(binding.restaurantLayout, binding.restaurantDot, 1);
                                                    bindColorClick(binding.scenicLayout, binding.scenicDot, 2);
                                                    bindColorClick(binding.transportLayout, binding.transportDot, 3);

                                                    // 点击恢复默认颜色
                                                    HabitUtils.clicksOf(binding.resetLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanColorSettingCallback(this));
                                                    // This is the only success path; falling out of the
                                                    // nested checks means some required view was absent.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full resource name, so the message names the missing view (for
        // example fl_reset) rather than a bare integer.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
