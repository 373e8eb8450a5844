/*
 * Shows a bottom sheet for editing contact-search filters kept in the TransformParams the caller
 * passed. The stored reference is the caller's object, not a copy, so any change made through
 * filter is visible to the caller. Importance runs from offsetX to blurRadius, intimacy from
 * offsetY to alpha and favorability from skew to opacity. The sort field is taken from rotation
 * and the order from scale. onCreate seeds the sliders, range labels and toggles from filter, then
 * wires each control to a handler class given this popup and the views it is handed. Reset and
 * confirm each have their own handler.
 */
package com.quasavik.mylibrary.pop;

import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ContactSearchActivity;
import com.quasavik.mylibrary.activity.ContactSearchConsumer;
import com.quasavik.mylibrary.bean.TransformParams;
import com.lxj.xpopup.core.BottomPopupView;

import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

public class ContactSearchFilterPop extends BottomPopupView {
    public static final int DEFAULT_VALUE = 0;

    public final ContactSearchConsumer filterListener;
    public final TransformParams filter;

    public ContactSearchFilterPop(ContactSearchActivity context, TransformParams filter, ContactSearchConsumer listener) {
        super(context);
        this.filter = filter;
        this.filterListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_contact_search_filter;
    }

    @Override
    public final void onCreate() {
        TextView sortDefaultView = findViewById(R.id.tv_sort_default);
        TextView sortLastTimeView = findViewById(R.id.tv_sort_last_contact);
        TextView orderAscView = findViewById(R.id.tv_order_asc);
        TextView orderDescView = findViewById(R.id.tv_order_desc);
        TextView importanceValue = findViewById(R.id.tv_importance_value);
        TextView intimacyValue = findViewById(R.id.tv_intimacy_value);
        TextView favorabilityValue = findViewById(R.id.tv_favorability_value);
        RangeSlider importanceSlider = findViewById(R.id.range_importance);
        RangeSlider intimacySlider = findViewById(R.id.range_intimacy);
        RangeSlider favorabilitySlider = findViewById(R.id.range_favorability);

        // Passing two values gives each slider two thumbs. RangeSlider rejects values outside its
        // range or off its step size.
        importanceSlider.setValues((float) filter.offsetX, (float) filter.blurRadius);
        intimacySlider.setValues((float) filter.offsetY, (float) filter.alpha);
        favorabilitySlider.setValues((float) filter.skew, (float) filter.opacity);

        // Each label shows the two ends joined by " - ", for example "1 - 5" for offsetX 1 and
        // blurRadius 5.
        bindImportanceRange(importanceValue);
        bindIntimacyRange(intimacyValue);
        bindFavorabilityRange(favorabilityValue);
        styleSortOptions(sortDefaultView, sortLastTimeView, orderAscView, orderDescView);

        // Sort-field taps carry 0 for default and 1 for last contact, and each handler receives
        // all four sort and order views.
        HabitUtils.clicksOf(sortDefaultView).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ContactSearchFilterPopConsumer(this, 
                        sortDefaultView, sortLastTimeView, orderAscView, orderDescView, 0));
        HabitUtils.clicksOf(sortLastTimeView).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ContactSearchFilterPopConsumer(this, 
                        sortDefaultView, sortLastTimeView, orderAscView, orderDescView, 1));
        // Order taps carry 0 for ascending and 1 for descending, and each handler receives only
        // the two order views.
        HabitUtils.clicksOf(orderAscView).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ContactSearchFilterConsumer(this, orderAscView, orderDescView, 0));
        HabitUtils.clicksOf(orderDescView).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ContactSearchFilterConsumer(this, orderAscView, orderDescView, 1));
        // Each slider reports to a listener holding its own range label and its index: 0 for
        // importance, 1 for intimacy, 2 for favorability.
        importanceSlider.addOnChangeListener(new ContactSearchFilterSliderListener(this, importanceValue, 0));
        intimacySlider.addOnChangeListener(new ContactSearchFilterSliderListener(this, intimacyValue, 1));
        favorabilitySlider.addOnChangeListener(new ContactSearchFilterSliderListener(this, favorabilityValue, 2));
        // Reset receives every slider, range label and toggle view on the sheet.
        HabitUtils.clicksOf(findViewById(R.id.tv_reset)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ContactSearchFilterResetConsumer(this, importanceSlider, intimacySlider, favorabilitySlider,
                        importanceValue, intimacyValue, favorabilityValue,
                        sortDefaultView, sortLastTimeView, orderAscView, orderDescView));
        // Confirm taps go to PopActionListener2 with this popup.
        HabitUtils.clicksOf(findViewById(R.id.rcf_confirm))
                .throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener2(this, 12));
    }

    /**
     * Selected shows the filled background with white text; unselected shows a transparent
     * background with the muted title colour.
     */
    public final void styleToggle(TextView view, boolean selected) {
        if (selected) {
            view.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
            view.setTextColor(getContext().getColor(R.color.white));
        } else {
            view.setBackgroundColor(getContext().getColor(R.color.color_translate));
            view.setTextColor(getContext().getColor(R.color.color_title_3));
        }
    }

    public final void bindFavorabilityRange(TextView textView) {
        textView.setText(filter.skew + " - " + filter.opacity);
    }

    public final void bindImportanceRange(TextView textView) {
        textView.setText(filter.offsetX + " - " + filter.blurRadius);
    }

    public final void bindIntimacyRange(TextView textView) {
        textView.setText(filter.offsetY + " - " + filter.alpha);
    }

    public final void styleSortOrder(TextView orderAscView, TextView orderDescView) {
        // Only scale 1 counts as ascending; any other value, for example 0, highlights descending.
        boolean asc = filter.scale == 1;
        styleToggle(orderAscView, asc);
        styleToggle(orderDescView, !asc);
    }

    public final void styleSortOptions(TextView sortDefaultView, TextView sortLastTimeView,
                                   TextView orderAscView, TextView orderDescView) {
        // Only rotation 1 selects last-contact sorting; any other value selects default. The order
        // pair is restyled from filter too, so both groups match it.
        boolean last = filter.rotation == 1;
        styleToggle(sortDefaultView, !last);
        styleToggle(sortLastTimeView, last);
        styleSortOrder(orderAscView, orderDescView);
    }

}
