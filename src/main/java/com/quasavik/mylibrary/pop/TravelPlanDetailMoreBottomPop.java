/*
 * A bottom sheet of actions for a travel plan's detail screen. The caller sets the counts and
 * `uploadAllVisible` before the sheet is created, because `onCreate` reads them only once.
 * `onCreate` fills the place, info and event counts and hides or shows the upload row. It sends
 * each tappable row to `TravelPlanDetailMoreClickListener` with its own code, and every row
 * ignores repeat clicks within 300 ms.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.store.StringUtils;
import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;
import travel.plan.EventClearCallback;

import java.util.concurrent.TimeUnit;

public class TravelPlanDetailMoreBottomPop extends BottomPopupView {

    /**
     * The count shown in the underlined, tappable place label.
     */
    public int placeCount;
    public EventClearCallback callback;
    /**
     * The count shown in the underlined, tappable info label.
     */
    public int infoCount;
    /**
     * The count shown in the event label, which has no click handler.
     */
    public int eventCount;
    /**
     * Controls whether the upload-all-images row is visible.
     */
    public boolean uploadAllVisible;

    public TravelPlanDetailMoreBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_travel_plan_detail_more_bottom;
    }

    @Override
    public final void onCreate() {
        TextView placeView = findViewById(R.id.tv_place_count);
        // A count of 3 gives "3 地区"; the comma is appended after it, and only the first 4
        // characters are underlined, so the comma is not.
        String placeText = placeCount + " 地区";
        SpannableString placeSpannable = new SpannableString(StringUtils.concat(placeText, "，"));
        placeSpannable.setSpan(new UnderlineSpan(), 0, placeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        placeView.setText(placeSpannable);
        // Code 0 handles place-label taps; codes are not in row order, so match each one by its
        // view.
        HabitUtils.clicks(placeView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 0));

        TextView infoView = findViewById(R.id.tv_info_count);
        String infoText = infoCount + " 信息";
        // The same pattern as the place label: the count and word are underlined and the comma is
        // not.
        SpannableString infoSpannable = new SpannableString(StringUtils.concat(infoText, "，"));
        infoSpannable.setSpan(new UnderlineSpan(), 0, infoText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoView.setText(infoSpannable);
        HabitUtils.clicks(infoView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 7));

        TextView eventView = findViewById(R.id.tv_event_count);
        StringBuilder builder = new StringBuilder();
        // Only text is set here; the event count gets no click subscription.
        UiHelper.appendAndSetText(builder, eventCount, " 事件", eventView);

        TextView clearView = findViewById(R.id.ll_clear_data);
        // The underline flag is added to the paint's existing flags.
        clearView.getPaint().setFlags(clearView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Codes 8–15 go to the import, export, format, clear, note, notify, setting and share rows
        // in this order; codes 1–6 are assigned further down.
        HabitUtils.clicks(findViewById(R.id.ll_excel_import)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 8));
        HabitUtils.clicks(findViewById(R.id.ll_excel_export)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 9));
        HabitUtils.clicks(findViewById(R.id.ll_ai_format)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 10));
        HabitUtils.clicks(findViewById(R.id.ll_clear_data)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 11));
        HabitUtils.clicks(findViewById(R.id.ll_link_note)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 12));
        HabitUtils.clicks(findViewById(R.id.ll_quick_notify)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 13));
        HabitUtils.clicks(findViewById(R.id.ll_setting)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 14));
        HabitUtils.clicks(findViewById(R.id.ll_share)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 15));
        HabitUtils.clicks(findViewById(R.id.ll_export_image)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 1));

        View uploadView = findViewById(R.id.ll_upload_all_images);
        // The click is still subscribed when the row is hidden, but a view that is GONE receives
        // no taps.
        uploadView.setVisibility(uploadAllVisible ? View.VISIBLE : View.GONE);
        HabitUtils.clicks(uploadView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 2));

        // Codes 3–6 go to the four add rows: restaurant, scenic spot, hotel and transport.
        HabitUtils.clicks(findViewById(R.id.ll_add_restaurant)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 3));
        HabitUtils.clicks(findViewById(R.id.ll_add_scenic)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 4));
        HabitUtils.clicks(findViewById(R.id.ll_add_hotel)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 5));
        HabitUtils.clicks(findViewById(R.id.ll_add_transport)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new TravelPlanDetailMoreClickListener(this, 6));
    }
}
