/*
 * Provides the water settings screen, with a daily target field, a list of water templates and a
 * bound goods class. onCreate looks up each required view in order and throws if any is missing,
 * then binds them. It sets up the list with a divider and an adapter, starts loading templates
 * through TravelPlanCallback2, and prefills the target and goods class from stored preferences.
 * Four throttled click streams share WaterSettingActionListener, with an index choosing the
 * action. The goods class is written by saveBindGoodsClass under the same preference key that
 * onCreate reads, and onDestroy posts a WaterSettingEvent on the default EventBus.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter4;
import org.greenrobot.eventbus.EventBus;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import event.WaterSettingEvent;
import androidx.core.content.ContextCompat;
import app.store.StringUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.FlowLayoutPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.concurrent.TimeUnit;

public class WaterSettingActivity extends AppCompatActivity {

    /**
     * Set once in onCreate after all lookups succeed; saveBindGoodsClass reads it, so it must not
     * run before onCreate has completed.
     */
    public com.bumptech.glide.NineViewBinding binding;
    public static final int DEFAULT_VALUE = 0;

    public MultiItemAdapter4 adapter;
    public FlowLayoutPop flowLayoutPop;

    /**
     * TextUtils.isEmpty treats null as empty. An empty or null goodsClass therefore becomes ""
     * even when subClass is present. A non-empty subClass is passed with goodsClass and "-" to
     * StringUtils.concat, and an empty subClass leaves goodsClass unchanged.
     */
    public static void saveBindGoodsClass(WaterSettingActivity activity, String goodsClass, String subClass) {
        if (TextUtils.isEmpty(goodsClass)) {
            goodsClass = "";
        } else if (!TextUtils.isEmpty(subClass)) {
            goodsClass = StringUtils.concat(goodsClass, "-", subClass);
        }
        ((TextView) activity.binding.k).setText(goodsClass);
        Context context = activity.getApplicationContext();
        // The same string that is shown is saved under "waterBindGoodsClass", which is the key
        // onCreate reads to restore the label on the next visit.
        PrefsStore.getInstance(context).putString("waterBindGoodsClass", goodsClass);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar viewTreeBar = ImmersionBar.with(this);
        viewTreeBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        viewTreeBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_water_setting, null, false);
        // missingId follows the lookup in progress, so the exception after the nested checks names
        // the first view that could not be found.
        int missingId = R.id.et_target;
        EditText targetInput = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_target);
        if (targetInput != null) {
            missingId = R.id.iv_add;
            ImageView addButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
            if (addButton != null) {
                missingId = R.id.iv_close;
                ImageView closeButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                if (closeButton != null) {
                    missingId = R.id.iv_copy;
                    ImageView copyButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_copy);
                    if (copyButton != null) {
                        missingId = R.id.iv_save;
                        ImageView saveButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                        if (saveButton != null) {
                            missingId = R.id.ll_bind_goods;
                            LinearLayout bindGoodsLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_bind_goods);
                            if (bindGoodsLayout != null) {
                                missingId = R.id.recycler_view;
                                RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                                if (recyclerView != null) {
                                    missingId = R.id.tv_activity_title;
                                    TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_activity_title);
                                    if (titleView != null) {
                                        missingId = R.id.tv_bind_goods_value;
                                        TextView bindGoodsValueView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                R.id.tv_bind_goods_value);
                                        if (bindGoodsValueView != null) {
                                            // The root of this layout is cast to FrameLayout; a
                                            // different root type in the layout would throw
                                            // ClassCastException at this point.
                                            FrameLayout root = (FrameLayout) view;
                                            setContentView((binding = new com.bumptech.glide.NineViewBinding(root, targetInput,
                                                    addButton, closeButton, copyButton, saveButton, bindGoodsLayout,
                                                    recyclerView, titleView, bindGoodsValueView, 23)).getRoot());

                                            ((RecyclerView) binding.i).setLayoutManager(
                                                    new LinearLayoutManager(getApplicationContext()));
                                            // The vertical divider is drawn between rows, and
                                            // setDrawable swaps the default divider for
                                            // bg_divider.
                                            DividerItemDecoration divider = new DividerItemDecoration(
                                                    getApplicationContext(), LinearLayoutManager.VERTICAL);
                                            divider.setDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                                    R.drawable.bg_divider));
                                            ((RecyclerView) binding.i).addItemDecoration(divider);

                                            // The adapter and its click listener are in place
                                            // before the template load starts, so the list exists
                                            // before any loaded result is delivered.
                                            adapter = new MultiItemAdapter4(14);
                                            adapter.setOnItemClickListener(new WaterSettingCallback(this));
                                            ((RecyclerView) binding.i).setAdapter(adapter);

                                            Context context = getApplicationContext();
                                            // The load result goes to TravelPlanCallback2, which
                                            // receives this activity.
                                            AppDataUtils.createTempStore(context).loadWaterTemps(new TravelPlanCallback2(this, 30));

                                            // The target is prefilled only when it is positive, so
                                            // a stored value of zero or below leaves the field
                                            // empty. The "" + concatenation converts the int to
                                            // text, because setText(int) would treat the number as
                                            // a string resource ID.
                                            int waterTarget = AppPreferences.getWaterTarget(getApplicationContext());
                                            if (waterTarget > 0) {
                                                ((EditText) binding.c).setText("" + waterTarget);
                                                // The cursor is moved after the prefilled number so
                                                // that typing continues at its end.
                                                UiHelper.moveCursorToEnd((EditText) binding.c);
                                            }
                                            ((TextView) binding.k).setText(PrefsStore.getInstance(getApplicationContext())
                                                    .prefs.getString("waterBindGoodsClass", ""));

                                            // The four click streams are throttled to one event
                                            // per 300 ms, and each gets its own
                                            // WaterSettingActionListener index from 0 to 3 to
                                            // select its action.
                                            HabitUtils.clicksOf((ImageView) binding.e)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(new WaterSettingActionListener(this, 0));

                                            HabitUtils.clicksOf((LinearLayout) binding.h)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(new WaterSettingActionListener(this, 1));

                                            HabitUtils.clicksOf((ImageView) binding.g)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(new WaterSettingActionListener(this, 2));

                                            HabitUtils.clicksOf((ImageView) binding.d)
                                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                                    .subscribe(new WaterSettingActionListener(this, 3));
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
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * The event is posted every time the screen is destroyed, whether or not anything was saved,
     * so any subscriber is told the settings screen has closed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new WaterSettingEvent());
    }
}
