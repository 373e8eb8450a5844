/*
 * Exercises the habit list, 14-day dot and month widgets, each through its provider and its
 * RemoteViewsService factory. Habits are saved asynchronously and awaited, widgets are bound and
 * updated through place, and row taps are replayed by sending the list's click template with
 * fill-in extras. Factories fill their rows asynchronously, so counts are awaited before rows are
 * inflated with row and read. The last check follows each provider's repeating alarm from enable
 * to disable.
 */
package com.quasavik.mylibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService;

import com.bumptech.glide.c_2;
import com.quasavik.mylibrary.AppTestRunner;
import com.quasavik.mylibrary.Await;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.Start;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.habit.task.ResultListener;

/** The habit widgets: the list (with its service), the 14-day dots (with theirs) and the month widget (with its service). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HabitWidgetsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void habitListShowsTheHabitsThatAreNotArchived() throws Exception {
        // The last constructor argument is 1 only for "old", the habit the list must leave out.
        save(new HabitV2Bean("a", "run", "", 1, 0, 0, "", 0, "#4CAF50", 0), null);
        save(new HabitV2Bean("b", "read", "", 1, 0, 0, "", 1, "#2196F3", 0), null);
        save(new HabitV2Bean("c", "old", "", 1, 0, 0, "", 2, "#9E9E9E", 1), null);
        HabitWidgetService service = Robolectric.buildService(HabitWidgetService.class).create().get();
        // The factory is built for widget id 7 and fills its rows after onCreate, so the count is
        // awaited.
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        factory.onCreate();
        Await.until(() -> factory.getCount() == 2);

        assertEquals(2, factory.getCount());
        assertTrue(Start.texts(row(factory, 0)).contains("run"));
        assertTrue(Start.texts(row(factory, 1)).contains("read"));
    }

    @Test
    public void habitWidgetChecksTodayOnAStatusTapAndOpensTheHabitOnATitleTap() throws Exception {
        save(new HabitV2Bean("a", "run", "", 1, 0, 0, "", 0, "#4CAF50", 0), null);
        save(new HabitV2Bean("b", "read", "", 1, 0, 0, "", 1, "#2196F3", 0), null);
        // Two habits are placed so that the status tap and the title tap can be aimed at different
        // ones.
        View widget = place(HabitWidgetProvider.class, R.layout.widget_habit, 11);

        // A status tap on habit a checks off today, which shows up as a month record for the
        // current month.
        tap(widget, "status", "a");
        Await.until(() -> month("a") != null);
        // The day is matched as two digits, so on the 5th the record's day text is searched for
        // "05".
        String day = String.format("%02d", LocalDate.now().getDayOfMonth());
        assertTrue(month("a").getDay().contains(day));
        // Only the tapped habit gains a record.
        assertNull(month("b"));

        // A title tap opens the habit screen for that habit, carried as the habit_v2 event with
        // the habit's id as its value.
        tap(widget, "title", "b");
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals("habit_v2", started.getStringExtra("eventName"));
        assertEquals("b", started.getStringExtra("eventValue"));
        // A tap that names no part of the row is dropped.
        tap(widget, null, "b");
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    @Test
    public void habitDotsColourTheDaysWithARecord() throws Exception {
        // Habit a gets a record at the current day time, so today's dot counts as recorded.
        save(new HabitV2Bean("a", "run", "", 1, 0, 0, "", 0, "#4CAF50", 0), new HabitMonthBean("a", LocalDate.now().getYear(), LocalDate.now().getMonthValue(), AppUtils.currentDayTime()));
        // A colour that cannot be read falls back to blue.
        save(new HabitV2Bean("b", "read", "", 1, 0, 0, "", 1, "not a colour", 0), null);
        HabitDotWidgetService service = Robolectric.buildService(HabitDotWidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        factory.onCreate();
        Await.until(() -> factory.getCount() == 2);

        // A recorded day is drawn in the habit's own colour at full opacity.
        assertEquals(Color.parseColor("#4CAF50"), today(row(factory, 0)));
        int blue = today(row(factory, 1));
        // Habit b has no record today, so its dot is the blue fallback at alpha 55 rather than
        // opaque.
        assertEquals(55, Color.alpha(blue));
        assertEquals(255, Color.blue(blue));
    }

    @Test
    public void habitDotWidgetSendsItsRowTapsToTheHabitList() throws Exception {
        save(new HabitV2Bean("a", "run", "", 1, 0, 0, "", 0, "#4CAF50", 0), null);
        save(new HabitV2Bean("b", "read", "", 1, 0, 0, "", 1, "#2196F3", 0), null);
        // The dot widget's rows use the same click extras, so a title tap opens habit a the same
        // way.
        tap(place(HabitDotWidgetProvider.class, R.layout.widget_habit_dot, 12), "title", "a");
        assertEquals("a", shadowOf(context).getNextStartedActivity().getStringExtra("eventValue"));
    }

    @Test
    public void habitMonthWidgetOpensTheHabitsOnATap() throws Exception {
        View view = place(HabitMonthWidgetProvider.class, R.layout.widget_habit_month, 13);
        // A tap on the main layout opens the habit screen through the habit event.
        view.findViewById(R.id.rl_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("habit", shadowOf(context).getNextStartedActivity().getStringExtra("eventName"));
    }

    @Test
    public void habitMonthRowsAreTheDaysOfThisMonthCheckedForTheFirstOldHabit() throws Exception {
        HabitMonthWidgetService service = Robolectric.buildService(HabitMonthWidgetService.class).create().get();
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 14));
        // A fresh install has no old habit table: no rows.
        factory.onCreate();
        // onCreate has to handle the missing table and give zero rows rather than fail.
        assertEquals(0, factory.getCount());

        // The habit table as a database from before habit_v2 holds it (HabitActivity2 migrates and drops it).
        LocalDate today = LocalDate.now();
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The old table keeps check-ins in date as comma-separated yyyyMMdd days. Habit a has
        // 20200101 and today; habit b has no days and no colour.
        db.execSQL("CREATE TABLE habit (id TEXT PRIMARY KEY,title TEXT,description TEXT,date TEXT,color TEXT)");
        db.execSQL("INSERT INTO habit VALUES ('a','run','',?,'#4CAF50'),('b','read','','',NULL)", new Object[] {"20200101," + today.format(DateTimeFormatter.BASIC_ISO_DATE)});
        helper.close();
        // The same factory reloads and now finds the table.
        factory.onDataSetChanged();

        // There is one row per day of the month so far, so on the 17th there are 17 rows.
        assertEquals(today.getDayOfMonth(), factory.getCount());
        // Row 0 is today's date in MM-dd form, and that is its only text.
        assertEquals(List.of(today.format(DateTimeFormatter.ofPattern("MM-dd"))), Start.texts(row(factory, 0)));
        // Habit a's only day this month is today, so row 0 alone has the checked icon and every
        // other row has the unchecked one, compared as bitmaps.
        assertTrue(status(row(factory, 0)).sameAs(((BitmapDrawable) context.getDrawable(R.mipmap.icon_select_yes_2)).getBitmap()));
        for (int i = 1; i < factory.getCount(); i++) {
            assertTrue(status(row(factory, i)).sameAs(((BitmapDrawable) context.getDrawable(R.mipmap.icon_select_no)).getBitmap()));
        }
    }

    @Test
    public void habitWidgetAlarmsRefreshAWidgetPlacedLaterAndStopWithTheLastWidget() throws Exception {
        int id = 30;
        // The same steps run for the list provider and the month provider: ids 31 and 32 go to the
        // first, 33 and 34 to the second.
        for (Class<? extends AppWidgetProvider> type : List.of(HabitWidgetProvider.class, HabitMonthWidgetProvider.class)) {
            int layout = type == HabitWidgetProvider.class ? R.layout.widget_habit : R.layout.widget_habit_month;
            // The widget is placed and then ENABLED is sent, as when the first widget of a kind
            // appears, which sets the alarm.
            place(type, layout, ++id);
            type.getDeclaredConstructor().newInstance().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(context, type);
            info.initialLayout = layout;
            // This second widget never gets an update broadcast, so only the alarm can render its
            // view.
            shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(++id, info);
            // alarm returns null when none is set, so a missing alarm fails here with a
            // NullPointerException.
            alarm(type).send();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id));

            // DISABLED is sent when the last widget of the kind is gone, and the provider's alarm
            // must then be cancelled.
            type.getDeclaredConstructor().newInstance().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
            assertNull(alarm(type));
        }
    }

    /** The repeating alarm that the provider's broadcast receiver gets, if one is set. */
    private PendingIntent alarm(Class<?> provider) {
        // Alarms are matched on the class name in the component of the intent each PendingIntent
        // wraps.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (provider.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) return alarm.operation;
        }
        return null;
    }

    /**
     * Reads the bitmap behind a row's status icon so it can be compared with sameAs.
     */
    private static Bitmap status(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_status)).getDrawable()).getBitmap();
    }

    /**
     * Collects each success result and waits for one callback, or two when a month record is also
     * saved; any error fails the test at once.
     */
    private void save(HabitV2Bean habit, HabitMonthBean month) throws Exception {
        List<Object> saved = new ArrayList<>();
        ResultListener listener = new ResultListener() {
            @Override public void onSuccess(Object result) { saved.add(result); }
            @Override public void onError3(String message) { throw new AssertionError(message); }
        };
        c_2.t(context).saveHabitV2(habit, listener);
        if (month != null) c_2.t(context).saveHabitMonth(month, listener);
        Await.until(() -> saved.size() == (month == null ? 1 : 2));
    }

    /**
     * Loads this month's record for the habit and waits for the callback. A habit with no record
     * comes back as null, which the tap check relies on.
     */
    private HabitMonthBean month(String habitId) {
        AtomicReference<Object> found = new AtomicReference<>();
        List<Object> done = new ArrayList<>();
        LocalDate today = LocalDate.now();
        c_2.t(context).loadHabitMonth(habitId, today.getYear(), today.getMonthValue(), new ResultListener() {
            @Override public void onSuccess(Object result) { found.set(result); done.add(result); }
            @Override public void onError3(String message) { throw new AssertionError(message); }
        });
        try {
            Await.until(() -> !done.isEmpty());
        } catch (InterruptedException e) {
            // Await.until can be interrupted, and this method declares no checked exception, so
            // the interruption is rethrown as a failure.
            throw new AssertionError(e);
        }
        return (HabitMonthBean) found.get();
    }

    private View row(RemoteViewsService.RemoteViewsFactory factory, int position) {
        // RemoteViews only become real views once applied, here into a throwaway FrameLayout
        // parent.
        return factory.getViewAt(position).apply(context, new FrameLayout(context));
    }

    /** The colour of the row's last dot, today's. */
    private static int today(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.dot_14)).getDrawable()).getBitmap().getPixel(22, 22);
    }

    /**
     * Binds the widget id with the given layout, delivers an update for that id alone to a new
     * provider instance, and returns the view it rendered once the main looper has run.
     */
    private View place(Class<? extends AppWidgetProvider> type, int layout, int widgetId) throws Exception {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context, type);
        info.initialLayout = layout;
        shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(widgetId, info);
        // Android hands the update to this provider alone.
        type.getDeclaredConstructor().newInstance().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, type)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId);
    }

    /** A row's tap: the row's fill-in extras sent through the list's click template. */
    private void tap(View widget, String clickType, String habitId) throws Exception {
        // The habit id goes under the item-position key, not a numeric position, and clickType,
        // when given, tells title taps from status taps. Sending the template kept in the list
        // view's tag with this fill-in merges these extras.
        Intent fillIn = new Intent().putExtra("com.quasavik.mylibrary.EXTRA_ITEM_POSITION", habitId);
        if (clickType != null) fillIn.putExtra("clickType", clickType);
        ((PendingIntent) widget.findViewById(R.id.list_view).getTag()).send(context, 0, fillIn);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
