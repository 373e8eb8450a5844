/*
 * Routes many unrelated callback interfaces, such as adapter clicks, long clicks, load results,
 * errors and input checks, through one class whose int kind picks the behavior and whose Object
 * target holds the fragment or wrapper each branch casts to. The constructor binds a target to a
 * kind, and most methods switch on kind, so a kind must be paired with the target type its
 * branches expect or the cast throws ClassCastException. Successful loads go from onSuccess into
 * applyList or handleVoid, while failures arrive through onError or onError3. A few methods, such
 * as execute, onItemChosen and onItemChildClick, ignore kind and assume one fixed target type.
 */
package app.contact;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.adapter.AmountEntry;
import app.adapter.EmotionItem;
import app.adapter.EmotionMonthAdapter;
import app.cloud.MovieResultCallback;
import app.data2.WeekResultCallback;
import app.disposal.HabitUtils;
import app.dispatch.ProgressUpdate;
import app.dispatch.UiHelper;
import app.fragment.TagFragment;
import app.emotion.remote.EmotionCallback;
import app.family.CallbackDispatcher2;
import app.family.ContactDetailFragment;
import app.family.FamilyContactFragment;
import app.family.FamilyGoodsFragment;
import app.family.FamilyScheduleFragment;
import app.family.FamilyScheduleMonthFragment;
import app.family.HabitCalendarFragment;
import app.family.TodoFragment;
import app.goods.CategoryClickListener;
import app.goods.ExpirationFragment;
import app.goods.GoodsMainFragment;
import app.habit.ui.HabitYearFragment;
import app.home.HomeFragment;
import app.localdata.LocalDataUtils;
import app.movie.MovieFragment;
import app.movie.MovieListFragment;
import app.movie.MovieYearFragment;
import app.store.StringUtils;
import app.supplement.SupplementCallback;
import app.sync.dispatch.MultiCallback;
import app.sync2.ResultCallback;
import app.task3.TaskCallback;
import app.ui.callback.MoodDetailFragment;
import app.ui.callback.MoodHomeFragment;
import app.ui.callback.TaggedCallback;
import app.water.ItemFragment;
import app.water.QuickActionCallback;
import app.water.WaterFragment;
import app.water.QuickPopHost;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.DrinkAddActivity;
import com.quasavik.mylibrary.activity.FamilyActivity;
import com.quasavik.mylibrary.activity.FamilyActivityListener;
import com.quasavik.mylibrary.activity.GoodsActionHandler;
import com.quasavik.mylibrary.activity.GoodsSortActivity;
import com.quasavik.mylibrary.activity.HabitActivity2;
import com.quasavik.mylibrary.activity.HabitAddActivity;
import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.activity.MoodActivity;
import com.quasavik.mylibrary.activity.VideoPlayActivity;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.FilterGroup;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.OrderedList;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.bean.SupplementItemBean;
import com.quasavik.mylibrary.bean.ToggleRecord;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.WaterGoodsBean;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.bean.message.MoodEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.ResultCallback2;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.fragment.health.DietFragment;
import com.quasavik.mylibrary.fragment.health.SupplementDetailFragment;
import com.quasavik.mylibrary.fragment.health.SupplementHomeFragment;
import com.quasavik.mylibrary.pop.BillPayDetailPop;
import com.quasavik.mylibrary.pop.ClickActionHandler;
import com.quasavik.mylibrary.pop.EditAndDelClassPop;
import com.quasavik.mylibrary.pop.FoodEatGramsPop;
import com.quasavik.mylibrary.pop.InputValidator;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.SelectionCallback2;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.WaterGoodsConfirmPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.lxj.xpopup.core.BasePopupView;

import dispatch.ActionRunnable;

import model.FlagState;

import razerdp.basepopup.BasePopupWindow;

import text.IntentBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements listener interfaces from several adapter, data and popup APIs at once, so one
 * instance can be handed to whichever API a screen needs; which method actually runs depends on
 * where the instance was registered.
 */
