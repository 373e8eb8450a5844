/*
 * Drives the travel-plan screens under Robolectric, seeding plans, places and events through the
 * repository that HabitUtils.createTravelPlanService builds, and reading them back the same way.
 * The repository answers through TravelCallback, so the await helper turns each call into a
 * blocking one by waiting for a non-null answer. Screens are opened with Start.open and acted on
 * by setting their text views and calling their listeners directly with the action numbers they
 * are wired with. Taps that must pass a click debounce advance the ClickClock rule. Most places
 * and events belong to plan1, and screens that need a plan are also opened without one to check
 * that they toast and finish.
 */
package com.quasavik.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.ClickClock;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.cloud2.ResultCallback;
import app.data2.AppDataUtils;
import app.dispatch.MultiTaskHandler;
import app.holder.MultiTaskCallback;
import app.disposal.HabitUtils;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;
import travel.plan.PlanActionCallback;
import travel.plan.PlanInfoFragment;
import travel.plan.PlanInfoListFragment;
import travel.plan.TravelPlanHomeFragment;

/** The travel plans: the plan's pages, preview, browse, share and image pages, the plan, place, event and ticket forms, the import of a written plan, the places lists, a day's times, the search over a plan's places, the colour and bill settings, the notes linked to a plan. */
@RunWith(AppTestRunner.class)
public class TravelPlanScreensTest {

    /** The screens' 300 ms click debounces run on this clock. */
    @Rule
    public final ClickClock clock = new ClickClock();

    /** Taps a view through its debounce and tells whether the tab now stands highlighted. */
    private boolean tapHighlights(Activity activity, int view, int tab) {
        // Moves the clock a full second on after the tap, so the next tap in the test is not
        // swallowed. The tab counts as highlighted when its text colour equals color_blue.
        activity.findViewById(view).performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        return ((TextView) activity.findViewById(tab)).getCurrentTextColor() == activity.getColor(R.color.color_blue);
    }

    /**
     * Writes straight into the view's text, as typing would, without focusing it.
     */
    private static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Runs a call of the plan store and waits for its answer. */
    private static Object await(java.util.function.Consumer<TravelCallback> call) {
        // The one-slot array lets the lambda hand the answer out. The wait ends only on a non-null
        // answer, so a call that answers null keeps it polling.
        Object[] result = {null};
        call.accept(data -> result[0] = data);
        try {
            Await.until(() -> result[0] != null);
        } catch (InterruptedException e) {
            // An interrupted wait fails the test instead of returning a missing answer.
            throw new AssertionError(e);
        }
        return result[0];
    }

    /**
     * A new repository is built for each call, always on the same application context.
     */
    private static TravelRepository service() {
        return HabitUtils.createTravelPlanService(RuntimeEnvironment.getApplication());
    }

    /**
     * Both loaders return the repository's raw list; callers cast its elements to
     * TravelPlanInfoBean or TravelEventBean.
     */
    private static List<?> infos(String planId) {
        return (List<?>) await(callback -> service().loadPlanInfos(callback, planId));
    }

    private static List<?> events(String planId) {
        return (List<?>) await(callback -> service().loadPlanEvents(callback, planId));
    }

    /** Stores the place through the plan store. */
    private static void saveInfo(TravelPlanInfoBean info) {
        // A bean with an empty id is stored as a new place, which the tests below rely on when the
        // count grows.
        await(callback -> service().updateInfo(info, callback));
    }

    /** Stores the event in plan1 through the plan store. */
    private static void saveEvent(TravelEventBean event) {
        // Each event saved through this helper is moved into plan1, so loading plan1's events
        // returns all of them.
        event.setParentId("plan1");
        await(callback -> service().saveEvent(event, callback));
    }

    /** Opens the screen without the plan that its callers hand on: it says so and closes. */
    private static void assertRefusesNoPlan(Class<? extends Activity> screen, String toast) throws Exception {
        // The intent carries no plan extra; the screen must show the given toast and finish.
        Activity none = Start.open(new Intent(RuntimeEnvironment.getApplication(), screen));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    /**
     * Counts the plan's places whose place name equals the text; the region tests set that name
     * through the longer constructor.
     */
    private static long countPlace(String planId, String place) {
        return infos(planId).stream().filter(info -> place.equals(((TravelPlanInfoBean) info).getPlaceName())).count();
    }

    @Test
    public void travelPlanAddSavesAPlanBesideTheOthersAndRefusesAnEmptyName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A first plan, Oslo, so the new one is saved beside it and the count reaches two.
        await(callback -> service().savePlan(new TravelPlanBean("", "Oslo", "2026-01-01", "2026-01-03", "", 1, ""), callback));

        TravelPlanAddActivity activity = (TravelPlanAddActivity) Start.open(TravelPlanAddActivity.class.getName());
        // Runs the save action while the name is empty; it toasts and stores nothing.
        new TravelPlanAddCallback(activity, 3).accept(kotlin.Unit.INSTANCE);
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());

        set(activity, R.id.et_name, "Kyoto");
        set(activity, R.id.tv_start_date, "2026-03-01");
        set(activity, R.id.tv_end_date, "2026-03-05");
        set(activity, R.id.et_count, "2");
        set(activity, R.id.et_remark, "spring");
        // With all fields set the save runs, and the screen finishes once the store has answered.
        new TravelPlanAddCallback(activity, 3).accept(kotlin.Unit.INSTANCE);
        Await.until(activity::isFinishing);

