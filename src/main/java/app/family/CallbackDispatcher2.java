/*
 * Routes results, failures and list taps to the screen object held in target, with the integer
 * KIND choosing both how target is cast and which branch runs. onSuccess is the entry point for
 * async results: it forwards list payloads to onListLoaded and month payloads to onMonthUpdated,
 * or handles a few kinds inline, while onError and onError3 share one failure path per kind. The
 * item click, long-click and child-click handlers react to RecyclerView taps by opening popups or
 * activities, editing habit records or moving a selection. execute and onItemChildClick ignore
 * KIND and each assume a single target type. The dispatcher holds no state beyond its two final
 * fields and often passes itself into nested dispatchers with a new kind.
 */
package app.family;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CallbackDispatcher3;
import com.quasavik.mylibrary.activity.TravelPlanAddActivity;
import com.quasavik.mylibrary.activity.CategoryEditActivity;
import com.quasavik.mylibrary.activity.GrowthActivity;
import com.quasavik.mylibrary.activity.IdFilterPredicate;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.activity.MoodActivity;
import com.quasavik.mylibrary.activity.MoodAddActivity;
import com.quasavik.mylibrary.activity.TravelPlanPreviewActivity;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.CommonClassBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.GalraRia;
import com.quasavik.mylibrary.bean.MessageEvent;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.MovieCategoryBean;
import com.quasavik.mylibrary.bean.SelectableText2;
import com.quasavik.mylibrary.bean.TagItem;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.ToggleRecord;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.message.MoodTypeEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.DietFragment;
import com.quasavik.mylibrary.fragment.health.SupplementDetailFragment;
import com.quasavik.mylibrary.fragment.health.SupplementNutrientFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayBatchCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.fragment.tododay.TodoDayListFragment;
import com.quasavik.mylibrary.pop.CalendarAnalysisTaskPop;
import com.quasavik.mylibrary.pop.GetStringAndDelPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.HabitCountBottomPop;
import com.quasavik.mylibrary.pop.HabitMonthBottomPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.TravelPlanInfoDetailPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.TodoDayGrouper;
import com.quasavik.mylibrary.widget.HabitDotWidgetProvider;
import com.lxj.xpopup.core.BasePopupView;

