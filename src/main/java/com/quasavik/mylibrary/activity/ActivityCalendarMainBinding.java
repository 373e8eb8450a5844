/*
 * Wraps the calendar main screen's views, handed in already found rather than looked up by id, and
 * returns root as the binding's root.
 */
package com.quasavik.mylibrary.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

/** View binding of activity_calendar_main (CalendarMainActivity), in the order the screen hands the views. */
public final class ActivityCalendarMainBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * rootView is stored apart from root, and the constructor does not check whether they are the
     * same view.
     */
    public final LinearLayout rootView;
    public final FrameLayout flColor;
    public final FrameLayout flColorClick;
    public final FrameLayout flMain;
    public final FrameLayout flTemp;
    public final ImageView ivFlow;
    public final ImageView ivSetting;
    public final ImageView ivWeather;
    public final LinearLayout llHour;
    public final LinearLayout llTime;
    /**
     * An app widget, RoundedCornerFrameLayout, rather than a platform layout.
     */
    public final RoundedCornerFrameLayout rcfTemp;
    public final RecyclerView recyclerViewEvent;
    /**
     * The screen's NestedScrollView parent.
     */
    public final NestedScrollView svParent;
    public final TextView tvContent;
    public final TextView tvDate;
    public final TextView tvTitle;

    /**
     * Every view is taken in this fixed order with no lookup or null check. Swapping two arguments
     * of the same type, such as tvContent, tvDate and tvTitle, still compiles but binds the wrong
     * views.
     */
    public ActivityCalendarMainBinding(LinearLayout root, LinearLayout rootView, FrameLayout flColor, FrameLayout flColorClick, FrameLayout flMain, FrameLayout flTemp, ImageView ivFlow, ImageView ivSetting, ImageView ivWeather, LinearLayout llHour, LinearLayout llTime, RoundedCornerFrameLayout rcfTemp, RecyclerView recyclerViewEvent, NestedScrollView svParent, TextView tvContent, TextView tvDate, TextView tvTitle) {
        this.root = root;
        this.rootView = rootView;
        this.flColor = flColor;
        this.flColorClick = flColorClick;
        this.flMain = flMain;
        this.flTemp = flTemp;
        this.ivFlow = ivFlow;
        this.ivSetting = ivSetting;
        this.ivWeather = ivWeather;
        this.llHour = llHour;
        this.llTime = llTime;
        this.rcfTemp = rcfTemp;
        this.recyclerViewEvent = recyclerViewEvent;
        this.svParent = svParent;
        this.tvContent = tvContent;
        this.tvDate = tvDate;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