        List<TravelPlanBean> plans = AppDataUtils.queryAllTravelPlans(context);
        assertEquals(2, plans.size());
        // The query lists the new Kyoto plan first, ahead of Oslo.
        TravelPlanBean kyoto = plans.get(0);
        assertEquals("Kyoto", kyoto.getName());
        assertEquals("2026-03-05", kyoto.getEndDate());
        assertEquals(2, kyoto.getCount());
        assertEquals("spring", kyoto.getRemark());
        // The new plan opens at once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next screen receives the saved plan, matched by the id the store generated.
        assertEquals(kyoto.getId(), ((TravelPlanBean) next.getSerializableExtra("bean")).getId());
    }

    @Test
    public void travelPlanSearchFindsThePlacesByNameAndHandsBackTheDayOfTheOneTapped() throws Exception {
        // Three places, two with museum in their names, and one event at place 3 on day 2.
        List<TravelPlanInfoBean> infos = List.of(new TravelPlanInfoBean("1", "p", "city museum", 0, false, "", ""),
                new TravelPlanInfoBean("2", "p", "old temple", 0, false, "", ""),
                new TravelPlanInfoBean("3", "p", "museum cafe", 0, false, "", ""));
        List<TravelEventBean> events = List.of(new TravelEventBean("e", "3", 2, "10:00", 0, "coffee", "", 0, ""));
        Context context = RuntimeEnvironment.getApplication();
        TravelPlanSearchActivity activity = (TravelPlanSearchActivity) Start.open(TravelPlanSearchActivity.createIntent(context, infos, events));

        set(activity, R.id.et_search, "museum");
        // Setting the search text filters at once to city museum and museum cafe.
        assertEquals(2, activity.searchAdapter.getData().size());
        // Tapping the second hit returns that place as info_bean, together with day 2 taken from
        // its event.
        new TravelPlanSearchListener(activity, 0).onItemClick(activity.searchAdapter, null, 1);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("museum cafe", ((TravelPlanInfoBean) result.getSerializableExtra("info_bean")).getName());
        assertEquals(2, result.getIntExtra("day", -1));
        // A blank search finds nothing.
        set(activity, R.id.et_search, "  ");
        // Spaces alone count as a blank search, so the list empties.
        assertTrue(activity.searchAdapter.getData().isEmpty());
    }

    @Test
    public void travelPlanColorSettingKeepsTheChosenColoursAndResetsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TravelPlanColorSettingActivity activity = (TravelPlanColorSettingActivity) Start.open(TravelPlanColorSettingActivity.class.getName());
        // The colour picker's answers, as the screen wires them for the hotel and sights rows with their dots.
        new MultiTaskHandler(activity, 0, activity.findViewById(R.id.view_color_hotel), 23).onPositionSelected(0x336699);
        new MultiTaskHandler(activity, 2, activity.findViewById(R.id.view_color_scenic), 23).onPositionSelected(0x00AA00);
        // Each picked colour is stored with full alpha added, so 0x336699 comes back as
        // 0xFF336699. Kind 1, never picked, keeps its lightTypeColors default.
        assertEquals(0xFF336699, AppPreferences.getTypeColor(context, 0));
        assertEquals(0xFF00AA00, AppPreferences.getTypeColor(context, 2));
        assertEquals(AppPreferences.lightTypeColors[1], AppPreferences.getTypeColor(context, 1));

        // The reset callback puts the changed kinds back to their lightTypeColors defaults.
        new TravelPlanColorSettingCallback(activity).execute();
        assertEquals(AppPreferences.lightTypeColors[0], AppPreferences.getTypeColor(context, 0));
        assertEquals(AppPreferences.lightTypeColors[2], AppPreferences.getTypeColor(context, 2));
    }

    @Test
    public void travelPlanBillSettingKeepsTheBillClassOfEachKindOfPlace() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TravelPlanBillSettingActivity activity = (TravelPlanBillSettingActivity) Start.open(TravelPlanBillSettingActivity.class.getName());
        // The class pop's answers for the restaurant row (kind 0) and the hotel row (kind 2).
        new TravelPlanBillSettingListener(activity, (MultiTaskCallback) activity.binding.startDate, 0).onSave("food", "dinner");
        // onSave takes the class first and the subclass second, and they are stored for the given
        // kind of place.
        new TravelPlanBillSettingListener(activity, (MultiTaskCallback) activity.binding.userId, 2).onSave("stay", "hotel");
        assertEquals("dinner", AppPreferences.getBillClassBean(context, 0).getSubclass());
        assertEquals("stay", AppPreferences.getBillClassBean(context, 2).getMyClass());

        // A fresh instance reads the stored classes back into its rows' text views.
        TravelPlanBillSettingActivity again = (TravelPlanBillSettingActivity) Start.open(TravelPlanBillSettingActivity.class.getName());
        assertEquals("food", ((TextView) ((MultiTaskCallback) again.binding.startDate).second).getText().toString());
        assertEquals("hotel", ((TextView) ((MultiTaskCallback) again.binding.userId).owner).getText().toString());
    }

    @Test
    public void travelPlanInfoAddSavesAPlaceOfThePlanAndRefusesAnEmptyName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A place already in plan1, so the count after saving is two.
        saveInfo(new TravelPlanInfoBean("", "plan1", "station", 3, false, "", ""));
        // As the plan's detail starts it for a new place of type 1.
        Intent intent = new Intent(context, TravelPlanInfoAddActivity.class).putExtra("id", "plan1").putExtra("type", 1);
        TravelPlanInfoAddActivity activity = (TravelPlanInfoAddActivity) Start.open(intent);
        // Without a name the save action toasts and stores nothing.
        new TravelPlanInfoAddListener(activity, 2).accept(kotlin.Unit.INSTANCE);
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());

        set(activity, R.id.et_name, "Ryokan");
        set(activity, R.id.et_remark, "two nights");
        new TravelPlanInfoAddListener(activity, 2).accept(kotlin.Unit.INSTANCE);
        Await.until(() -> infos("plan1").size() == 2);

        List<?> infos = infos("plan1");
        assertEquals(2, infos.size());
        // The order of the two places is not fixed, so Ryokan is picked by name. Its type comes
        // from the intent's type extra.
        TravelPlanInfoBean ryokan = (TravelPlanInfoBean) ("Ryokan".equals(((TravelPlanInfoBean) infos.get(0)).getName()) ? infos.get(0) : infos.get(1));
        assertEquals(1, ryokan.getType());
        assertEquals("two nights", ryokan.getRemark());
    }

    @Test
    public void travelPlanInfoListGroupsThePlacesByRegionAndAsksForASelectionFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The longer constructor sets the region Kyoto; the airport is left with no region.
        TravelPlanInfoBean temple = new TravelPlanInfoBean("", "plan1", "temple", 2, false, "", "", "", "Kyoto", "");
        saveInfo(temple);
        saveInfo(new TravelPlanInfoBean("", "plan1", "airport", 3, false, "", ""));
        Intent intent = new Intent(context, TravelPlanInfoListActivity.class).putExtra("plan_id", "plan1").putExtra("place_names", "Kyoto,Osaka");
        TravelPlanInfoListActivity activity = (TravelPlanInfoListActivity) Start.open(intent);
        Await.until(() -> activity.adapter.getData().size() == 4);
        // Kyoto's heading and its temple, then the places of no region.
        assertEquals(4, activity.adapter.getData().size());

        // The move action with nothing selected asks for a selection first.
        new TravelPlanInfoListClickHandler(activity, 2).accept(kotlin.Unit.INSTANCE);
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
        // Selects row 3, the airport, and the region text Osaka then moves it into that region.
        new TravelPlanInfoListClickHandler(activity, 4).onItemClick(activity.adapter, null, 3);
        new TravelPlanInfoListClickHandler(activity, 2).onText("Osaka");
        Await.until(() -> countPlace("plan1", "Osaka") == 1);
        assertEquals(1, countPlace("plan1", "Osaka"));
        // The temple stays in Kyoto, so only the selected place moved.
        assertEquals(1, countPlace("plan1", "Kyoto"));
    }

    @Test
    public void travelPlanQuickAddSavesAPlaceOfThePlanAndRefusesAnEmptyName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        saveInfo(new TravelPlanInfoBean("", "plan1", "station", 3, false, "", ""));
        // As the plan's notification starts it.
        TravelPlanQuickAddActivity activity = (TravelPlanQuickAddActivity) Start.open(new Intent(context, TravelPlanQuickAddActivity.class).putExtra("plan_id", "plan1"));
        // Saving with no name refuses with the name toast.
        new TravelPlanQuickAddListener(activity, 6).accept(kotlin.Unit.INSTANCE);
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());

        set(activity, R.id.et_name, "Ryokan");
        set(activity, R.id.et_link, "https://example.org/ryokan");
        set(activity, R.id.et_remark, " two nights ");
        // After the other action, the save finishes the screen and shows the saved toast.
        new TravelPlanQuickAddListener(activity, 4).accept(kotlin.Unit.INSTANCE);
        new TravelPlanQuickAddListener(activity, 6).accept(kotlin.Unit.INSTANCE);
        Await.until(activity::isFinishing);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());

        List<?> infos = infos("plan1");
        assertEquals(2, infos.size());
        TravelPlanInfoBean ryokan = (TravelPlanInfoBean) ("Ryokan".equals(((TravelPlanInfoBean) infos.get(0)).getName()) ? infos.get(0) : infos.get(1));
        // The quick-add place gets type 2 although the intent carries no type, and its remark is
        // trimmed from " two nights ".
        assertEquals(2, ryokan.getType());
        assertEquals("https://example.org/ryokan", ryokan.getLink());
        assertEquals("two nights", ryokan.getRemark());
    }

    @Test
    public void travelPlanInfoRegionGroupsThePlacesByRegion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Four places: two in Kyoto, one in Osaka and one with an empty region.
        for (String region : new String[]{"Kyoto", "Osaka", "Kyoto", ""}) {
            saveInfo(new TravelPlanInfoBean("", "plan1", "spot", 1, false, "", "", "", region, ""));
        }
        Intent intent = new Intent(context, TravelPlanInfoRegionActivity.class).putExtra("plan_id", "plan1").putExtra("place_names", "Kyoto,Osaka");
        TravelPlanInfoRegionActivity activity = (TravelPlanInfoRegionActivity) Start.open(intent);
        Await.until(() -> !activity.adapter.getData().isEmpty());
        // Kyoto's heading and two places, Osaka's heading and one, then the heading of no region and one.
        assertEquals(7, activity.adapter.getData().size());
    }

    @Test
    public void travelEventTimeListsTheEventsOfTheDayByTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Two events on day 1, stored out of time order, and one on day 2.
        String[][] events = {{"a", "1", "14:00"}, {"b", "1", "09:00"}, {"c", "2", "08:00"}};
        for (String[] e : events) {
            saveEvent(new TravelEventBean("", "i" + e[0], Integer.parseInt(e[1]), e[2], 0, e[0], "", -1, ""));
        }
        // As the plan's browse page starts it for day 1.
        Intent intent = new Intent(context, TravelEventTimeActivity.class).putExtra("plan_id", "plan1").putExtra("day", 1).putExtra("selected_event_id", "");
        TravelEventTimeActivity activity = (TravelEventTimeActivity) Start.open(intent);
        Await.until(() -> !activity.adapter.getData().isEmpty());
        // Only day 1's two events are listed, with 09:00 before 14:00.
        assertEquals(2, activity.adapter.getData().size());
        assertEquals("09:00", ((TravelEventBean) activity.adapter.getData().get(0)).getHour());
    }

    @Test
    public void travelPlanEventAddSavesAnEventOfThePlaceOnItsDay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An earlier event on day 2, so the plan ends with two events.
        saveEvent(new TravelEventBean("", "i0", 2, "08:00", 0, "cafe", "", -1, ""));
        // As TravelPlanEventAddActivity.startAdd hands on a place for day 2 at 10:00.
        TravelPlanInfoBean museum = new TravelPlanInfoBean("i1", "plan1", "museum", 1, false, "tickets at the door", "");
        Intent intent = new Intent(context, TravelPlanEventAddActivity.class).putExtra("infoBean", museum).putExtra("day", 2)
                .putExtra("oldEventId", "").putExtra("hour", "10:00").putExtra("remark", "");
        // The form shows the name of the place it was handed.
        TravelPlanEventAddActivity activity = (TravelPlanEventAddActivity) Start.open(intent);
        assertEquals("museum", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        new TravelPlanEventAddListener(activity, 7).accept(kotlin.Unit.INSTANCE);
        Await.until(activity::isFinishing);
        List<?> events = events("plan1");
        assertEquals(2, events.size());
        // The new event is found by name. It takes day and hour from the intent, its place's id as
        // info id, and the place's remark as its own.
        TravelEventBean saved = (TravelEventBean) ("museum".equals(((TravelEventBean) events.get(0)).getName()) ? events.get(0) : events.get(1));
        assertEquals(2, saved.getDay());
        assertEquals("10:00", saved.getHour());
        assertEquals("i1", saved.getInfoId());
        assertEquals("tickets at the door", saved.getRemark());
    }

    @Test
    public void travelPlanEventAddDeletesOnlyThatEventOnTheSecondTap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        saveEvent(new TravelEventBean("", "", 1, "09:00", 0, "walk", "", -1, ""));
        saveEvent(new TravelEventBean("", "", 1, "12:00", 0, "lunch", "", -1, ""));
        // Looks up walk with the id the store gave it, so the form edits that stored event.
        TravelEventBean walk = (TravelEventBean) events("plan1").stream().filter(e -> "walk".equals(((TravelEventBean) e).getName())).findFirst().get();
        // As TravelPlanEventAddActivity.startEdit opens an existing event.
        TravelPlanEventAddActivity activity = (TravelPlanEventAddActivity) Start.open(new Intent(context, TravelPlanEventAddActivity.class).putExtra("bean", walk));
        // The first delete tap only changes the button's text to a question; both events remain.
        new TravelPlanEventAddListener(activity, 8).accept(kotlin.Unit.INSTANCE);
        // The first tap only asks.
        assertEquals("是否删除", ((TextView) activity.binding.viewFour).getText().toString());
        assertEquals(2, events("plan1").size());

        // The second tap deletes walk and finishes the screen, while lunch on the same day stays.
        new TravelPlanEventAddListener(activity, 8).accept(kotlin.Unit.INSTANCE);
        Await.until(activity::isFinishing);
        List<?> left = events("plan1");
        assertEquals(1, left.size());
        assertEquals("lunch", ((TravelEventBean) left.get(0)).getName());
    }

    @Test
    public void travelPlanHomeDeletesTheWholePlanOnlyForTheTypedPhrase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A plan with one place, so the delete has to remove both.
        await(callback -> service().savePlan(new TravelPlanBean("", "Kyoto", "2026-03-01", "2026-03-02", "", 2, ""), callback));
        TravelPlanBean plan = AppDataUtils.queryAllTravelPlans(context).get(0);
        saveInfo(new TravelPlanInfoBean("", plan.getId(), "temple", 1, false, "", ""));
        TravelPlanDetailActivity activity = (TravelPlanDetailActivity) Start.open(new Intent(context, TravelPlanDetailActivity.class).putExtra("bean", plan));
        TravelPlanHomeFragment home = (TravelPlanHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        // The phrase pop's answers, as TravelClearConsumer wires it for the home page.
        assertFalse(new PlanActionCallback(home, 0).validate("删除"));
        // The near miss is refused with a mismatch toast, and the plan remains.
        assertEquals("输入不匹配", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppDataUtils.queryAllTravelPlans(context).size());

        // The exact phrase deletes the plan, closes the screen and removes its places too.
        assertTrue(new PlanActionCallback(home, 0).validate("确认删除"));
        Await.until(activity::isFinishing);
        assertTrue(AppDataUtils.queryAllTravelPlans(context).isEmpty());
        assertTrue(infos(plan.getId()).isEmpty());
    }

    @Test
    public void travelPlanDetailHandsTheEditedPlanToItsPlacesTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The longer constructor stores Kyoto as the plan's place names.
        await(callback -> service().savePlan(new TravelPlanBean("", "Kansai", "2026-03-01", "2026-03-02", "", 2, "", "", 1, "Kyoto"), callback));
        TravelPlanBean plan = AppDataUtils.queryAllTravelPlans(context).get(0);
        TravelPlanDetailActivity activity = (TravelPlanDetailActivity) Start.open(new Intent(context, TravelPlanDetailActivity.class).putExtra("bean", plan));
        ((androidx.viewpager2.widget.ViewPager2) activity.binding.viewR).setCurrentItem(2, false);
        // Idling after the turn creates the places page under tag f2.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PlanInfoFragment places = (PlanInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("f2");
        // Tab 2 shows the list fragment tagged multi, whose infos hold the plan's place names
        // split apart.
        places.showTab(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PlanInfoListFragment multi = (PlanInfoListFragment) places.getChildFragmentManager().findFragmentByTag("multi");
        assertEquals(List.of("Kyoto"), multi.infos);

        plan.setPlaceNames("Kyoto,Osaka");
        await(callback -> service().savePlan(plan, callback));
        // The refreshAll event makes the tab reload the plan from the store, so Kyoto,Osaka
        // becomes two names.
        org.greenrobot.eventbus.EventBus.getDefault().post(new model.TokenHolder("refreshAll"));
        Await.until(() -> multi.infos.size() == 2);
        assertEquals(List.of("Kyoto", "Osaka"), multi.infos);
    }

    @Test
    public void travelPlanDetailRefreshesItsTimelineWithThePlansDayPlacesWhenAPlaceIsAdded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        await(callback -> service().savePlan(new TravelPlanBean("", "Kyoto", "2026-03-01", "2026-03-02", "", 2, ""), callback));
        TravelPlanBean plan = AppDataUtils.queryAllTravelPlans(context).get(0);
        TravelPlanDetailActivity activity = (TravelPlanDetailActivity) Start.open(new Intent(context, TravelPlanDetailActivity.class).putExtra("bean", plan));
        ((androidx.viewpager2.widget.ViewPager2) activity.binding.viewR).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        travel.plan.TravelTimelineFragment timeline = (travel.plan.TravelTimelineFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        // The timeline's first load ends pending; the refresh's own Runnable (action 5) ends it again.
        Await.until(() -> timeline.pending);
        // Stores day 1's place names through the repository; the flag turns true when its callback
        // runs.
        boolean[] stored = {false};
        service().uploadPlanDays(1, data -> stored[0] = true, plan.getId(), List.of("Gion"));
        Await.until(() -> stored[0]);

        // A place of day 1 at 10:00, added from the timeline's place pop; its save posts "refreshAll".
        TravelPlanInfoAddActivity add = (TravelPlanInfoAddActivity) Start.open(new Intent(context, TravelPlanInfoAddActivity.class)
                .putExtra("id", plan.getId()).putExtra("type", 1).putExtra("day", 1).putExtra("hour", "10:00"));
        set(add, R.id.et_name, "temple");
        new TravelPlanInfoAddListener(add, 2).accept(kotlin.Unit.INSTANCE);
        // Saving the place posts refreshAll, and pending falling marks the timeline's reload as
        // done before its lists are read.
        Await.until(() -> !timeline.pending);
        // Day 1's places come back as stored, and the new temple is the plan's first place.
        assertEquals(List.of("Gion"), timeline.dayPlaces.get(1));
        assertEquals("temple", ((TravelPlanInfoBean) timeline.planInfos.get(0)).getName());
        // The place's day event keeps the hour it was added at.
        assertEquals("10:00", ((TravelEventBean) events(plan.getId()).get(0)).getHour());
    }

    @Test
    public void travelPlanDetailTurnsToThePlansTimelineAndClosesWithoutAPlan() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TravelPlanBean plan = new TravelPlanBean("plan1", "Kyoto", "2026-03-01", "2026-03-05", "", 2, "");
        TravelPlanDetailActivity activity = (TravelPlanDetailActivity) Start.open(new Intent(context, TravelPlanDetailActivity.class).putExtra("bean", plan));
        androidx.viewpager2.widget.ViewPager2 pager = (androidx.viewpager2.widget.ViewPager2) activity.binding.viewR;
        // Home, timeline and places.
        assertEquals(3, pager.getAdapter().getItemCount());
        // The callback for page 1 turns the pager to the timeline once the looper runs.
        new TravelPlanDetailCallback(activity, 1).accept(kotlin.Unit.INSTANCE);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        // The refusal's toast names the missing bean.
        assertRefusesNoPlan(TravelPlanDetailActivity.class, "TravelPlanDetail: bean 为 null");
    }

    @Test
    public void travelPlanPreviewSortsThePlansEventsIntoItsDaysAndClosesWithoutAPlan() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Events on days 1, 1 and 3 at 10:00, 11:00 and 12:00.
        int[] days = {1, 1, 3};
        for (int i = 0; i < days.length; i++) {
            saveEvent(new TravelEventBean("", "i" + i, days[i], "1" + i + ":00", 0, "event" + i, "", -1, ""));
        }
        TravelPlanBean plan = new TravelPlanBean("plan1", "Kyoto", "2026-03-01", "2026-03-03", "", 2, "");
        TravelPlanPreviewActivity activity = (TravelPlanPreviewActivity) Start.open(new Intent(context, TravelPlanPreviewActivity.class).putExtra("bean", plan));
        // The plan runs from 2026-03-01 to 2026-03-03, which makes three day tabs.
        Await.until(() -> activity.dayTabs.size() == 3);
        assertEquals(3, activity.dayTabs.size());
        assertEquals(2, ((List<?>) activity.dayTabs.get(0)).size());
        // Day 2 has no events yet still gets its tab, with an empty list.
        assertEquals(0, ((List<?>) activity.dayTabs.get(1)).size());
        assertEquals(1, ((List<?>) activity.dayTabs.get(2)).size());

        // Without a plan the preview finishes.
        assertTrue(Start.open(new Intent(context, TravelPlanPreviewActivity.class)).isFinishing());
    }

    @Test
    public void travelTicketWritesTheTicketIntoThePlacesRemarkAndAsksForEveryBasicField() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The place form is opened first; the ticket screen writes its result into that form's
        // remark.
        TravelPlanInfoAddActivity place = (TravelPlanInfoAddActivity) Start.open(new Intent(context, TravelPlanInfoAddActivity.class).putExtra("id", "plan1").putExtra("type", 3));
        // As the place form starts it with its (empty) remark.
        TravelTicketActivity activity = (TravelTicketActivity) Start.open(new Intent(context, TravelTicketActivity.class).putExtra("remark", ""));
        set(activity, R.id.tv_type, "飞机");
        set(activity, R.id.tv_from, "Beijing(T3)");
        // Type and from alone are not enough, so the save toasts that the basic fields are
        // incomplete.
        new TravelTicketActionHandler(activity, 1).accept(kotlin.Unit.INSTANCE);
        assertEquals("请填写完整基础信息", ShadowToast.getTextOfLatestToast());

        set(activity, R.id.tv_to, "Tokyo");
        set(activity, R.id.tv_depart_time, "2026-03-01 08:00");
        set(activity, R.id.tv_landing_time, "2026-03-01 12:00");
        new TravelTicketActionHandler(activity, 1).accept(kotlin.Unit.INSTANCE);
        assertTrue(activity.isFinishing());
        // The ticket's five fields are joined with slashes into the place form's remark.
        assertEquals("飞机/Beijing(T3)/Tokyo/2026-03-01 08:00/2026-03-01 12:00", ((TextView) place.findViewById(R.id.et_remark)).getText().toString());
    }

    @Test
    public void travelPlanBrowseLaysThePlansEventsOutDayByDayAndClosesWithoutAPlan() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TravelPlanInfoBean temple = new TravelPlanInfoBean("", "plan1", "temple", 1, false, "", "");
        saveInfo(temple);
        // The temple's stored id, which one of the events below references.
        String templeId = ((TravelPlanInfoBean) infos("plan1").get(0)).getId();
        // Each row is day, hour and place id; the rows with an empty id are plain events.
        String[][] events = {{"2", "09:00", ""}, {"1", "14:00", templeId}, {"1", "09:00", ""}};
        for (String[] e : events) {
            // An event at a place has no name of its own.
            saveEvent(new TravelEventBean("", e[2], Integer.parseInt(e[0]), e[1], 0, e[2].isEmpty() ? "walk" : "", "", -1, ""));
        }
        TravelPlanBean plan = new TravelPlanBean("plan1", "Kyoto", "2026-03-01", "2026-03-02", "", 2, "");
        TravelPlanBrowseActivity activity = (TravelPlanBrowseActivity) Start.open(new Intent(context, TravelPlanBrowseActivity.class).putExtra("bean", plan));
        Await.until(() -> activity.eventList.size() == 3);
        // By day, then by time; the event at the temple takes the temple's name and marks it used.
        assertEquals("09:00", activity.eventList.get(0).getHour());
        // Day 1 at 09:00 comes first, then day 1 at 14:00, then day 2.
        assertEquals(1, activity.eventList.get(1).getDay());
        assertEquals("temple", activity.eventList.get(1).getName());
        assertEquals(2, activity.eventList.get(2).getDay());
        assertTrue(activity.infoList.get(0).isUsed());

        // Without a plan the browse finishes.
        assertTrue(Start.open(new Intent(context, TravelPlanBrowseActivity.class)).isFinishing());
    }

    @Test
    public void travelPlanShareWritesThePlanDayByDayAndRefusesNoPlan() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        saveEvent(new TravelEventBean("", "", 1, "09:00", 0, "tea ceremony", "", -1, ""));
        TravelPlanBean plan = new TravelPlanBean("plan1", "Kyoto spring", "2026-03-01", "2026-03-02", "", 2, "");
        TravelPlanShareActivity activity = (TravelPlanShareActivity) Start.open(new Intent(context, TravelPlanShareActivity.class).putExtra("bean", plan));
        // The share text is built in the background. The plan has two days but only day 1 has an
        // event, yet the day 2 heading is still written.
        Await.until(() -> activity.shareText != null);
        // The plan, then each of its days with its events.
        assertTrue(activity.shareText, activity.shareText.contains("Kyoto spring") && activity.shareText.contains("tea ceremony") && activity.shareText.contains("第 2 天"));

        assertRefusesNoPlan(TravelPlanShareActivity.class, "数据为空");
    }

    @Test
    public void travelPlanExportImageListsEachDayWithItsEventsAndRefusesNoPlan() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Days 1, 3 and 1 at 10:00, 11:00 and 12:00, so event0 and event2 fall on day 1 and event1
        // on day 3.
        int[] days = {1, 3, 1};
        for (int i = 0; i < days.length; i++) {
            saveEvent(new TravelEventBean("", "", days[i], "1" + i + ":00", 0, "event" + i, "", -1, ""));
        }
        TravelPlanBean plan = new TravelPlanBean("plan1", "Kyoto", "2026-03-01", "2026-03-03", "", 2, "");
        TravelPlanExportImageActivity activity = (TravelPlanExportImageActivity) Start.open(new Intent(context, TravelPlanExportImageActivity.class).putExtra("bean", plan));
        Await.until(() -> !activity.timelineAdapter.getData().isEmpty());
        // A heading for each of the three days, each followed by its events.
        List<String> rows = new ArrayList<>();
        for (Object row : activity.timelineAdapter.getData()) {
            TravelEventBean bean = (TravelEventBean) row;
            // Heading rows are recorded as day plus number and events by name, so the empty day 2
            // shows as a heading with nothing after it.
            rows.add(bean.isFirstDate() ? "day" + bean.getDay() : bean.getName());
        }
        assertEquals(List.of("day1", "event0", "event2", "day2", "day3", "event1"), rows);

        assertRefusesNoPlan(TravelPlanExportImageActivity.class, "数据为空");
    }

    @Test
    public void travelPlanAIImportsTheCopiedPlacesBesideThePlansOwnAndAsksForTheClipboardFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        saveInfo(new TravelPlanInfoBean("", "plan1", "station", 3, false, "", ""));
        saveEvent(new TravelEventBean("", "", 1, "08:00", 0, "breakfast", "", -1, ""));
        // The screen takes the plan through parent_id; the plan already holds station and a
        // breakfast event.
        TravelPlanAIActivity activity = (TravelPlanAIActivity) Start.open(new Intent(context, TravelPlanAIActivity.class).putExtra("parent_id", "plan1"));
        // Each tab shows its own step: the prompt tab the copy and import step.
        assertTrue(tapHighlights(activity, R.id.tv_tab_prompt, R.id.tv_tab_prompt));
        // The import action with nothing on the clipboard stops at a toast.
        new TravelPlanAIActionListener(activity, 5).accept(kotlin.Unit.INSTANCE);
        assertEquals("剪贴板为空", ShadowToast.getTextOfLatestToast());

        // The JSON follows leading prose, so the import has to find the object inside the clip
        // text. infoIndex 1 points at temple among the pasted infos.
        String json = "Here it is: {\"infos\":[{\"name\":\"station\",\"type\":3},{\"name\":\"temple\",\"type\":1}],"
                + "\"events\":[{\"infoIndex\":1,\"type\":1,\"day\":1,\"hour\":\"10:00\"}]}";
        ((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText("plan", json));
        new TravelPlanAIActionListener(activity, 5).accept(kotlin.Unit.INSTANCE);
        Await.until(() -> activity.eventAdapter.getData().size() == 2);
        // The plan already has the station: it is kept, not imported again.
        com.quasavik.mylibrary.bean.TravelPlanAIInfoBean station = (com.quasavik.mylibrary.bean.TravelPlanAIInfoBean) activity.eventAdapter.getData().get(0);
        // station matches a place the plan already has, so it is flagged existing.
        assertTrue(station.isExisting());
        // The places are listed in the places list, under the info tab.
        assertEquals(activity.eventAdapter, ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.rv_infos)).getAdapter());
        assertTrue(tapHighlights(activity, R.id.tv_tab_info, R.id.tv_tab_info));

        // Confirming the places adds only temple, which leaves two places in plan1.
        new TravelPlanAIActionListener(activity, 6).accept(kotlin.Unit.INSTANCE);
        // The confirmed places are added beside the plan's own, as are the events below.
        Await.until(() -> infos("plan1").size() == 2);
        assertEquals(2, infos("plan1").size());
        TravelPlanInfoBean temple = (TravelPlanInfoBean) infos("plan1").stream().filter(info -> "temple".equals(((TravelPlanInfoBean) info).getName())).findFirst().get();
        // Then the day's events of the confirmed places are shown, and confirmed in turn.
        Await.until(() -> activity.infoAdapter.getData().size() == 1);
        assertEquals(activity.infoAdapter, ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.rv_events)).getAdapter());
        assertTrue(tapHighlights(activity, R.id.tv_tab_event, R.id.tv_tab_event));
        // Confirming the events saves the visit under temple's new id at 10:00; with breakfast,
        // the plan then holds two events.
        new TravelPlanAIActionListener(activity, 7).accept(kotlin.Unit.INSTANCE);
        Await.until(() -> events("plan1").size() == 2);
        assertEquals(2, infos("plan1").size());
        TravelEventBean visit = (TravelEventBean) events("plan1").stream().filter(event -> temple.getId().equals(((TravelEventBean) event).getInfoId())).findFirst().get();
        assertEquals("10:00", visit.getHour());
        assertEquals(2, events("plan1").size());
    }

    @Test
    public void travelPlanAILinksAnEventToItsPlaceWhenAnEarlierPastedPlaceHasNoName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TravelPlanAIActivity activity = (TravelPlanAIActivity) Start.open(new Intent(context, TravelPlanAIActivity.class).putExtra("parent_id", "plan1"));
        // The first pasted place has an empty name and infoIndex 2 counts it, so the event refers
        // to temple by its pasted position.
        String json = "{\"infos\":[{\"name\":\"\"},{\"name\":\"station\",\"type\":3},{\"name\":\"temple\",\"type\":1}],"
                + "\"events\":[{\"infoIndex\":2,\"type\":1,\"day\":1,\"hour\":\"10:00\"}]}";
        ((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(android.content.ClipData.newPlainText("plan", json));
        new TravelPlanAIActionListener(activity, 5).accept(kotlin.Unit.INSTANCE);
        // Only the two named places are listed; the nameless one is dropped.
        Await.until(() -> activity.eventAdapter.getData().size() == 2);
        new TravelPlanAIActionListener(activity, 6).accept(kotlin.Unit.INSTANCE);
        Await.until(() -> infos("plan1").size() == 2);
        Await.until(() -> activity.infoAdapter.getData().size() == 1);
        new TravelPlanAIActionListener(activity, 7).accept(kotlin.Unit.INSTANCE);
        Await.until(() -> events("plan1").size() == 1);
        TravelPlanInfoBean temple = (TravelPlanInfoBean) infos("plan1").stream().filter(info -> "temple".equals(((TravelPlanInfoBean) info).getName())).findFirst().get();
        // The event is linked to temple's stored id, not to station, even though station sits at
        // index 1 once the nameless place is gone.
        assertEquals(temple.getId(), ((TravelEventBean) events("plan1").get(0)).getInfoId());
    }

    @Test
    public void travelReviewCalendarRanksTheEventsOfThePlansDaysByTheirHours() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (String name : List.of("museum", "hike")) {
            com.quasavik.mylibrary.bean.CalendarWeekBean week = new com.quasavik.mylibrary.bean.CalendarWeekBean();
            week.setName(name);
            week.setRole("trip");
            week.setDate("2026-01-05");
            week.setHour("1");
            week.setDescription("");
            // Both entries share role, date and the first two position values; hike's third value
            // is 3 and museum's is 2.
            week.setPositions(new ArrayList<>(List.of(new com.quasavik.mylibrary.bean.CalendarWeekBean.PositionBean(1, 9, name.equals("hike") ? 3 : 2))));
            app.localdata.LocalDataUtils.createRemoteClient(context, false).insertWeek(week, new app.data2.WeekResultCallback() {
                @Override public void onError3(String errorMessage) { throw new AssertionError(errorMessage); }
                @Override public void onSuccess(Object result) { }
            });
        }
        // Travel mode gets a plan from 2026-01-05 to 2026-01-08, a span that holds the entries'
        // date.
        ReviewActivity activity = (ReviewActivity) Start.open(new Intent(context, ReviewActivity.class).putExtra("mode", "travel")
                .putExtra("travel_plan", new TravelPlanBean("plan1", "Oslo", "2026-01-05", "2026-01-08", "", 1, "")));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The calendar is the second fragment of the travel view.
        travel.plan.TravelCalendarFragment calendar = (travel.plan.TravelCalendarFragment) activity.travelFragment.fragments.get(1);
        List<?> events = calendar.adapter.getData();
        assertEquals(2, events.size());
        // hike comes first, ahead of museum, as the one with the larger third position value.
        assertEquals("hike", ((com.quasavik.mylibrary.bean.CalendarRoleBean) events.get(0)).getName());
    }

    @Test
    public void travelPlanLinkNoteListsTheNotesOfTheFirstCategory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A note category is inserted straight into the database.
        ContentValues trips = new ContentValues();
        trips.put("name", "trips");
        new AppDatabaseHelper(context).getWritableDatabase().insert("personal_note_category", null, trips);
        // The pop opens on the first category.
        int category = AppDataUtils.listNoteCategories(context).get(0).code;
        List<Object> saved = new ArrayList<>();
        // The note is saved under that category, and the wait below covers its background save.
        AppDataUtils.createNoteRepository(context).submitNoteRecord("packing list", "passport", category, new ResultCallback() {
            @Override public void onSuccess(Object data) { saved.add(data); }
            @Override public void onError(String message) { throw new AssertionError(message); }
        });
        Await.until(() -> saved.size() == 1);
        TravelPlanBean plan = new TravelPlanBean("plan1", "Kyoto", "2026-03-01", "2026-03-02", "", 2, "");
        TravelPlanDetailActivity activity = (TravelPlanDetailActivity) Start.open(new Intent(context, TravelPlanDetailActivity.class).putExtra("bean", plan));
        TravelPlanHomeFragment home = (TravelPlanHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        // The home's more menu and its link-note button.
        TravelPlanHomeFragment.showMoreMenu(home, 0, 0, 0);
        // The more menu is a dialog; its link-note entry opens the note pop, which becomes the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_link_note).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The pop's note list shows the saved note's title.
        View notes = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_note);
        assertTrue(Start.texts(notes).toString(), Start.texts(notes).contains("packing list"));
    }
}
