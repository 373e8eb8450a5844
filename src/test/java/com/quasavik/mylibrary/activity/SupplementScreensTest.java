/*
 * Exercises the supplement and nutrient-requirement editors by typing into their fields and
 * tapping save. It then reads the stored records back through the data layer's fetch methods and
 * checks names, amounts, units and time slots. Time slots are added through the popup window each
 * tap opens, and the ClickClock rule's time is moved on after each one. A third test fires the
 * shared intake card listener while no user is signed in and collects the dialog's texts. A fourth
 * binds one list row twice to check that the bar colour is set again on reuse.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.ActionClickListener;
import app.supplement.SupplementCallback;
import app.adapter.PriceDraft;
import app.adapter.MultiItemAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.widget.FoodBarView;

/** The supplement editors: a supplement is saved with its times and a nutrient requirement with its daily amount; one without a time or a daily amount is refused; a shared intake card asks a signed-out user to sign in. */
@RunWith(AppTestRunner.class)
public class SupplementScreensTest {

    /**
     * The Robolectric application, shared by the data-layer calls below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Its time is moved on by a second after each slot pop, so the taps that follow are spaced
     * apart.
     */
    @Rule
    public final ClickClock clock = new ClickClock();

    /**
     * Fills the three fields every requirement form has and taps save; the caller then checks the
     * toast or the stored rows.
     */
    private static void fill(Activity activity, String name, String daily, String unit) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_daily_amount)).setText(daily);
        ((EditText) activity.findViewById(R.id.et_unit)).setText(unit);
        activity.findViewById(R.id.iv_save).performClick();
    }

    @Test
    public void requirementEditSavesNutrientsAndRefusesANoughtDailyAmount() throws Exception {
        // A daily amount of 0 is refused with a toast, so only the two later forms store anything.
        fill(Start.open(SupplementRequirementEditActivity.class.getName()), "vitamin D", "0", "µg");
        assertEquals("请输入每日目标量", ShadowToast.getTextOfLatestToast());
        fill(Start.open(SupplementRequirementEditActivity.class.getName()), "vitamin D", "15", "µg");
        fill(Start.open(SupplementRequirementEditActivity.class.getName()), "iron", "18", "mg");

        List<SupplementRequirementBean> saved = new ArrayList<>();
        // The assertions right after this call expect the callback to have run before it returns.
        app.data2.AppDataUtils.createImageLoader(context, true).fetchSupplementRequirements(new SupplementCallback() {
            @Override public void onError(String error) { throw new AssertionError(error); }
            @Override public void onSuccess(Object result) { saved.addAll((List<SupplementRequirementBean>) result); }
        });
        // Two, not three: the refused form stored nothing.
        assertEquals(2, saved.size());
        assertEquals("vitamin D", saved.get(0).getNutrientName());
        // The typed "15" comes back as the number 15.0.
        assertEquals(15.0, saved.get(0).getDailyAmount(), 0);
        assertEquals("mg", saved.get(1).getUnit());
    }

    /** Taps 添加时段, types the time into its pop and taps OK. */
    private void addTimeSlot(Activity activity, String time) {
        activity.findViewById(R.id.tv_add_time_slot).performClick();
        // Robolectric keeps the most recently shown popup window; its title is checked next, so a
        // wrong pop fails here rather than at the text field.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("添加时段", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) pop.findViewById(R.id.et_content)).setText(time);
        pop.findViewById(R.id.tv_ok).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    @Test
    public void editSavesASupplementWithItsTimesAndRefusesOneWithoutATime() throws Exception {
        // A named supplement with no time slot must be refused with a toast.
        Activity timeless = Start.open(SupplementEditActivity.class.getName());
        ((EditText) timeless.findViewById(R.id.et_name)).setText("fish oil");
        timeless.findViewById(R.id.iv_save).performClick();
        assertEquals("请至少添加一个时段", ShadowToast.getTextOfLatestToast());

        SupplementEditActivity activity = (SupplementEditActivity) Start.open(SupplementEditActivity.class.getName());
        ((EditText) activity.findViewById(R.id.et_name)).setText("fish oil");
        addTimeSlot(activity, "after breakfast");
        // Padded with spaces; the set compared below holds it trimmed.
        addTimeSlot(activity, " after dinner ");
        activity.findViewById(R.id.iv_save).performClick();

        List<SupplementItemBean> saved = new ArrayList<>();
        app.data2.AppDataUtils.createImageLoader(context, true).fetchSupplementItems(new SupplementCallback() {
            @Override public void onError(String error) { throw new AssertionError(error); }
            @Override public void onSuccess(Object result) { saved.addAll((List<SupplementItemBean>) result); }
        });
        assertEquals(1, saved.size());
        assertEquals("fish oil", saved.get(0).getName());
        // Frequency follows the number of slots: two were added.
        assertEquals(2, saved.get(0).getFrequency());
        // Slots are stored comma-joined; comparing them as sets makes their order irrelevant.
        assertEquals(java.util.Set.of("after breakfast", "after dinner"), java.util.Set.of(saved.get(0).getTimeSlots().split(",")));
    }

    @Test
    public void sharedIntakeDetailAsksToSignInWhenSignedOut() throws Exception {
        // Only a host activity and a view to pass to onClick are needed; the save button is just a
        // view at hand.
        Activity activity = Start.open(SupplementEditActivity.class.getName());
        // The shared intake card's click listener, as the family messages set it.
        new ActionClickListener("mylibrary://share_supplement_intake?date=" + com.quasavik.mylibrary.utils.AppUtils.todayDate(), 2)
                .onClick(activity.findViewById(R.id.iv_save));
        // Lets the posted work run so the dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The texts found become the failure message, so a miss shows what the dialog held
        // instead.
        assertTrue(texts.toString(), texts.containsAll(List.of("请先登录云端账号", "查看保健品服用详情需要登录云端账号")));
    }

    @Test
    public void nutrientDetailRowWithinTheLimitDropsTheRedOfTheRowItReuses() {
        // One item over the limit (ratio 1.5) and one within it (0.5).
        PriceDraft over = new PriceDraft(), within = new PriceDraft();
        over.title = "fish oil"; over.ratio = 1.5f;
        within.title = "cod liver oil"; within.ratio = 0.5f;
        MultiItemAdapter adapter = new MultiItemAdapter(12);
        adapter.setNewInstance(new ArrayList<>(List.of(over, within)));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // A single holder bound to row 0 and then row 1 stands for RecyclerView reusing a row that
        // had shown an over-limit item.
        BaseViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        FoodBarView bar = row.getView(R.id.food_bar);
        // After the rebind the bar must be blue: binding an item within the limit has to set the
        // colour, not keep the one the over-limit item left.
        assertEquals(context.getColor(R.color.color_blue), bar.progressPaint.getColor());
    }
}
