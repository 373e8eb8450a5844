/*
 * Shows one day's water intake in three parts: a wave view filled in proportion to the day's total
 * against a target, a timeline of that day's drinks, and a quick pop for adding drinks from goods
 * lists. Data arrives through small callback objects (FragmentCallback, ListCallback,
 * DataCallback, MultiCallback). These write into the public fields here and then call refreshUi or
 * updateQuickPopData, so those fields are the state this class shares with them. The day is fixed
 * in onViewCreated. While the view exists, the EventBus events RefreshCommand and
 * GoodsChangedEvent trigger reloads, and finishDeduct turns a goods deduction into a new record.
 */
package app.water;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.session.d2_2;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.activity.TravelPlanCallback2;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.WaterGoodsBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.DrinkQuickPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.widget.WaterEntry;
import com.quasavik.mylibrary.widget.WaterTimelineView;
import com.quasavik.mylibrary.widget.WaveBackgroundView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import app.sync.dispatch.MultiCallback;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import model.GoodsChangedEvent;
import model.RefreshCommand;
import org.greenrobot.eventbus.ThreadMode;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

/**
 * Acts as the QuickPopHost handed to DrinkQuickPop in showQuickPop.
 */
public class WaterFragment extends Fragment implements QuickPopHost {
    public static final int DEFAULT_CODE = 0;

    /**
     * Daily target in ml, reread from preferences by refreshUi(true); a value of 0 or less hides
     * the timeline and shows the set-target text instead.
     */
    public int targetMl = 0;
    /**
     * The day's records: replaced by FragmentCallback mode 1, appended to by mode 0, and summed by
     * refreshUi.
     */
    public List<WaterBean> waterRecords = new ArrayList<>();
    /**
     * The day as yyyy-MM-dd, set in onViewCreated and used as the date part of every new or copied
     * record time.
     */
    public String date;
    public d2_2 binding;
    /**
     * Null until showQuickPop runs, which creates a new pop on each call; the helpers below check
     * it for null.
     */
    public DrinkQuickPop quickPop;