import app.adapter.MultiModeListAdapter;
import app.adapter.TravelPlanItem2;
import app.disposal.HabitUtils;
import app.goods.CategoryClickListener;
import app.goods.ExpirationFragment;
import app.habit.ui.HabitCalendarFragment;
import app.habit.ui.HabitDateCallback;
import app.habit.ui.HabitYearFragment;
import app.home.HomeFragment;
import app.galraria.GalraRiaHomeFragment;
import app.localdata.LocalDataUtils;
import app.movie.MovieFragment;
import app.movie.MovieListFragment;
import app.outfit.ClothingFragment;
import app.outfit.TagFragmentListener;
import app.reflection.ReflectionMonthFragment;
import app.reflection.ReflectionWeekFragment;
import app.reflection.ReflectionYearFragment;
import app.schedule.ResultFragment;
import app.ui.callback.MoodDetailFragment;
import app.ui.callback.MoodHomeFragment;
import app.ui.callback.MoodTypeFragment;
import travel.plan.BillCategoryClickListener;
import travel.plan.LabelIcon;
import travel.plan.TravelDynamicFragment;
import travel.plan.TravelPlanInfoFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shared callback for several screens; {@link #KIND} selects which target is handled and how.
 */
public final class CallbackDispatcher2 implements app.habit.task.ResultListener, app.data2.OperationCallback,
        com.quasavik.mylibrary.data.QueryListener, com.chad.library.adapter.base.listener.OnItemClickListener, com.quasavik.mylibrary.data.ResultCallback2, com.chad.library.adapter.base.listener.OnItemChildClickListener, com.chad.library.adapter.base.listener.OnItemLongClickListener,
        app.supplement.SupplementCallback, app.travel.async.TravelCallback, Resettable, app.cloud.ResultCallback,
        app.cloud2.ResultCallback, app.cloud.MovieResultCallback,
        app.sync.dispatch.ActionHandler, app.emotion.remote.EmotionCallback {
    /**
     * Chooses the branch in every switch below, and the value must match the runtime type of
     * target for that branch, or the cast inside it throws ClassCastException. Kinds without an
     * explicit case reach each switch's default, which assumes a different type per method:
     * TravelDynamicFragment for results and errors, TravelPlanInfoFragment for item clicks,
     * MovieListFragment for long clicks.
     */
    public final int KIND;
    public final Object target;

    /**
     * Stores the pair without checking it, so a kind that does not match the target only fails
     * when a callback arrives and the branch casts.
     */
    public CallbackDispatcher2(Object target, int kind) {
        this.KIND = kind;
        this.target = target;
    }

    /** QueryListener's error: the same as onError3. */
    @Override
    public final void onError(String message) {
        onError3(message);
    }

    @Override
    public final void onError3(String message) {
        // Most branches show the message as a long toast. Several first check isAdded or a
        // non-null context, so an error arriving after the fragment has left its activity does not
        // touch its views. Kinds 0, 7 and 14 drop the error without any action.
        switch (KIND) {
            case 0:
                return;
            case 1:
                FamilyScheduleFragment familyScheduleFragment = (FamilyScheduleFragment) target;
                // A detached fragment only gets postRefresh. An attached one is logged, reset and
                // redrawn before the same postRefresh, so postRefresh runs on both paths.
                if (!familyScheduleFragment.isAdded()) {
                    familyScheduleFragment.postRefresh();
                    return;
                } else {
                    HabitUtils.logError(message);
                    // With an empty list in savedRoles, renderSchedule draws an empty schedule
                    // rather than the roles from an earlier load.
                    familyScheduleFragment.savedRoles = new ArrayList();
                    familyScheduleFragment.renderSchedule();
                    familyScheduleFragment.postRefresh();
                    return;
                }
            case 2:
                FamilyScheduleMonthFragment familyScheduleMonthFragment = (FamilyScheduleMonthFragment) target;
                if (familyScheduleMonthFragment.isAdded()) {
                    HabitUtils.logError(message);
                    // Same reset as kind 1, but a detached month fragment gets no follow-up call
                    // at all.
                    familyScheduleMonthFragment.selectedUsers = new ArrayList();
                    familyScheduleMonthFragment.refreshUserViews();
                    return;
                }
                return;
            case 3:
                FamilyWaterFragment familyWaterFragment = (FamilyWaterFragment) target;
                // The toast needs a context, but the water list is still cleared with an empty
                // list when there is none.
                if (familyWaterFragment.getContext() != null) {
                    AppDataUtils.showLongToast(familyWaterFragment.getContext(), message);
                }
                familyWaterFragment.updateWaterList(new ArrayList());
                return;
            case 5:
                AppDataUtils.showLongToast(((CategoryClickListener) target).fragment.requireContext(), message);
                return;
            case 6:
                HabitDateCallback habitDateCallback = (HabitDateCallback) target;
                // Passes null as the month so the picker still opens after a failed load;
                // onMonthUpdated calls the same method with the loaded HabitMonthBean instead.
                HabitYearFragment.showTimePicker(habitDateCallback.position, null,
                        (HabitYearFragment) habitDateCallback.holder.target, habitDateCallback.date);
                return;
            case 10:
                // After the toast, control continues into case 7, which returns; kind 7 itself
                // ignores errors.
                if (((SupplementDetailFragment) target).isAdded()) {
                    AppDataUtils.showLongToast(((SupplementDetailFragment) target).requireContext(), message);
                }
            case 7:
                return;
            case 11:
                if (((SupplementNutrientFragment) target).isAdded()) {
                    AppDataUtils.showLongToast(((SupplementNutrientFragment) target).requireContext(), message);
                    return;
                }
                return;
            case 13:
                HomeFragment homeFragment = (HomeFragment) target;
                if (homeFragment.isAdded()) {
                    // The toast is a fixed text prefix followed by the message, shown through
                    // getAppContext, and only while the fragment is added.
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(homeFragment.getAppContext(), "读取旅游计划失败: " + message);
                    return;
                }
                return;
            case 18:
                // No attachment check in this branch. After the toast, control continues into case
                // 14, which returns.
                AppDataUtils.showLongToast(((MovieFragment) target).requireContext(), message);
            case 14:
                return;
            case 21:
                // This TaggedCallback holds the ReflectionMonthFragment in owner; onSuccess reads
                // key and content from the same wrapper's value and callback fields.
                app.holder.TaggedCallback taggedCallback = (app.holder.TaggedCallback) target;
                if (((ReflectionMonthFragment) taggedCallback.owner).isAdded()) {
                    AppDataUtils.showLongToast(((ReflectionMonthFragment) taggedCallback.owner).getContext(), message);
                    return;
                }
                return;
            case 23:
                // The health-package TaggedCallback keeps the ReflectionYearFragment in its target
                // field.
                AppDataUtils.showLongToast(((ReflectionYearFragment) ((com.quasavik.mylibrary.fragment.health.TaggedCallback) target).target).requireContext(), message);
                return;
            case 26:
                TodoDayBatchCallback todoDayBatchCallback = (TodoDayBatchCallback) target;
                // The fragment is reached through listener.fragment, and a null context skips the
                // toast.
                if (todoDayBatchCallback.listener.fragment.getContext() != null) {
                    AppDataUtils.showLongToast(todoDayBatchCallback.listener.fragment.getContext(), message);
                    return;
                }
                return;
            case 27:
                AppDataUtils.showLongToast(((TodoDayListFragment) target).getContext(), message);
                return;
            default:
                // A null binding means the view is gone, so nothing is touched. Otherwise the list
                // is emptied and the empty view is shown.
                TravelDynamicFragment travelDynamicFragment = (TravelDynamicFragment) target;
                if (travelDynamicFragment.binding != null) {
                    travelDynamicFragment.adapter.setList(new ArrayList<>());
                    travelDynamicFragment.binding.tvEmpty.setVisibility(View.VISIBLE);
                }
                return;
        }
    }

    /**
     * Only kind 6 uses the loaded month. Kinds 0, 7 and 14 are also routed here by onSuccess but
     * fall into the default and do nothing. The position and date come from the wrapper, so the
     * picker reopens for the tapped cell of the HabitYearFragment held in holder.target.
     */
    public final void onMonthUpdated(HabitMonthBean habitMonthBean) {
        switch (KIND) {
            case 6:
                HabitDateCallback habitDateCallback = (HabitDateCallback) target;
                HabitYearFragment habitYearFragment = (HabitYearFragment) habitDateCallback.holder.target;
                String date = habitDateCallback.date;
                HabitYearFragment.showTimePicker(habitDateCallback.position, habitMonthBean, habitYearFragment, date);
                return;
            default:
                return;
        }
    }

    @Override
    public final void execute() {
        // Ignores KIND and always treats target as a MoodTypeFragment. It deletes the fragment's
        // current mood type and every mood recorded under it, then notifies listeners and returns
        // to the mood home screen.
        Object obj = this.target;
        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(((MoodTypeFragment) obj).requireContext());
        SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
        // Both deletes bind the same type id as a string, matching mood_type rows by id and mood
        // rows by type, so a type is never left with orphaned moods; an id of 7 becomes the
        // argument array {"7"}.
        writableDatabase.delete("mood_type", "id = ?", new String[]{"" + ((MoodTypeFragment) obj).typeBean.getId()});
        writableDatabase.delete("mood", "type = ?", new String[]{"" + ((MoodTypeFragment) obj).typeBean.getId()});
        // The helper is closed before the events go out, so any subscriber that reloads from these
        // tables already sees both deletions.
        databaseHelper.close();
        org.greenrobot.eventbus.EventBus.getDefault().post(new MoodTypeEventBean());
        // A second notification goes out through UiHelper on the same default bus.
        app.dispatch.UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
        // Only a MoodActivity host is switched back to its home view; any other host is left on
        // the current screen.
        if (((MoodTypeFragment) obj).requireActivity() instanceof MoodActivity) {
            ((MoodActivity) ((MoodTypeFragment) obj).requireActivity()).showHome();
        }
    }

    public final void onListLoaded(List list) {
        switch (KIND) {
            case 1:
                FamilyScheduleFragment familyScheduleFragment = (FamilyScheduleFragment) target;
                // As on the error path, a detached fragment skips the render but still gets
                // postRefresh.
                if (!familyScheduleFragment.isAdded()) {
                    familyScheduleFragment.postRefresh();
                    return;
                }
                // The same list instance is stored, not a copy, and renderSchedule then draws from
                // it.
                familyScheduleFragment.savedRoles = list;
                familyScheduleFragment.renderSchedule();
                familyScheduleFragment.postRefresh();
                return;
            case 2:
                FamilyScheduleMonthFragment familyScheduleMonthFragment = (FamilyScheduleMonthFragment) target;
                if (familyScheduleMonthFragment.isAdded()) {
                    familyScheduleMonthFragment.selectedUsers = list;
                    familyScheduleMonthFragment.refreshUserViews();
                    return;
                }
                return;
            case 3:
                FamilyWaterFragment familyWaterFragment = (FamilyWaterFragment) target;
                // Unlike kinds 1 and 2 there is no isAdded check here, and the list is handed over
                // as is.
                familyWaterFragment.updateWaterList(list);
                return;
            case 5:
                // Keeps, for each key of the fragment's goodsMap, every loaded category whose
                // class equals that key and whose subclass and class are both non-empty. With keys
                // Food and Tools and beans (Food, Fruit), (Food, empty) and (Toys, Ball), only
                // (Food, Fruit) is kept. A bean that appears twice in the list is added twice.
                ArrayList categories = new ArrayList();
                CategoryClickListener categoryClickListener = (CategoryClickListener) target;
                for (Object item : categoryClickListener.fragment.goodsMap.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        GoodsCategoryBean goodsCategoryBean = (GoodsCategoryBean) iterator.next();
                        if (!goodsCategoryBean.getSubclass().isEmpty() && !goodsCategoryBean.getMyClass().isEmpty() && goodsCategoryBean.getMyClass().equals(entry.getKey())) {
                            categories.add(new GoodsCategoryBean((String) entry.getKey(), goodsCategoryBean.getSubclass()));
                        }
                    }
                }
                // The filtered categories go to LocalDataUtils together with a new
                // app.contact.CallbackDispatcher that wraps this instance under kind 12.
                LocalDataUtils.applyGoodsCategories(categoryClickListener.fragment.requireContext(), categories, new app.contact.CallbackDispatcher(this, 12));
                return;
            case 10:
                SupplementDetailFragment supplementDetailFragment = (SupplementDetailFragment) target;
                // Stops when the fragment is detached or has no supplement, since the adapter
                // below is built from the supplement's name.
                if (!supplementDetailFragment.isAdded() || supplementDetailFragment.supplement == null) {
                    return;
                }
                // An empty result hides both the title and the list rather than
                // showing an empty section.
                if (list.isEmpty()) {
                    ((TextView) supplementDetailFragment.binding.endDate).setVisibility(View.GONE);
                    ((RecyclerView) supplementDetailFragment.binding.userId).setVisibility(View.GONE);
                    return;
                }
                ((TextView) supplementDetailFragment.binding.endDate).setVisibility(View.VISIBLE);
                ((RecyclerView) supplementDetailFragment.binding.userId).setVisibility(View.VISIBLE);
                // A new adapter is created on every load instead of updating the old one. Its
                // extra hook is a health-package CallbackDispatcher wrapping this instance with
                // kind 0.
                MultiModeListAdapter multiModeListAdapter = new MultiModeListAdapter(list, supplementDetailFragment.supplement.getName());
                supplementDetailFragment.adapter = multiModeListAdapter;
                multiModeListAdapter.extra = new com.quasavik.mylibrary.fragment.health.CallbackDispatcher(this, 0);
                ((RecyclerView) supplementDetailFragment.binding.userId).setAdapter(supplementDetailFragment.adapter);
                return;
            case 13:
                HomeFragment homeFragment = (HomeFragment) target;
                if (homeFragment.isAdded()) {
                    // A null or empty list takes the same path as a last plan that is not found
                    // below: all plans are fetched again through the travel plan service. The
                    // fetch gets a CallbackDispatcher3 holding an action that starts
                    // TravelPlanAddActivity from the main activity.
                    if (list == null || list.isEmpty()) {
                        MainActivity mainActivity = homeFragment.getMainActivity();
                        Runnable addPlanAction = () -> mainActivity.startActivity(new Intent(mainActivity, TravelPlanAddActivity.class));
                        HabitUtils.createTravelPlanService(mainActivity).fetchAll(new CallbackDispatcher3(mainActivity, addPlanAction));
                        return;
                    }
                    // The last plan id comes from the stored travel plan preferences and is looked
                    // up in the loaded list. A match opens that plan's preview directly.
                    TravelPlanBean travelPlan = com.quasavik.mylibrary.data.AppDataUtils.findPlanById(AppPreferences.getTravelPlanConfig(homeFragment.getAppContext()).getLastPlanId(), list);
                    if (travelPlan != null) {
                        TravelPlanPreviewActivity.launch(homeFragment.getMainActivity(), travelPlan);
                        return;
                    } else {
                        MainActivity mainActivity2 = homeFragment.getMainActivity();
                        Runnable addPlanAction2 = () -> mainActivity2.startActivity(new Intent(mainActivity2, TravelPlanAddActivity.class));
                        HabitUtils.createTravelPlanService(mainActivity2).fetchAll(new CallbackDispatcher3(mainActivity2, addPlanAction2));
                        return;
                    }
                }
                return;
            case 18:
                // Builds one SelectableText2 per loaded category, marked selected if its name is
                // already in selectedCategories. With loaded names A and B and a previous
                // selection of B and C, the items are A unselected and B selected.
                ArrayList categoryItems = new ArrayList();
                ArrayList categoryNames = new ArrayList();
                Iterator movieIterator = list.iterator();
                while (movieIterator.hasNext()) {
                    MovieCategoryBean movieCategoryBean = (MovieCategoryBean) movieIterator.next();
                    categoryNames.add(movieCategoryBean.getName());
                    categoryItems.add(new SelectableText2(movieCategoryBean.getName(), ((MovieFragment) target).selectedCategories.contains(movieCategoryBean.getName())));
                }
                ((MovieFragment) target).selectedCategories.removeIf(new IdFilterPredicate(1, categoryNames));
                ((MovieFragment) target).mediaTypeAdapter.setList(categoryItems);
                return;
            case 27:
                // Keeps only entries whose status is 0 and treats a null list as empty. Statuses
                // 0, 1 and 0 leave two entries, which groupByDate then groups before they replace
                // the adapter's data.
                ArrayList openDays = new ArrayList();
                if (list != null) {
                    Iterator todoIterator = list.iterator();
                    while (todoIterator.hasNext()) {
                        TodoDayBean todoDayBean = (TodoDayBean) todoIterator.next();
                        if (todoDayBean.getStatus() == 0) {
                            openDays.add(todoDayBean);
                        }
                    }
                }
                list = TodoDayGrouper.groupByDate(openDays);
                ((TodoDayListFragment) target).adapter.setList(list);
                return;
            default:
                // The list is copied into a new ArrayList before it goes to the adapter, and the
                // empty view follows its size. This branch reads list without a null check, so it
                // expects a non-null list.
                TravelDynamicFragment travelDynamicFragment = (TravelDynamicFragment) target;
                if (travelDynamicFragment.binding != null) {
                    travelDynamicFragment.adapter.setList(new ArrayList<>(list));
                    travelDynamicFragment.binding.tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }
                return;
        }
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Always consumes the long press by returning true. Kind 9 shows a confirmation popup
        // whose OK callback carries this dispatcher, the pressed position and kind 28. Every other
        // kind treats target as a MovieListFragment and opens the category editor for the "movie"
        // type.
        switch (KIND) {
            case 9:
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(((DietFragment) target).requireContext(), "是否删除该数据?");
                okOrCancelPop.setOkCallback(new com.quasavik.mylibrary.activity.CallbackDispatcher(this, position, 28));
                okOrCancelPop.showPopupWindow();
                return true;
            default:
                CategoryEditActivity.launch(((MovieListFragment) target).requireActivity(), "movie");
                return true;
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Handles single taps on list rows. Each branch reads the tapped item from the target's
        // own adapter at position, not from the adapter argument.
        switch (KIND) {
            case 4:
                // Keeps a single selection: the tapped row is set and notified, and any other row
                // that was selected is cleared and notified, so unchanged rows are not redrawn.
                // Row 0 filters with an empty string, while any other row filters by its text.
                // Tapping row 2 while row 0 is selected selects row 2, filters by its text and
                // clears row 0.
                for (int i = 0; i < ((ExpirationFragment) target).goodsAdapter.getItemCount(); i++) {
                    if (i == position) {
                        ((ToggleRecord) ((ExpirationFragment) target).goodsAdapter.getData().get(i)).selected = true;
                        ((ExpirationFragment) target).goodsAdapter.notifyItemChanged(position);
                        if (i == 0) {
                            ExpirationFragment.filterByCategory((ExpirationFragment) target, "");
                        } else {
                            ExpirationFragment.filterByCategory((ExpirationFragment) target, ((ToggleRecord) ((ExpirationFragment) target).goodsAdapter.getData().get(i)).text);
                        }
                    } else if (((ToggleRecord) ((ExpirationFragment) target).goodsAdapter.getData().get(i)).selected) {
                        ((ToggleRecord) ((ExpirationFragment) target).goodsAdapter.getData().get(i)).selected = false;
                        ((ExpirationFragment) target).goodsAdapter.notifyItemChanged(i);
                    }
                }
                return;
            case 12:
                // Nothing happens for a null entry or when the host is not a GrowthActivity;
                // otherwise the host shows the detail for the entry's id.
                GalraRia galraRia = ((GalraRiaHomeFragment) target).adapter.getData().get(position);
                if (galraRia == null || !(((GalraRiaHomeFragment) target).getActivity() instanceof GrowthActivity)) {
                    return;
                }
                ((GrowthActivity) ((GalraRiaHomeFragment) target).getActivity()).showRuleDetail(galraRia.id);
                return;
            case 15:
                MoodDetailFragment moodDetailFragment = (MoodDetailFragment) target;
                // The tapped type and the fragment's current tag are passed to MoodAddActivity as
                // the "typeBean" and "tag" extras.
                MoodTypeBean moodTypeBean = (MoodTypeBean) moodDetailFragment.typeAdapter.getData().get(position);
                String tag = moodDetailFragment.tag;
                // One fixed placeholder tag value is sent as an empty string instead of its own
                // text.
                if ("无标签".equals(tag)) {
                    tag = "";
                }
                Activity activity = moodDetailFragment.requireActivity();
                Intent intent = new Intent(activity, MoodAddActivity.class);
                intent.putExtra("typeBean", moodTypeBean);
                intent.putExtra("tag", tag);
                activity.startActivity(intent);
                return;
            case 16:
                // Only a MoodActivity host can open a tag, which it gets from the tapped entry's
                // class name; other hosts ignore the tap.
                if (((MoodHomeFragment) target).requireActivity() instanceof MoodActivity) {
                    CommonClassBean commonClassBean = (CommonClassBean) ((MoodHomeFragment) target).homeAdapter.getData().get(position);
                    ((MoodActivity) ((MoodHomeFragment) target).requireActivity()).openTag(commonClassBean.getMyClass());
                    return;
                }
                return;
            case 20:
                // The add item opens a text-input popup, with a TagFragmentListener of kind 4
                // receiving the result, and needs a context. Any other tag becomes the selected
                // tag id and the data is reloaded.
                TagItem tagItem = (TagItem) ((ClothingFragment) target).tagAdapter.getData().get(position);
                if (tagItem != null) {
                    if (tagItem.isAddItem) {
                        if (((ClothingFragment) target).getContext() != null) {
                            GetTextPop getTextPop = new GetTextPop(((ClothingFragment) target).requireContext(), "添加新标签");
                            getTextPop.setOkListener(new TagFragmentListener((ClothingFragment) target, 4));
                            getTextPop.showPopupWindow();
                            return;
                        }
                        return;
                    }
                    ((ClothingFragment) target).selectedTagId = tagItem.id;
                    ((ClothingFragment) target).reloadData();
                    return;
                }
                return;
            case 22:
                // Rows flagged as autonomous behaviour open nothing.
                if (((CalendarRoleBean) ((ReflectionWeekFragment) target).weekAdapter.getData().get(position)).isAutonomousBehavior()) {
                    return;
                }
                // The popup width is the screen width minus 60 dp in pixels. On a 1080 px screen
                // at density 3 that is 1080 − 180 = 900.
                new CalendarAnalysisTaskPop(((ReflectionWeekFragment) target).requireContext(), ((CalendarRoleBean) ((ReflectionWeekFragment) target).weekAdapter.getData().get(position)).getName(), app.net.AppUtils.getScreenWidth(((ReflectionWeekFragment) target).requireActivity()) - app.net.AppUtils.dpToPx(((ReflectionWeekFragment) target).requireContext(), 60.0f)).showPopupWindow();
                return;
            case 24:
                // The confirmation's OK callback carries this dispatcher, the tapped position and
                // kind 18.
                OkOrCancelPop deletePop = new OkOrCancelPop(((ResultFragment) target).requireContext(), "确定删除？");
                deletePop.setOkCallback(new androidx.media3.exoplayer.u_2(this, position, 18));
                deletePop.showPopupWindow();
                return;
            default:
                // Only TravelPlanItem2 rows with a non-null plan open the detail popup, and other
                // rows are ignored. The plan's app package field decides the app label and icon
                // shown in the popup.
                com.chad.library.adapter.base.entity.MultiItemEntity listItem = (com.chad.library.adapter.base.entity.MultiItemEntity) ((TravelPlanInfoFragment) target).adapter.getData().get(position);
                if (listItem instanceof TravelPlanItem2) {
                    TravelPlanInfoFragment travelPlanInfoFragment = (TravelPlanInfoFragment) target;
                    TravelPlanInfoBean travelPlanInfoBean = ((TravelPlanItem2) listItem).plan;
                    if (travelPlanInfoBean != null) {
                        String appPackageName = travelPlanInfoBean.getAppPackageName();
                        // hasApp only checks for a non-empty string. A value of "," still counts
                        // as having an app, yet its split yields no packages, so the popup gets an
                        // empty label and a null icon.
                        boolean hasApp = !TextUtils.isEmpty(appPackageName);
                        LabelIcon labelIcon = new LabelIcon();
                        if (TextUtils.isEmpty(appPackageName)) {
                            labelIcon.label = "";
                            labelIcon.icon = null;
                        } else if (appPackageName.startsWith("#")) {
                            // "#" prefix refers to an app scene category by id
                            String sceneName = appPackageName.substring(1);
                            Iterator iterator = LocalDataUtils.getAppSceneCategories(travelPlanInfoFragment.requireContext()).iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                AppSceneCategoryBean appSceneCategoryBean = (AppSceneCategoryBean) iterator.next();
                                if (appSceneCategoryBean.getId().equals(sceneName)) {
                                    sceneName = appSceneCategoryBean.getName();
                                    break;
                                }
                            }
                            labelIcon.label = sceneName;
                            labelIcon.icon = androidx.core.content.ContextCompat.getDrawable(travelPlanInfoFragment.requireContext(), R.drawable.icon_app);
                        } else {
                            // Splits on commas and drops blank parts after trimming. " com.a.x ,
                            // ,com.b.y" yields com.a.x and com.b.y.
                            String[] packageNames = appPackageName.split(",");
                            ArrayList packages = new ArrayList();
                            for (String packageName : packageNames) {
                                String trimmed = packageName.trim();
                                if (!TextUtils.isEmpty(trimmed)) {
                                    packages.add(trimmed);
                                }
                            }
                            if (packages.isEmpty()) {
                                labelIcon.label = "";
                                labelIcon.icon = null;
                            } else {
                                String firstPackage = (String) packages.get(0);
                                try {
                                    // Only the first package is looked up. With two packages the
                                    // label is the first app's label followed by a fixed text and
                                    // the count 2.
                                    ApplicationInfo applicationInfo = travelPlanInfoFragment.requireActivity().getPackageManager().getApplicationInfo(firstPackage, 0);
                                    if (packages.size() == 1) {
                                        labelIcon.label = travelPlanInfoFragment.requireActivity().getPackageManager().getApplicationLabel(applicationInfo).toString();
                                    } else {
                                        labelIcon.label = travelPlanInfoFragment.requireActivity().getPackageManager().getApplicationLabel(applicationInfo).toString() + "等" + packages.size() + "个应用";
                                    }
                                    labelIcon.icon = travelPlanInfoFragment.requireActivity().getPackageManager().getApplicationIcon(applicationInfo);
                                } catch (PackageManager.NameNotFoundException e) {
                                    // When the first package is not installed, one package shows
                                    // its name with a fixed suffix, several show only the count
                                    // with fixed text, and both use the generic app icon.
                                    if (packages.size() == 1) {
                                        labelIcon.label = app.store.StringUtils.concat(firstPackage, "(未安装)");
                                    } else {
                                        labelIcon.label = packages.size() + "个应用";
                                    }
                                    labelIcon.icon = androidx.core.content.ContextCompat.getDrawable(travelPlanInfoFragment.requireContext(), R.drawable.icon_app);
                                }
                            }
                        }
                        // A plan with no event timestamp is never treated as upcoming, because the
                        // null check short-circuits before the timestamp test.
                        boolean hasLink = !TextUtils.isEmpty(travelPlanInfoBean.getLink());
                        Long eventTimestamp = travelPlanInfoFragment.getEventTimestamp(travelPlanInfoBean);
                        boolean isUpcoming = eventTimestamp != null && com.bumptech.glide.c_2.P(eventTimestamp);
                        TravelPlanInfoDetailPop travelPlanInfoDetailPop = new TravelPlanInfoDetailPop(travelPlanInfoFragment.requireContext(), travelPlanInfoBean, hasApp, hasLink, isUpcoming);
                        // The reservation status is worked out from the plan together with the
                        // fragment's loaded events.
                        travelPlanInfoDetailPop.setReservationStatus(TravelPlanInfoDetailPop.computeReservationState(travelPlanInfoBean, travelPlanInfoFragment.events));
                        // The label and icon are copied into the popup only when hasApp is true;
                        // otherwise the computed LabelIcon is left unused.
                        if (hasApp) {
                            String appLabel = labelIcon.label;
                            Drawable appIcon = labelIcon.icon;
                            travelPlanInfoDetailPop.label = appLabel;
                            travelPlanInfoDetailPop.icon = appIcon;
                        }
                        // The popup's click handler is a BillCategoryClickListener of kind 1 that
                        // gets the fragment, the plan and the raw package string.
                        travelPlanInfoDetailPop.setOnClick(new BillCategoryClickListener(travelPlanInfoFragment, travelPlanInfoBean, appPackageName, 1));
                        // requireActivity throws IllegalStateException when the fragment has no
                        // activity, so in that case the method stops here before a popup is built.
                        travelPlanInfoFragment.requireActivity();
                        com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
                        Boolean enabled = Boolean.TRUE;
                        // Uses the builder's PopupInfo with a shadow background, dismissal on back
                        // press and destruction on dismiss, then attaches it to the popup before
                        // show.
                        com.lxj.xpopup.core.PopupInfo popupInfo = builder.popupInfo;
                        popupInfo.hasShadowBg = enabled;
                        popupInfo.isDestroyOnDismiss = true;
                        popupInfo.isDismissOnBackPressed = enabled;
                        travelPlanInfoDetailPop.popupInfo = popupInfo;
                        travelPlanInfoDetailPop.show();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores KIND and always treats target as a HabitCalendarFragment. Every branch edits the
        // HabitMonthBean for the fragment's current year and month, creating it when missing, then
        // saves it and refreshes the row, the summary, other screens and the habit dot widget.
        HabitCalendarFragment habitCalendarFragment = (HabitCalendarFragment) target;
        HabitV2Bean habit = (HabitV2Bean) adapter.getData().get(position);
        int viewId = view.getId();
        boolean removed = false;
        HabitMonthBean monthBean = null;
        // Toggles the current day: any records already present are all removed, and otherwise one
        // record for the current time is added.
        if (viewId == R.id.fl_check) {
            // Removes the current day's records if any exist, otherwise adds one
            for (HabitMonthBean month : habit.getMonths()) {
                if (month.getYear() == habitCalendarFragment.year && month.getMonth() == habitCalendarFragment.month) {
                    monthBean = month;
                    break;
                }
            }
            if (monthBean != null) {
                // Walks backwards so removing an entry does not shift the ones still to check.
                // With day 05 and dates "03 09:00", "05 08:00" and "05 20:00", indexes 2 and 1 are
                // removed and index 0 stays.
                for (int i = monthBean.getDates().size() - 1; i >= 0; i--) {
                    if (monthBean.getDates().get(i).startsWith(habitCalendarFragment.day + " ")) {
                        monthBean.getDates().remove(i);
                        removed = true;
                    }
                }
                if (!removed) {
                    monthBean.getDates().add(AppUtils.currentDayTime());
                }
            } else {
                String now = AppUtils.currentDayTime();
                // A month with no entry yet gets a new HabitMonthBean seeded with the current
                // time, and it is added to the habit's months before saving.
                monthBean = new HabitMonthBean(habit.getId(), habitCalendarFragment.year, habitCalendarFragment.month, now);
                habit.getMonths().add(monthBean);
            }
            // The save comes before the row notify and the summary update, so both show the new
            // data. The event bus message and the widget broadcast then reach screens outside this
            // fragment.
            habitCalendarFragment.saveMonth(monthBean);
            adapter.notifyItemChanged(position);
            habitCalendarFragment.updateSummary(habitCalendarFragment.adapter.getData());
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("refreshActivity"));
            habitCalendarFragment.requireContext().sendBroadcast(new Intent(habitCalendarFragment.requireContext(), HabitDotWidgetProvider.class)
                    .setAction("com.quasavik.mylibrary.ACTION_REFRESH_HABIT_DOT"));
            return;
        }
        // Unlike the check toggle, this always adds one more record for the current time, so a day
        // can hold several.
        if (view.getId() == R.id.iv_up) {
            for (HabitMonthBean month : habit.getMonths()) {
                if (month.getYear() == habitCalendarFragment.year && month.getMonth() == habitCalendarFragment.month) {
                    monthBean = month;
                    break;
                }
            }
            if (monthBean != null) {
                monthBean.getDates().add(AppUtils.currentDayTime());
            } else {
                String now = AppUtils.currentDayTime();
                monthBean = new HabitMonthBean(habit.getId(), habitCalendarFragment.year, habitCalendarFragment.month, now);
                habit.getMonths().add(monthBean);
            }
            habitCalendarFragment.saveMonth(monthBean);
            adapter.notifyItemChanged(position);
            habitCalendarFragment.updateSummary(habitCalendarFragment.adapter.getData());
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("refreshActivity"));
            habitCalendarFragment.requireContext().sendBroadcast(new Intent(habitCalendarFragment.requireContext(), HabitDotWidgetProvider.class)
                    .setAction("com.quasavik.mylibrary.ACTION_REFRESH_HABIT_DOT"));
            return;
        }
        // Removes one record for the current day. When there are none, nothing is saved and no
        // refresh is sent.
        if (view.getId() == R.id.iv_down) {
            for (HabitMonthBean month : habit.getMonths()) {
                if (month.getYear() == habitCalendarFragment.year && month.getMonth() == habitCalendarFragment.month) {
                    monthBean = month;
                    break;
                }
            }
            if (monthBean != null) {
                ArrayList dayDates = new ArrayList();
                for (String date : monthBean.getDates()) {
                    if (date.startsWith(habitCalendarFragment.day + " ")) {
                        dayDates.add(date);
                    }
                }
                if (dayDates.isEmpty()) {
                    return;
                }
                // A single record is removed at once and goes through the same save and refresh
                // sequence as the other branches.
                if (dayDates.size() == 1) {
                    monthBean.getDates().remove(dayDates.get(0));
                    habitCalendarFragment.saveMonth(monthBean);
                    adapter.notifyItemChanged(position);
                    habitCalendarFragment.updateSummary(habitCalendarFragment.adapter.getData());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("refreshActivity"));
                    habitCalendarFragment.requireContext().sendBroadcast(new Intent(habitCalendarFragment.requireContext(), HabitDotWidgetProvider.class)
                            .setAction("com.quasavik.mylibrary.ACTION_REFRESH_HABIT_DOT"));
                    return;
                }
                // Several records on this day: let the user pick which time to delete
                ArrayList times = new ArrayList();
                for (String date : (ArrayList<String>) dayDates) {
                    if (date.length() > 3) {
                        times.add(date.substring(3));
                    }
                }
                new GetStringAndDelPop(habitCalendarFragment.getActivity(), times, new app.task3.TaskCallback(habitCalendarFragment, monthBean, dayDates, position, 25), null, false).showPopupWindow();
            }
            return;
        }
        // Opens the monthly habit sheet for the habit at the tapped position in the fragment's
        // adapter, using the same popup settings as elsewhere in this dispatcher.
        if (view.getId() == R.id.heat_map) {
            habitCalendarFragment.getActivity();
            com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            com.lxj.xpopup.core.PopupInfo popupInfo = builder.popupInfo;
            popupInfo.hasShadowBg = enabled;
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.isDismissOnBackPressed = enabled;
            FragmentActivity activity = habitCalendarFragment.getActivity();
            HabitV2Bean selectedHabit = habitCalendarFragment.adapter.getData().get(position);
            BasePopupView popupView = new HabitMonthBottomPop(activity, selectedHabit);
            popupView.popupInfo = popupInfo;
            popupView.show();
        } else if (view.getId() == R.id.ll_count && habit != null) {
            // Show type 3 needs at least one record in the current month, and show type 4 needs a
            // positive count over the fragment's current range. Any other show type opens the
            // count sheet without checking.
            if (habit.getShowType() == 3) {
                for (HabitMonthBean month : habit.getMonths()) {
                    if (month.getYear() == habitCalendarFragment.year && month.getMonth() == habitCalendarFragment.month) {
                        monthBean = month;
                        break;
                    }
                }
                if (monthBean == null || monthBean.getDates().isEmpty()) {
                    return;
                }
            } else if (habit.getShowType() == 4 && habitCalendarFragment.countRecords(habit, habitCalendarFragment.getRange()) <= 0) {
                return;
            }
            habitCalendarFragment.getActivity();
            com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            com.lxj.xpopup.core.PopupInfo popupInfo = builder.popupInfo;
            popupInfo.hasShadowBg = enabled;
            popupInfo.isDestroyOnDismiss = true;
            popupInfo.isDismissOnBackPressed = enabled;
            FragmentActivity activity = habitCalendarFragment.getActivity();
            HabitV2Bean selectedHabit = habitCalendarFragment.adapter.getData().get(position);
            BasePopupView popupView = new HabitCountBottomPop(activity, selectedHabit);
            popupView.popupInfo = popupInfo;
            popupView.show();
        }
    }

    /**
     * Entry point for async results. List results go to onListLoaded, and month results go to
     * onMonthUpdated, which acts only for kind 6. Kind 11 ignores the result, and kinds 21, 23 and
     * 26 are handled inline below.
     */
    @Override
    public final void onSuccess(Object obj) {
        switch (KIND) {
            case 0:
                // Kinds 0, 6, 7 and 14 cast the payload to HabitMonthBean, so their callers must
                // deliver a month, not a list.
                onMonthUpdated((HabitMonthBean) obj);
                return;
            case 1:
                onListLoaded((List) obj);
                return;
            case 2:
                onListLoaded((List) obj);
                return;
            case 3:
                onListLoaded((List) obj);
                return;
            case 5:
                onListLoaded((List) obj);
                return;
            case 6:
                onMonthUpdated((HabitMonthBean) obj);
                return;
            case 7:
                onMonthUpdated((HabitMonthBean) obj);
                return;
            case 10:
                onListLoaded((List) obj);
                return;
            case 11:
                return;
            case 13:
                onListLoaded((List) obj);
                return;
            case 14:
                onMonthUpdated((HabitMonthBean) obj);
                return;
            case 18:
                onListLoaded((List) obj);
                return;
            case 21:
                // Reads the numeric code from the CodeLabel and queries the month fragment's
                // review manager by the stored key. The key, content, code, mode 1 and the
                // fragment go into an app.home.MultiCallback.
                CodeLabel codeLabel = (CodeLabel) obj;
                app.holder.TaggedCallback taggedCallback = (app.holder.TaggedCallback) target;
                ReflectionMonthFragment reflectionMonthFragment = (ReflectionMonthFragment) taggedCallback.owner;
                String key = (String) taggedCallback.value;
                String content = (String) taggedCallback.callback;
                int code = codeLabel.code;
                reflectionMonthFragment.reviewManager.queryByCategory(new app.home.MultiCallback(content, key, code, 1, reflectionMonthFragment), key);
                return;
            case 23:
                // A success only triggers a full reload of the year fragment; the payload itself
                // is not read.
                ReflectionYearFragment reflectionYearFragment = (ReflectionYearFragment) ((com.quasavik.mylibrary.fragment.health.TaggedCallback) target).target;
                reflectionYearFragment.loadData();
                return;
            case 26:
                TodoDayBatchCallback todoDayBatchCallback = (TodoDayBatchCallback) target;
                TodoDayFragment todoDayFragment = todoDayBatchCallback.listener.fragment;
                todoDayFragment.getTodoService().updateTodoDay(todoDayBatchCallback.listener.fragment.adapter.getData().get(todoDayBatchCallback.position), new app.reflection.CallbackDispatcher(this, 7));
                return;
            case 27:
                onListLoaded((List) obj);
                return;
            default:
                // Any kind not listed, including the TravelDynamicFragment kind, expects a List
                // and reaches the default branch of onListLoaded.
                onListLoaded((List) obj);
                return;
        }
    }
}