public final class CallbackDispatcher implements com.chad.library.adapter.base.listener.OnItemClickListener, SelectionCallback2, com.chad.library.adapter.base.listener.OnItemChildClickListener, EmotionCallback, ResultCallback,
        WeekResultCallback, StringValidator, ResultListener, app.habit.task.ResultListener, ResultCallback2, DataCallback, com.chad.library.adapter.base.listener.OnItemLongClickListener, SupplementCallback,
        Resettable, InputValidator, MovieResultCallback, com.quasavik.mylibrary.widget.Token {
    /**
     * Selector read by the switch statements; a value that a method's switch does not list takes
     * that method's default branch, which casts target to yet another type.
     */
    public final int kind;

    /**
     * Typed Object so one field can hold any of the types the branches cast it to; for kinds 12,
     * 13, 27 and some paths of handleVoid it is a wrapper whose own target field is unwrapped
     * again to reach the fragment.
     */
    public final Object target;

    /**
     * Both fields are final, so an instance keeps one behavior for its whole life; a different
     * target or kind needs a new instance.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    /** SupplementCallback's error method: the same handling as onError3. */
    @Override
    public final void onError(String message) {
        onError3(message);
    }


    /**
     * Most branches show a long toast, and list screens also reset their data to an empty list, so
     * the screen is rebuilt without rows instead of keeping old ones.
     */
    @Override
    public final void onError3(String error) {
        switch (kind) {
            case 4:
                // Kind 4 leaves both the clearing and the toast to the fragment's own static
                // helper.
                ContactDetailFragment.clearAndToast((ContactDetailFragment) target, error);
                return;
            case 5:
                FamilyContactFragment contactFragment = (FamilyContactFragment) target;
                AppDataUtils.showLongToast(contactFragment.getContext(), error);
                // Building the contact list from an empty list runs the same path as a successful
                // empty load.
                FamilyContactFragment.buildContactList(contactFragment, new ArrayList<>());
                return;
            case 8:
                FamilyScheduleFragment scheduleFragment = (FamilyScheduleFragment) target;
                // requireContext throws when the fragment has no context, so a detached schedule
                // fragment only schedules a refresh and returns without logging or toasting.
                if (!scheduleFragment.isAdded()) {
                    scheduleFragment.postRefresh();
                    return;
                }
                HabitUtils.logError(error);
                AppDataUtils.showLongToast(scheduleFragment.requireContext(), error);
                // The cached schedules are replaced with an empty list before loadData runs, so it
                // does not work from the previous result.
                scheduleFragment.rawSchedules = new ArrayList<>();
                scheduleFragment.loadData();
                return;
            case 9:
                FamilyScheduleMonthFragment monthFragment = (FamilyScheduleMonthFragment) target;
                // Unlike kind 8, a detached month fragment gets no retry; the error is dropped.
                if (!monthFragment.isAdded()) {
                    return;
                }
                HabitUtils.logError(error);
                AppDataUtils.showLongToast(monthFragment.requireContext(), error);
                monthFragment.allUsers = new ArrayList<>();
                monthFragment.reloadData();
                return;
            case 11:
                AppDataUtils.showLongToast(((ExpirationFragment) target).requireContext(), error);
                return;
            case 12:
                // Kind 12's target is a CallbackDispatcher2 wrapping a CategoryClickListener,
                // whose fragment supplies the context.
                AppDataUtils.showLongToast(((CategoryClickListener) ((CallbackDispatcher2) target).target).fragment.requireContext(), error);
                return;
            case 13:
                // Kind 13 unwraps ActionRunnable, then MultiCallback, to reach the owning
                // GoodsMainFragment.
                AppDataUtils.showLongToast(((GoodsMainFragment) ((MultiCallback) ((ActionRunnable) target).target).owner).requireContext(), error);
                return;
            case 15:
            // Errors for kinds 15 and 23 are ignored.
            case 23:
                return;
            case 16:
                // Loading zero months lets the year view draw with no habit data.
                HabitYearFragment.loadMonths((HabitYearFragment) target, new ArrayList<>());
                return;
            case 19:
                SupplementDetailFragment fragment = (SupplementDetailFragment) target;
                // Only an attached fragment shows the toast; a detached one ignores the error.
                if (fragment.isAdded()) {
                    AppDataUtils.showLongToast(fragment.requireContext(), error);
                }
                return;
            case 22:
                // HomeFragment supplies its own app context here rather than requireContext.
                AppDataUtils.showLongToast(((HomeFragment) target).getAppContext(), error);
                return;
            case 27:
                AppDataUtils.showLongToast(((MovieFragment) ((TaggedCallback) target).target).requireContext(), error);
                return;
            default:
                // Every kind not listed above is treated as a MovieYearFragment target, so a
                // different target type reaching this branch throws ClassCastException.
                AppDataUtils.showLongToast(((MovieYearFragment) target).requireContext(), error);
        }
    }

    /**
     * Deletes one mood tag and everything filed under it: the mood_tag row plus the mood and
     * mood_improve rows whose tag column matches, then posts two events and returns a MoodActivity
     * host to its home view. The target is a health TaggedCallback wrapping the MoodDetailFragment
     * whose tag field names the tag.
     */
    @Override
    public final void execute() {
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(((MoodDetailFragment) ((com.quasavik.mylibrary.fragment.health.TaggedCallback) target).target).requireContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The tag is passed as a bound argument, so its text is never parsed as part of the SQL.
        db.delete("mood_tag", "name = ?", new String[]{((MoodDetailFragment) ((com.quasavik.mylibrary.fragment.health.TaggedCallback) target).target).tag});
        db.delete("mood", "tag = ?", new String[]{((MoodDetailFragment) ((com.quasavik.mylibrary.fragment.health.TaggedCallback) target).target).tag});
        db.delete("mood_improve", "tag = ?", new String[]{((MoodDetailFragment) ((com.quasavik.mylibrary.fragment.health.TaggedCallback) target).target).tag});
        dbHelper.close();
        // FlagState and MoodEventBean go out on the default EventBus; every subscriber registered
        // for either type is notified after the rows are gone.
        org.greenrobot.eventbus.EventBus.getDefault().post(new FlagState());
        org.greenrobot.eventbus.EventBus.getDefault().post(new MoodEventBean());
        // With any host other than MoodActivity the rows are still deleted and the events posted,
        // but no navigation happens.
        if (((MoodDetailFragment) ((com.quasavik.mylibrary.fragment.health.TaggedCallback) target).target).requireActivity() instanceof MoodActivity) {
            ((MoodActivity) ((MoodDetailFragment) ((com.quasavik.mylibrary.fragment.health.TaggedCallback) target).target).requireActivity()).showHome();
        }
    }

    /**
     * List results go to applyList, Void results to handleVoid, and kinds 11 and 19 handle the
     * value inline; each cast assumes the loader for that kind delivered that type.
     */
    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 4:
                applyList((List) result);
                return;
            case 5:
                applyList((List) result);
                return;
            case 8:
                applyList((List) result);
                return;
            case 9:
                applyList((List) result);
                return;
            case 11:
                // A null goods bean means nothing was found, so the expiration callback is not
                // called.
                GoodsBean bean = (GoodsBean) result;
                if (bean == null) {
                    return;
                }
                ((ExpirationFragment) target).callback.applyGoodsBean(bean);
                return;
            case 12:
                // Kind 12 receives no payload; the Void cast only narrows the type for handleVoid.
                handleVoid((Void) result);
                return;
            case 13:
                applyList((List) result);
                return;
            case 15:
                HabitMonthBean monthBean = (HabitMonthBean) result;
                return;
            case 16:
                applyList((List) result);
                return;
            case 17:
                applyList((List) result);
                return;
            case 19:
                SupplementDetailFragment fragment = (SupplementDetailFragment) target;
                SupplementItemBean item = (SupplementItemBean) result;
                // A detached fragment returns before the field is assigned, so a late result
                // leaves supplement untouched.
                if (!fragment.isAdded()) {
                    return;
                }
                // The field is assigned even when item is null, so a null result clears any
                // earlier supplement before the early return.
                fragment.supplement = item;
                if (item == null) {
                    return;
                }
                String brand = item.getBrand();
                // An empty brand hides the label rather than showing a blank line.
                if (!brand.isEmpty()) {
                    ((TextView) fragment.binding.latch).setText(brand);
                    ((TextView) fragment.binding.latch).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) fragment.binding.latch).setVisibility(View.GONE);
                }
                // Builds the dose line from the daily dose and unit, adding the suggested dose
                // only when one is set: with unit "mg", a daily dose of 2.0 and a suggested dose
                // of 1.5 give "每日 2mg / 建议 1.5mg".
                StringBuilder doseText = new StringBuilder("每日 ");
                double dailyDose = fragment.supplement.getMyDailyDose();
                // A whole-number dose prints without a decimal, so 2.0 becomes "2" while 1.5 stays
                // "1.5"; the int cast only matches for integral values within int range.
                String str2 = dailyDose == (int) dailyDose ? String.valueOf((int) dailyDose) : String.valueOf(dailyDose);
                doseText.append(str2).append(fragment.supplement.getUnit());
                // A suggested dose of zero or less counts as unset, so the suffix is left off.
                if (fragment.supplement.getSuggestedDailyDose() > 0) {
                    doseText.append(" / 建议 ");
                    double suggestedDose = fragment.supplement.getSuggestedDailyDose();
                    String str = suggestedDose == (int) suggestedDose ? String.valueOf((int) suggestedDose) : String.valueOf(suggestedDose);
                    doseText.append(str).append(fragment.supplement.getUnit());
                }
                ((TextView) fragment.binding.startDate).setText(doseText.toString());
                String timeSlots = fragment.supplement.getTimeSlots();
                // Stored slots are comma-separated and shown with the Chinese enumeration mark, so
                // "早上,晚上" displays as "早上、晚上"; null or empty text falls back to 早上.
                if (timeSlots != null && !timeSlots.isEmpty()) {
                    ((TextView) fragment.binding.resultHolder).setText("当前时段: " + timeSlots.replace(",", "、"));
                } else {
                    ((TextView) fragment.binding.resultHolder).setText("当前时段: 早上");
                }
                // Month logs are loaded and refreshed only after the header is filled, and only
                // when a non-null item arrived.
                SupplementDetailFragment.loadMonthLogs(fragment);
                SupplementDetailFragment.refreshMonthLogs(fragment);
                return;
            case 22:
                applyList((List) result);
                return;
            case 23:
                HabitMonthBean monthBean2 = (HabitMonthBean) result;
                return;
            case 27:
                handleVoid((Void) result);
                return;

            default:
                // The remaining kinds pass the list on; applyList lists no case for some of them,
                // such as 17, so they also land in its default branch.
                applyList((List) result);
        }
    }

    /**
     * Both branches return true, reporting the long press as handled even when nothing could be
     * started.
     */
    @Override
    public final boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

        switch (kind) {
            case 14:
                GoodsMainFragment fragment = (GoodsMainFragment) target;
                FragmentActivity activity = fragment.requireActivity();
                // Class and subclass of the pressed goods item become the "class" and "subclass"
                // extras of the intent for GoodsSortActivity.
                String myClass = ((GoodsBean) fragment.goodsAdapter.getData().get(position)).getMyClass();
                String subclass = ((GoodsBean) fragment.goodsAdapter.getData().get(position)).getSubclass();
                Intent intent = IntentBuilder.newIntent(activity, GoodsSortActivity.class, "class", myClass);
                intent.putExtra("subclass", subclass);
                activity.startActivity(intent);
                return true;

            default:
                SupplementHomeFragment supplementHomeFragment = (SupplementHomeFragment) target;
                Context context = supplementHomeFragment.getContext();
                // getContext is null once the fragment is detached; the lookup is then skipped but
                // the press still counts as handled.
                if (context != null) {
                    // Looks up the requirement for the pressed day-bar entry's name; the answer
                    // comes back through a new app.family.CallbackDispatcher of kind 11 that wraps
                    // this instance.
                    AppDataUtils.createImageLoader(context.getApplicationContext(), false).fetchRequirementByNutrient(new app.family.CallbackDispatcher(this, 11), ((AmountEntry) supplementHomeFragment.dayBarAdapter.getData().get(position)).name);
                }
                return true;
        }
    }

    @Override
    public final void onItemChosen(int position, String date, String rawLabel) {
        // Builds a self-cognition record from the chosen position, date and label, with a UUID
        // stripped of its dashes as id and the constant 2 passed as its second argument.
        SelfCognitionBean bean = new SelfCognitionBean(CommonHelper.randomUuidReplace("-", ""),
                2, date, position, rawLabel);
        KeywordTabFragment fragment = (KeywordTabFragment) target;

        // The record is appended to the adapter before saveEmotionTriggers runs; the target must
        // be a KeywordTabFragment whatever the kind.
        fragment.adapter.addData(bean);
        KeywordTabFragment.saveEmotionTriggers(fragment);
    }

    @Override
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the iv_image child react; taps on other child views are ignored for every
        // kind.
        if (view.getId() == R.id.iv_image) {
            TagFragment fragment = (TagFragment) target;
            // Positions at or past the item count do nothing, so the list is never indexed out of
            // range from above.
            if (position < fragment.adapter.getItemCount()) {
                EmotionBean emotion = ((EmotionItem) fragment.adapter.getData().get(position)).emotion;
                // Only the first image is used: when a cached file exists for it, that file opens
                // in the video player by absolute path; otherwise the full image list opens at
                // index 0.
                if (!emotion.getImages().isEmpty()) {
                    String image = emotion.getImages().get(0);
                    File cachedFile = AppDataUtils.findCachedImageFile(fragment.requireContext(), image);
                    if (cachedFile != null) {
                        VideoPlayActivity.launch(fragment.requireActivity(), cachedFile.getAbsolutePath());
                    } else {
                        ImageListActivity.start(fragment.requireActivity(), emotion.getImages(), 0);
                    }
                }
            }
        }
    }

    @Override
    public final boolean validate(String input) {
        switch (kind) {
            case 10:
                TodoFragment todoFragment = (TodoFragment) target;
                // Null input clears the filter and other input is trimmed, so "  milk " filters on
                // "milk".
                todoFragment.keywordFilter = input != null ? input.trim() : "";
                // The filter is applied for the user id stored in the cloud config.
                todoFragment.applyFilters(AppPreferences.getCloudSupabaseConfig(todoFragment.requireContext()).userId);
                FamilyActivityListener listener = todoFragment.host;
                // With no host listener the filter still applies, but the activity's filter title
                // is not updated.
                if (listener != null) {
                    String label = todoFragment.buildFilterLabel();
                    FamilyActivity activity = listener.activity;
                    activity.filterTitle = label;
                    activity.refreshFilterTitle();
                }
                return true;

            default:
                MoodHomeFragment homeFragment = (MoodHomeFragment) target;
                Context context = homeFragment.requireContext();
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor cursor = db.query(
                        "mood_type", new String[]{"name"}, "name = ?", new String[]{input}, null
                        , null, null);
                // True when a mood_type row already has this exact name; the check uses SQL
                // equality on the untrimmed input, so " joy" and "joy" count as different names.
                boolean exists = StringUtils.hasRowsAndClose(cursor, dbHelper);
                if (exists) {
                    AppDataUtils.showLongToast(homeFragment.requireContext(), "该情绪类型已存在");
                    return false;
                }
                // Masking with 0xFFFFFF drops the alpha byte of the color int and %06X zero-pads
                // the rest, so an opaque 0xFF2196F3 becomes "#2196F3".
                String hexColor = String.format("#%06X", 0xFFFFFF & homeFragment.requireContext().getColor(R.color.color_blue));
                Context context2 = homeFragment.requireContext();
                SQLiteOpenHelper dbHelper2 = new AppDatabaseHelper(context2);
                SQLiteDatabase db2 = dbHelper2.getWritableDatabase();
                // The new type gets an empty description and the masked blue color; reloadTypes
                // runs only after the insert and close.
                ContentValues values = CommonHelper.newContentValues(
                        "name", input,
                        "description", "");
                values.put("color", hexColor);
                db2.insert("mood_type", null, values);
                dbHelper2.close();
                homeFragment.reloadTypes();
                return true;
        }

    }

    /**
     * Kind 12 posts a FlagState event through UiHelper; any other kind expects a TaggedCallback
     * around a MovieFragment and removes the movie adapter row at the position it recorded, so
     * that position must still point at the same movie when this runs.
     */
    public final void handleVoid(Void unused) {
        switch (kind) {
            case 12:
                UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                return;

            default:
                TaggedCallback moodDetailFragment = (TaggedCallback) target;
                ((MovieFragment) moodDetailFragment.target).movieAdapter.removeAt(moodDetailFragment.position);
        }
    }

    /**
     * Each branch reads the tapped item from its own target's adapter, not from the adapter
     * argument, except kind 7, which uses the argument.
     */
    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        switch (kind) {
            case 0: {
                ContactBillFragment billFragment = (ContactBillFragment) target;
                BillPayBean bean = billFragment.adapter.getData().get(position);
                // A null bean at the position shows nothing; otherwise the detail popup opens
                // after its action buttons are hidden.
                if (bean != null) {
                    BillPayDetailPop pop = new BillPayDetailPop(billFragment.requireActivity(), bean);
                    pop.hideActionButtons();
                    pop.showPopupWindow();
                }
                return;
            }
            case 2: {
                ItemFragment itemFragment = (ItemFragment) target;
                // Without a QuickPopHost the tap is ignored; a present host is then assumed to be
                // a WaterFragment.
                QuickPopHost listener = itemFragment.fragment;
                if (listener == null)
                    return;
                int type = itemFragment.tabType;
                WaterTempBean data = (WaterTempBean) itemFragment.adapter.getData().get(position);
                WaterFragment waterFragment = (WaterFragment) listener;
                // Tabs 0 and 1 log a drink at once from the tapped template, tab 2 picks from the
                // goods options, and any other tab value does nothing.
                if (type != 0 && type != 1) {
                    if (type == 2) {
                        List<WaterGoodsBean> goodsList = waterFragment.goodsOptions;
                        // Tab 2 indexes goodsOptions, not the adapter, so the position is
                        // range-checked against that list first.
                        if (goodsList == null || position < 0 || position >= goodsList.size())
                            return;
                        WaterGoodsBean goodsBean = waterFragment.goodsOptions.get(position);
                        // An option with a null or empty id closes the quick popup and opens
                        // DrinkAddActivity with the target ml, date and goods; an option with an
                        // id asks for confirmation in a popup instead.
                        if (TextUtils.isEmpty(goodsBean.getId())) {
                            waterFragment.dismissQuickPop();
                            Activity activity = waterFragment.requireActivity();
                            int targetMl = waterFragment.targetMl;
                            String date = waterFragment.date;
                            Intent intent = new Intent(activity, DrinkAddActivity.class);
                            intent.putExtra("target", targetMl);
                            intent.putExtra("date", date);
                            intent.putExtra("goods", goodsBean);
                            activity.startActivity(intent);
                        } else {
                            FragmentActivity hostActivity = waterFragment.requireActivity();
                            String goodsName = goodsBean.getGoodsName();
                            int amount = goodsBean.getValue();
                            // The confirmation result goes to a MultiCallback of kind 14 built
                            // with the fragment and the chosen goods.
                            MultiCallback multiCallback = new MultiCallback(waterFragment, goodsBean, 14);
                            BasePopupView basePopupView = new WaterGoodsConfirmPop(hostActivity, goodsName, amount, multiCallback);
                            waterFragment.requireActivity();
                            // The XPopup builder is used only for its PopupInfo: shadow
                            // background, destroy on dismiss and dismiss on back press are set on
                            // it and assigned straight to the popup before show.
                            com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                            Boolean enabled = Boolean.TRUE;
                            com.lxj.xpopup.core.PopupInfo options = builder.popupInfo;
                            options.hasShadowBg = enabled;
                            options.isDestroyOnDismiss = true;
                            options.isDismissOnBackPressed = enabled;
                            basePopupView.popupInfo = options;
                            basePopupView.show();
                        }
                    }
                } else {
                    // The record takes a UUID without dashes as id, the fragment's selected date
                    // and the current clock time, so a drink logged while viewing another day
                    // keeps that day with the present time.
                    String id = CommonHelper.randomUuidReplace("-", "");
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    String now = sdf.format(new Date());
                    String datetime = waterFragment.date + " " + now;
                    WaterBean record = new WaterBean(id, data.getName(), data.getValue(), datetime, data.getType());
                    // LocalDataUtils saves the record and reports to a QuickActionCallback
                    // wrapping the fragment.
                    LocalDataUtils.saveWaterRecord(waterFragment.requireContext(), record, new QuickActionCallback(waterFragment));
                }
                return;
            }
            case 6: {
                // Makes the tapped tab the only selected one: it is marked, notified and loads
                // goods, while any other marked tab is cleared and notified; tapping the already
                // selected tab still reloads.
                for (int i = 0; i < ((FamilyGoodsFragment) target).tabAdapter.getItemCount(); i++) {
                    int tabIndex = i;
                    if (tabIndex == position) {
                        ((ToggleRecord) ((FamilyGoodsFragment) target).tabAdapter.getData().get(tabIndex)).selected = true;
                        ((FamilyGoodsFragment) target).tabAdapter.notifyItemChanged(position);
                        ((FamilyGoodsFragment) target).expirationTab = tabIndex;
                        ((FamilyGoodsFragment) target).loadGoods();
                    } else if (((ToggleRecord) ((FamilyGoodsFragment) target).tabAdapter.getData().get(tabIndex)).selected) {
                        ((ToggleRecord) ((FamilyGoodsFragment) target).tabAdapter.getData().get(tabIndex)).selected = false;
                        ((FamilyGoodsFragment) target).tabAdapter.notifyItemChanged(tabIndex);
                    }
                }
                return;
            }
            case 7: {
                // Kind 7 does nothing for a null item, a habit outside the user filter, a detached
                // fragment or a host other than HabitActivity2.
                HabitV2Bean item = (HabitV2Bean) adapter.getData().get(position);
                if (item != null) {
                    HabitCalendarFragment habitCalendarFragment = (HabitCalendarFragment) target;
                    if (habitCalendarFragment.matchesUserFilter(item)) {
                        if (habitCalendarFragment.getActivity() != null) {

                            if (habitCalendarFragment.getActivity() instanceof HabitActivity2) {
                                ((HabitActivity2) habitCalendarFragment.getActivity()).showDetail(item);
                            }
                        }
                    }
                }
                return;
            }
            case 18: {
                DietFragment dietFragment = (DietFragment) target;
                // Looks up the food row referenced by the eaten entry; only the first matching row
                // is read into a FoodTypeBean.
                FoodEatBean eatBean = (FoodEatBean) dietFragment.adapter.getData().get(position);
                Context context = dietFragment.requireContext();
                String[] selectionArgs = new String[]{eatBean.getFoodId()};
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(context);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor cursor = db.query("food",
                        new String[]{"id", "name", "grams", "carbon_water", "protein", "type", "cover", "fat"},
                        "id = ?", selectionArgs, null, null, null);
                FoodTypeBean foodBean = null;
                // With no row for that id foodBean stays null, and the toast is shown only after
                // the cursor and helper are closed.
                if (cursor.moveToFirst()) {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    int grams = cursor.getInt(cursor.getColumnIndexOrThrow("grams"));
                    int carbonWater = cursor.getInt(cursor.getColumnIndexOrThrow("carbon_water"));
                    int protein = cursor.getInt(cursor.getColumnIndexOrThrow("protein"));
                    String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                    String image = cursor.getString(cursor.getColumnIndexOrThrow("cover"));
                    int fat = cursor.getInt(cursor.getColumnIndexOrThrow("fat"));
                    foodBean = new FoodTypeBean(id, name, grams, carbonWater, protein, type, image, fat);
                }
                // Cursor and helper are closed before any popup opens, so neither stays open while
                // the user edits.
                cursor.close();
                dbHelper.close();
                if (foodBean == null) {
                    AppDataUtils.showLongToast(dietFragment.requireContext(), "未找到该食品");
                    return;
                }
                FoodTypeBean targetFood = foodBean;
                // The grams popup is prefilled with the entry's current grams as text.
                BasePopupWindow gramsPopup = new FoodEatGramsPop(dietFragment.requireContext(), "" + eatBean.getGrams());
                // TaskCallback of kind 26 is built with this dispatcher, the food, the original
                // entry and its position; ClickActionHandler attaches it and the popup to the
                // tv_ok button.
                TaskCallback saveCallback = new TaskCallback(this, targetFood, eatBean, position, 26);
                gramsPopup.findViewById(R.id.tv_ok).setOnClickListener(new ClickActionHandler(gramsPopup, saveCallback,1));
                gramsPopup.showPopupWindow();
                return;
            }
            case 24: {
                MoodDetailFragment moodDetailFragment = (MoodDetailFragment) target;
                EditAndDelClassPop mPopup = new EditAndDelClassPop(moodDetailFragment.requireContext(), R.layout.pop_edit_and_del_class_left);
                // The TaggedCallback of kind 0 records this dispatcher and the tapped position for
                // the popup's actions; the popup is anchored to the tapped view at the bottom.
                mPopup.bindClickListeners(new TaggedCallback(this, position, 0));
                mPopup.setPopupGravity(Gravity.BOTTOM);
                mPopup.showPopupWindow(view);

                return;
            }

            default: {
                MovieListFragment movieListFragment = (MovieListFragment) target;
                // Category chips toggle: tapping a different category moves the check mark to it,
                // tapping the current one resets the category to "" and unchecks it, and both
                // paths reload movies.
                if (!movieListFragment.category.equals(((SelectionState) movieListFragment.categoryAdapter.getData().get(position)).title)) {
                    // The loop stops at the first checked chip it finds and clears only that one.
                    for (SelectionState item : (List<SelectionState>) (List) movieListFragment.categoryAdapter.getData()) {
                        if (item.checked) {
                            item.checked = false;
                            movieListFragment.categoryAdapter.notifyItemChanged(movieListFragment.categoryAdapter.getData().indexOf(item));
                            break;
                        }
                    }
                    movieListFragment.category = ((SelectionState) movieListFragment.categoryAdapter.getData().get(position)).title;
                    ((SelectionState) movieListFragment.categoryAdapter.getData().get(position)).checked = true;
                    movieListFragment.categoryAdapter.notifyItemChanged(position);
                    movieListFragment.loadMovies();
                } else {
                    movieListFragment.category = "";
                    ((SelectionState) movieListFragment.categoryAdapter.getData().get(position)).checked = false;
                    movieListFragment.categoryAdapter.notifyItemChanged(position);
                    movieListFragment.loadMovies();
                }
            }
        }
    }

    /**
     * Some branches swap null for an empty list, while kinds 8, 9, 13 and the default use the list
     * directly.
     */
    public final void applyList(List list) {

        switch (kind) {
            case 4: {
                com.chad.library.adapter.base.BaseQuickAdapter adapter = ((ContactDetailFragment) target).adapter;
                // Only an EmotionMonthAdapter can take the emotion list; with any other adapter
                // the result is dropped.
                if (!(adapter instanceof EmotionMonthAdapter)) {
                    return;
                }
                List<EmotionBean> emotionList = list == null ? new ArrayList<>() : list;
                // Caps the shown list at 100 entries, so 250 results show the first 100; the
                // sublist is copied so the adapter does not keep a view into the loader's list.
                if (emotionList.size() > 100) {
                    emotionList = new ArrayList<>(emotionList.subList(0, 100));
                }
                ((EmotionMonthAdapter) adapter).setList(emotionList);
                return;
            }

            case 5:
                FamilyContactFragment contactFragment = (FamilyContactFragment) target;
                FamilyContactFragment.buildContactList(contactFragment, list == null ? new ArrayList<>() : list);
                return;
            case 8:
                FamilyScheduleFragment scheduleFragment = (FamilyScheduleFragment) target;
                // A detached fragment gets the same treatment as on the error path: a refresh is
                // scheduled and the UI is left alone.
                if (!scheduleFragment.isAdded()) {
                    scheduleFragment.postRefresh();
                    return;
                }
                // Copying gives rawSchedules its own list, separate from the one the loader passed
                // in.
                scheduleFragment.rawSchedules = new ArrayList<>(list);
                scheduleFragment.loadData();
                return;
            case 9:
                FamilyScheduleMonthFragment monthFragment = (FamilyScheduleMonthFragment) target;
                if (!monthFragment.isAdded()) {
                    return;
                }
                monthFragment.allUsers = new ArrayList<>(list);
                monthFragment.reloadData();
                return;
            case 13:
                // An empty result opens the count popup for the goods item at the stored index, a
                // non-empty one selects it; both read the item from the fragment's adapter at
                // ActionRunnable's index, so that index must still be valid.
                if (list.isEmpty()) {
                    ActionRunnable actionTask = (ActionRunnable) target;
                    ((GoodsMainFragment) ((MultiCallback) actionTask.target).owner).showCountPopup((GoodsBean) ((GoodsMainFragment) ((MultiCallback) actionTask.target).owner).goodsAdapter.getData().get(actionTask.index), actionTask.index);
                } else {
                    ActionRunnable scg = (ActionRunnable) target;
                    ((GoodsMainFragment) ((MultiCallback) scg.target).owner).onItemSelected(scg.index, (GoodsBean) ((GoodsMainFragment) ((MultiCallback) scg.target).owner).goodsAdapter.getData().get(scg.index));
                }
                return;
            case 16:
                HabitYearFragment.loadMonths((HabitYearFragment) target, list);
                return;
            case 22:
                HomeFragment homeFragment = (HomeFragment) target;
                // Nothing happens when there are no emotions or the tool adapter has not been
                // created yet.
                if (list == null || list.isEmpty() || homeFragment.toolAdapter == null) {
                    return;
                }
                List<EmotionBean> latestEmotions = list;
                String firstImagePath = null;

                // Takes the first emotion, in list order, that has any image and resolves that
                // emotion's first path; emotions without images are skipped.
                for (EmotionBean emotion : latestEmotions) {
                    ArrayList<String> imagePaths = emotion.getImages();
                    if (!imagePaths.isEmpty()) {
                        String rawPath = imagePaths.get(0);
                        firstImagePath = AppDataUtils.resolveImagePath(homeFragment.getAppContext(), rawPath);
                        break;
                    }
                }
                // The resolved path goes into the hint of the first tool entry labeled "动态", which
                // is also pinned and its row alone notified; when no emotion has an image the tool
                // list is left unchanged.
                if (firstImagePath != null) {

                    List<LabelEntry> toolItems = (List) homeFragment.toolAdapter.getData();
                    for (int i = 0; i < toolItems.size(); i++) {
                        LabelEntry item = toolItems.get(i);
                        if ("动态".equals(item.label)) {
                            item.hint = firstImagePath;
                            item.pinned = true;
                            homeFragment.toolAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                return;

            default:

                // Groups movies by the first ten characters of their trimmed lastTime, keeping
                // insertion order; these keys must equal fragment.dateFormat output or the day
                // cells below will not find them.
                Map<String, List<MovieBean>> mapByDate = new LinkedHashMap<>();
                for (MovieBean movie : (List<MovieBean>) list) {
                    MovieYearFragment fragment = (MovieYearFragment) target;
                    String dateStr = movie.getLastTime();
                    String datePart = "";
                    if (!TextUtils.isEmpty(dateStr)) {
                        String trimmed = dateStr.trim();
                        // Strings shorter than ten characters are kept whole, so they only match a
                        // day if they already equal its formatted date.
                        if (trimmed.length() >= 10) {
                            trimmed = trimmed.substring(0, 10);
                        }
                        datePart = trimmed;
                    }
                    // Movies with a null or blank lastTime are skipped, and the prefix check below
                    // drops those from other years.
                    if (TextUtils.isEmpty(datePart)) continue;

                    // 4. 非当前年份数据不展示
                    if (datePart.startsWith(fragment.year + "-")) {
                        // The first movie of a day creates that day's list; later ones append to
                        // it.
                        List<MovieBean> dayMovies = mapByDate.get(datePart);
                        if (dayMovies == null) {
                            dayMovies = new ArrayList<>();
                            mapByDate.put(datePart, dayMovies);
                        }
                        dayMovies.add(movie);
                    }
                }

                List<OrderedList> yearData = new ArrayList<>();

                // Builds twelve month grids whose rows start on Monday: leading blanks, one cell
                // per day, then trailing blanks to complete the last week.
                for (int monthIndex = 1; monthIndex <= 12; monthIndex++) {
                    MovieYearFragment fragment = (MovieYearFragment) target;
                    ArrayList<FilterGroup> monthDays = new ArrayList<>();

                    // 1. 获取当前月份的日历信息
                    Calendar calendar = Calendar.getInstance();
                    // Setting the first day of week leaves DAY_OF_WEEK values unchanged; the
                    // Monday start comes only from the offset arithmetic below.
                    calendar.setFirstDayOfWeek(Calendar.MONDAY);
                    calendar.set(Calendar.YEAR, fragment.year);
                    calendar.set(Calendar.MONTH, monthIndex - 1);
                    // Day 1 is set before any get, so the computed DAY_OF_WEEK is that of the
                    // month's first day.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);

                    int targetYear = calendar.get(Calendar.YEAR);
                    int targetMonth = calendar.get(Calendar.MONTH);

                    // 2. 计算月初需要补齐的空白天数 (例如：这个月 1 号是周三，前面就要补 2 个空格到周一)
                    int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                    // DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so a Sunday first day gives
                    // -1 + 7 = 6 blanks and a Monday first day gives 0.
                    int offset = firstDayOfWeek - Calendar.MONDAY;
                    if (offset < 0) offset += 7;

                    // 填充月初空白
                    for (int k = 0; k < offset; k++) {
                        monthDays.add(new FilterGroup("", true, false, Collections.emptyList()));
                    }

                    // 3. 遍历填充当前月的真实日期
                    int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    String todayStr = AppUtils.todayDate();

                    // getActualMaximum gives the real length of the month, such as 29 for a
                    // leap-year February.
                    for (int day = 1; day <= maxDays; day++) {
                        // 重新设置日期为当前遍历到的 day
                        calendar.set(targetYear, targetMonth, day);

                        String currentDateStr = fragment.dateFormat.format(calendar.getTime());
                        String dayDisplayText = String.valueOf(day);
                        boolean isToday = todayStr.equals(currentDateStr);

                        // 从 Map 中获取当天的电影列表，没有则返回空列表
                        List<MovieBean> dailyMovies = mapByDate.getOrDefault(currentDateStr, Collections.emptyList());

                        // Today is found by string comparison, so AppUtils.todayDate and
                        // fragment.dateFormat must use the same format; days without movies share
                        // the immutable empty list.
                        monthDays.add(new FilterGroup(dayDisplayText, false, isToday, dailyMovies));
                    }

                    // 4. 计算月末需要补齐的空白天数，让整体网格达到 7 的整数倍 (一行一行对齐)
                    while (monthDays.size() % 7 != 0) {
                        // A 31-day month starting on Sunday has 6 + 31 = 37 cells, so five blanks
                        // bring it to 42, six full rows.
                        monthDays.add(new FilterGroup("", true, false, Collections.emptyList()));
                    }

                    // 5. 打包当前月份数据
                    yearData.add(new OrderedList(monthIndex, monthDays));
                }

                // 提交给 Adapter 刷新界面
                ((MovieYearFragment) target).adapter.setList(yearData);
                // Scrolls to the current month only on the first load of the current year; loaded
                // turns true just before the post, so later reloads never scroll again, and if the
                // view or layout manager is null the flag stays false.
                if (!((MovieYearFragment) target).loaded && ((MovieYearFragment) target).recyclerView != null && ((MovieYearFragment) target).layoutManager != null) {
                    Calendar nowCalendar = Calendar.getInstance();
                    if (((MovieYearFragment) target).year == nowCalendar.get(Calendar.YEAR)) {
                        ((MovieYearFragment) target).loaded = true;
                        // Calendar.MONTH is zero-based, so this index equals the month's position
                        // in yearData, whose first entry is January; posting runs the scroll after
                        // setList returns.
                        int currentMonthIndex = nowCalendar.get(Calendar.MONTH);


                        ((MovieYearFragment) target).recyclerView.post(new ProgressUpdate(((MovieYearFragment) target), currentMonthIndex, 15));
                    }
                }
        }
    }
}
