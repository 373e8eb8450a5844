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

/**
 * Bottom menu showing place, info and event counts, with a list of plan actions.
 */
public class TravelPlanDetailMoreBottomPop extends BottomPopupView {

    /**
     * n() reads these counts and uploadAllVisible, so values set after it runs are not shown.
     */
    public int placeCount;
    public EventClearCallback callback;
    public int infoCount;
    public int eventCount;
    public boolean uploadAllVisible;

    public TravelPlanDetailMoreBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_travel_plan_detail_more_bottom;
    }

    @Override
    public final void n() {
        TextView placeView = findViewById(R.id.tv_place_count);
        String placeText = placeCount + " 地区";
        // The underline covers only the count text, not the appended full-width comma. For
        // example, "12 地区" underlines 5 characters.
        SpannableString placeSpannable = new SpannableString(StringUtils.concat(placeText, "，"));
        placeSpannable.setSpan(new UnderlineSpan(), 0, placeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        placeView.setText(placeSpannable);
        // Each integer picks the action in TravelPlanDetailMoreClickListener. Reusing a number
        // makes two views run the same action.
        HabitUtils.clicksOf(placeView).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 0));

        TextView infoView = findViewById(R.id.tv_info_count);
        String infoText = infoCount + " 信息";
        SpannableString infoSpannable = new SpannableString(StringUtils.concat(infoText, "，"));
        infoSpannable.setSpan(new UnderlineSpan(), 0, infoText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoView.setText(infoSpannable);
        HabitUtils.clicksOf(infoView).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 7));

        TextView eventView = findViewById(R.id.tv_event_count);
        StringBuilder builder = new StringBuilder();
        UiHelper.appendAndSetText(builder, eventCount, " 事件", eventView);

        TextView clearView = findViewById(R.id.ll_clear_data);
        // setFlags replaces the whole flag set of the paint, leaving underline as the only flag.
        clearView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        HabitUtils.clicksOf(findViewById(R.id.ll_excel_import)).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 8));
        HabitUtils.clicksOf(findViewById(R.id.ll_excel_export)).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 9));
        HabitUtils.clicksOf(findViewById(R.id.ll_ai_format)).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 10));
        HabitUtils.clicksOf(findViewById(R.id.ll_clear_data)).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 11));
        HabitUtils.clicksOf(findViewById(R.id.ll_link_note)).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 12));
        HabitUtils.clicksOf(findViewById(R.id.ll_quick_notify)).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 13));
        HabitUtils.clicksOf(findViewById(R.id.ll_setting)).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 14));
        HabitUtils.clicksOf(findViewById(R.id.ll_share)).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 15));
        HabitUtils.clicksOf(findViewById(R.id.ll_export_image)).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 1));

        View uploadView = findViewById(R.id.ll_upload_all_images);
        // The row can be hidden, but its click listener is still attached.
        uploadView.setVisibility(uploadAllVisible ? View.VISIBLE : View.GONE);
        HabitUtils.clicksOf(uploadView).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 2));

        HabitUtils.clicksOf(findViewById(R.id.ll_add_restaurant)).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 3));
        HabitUtils.clicksOf(findViewById(R.id.ll_add_scenic)).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 4));
        HabitUtils.clicksOf(findViewById(R.id.ll_add_hotel)).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 5));
        HabitUtils.clicksOf(findViewById(R.id.ll_add_transport)).d(300, TimeUnit.MILLISECONDS).a(new TravelPlanDetailMoreClickListener(this, 6));
    }
}