    /**
     * Lists copied into the quick pop: types come from ListCallback mode 0 and subtypes from
     * DataCallback mode 0, and goodsList is emptied by loadBindGoods when no binding is stored.
     */
    public List goodsTypes;
    public List goodsSubtypes;
    public List goodsList;
    public List<WaterGoodsBean> goodsOptions;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drink_main, container, false);
        // missingId is set before each lookup, so the exception names the exact view that is
        // absent; for example, a missing water_timeline fails with that resource name after the
        // first two views were found.
        int missingId = R.id.rcf_add;
        RoundedCornerFrameLayout addLayout = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rcf_add);
        if (addLayout != null) {
            missingId = R.id.tv_set_target;
            TextView setTargetView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_set_target);
            if (setTargetView != null) {
                missingId = R.id.water_timeline;
                WaterTimelineView timelineView = (WaterTimelineView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.water_timeline);
                if (timelineView != null) {
                    missingId = R.id.wave_background;
                    WaveBackgroundView waveView = (WaveBackgroundView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.wave_background);
                    if (waveView != null) {
                        this.binding = new d2_2((FrameLayout) view, addLayout, setTargetView, timelineView, waveView, 27);
                        return this.binding.c();
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        // The isRegistered check makes this a no-op when registration never took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the event handlers run only while
        // this view exists.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // A "date" argument picks the day; without that key, or without any arguments, today's
            // date is used.
            date = getArguments().getString("date", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        } else {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new java.util.Date());
        }
        // Loads this day's records; FragmentCallback mode 1 replaces waterRecords and redraws.
        LocalDataUtils.updateWaterRecord(requireContext(), date, new FragmentCallback(this, 1));

        // Starts the goods loads for the quick pop: types here, subtypes through loadCloudWater
        // and bound goods through loadBindGoods.
        app.data2.AppDataUtils.createTempStore(requireContext()).loadWaterTemps(new TravelPlanCallback2(new ListCallback(this, 0), 18));
        loadCloudWater();
        loadBindGoods();
        updateQuickPopData();

        // true rereads the target from preferences before the first draw.
        refreshUi(true);

        // Throttled to one tap per 300 ms, so a burst of taps triggers one action, on the first tap.
        HabitUtils.clicksOf((RoundedCornerFrameLayout) binding.c)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new FragmentActionConsumer(this, 0));

        // The wave view opens the same quick pop as the add button.
        HabitUtils.clicksOf((WaveBackgroundView) binding.f)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new FragmentActionConsumer(this, 1));

        // Mode 2 on the set-target text opens WaterSettingActivity.
        HabitUtils.clicksOf((TextView) binding.d)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new FragmentActionConsumer(this, 2));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshCommand event) {
        // Only the "refresh" mode reloads the day's records; a RefreshCommand with any other mode
        // is ignored here.
        if (event.mode.equals("refresh")) {
            LocalDataUtils.updateWaterRecord(requireContext(), date, new FragmentCallback(this, 1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoodsChangedEvent event) {
        // When goods change, the types and bound goods are reloaded, pushed into any existing pop,
        // and the view is redrawn with the target reread.
        app.data2.AppDataUtils.createTempStore(requireContext()).loadWaterTemps(new TravelPlanCallback2(new ListCallback(this, 0), 18));
        loadBindGoods();
        updateQuickPopData();
        refreshUi(true);
    }

    /**
     * 点击水杯 -> 打开快捷弹窗
     */
    public final void showQuickPop() {
        FragmentActivity activity = requireActivity();
        // Mode 3 makes the pop's action open WaterSettingActivity, as the set-target text does.
        quickPop = new DrinkQuickPop(activity, this,
                new FragmentActionConsumer(this, 3));

        requireActivity();
        // The pop dismisses on an outside touch or a back press and allows dragging; the builder's
        // PopupInfo is assigned straight onto the pop before show.
        XPopup.Builder builder = new XPopup.Builder();
        Boolean enabled = Boolean.TRUE;
        PopupInfo info = builder.popupInfo;
        info.isDismissOnTouchOutside = enabled;
        info.enableDrag = true;
        info.isDismissOnBackPressed = enabled;
        BasePopupView popupView = quickPop;
        popupView.popupInfo = info;
        popupView.show();

        // The pop first gets the cached lists, then the loads below fetch fresh ones, which reach
        // it through updateQuickPopData.
        DrinkQuickPop pop = quickPop;
        pop.goodsTypes = goodsTypes;
        pop.goodsSubtypes = goodsSubtypes;
        pop.goodsList = goodsList;
        // refreshLists runs only once the pop is initialized; until then the lists are just stored
        // on it.
        if (pop.initialized) {
            pop.refreshLists();
        }

        app.data2.AppDataUtils.createTempStore(requireContext()).loadWaterTemps(new TravelPlanCallback2(new ListCallback(this, 0), 18));
        loadCloudWater();
        loadBindGoods();
    }

    /**
     * Copies the three cached lists into the quick pop, and does nothing until showQuickPop has
     * created one.
     */
    public final void updateQuickPopData() {
        DrinkQuickPop pop = quickPop;
        if (pop != null) {
            pop.goodsTypes = goodsTypes;
            pop.goodsSubtypes = goodsSubtypes;
            pop.goodsList = goodsList;
            if (pop.initialized) {
                pop.refreshLists();
            }
        }
    }

    /**
     * Queries goods subtypes through the device loader; DataCallback mode 0 stores the result in
     * goodsSubtypes and updates the pop.
     */
    public final void loadCloudWater() {
        Context context = requireContext();
        DataCallback callback = new DataCallback(this, 0);
        AppUtils.createDeviceLoader(context).queryGoodsSubtypes(LocalDataUtils.wrapWaterCallback(callback));
    }

    public final void loadBindGoods() {
        SharedPreferences preferences = PrefsStore.get(requireContext()).preferences;
        // The stored binding is "category" or "category-type"; it is trimmed so a blank value
        // counts as no binding.
        String bindingValue = preferences.getString("waterBindGoodsClass", "").trim();
        if (TextUtils.isEmpty(bindingValue)) {
            // With no binding, both goods lists become empty and nothing is queried.
            goodsOptions = new ArrayList<>();
            goodsList = new ArrayList<>();
            return;
        }
        String categoryName = bindingValue;
        String typeName = "";
        // Splits at the first dash: "Tea - Green" gives category "Tea" and type "Green", "a-b-c"
        // gives "a" and "b-c", and "Tea" or "Tea-" leave the type empty.
        int splitIndex = bindingValue.indexOf("-");
        if (splitIndex >= 0) {
            categoryName = bindingValue.substring(0, splitIndex).trim();
            typeName = bindingValue.substring(splitIndex + 1).trim();
        }
        // A category alone goes to getAllGoods with MultiCallback code 15; a category and a type
        // go to getGoodsByClass with DataCallback mode 1.
        if (TextUtils.isEmpty(typeName)) {
            org.slf4j.helpers.g_2.getAllGoods(requireContext(),
                    new MultiCallback(this, categoryName, 15));
        } else {
            org.slf4j.helpers.g_2.getGoodsByClass(requireContext(), categoryName, typeName,
                    new DataCallback(this, 1));
        }
    }

    /**
     * Redraws from waterRecords; loadMl true also rereads targetMl from preferences.
     */
    public final void refreshUi(boolean loadMl) {
        if (loadMl) {
            targetMl = AppPreferences.getWaterTarget(requireContext());
        }

        int currentMl = 0;
        for (WaterBean record : waterRecords) {
            currentMl += record.getValue();
        }
        // With no water the wave is turned off and its level is left unchanged.
        boolean hasWaterRecord = currentMl > 0;
        ((WaveBackgroundView) binding.f).setWaveActive(hasWaterRecord);
        if (hasWaterRecord) {
            float ratio;
            // The ratio is capped at 1, and without a target any water counts as full. For
            // example, 800 ml of a 2000 ml target gives 0.4, so the level is 0.15 + 0.85 × 0.4 =
            // 0.49, and any intake shows a level of at least 0.15.
            if (targetMl > 0) {
                ratio = Math.min(1f, (float) currentMl / targetMl);
            } else {
                ratio = 1f;
            }

            ((WaveBackgroundView) binding.f).setWaterRatio(0.15f + 0.85f * ratio);
        }

        // With no target, the timeline is hidden and the set-target text is shown, whatever
        // records exist.
        if (targetMl <= 0) {
            ((WaterTimelineView) binding.e).setVisibility(View.GONE);
            ((TextView) binding.d).setVisibility(View.VISIBLE);
        } else {
            ((TextView) binding.d).setVisibility(View.GONE);
            ((WaterTimelineView) binding.e).setVisibility(View.VISIBLE);
            ((WaterTimelineView) binding.e).setTargetMl(targetMl);

            if (waterRecords.isEmpty()) {
                ((WaterTimelineView) binding.e).setData(null);
            } else {
                // Sorted on a copy so waterRecords keeps its own order; SortComparator code 29
                // decides the order.
                List<WaterBean> sortedRecords = new ArrayList<>(waterRecords);
                sortedRecords.sort(new SortComparator(29));

                ArrayList<WaterEntry> entries = new ArrayList<>();
                for (WaterBean record : sortedRecords) {
                    int colorRes;
                    // Type 1 is drawn yellow, type 2 red, and any other type green.
                    switch (record.getType()) {
                        case 1:
                            colorRes = R.color.color_yellow;
                            break;
                        case 2:
                            colorRes = R.color.color_red;
                            break;

                        default:
                            colorRes = R.color.color_green;
                            break;
                    }

                    // The label shows the volume followed by " ml", and the record itself is
                    // passed along so timeline callbacks such as QuickActionCallback can cast it
                    // back.
                    entries.add(new WaterEntry(
                            record.getHour(),
                            record.getName(),
                            record.getValue() + " ml",
                            record.getValue(),
                            ContextCompat.getColor(requireContext(), colorRes),
                            record
                    ));
                }

                ((WaterTimelineView) binding.e).setOnEntryActionListener(new QuickActionCallback(this));
                ((WaterTimelineView) binding.e).setData(entries);
            }
        }
    }

    /** The loading state while a goods deduction runs (WaterGoodsConfirmListener); finishDeduct ends it. */
    public android.app.ProgressDialog progress;

    /**
     * Returns false both when no dialog was ever created and when the last one is already closed.
     */
    public final boolean isProgressShowing() {
        return progress != null && progress.isShowing();
    }

    public final void showProgress() {
        // A new non-cancelable dialog replaces any earlier one, and finishDeduct is where it gets
        // dismissed.
        progress = new android.app.ProgressDialog(requireContext());
        progress.setCancelable(false);
        progress.show();
    }

    /**
     * Ends a goods deduction by closing the passed helper and the progress dialog. On success it
     * records goods value × times, for example 250 ml × 2 = 500 ml, at the fragment's date and the
     * current clock time.
     */
    public final void finishDeduct(WaterGoodsBean goods, int times, boolean success, AppDatabaseHelper db, boolean dismissPop) {
        db.close();
        if (isProgressShowing()) progress.dismiss();
        if (!dismissPop && isAdded()) {
            AppDataUtils.showLongToast(requireContext(), "扣除失败");
        }
        // A failed deduction still posts the flag state but saves no record.
        if (!success) {
            UiHelper.postFlagState(EventBus.getDefault());
            return;
        }

        String id = CommonHelper.randomUuidReplace("-", "");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        String time = date + " " + timeFormat.format(new Date());
        int value = goods.getValue() * times;
        WaterBean record = new WaterBean(id, goods.getGoodsName(), value, time, goods.getType());
        // FragmentCallback mode 0 appends the saved record, redraws and posts the flag state.
        LocalDataUtils.saveWaterRecord(requireContext(), record,
                new FragmentCallback(this, 0));
    }

    /**
     * True only when a pop exists and its continuous-add switch is present and checked.
     */
    public final boolean isQuickAddChecked() {
        return quickPop != null
                && quickPop.continuousAddSwitch != null
                && quickPop.continuousAddSwitch.isChecked();
    }

    public final void dismissQuickPop() {
        // Skips a pop whose status is already Dismiss.
        if (quickPop != null && quickPop.popupStatus != PopupStatus.Dismiss) {
            quickPop.dismiss();
        }
    }

}
