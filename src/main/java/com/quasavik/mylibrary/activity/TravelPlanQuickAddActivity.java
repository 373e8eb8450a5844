/*
 * Sets up a form screen tied to one travel plan id: three EditText fields, four selectable cards
 * and a save button. onCreate first requires a non-empty "plan_id" extra. It then binds nine
 * views, installs a window-insets listener on the root, creates a TravelRepository, and focuses
 * the name field with the keyboard shown. Last, it subscribes throttled click streams on the root,
 * the four cards and the save button. Every handler is a TravelPlanQuickAddListener holding this
 * activity, which lets them reach planId, planRepository and selectedType through its fields.
 * updateTypeSelection repaints the cards from selectedType.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.disposal.HabitUtils;
import app.travel.async.TravelRepository;
import app.zoom.ActivityWorkoutAiBinding;
import org.slf4j.helpers.g_2;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public class TravelPlanQuickAddActivity extends AppCompatActivity {

    public static final int NO_TAB = 0;

    public ActivityWorkoutAiBinding viewBinding;
    public TravelRepository planRepository;
    /**
     * Empty until onCreate reads the extra; onCreate finishes the activity when the extra is null
     * or empty.
     */
    public String planId = "";
    /**
     * Index of the highlighted card as read by updateTypeSelection (0 restaurant, 1 scenic spot, 2
     * hotel, 3 transport); it starts at NO_TAB, which is 0.
     */
    public int selectedType = NO_TAB;

    /**
     * Paints the card whose index equals selectedType with color_blue and the other three with
     * color_bg_2, so at most one card is highlighted; any value outside 0 to 3 leaves all four in
     * the background color. It reads only selectedType, so the field must be set before this is
     * called.
     */
    public final void updateTypeSelection() {
        ((RoundedCornerFrameLayout) viewBinding.rcfRestaurant).setBackgroundColor(getColor(selectedType == 0 ? R.color.color_blue : R.color.color_bg_2));
        ((RoundedCornerFrameLayout) viewBinding.rcfScenicSpot).setBackgroundColor(getColor(selectedType == 1 ? R.color.color_blue : R.color.color_bg_2));
        ((RoundedCornerFrameLayout) viewBinding.rcfHotel).setBackgroundColor(getColor(selectedType == 2 ? R.color.color_blue : R.color.color_bg_2));
        ((RoundedCornerFrameLayout) viewBinding.rcfTransport).setBackgroundColor(getColor(selectedType == 3 ? R.color.color_blue : R.color.color_bg_2));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // getStringExtra gives null when the extra is absent; TextUtils.isEmpty treats null and ""
        // alike, so both end the activity before any layout is inflated.
        planId = getIntent().getStringExtra("plan_id");
        if (TextUtils.isEmpty(planId)) {
            AppDataUtils.showLongToast(getApplicationContext(), "未绑定旅游计划");
            finish();
            return;
        }

        // Bind the required views; a missing one is reported by its resource name
        View view = getLayoutInflater().inflate(R.layout.activity_travel_plan_quick_add, null, false);
        // viewId moves ahead of each lookup so a null result is reported by the right name; the
        // lookups stop at the first missing view.
        int viewId = R.id.et_link;
        EditText etLink = (EditText) g_2.findDescendantById(view, R.id.et_link);
        if (etLink != null) {
            viewId = R.id.et_name;
            EditText etName = (EditText) g_2.findDescendantById(view, R.id.et_name);
            if (etName != null) {
                viewId = R.id.et_remark;
                EditText etRemark = (EditText) g_2.findDescendantById(view, R.id.et_remark);
                if (etRemark != null) {
                    // The root is cast to FrameLayout here and passed to the binding twice, once
                    // as its root and once as the rootLayout field whose clicks are observed
                    // below.
                    FrameLayout rootLayout = (FrameLayout) view;
                    viewId = R.id.ll_card;
                    LinearLayout llCard = (LinearLayout) g_2.findDescendantById(view, R.id.ll_card);
                    if (llCard != null) {
                        viewId = R.id.rcf_hotel;
                        RoundedCornerFrameLayout rcfHotel = (RoundedCornerFrameLayout) g_2.findDescendantById(view, R.id.rcf_hotel);
                        if (rcfHotel != null) {
                            viewId = R.id.rcf_restaurant;
                            RoundedCornerFrameLayout rcfRestaurant = (RoundedCornerFrameLayout) g_2.findDescendantById(view,
                                    R.id.rcf_restaurant);
                            if (rcfRestaurant != null) {
                                viewId = R.id.rcf_scenic_spot;
                                RoundedCornerFrameLayout rcfScenicSpot = (RoundedCornerFrameLayout) g_2.findDescendantById(view,
                                        R.id.rcf_scenic_spot);
                                if (rcfScenicSpot != null) {
                                    viewId = R.id.rcf_transport;
                                    RoundedCornerFrameLayout rcfTransport = (RoundedCornerFrameLayout) g_2.findDescendantById(view,
                                            R.id.rcf_transport);
                                    if (rcfTransport != null) {
                                        viewId = R.id.tv_save;
                                        TextView tvSave = (TextView) g_2.findDescendantById(view, R.id.tv_save);
                                        if (tvSave != null) {
                                            // All nine lookups succeeded, so every binding field
                                            // used below is non-null.
                                            viewBinding = new ActivityWorkoutAiBinding(rootLayout, etLink, etName,
                                                    etRemark, rootLayout, llCard, rcfHotel, rcfRestaurant,
                                                    rcfScenicSpot, rcfTransport, tvSave, 17);
                                            setContentView(viewBinding.getRoot());

                                            FrameLayout root = (FrameLayout) viewBinding.getRoot();
                                            // The listener is attached before requestApplyInsets
                                            // so the insets dispatched by that request reach it.
                                            TravelPlanQuickAddListener insetsHandler = new TravelPlanQuickAddListener(this, 0);
                                            androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(root, insetsHandler);
                                            androidx.core.view.ViewCompat.requestApplyInsets(viewBinding.getRoot());

                                            planRepository = HabitUtils.createTravelPlanService(getApplicationContext());

                                            ((EditText) viewBinding.etName).requestFocus();
                                            // STATE_VISIBLE asks the system to show the soft
                                            // keyboard when the window gains focus, pairing with
                                            // the focus request on the name field above.
                                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                                            // throttleFirst passes the first click and drops
                                            // others for the next 300 ms: taps at 0, 200 and 350
                                            // ms yield events at 0 and 350 ms. The same throttle
                                            // guards all six click streams.
                                            HabitUtils.clicksOf((FrameLayout) viewBinding.rootLayout)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(new TravelPlanQuickAddListener(this, 1));

                                            // The four card streams get listener arguments 2 to 5,
                                            // in the same restaurant, scenic spot, hotel,
                                            // transport order as updateTypeSelection's indices 0
                                            // to 3.
                                            HabitUtils.clicksOf((RoundedCornerFrameLayout) viewBinding.rcfRestaurant)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(new TravelPlanQuickAddListener(this, 2));

                                            HabitUtils.clicksOf((RoundedCornerFrameLayout) viewBinding.rcfScenicSpot)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(new TravelPlanQuickAddListener(this, 3));

                                            HabitUtils.clicksOf((RoundedCornerFrameLayout) viewBinding.rcfHotel)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(new TravelPlanQuickAddListener(this, 4));

                                            HabitUtils.clicksOf((RoundedCornerFrameLayout) viewBinding.rcfTransport)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(new TravelPlanQuickAddListener(this, 5));

                                            // Save has its own throttled stream, so a double tap
                                            // within 300 ms produces a single save event.
                                            HabitUtils.clicksOf((TextView) viewBinding.tvSave)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(new TravelPlanQuickAddListener(this, 6));
                                            // Returns before the missing-view throw.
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
        // Only reached through a null lookup; viewId names that view.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
