/*
 * Each test reads src/main/AndroidManifest.xml, finds the components of one kind (activity,
 * service or receiver) and runs a Job on each class through check. check gathers every failure,
 * including exceptions thrown on other threads, and fails once at the end with the whole list.
 * Screens open through Start.open with the extras that intentFor builds. Services are created and
 * started, and a RemoteViewsService also builds each of its rows. Widget providers are bound and
 * sent an update, AppReceiver gets its own broadcast, and any other receiver has onReceive called
 * directly.
 */
package com.quasavik.mylibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RemoteViewsService;

import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.AppReceiver;
import com.quasavik.mylibrary.activity.BaseActivity;
import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.bean.BillRemarkMatchBean;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.bean.CookingBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.ProgressProjectBean;
import com.quasavik.mylibrary.bean.ReadLaterBean;
import com.quasavik.mylibrary.bean.TodoImportBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The program's jobs, as the manifest declares its own classes: each screen opens through its
 * whole start, each service starts, each widget draws itself and its list, each receiver takes a
 * broadcast. A failure names every job that broke and why.
 */
@RunWith(AppTestRunner.class)
public class JobsTest {

    /**
     * One check on one manifest class; any Throwable it throws is counted as that class's failure.
     */
    interface Job {
        void run(Class<?> type) throws Exception;
    }

    @Test
    public void everyScreenOpens() throws Exception {
        check("activity", type -> {
            // Start.open stops after create when the screen finishes itself there, so a screen
            // that closes at once still passes.
            Start.open(intentFor(type));
            // The screen's delayed work runs inside its own check, not the next screen's.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        });
    }

    /** The extras that the program always hands the screens it starts with data, as their callers put them. */
    private static Intent intentFor(Class<?> type) {
        // The intent names the class directly. Each case adds its extras to this same intent, and
        // the default case hands it over with no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Date extras and bean dates all use today's date from AppUtils.
        String today = AppUtils.todayDate();
        CookBookBean cookBook = new CookBookBean("1", "soup", "", "", "[]", "[]", today, "");
        CookingBean cooking = new CookingBean("1", 1f);
        cooking.setCookBookBean(cookBook);
        ArrayList<MoodTypeBean> moods = new ArrayList<>(List.of(new MoodTypeBean(1, "calm", "", "#4CAF50")));
        ArrayList<String> images = new ArrayList<>(List.of("image.png"));
        // The case is chosen by simple class name, so two classes with the same simple name in
        // different packages get the same extras.
        switch (type.getSimpleName()) {
            case "AIMessageHistoryActivity":
            case "OneDayCalendarActivity":
            case "TimelineYearActivity":
            case "TodoDayTempAnalysisActivity":
                return intent.putExtra("date", today);
            case "TodoDayAnalysisYearActivity":
                return intent.putExtra("name", "work").putExtra("year", 2026).putExtra("month", 12);
            case "TodoImportActivity":
                return intent.putExtra("bean", new TodoImportBean());
            case "TravelPlanEventAddActivity":
                return intent.putExtra("infoBean", new TravelPlanInfoBean("1", "1", "museum", 0, false, "", "")).putExtra("day", 1);
            case "AppOpenActivity":
                return intent.putExtra("packageName", "com.quasavik.mylibrary");
            case "BillBookImportActivity":
                return intent.putExtra("bookName", "home");
            case "ContactNoteActivity":
            case "ContactScoreLineActivity":
                return intent.putExtra("contact_id", "1");
            case "BillRemarkMatchAddActivity":
                return intent.putExtra("bean", new BillRemarkMatchBean("coffee", true, "支出", "cash", "food", "drink", "coffee", ""));
            case "CookBookCookingActivity":
                return intent.putExtra("bean", cooking);
            case "CookBookDetailActivity":
            case "CookBookFoodIngredientsActivity":
                return intent.putExtra("bean", cookBook);
            case "EmotionDetailActivity":
                return intent.putExtra("bean", new EmotionBean("1", "a good day", today, 3, "", "", "", "", ""));
            case "ImageListActivity":
            case "ImageShareListActivity":
                return intent.putStringArrayListExtra("image_list", images).putExtra("position", 0);
            case "ImageSingleActivity":
                return intent.putExtra("image", "image.png");
            case "ImageListCommonActivity":
                // This screen takes its files from the static AdapterItemListener.sInstance, not
                // from extras, so a listener holding one file is installed before the screen
                // opens. It stays set for any screen opened after it in this test.
                AdapterItemListener.sInstance = new AdapterItemListener();
                AdapterItemListener.sInstance.target = new ArrayList<>(List.of(new AndroidFileCommonBean(1, "image.png", false, "image.png", today)));
                return intent;
            case "GoodsRemarkTableActivity":
            case "GoodsRemarkTempActivity":
                return intent.putExtra("class", "food").putExtra("subclass", "fruit");
            case "HabitYearActivity":
                return intent.putExtra("bean", new HabitV2Bean("1", "run", "", 1, 0, 0, "", 0, "#4CAF50", 0));
            case "InspirationActivity":
                return intent.putExtra("keyTitle", "idea").putStringArrayListExtra("keyTexts", new ArrayList<>(List.of("a line")));
            case "MessageActivity":
                return intent.putExtra("type", "request").putExtra("host", "127.0.0.1");
            case "MoodMonthActivity":
                return intent.putExtra("beans", moods);
            case "MoodDetailActivity":
                return intent.putExtra("beans", moods).putExtra("tag", "calm");
            case "MoodTypeDetailActivity":
                return intent.putExtra("bean", moods.get(0));
            case "ReadLaterActivity":
                return intent.putExtra("bean", new ReadLaterBean("1", "article", "", "", today, today, "0"));
            case "ProgressVisualizationActivity":
                return intent.putExtra("bean", new ProgressProjectBean(1, "garden", "", "", today, today, 0, 0, today, today, "#4CAF50"));
            default:
                return intent;
        }
    }

    @Test
    public void everyServiceStarts() throws Exception {
        check("service", type -> {
            // The service is created, then started with flags 0 and start id 1, with an empty
            // Intent.
            Service service = Robolectric.buildService(type.asSubclass(Service.class), new Intent()).create().startCommand(0, 1).get();
            // A widget's list service is also driven as a host would drive it: onCreate, then
            // onDataSetChanged, then getViewAt for each position from 0 to getCount() - 1. With a
            // count of 0, no row is built.
            if (service instanceof RemoteViewsService) {
                RemoteViewsService.RemoteViewsFactory factory = ((RemoteViewsService) service).onGetViewFactory(new Intent());
                factory.onCreate();
                factory.onDataSetChanged();
                for (int i = 0; i < factory.getCount(); i++) factory.getViewAt(i);
            }
        });
    }

    /** A widget is placed as a launcher places it (its info's initial layout) and gets its update broadcast. */
    @Test
    public void everyReceiverTakesItsBroadcast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest text is read here for each widget's meta-data; check reads the manifest
        // again on its own.
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        check("receiver", type -> {
            if (AppWidgetProvider.class.isAssignableFrom(type)) {
                // For class X, this matches X" and then, lazily, the first
                // android:resource="@xml/NAME" after it. NAME is the widget's info file in
                // res/xml.
                Matcher info = Pattern.compile(type.getSimpleName() + "\"[^<]*>[\\s\\S]*?android:resource=\"@xml/(\\w+)\"").matcher(manifest);
                info.find();
                String xml = new String(Files.readAllBytes(Paths.get("src/main/res/xml/" + info.group(1) + ".xml")), "UTF-8");
                // The info file's initialLayout names the layout that a launcher would first
                // inflate for the widget.
                Matcher layout = Pattern.compile("initialLayout=\"@layout/(\\w+)\"").matcher(xml);
                layout.find();
                AppWidgetProviderInfo widget = new AppWidgetProviderInfo();
                widget.provider = new ComponentName(context, type);
                // getIdentifier turns the layout's file name back into its resource id.
                widget.initialLayout = context.getResources().getIdentifier(layout.group(1), "layout", context.getPackageName());
                // The id is the class name's hash masked to its low 16 bits, so it lies in
                // 0..65535 and is the same on every run.
                int widgetId = type.getName().hashCode() & 0xffff;
                // The provider finds this id bound to its own info when it handles the update.
                shadowOf(AppWidgetManager.getInstance(context)).addBoundWidget(widgetId, widget);
                // The update broadcast is addressed to the provider class and carries the one id.
                context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, type)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
                // The broadcast is delivered on the main looper, so it is idled before the next
                // class runs.
                shadowOf(Looper.getMainLooper()).idle();
            } else if (type == AppReceiver.class) {
                // AppReceiver is reached through its own sender, with "job" and Type_TodoList.
                AppReceiver.sendBroadcastWarn(context, "job", BaseActivity.Type_TodoList);
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                // Other receivers are built with their no-argument constructor and called
                // directly, with an intent that names their own class and has no action.
                type.asSubclass(BroadcastReceiver.class).getDeclaredConstructor().newInstance().onReceive(context, new Intent(context, type));
            }
        });
    }

    /**
     * Runs job on every manifest class of one tag and fails with one line per class or thread that
     * broke.
     */
    private static void check(String tag, Job job) throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        // Only a name that begins with a dot and comes right after the tag name matches. For
        // example, <activity android:name=".MainActivity" gives ".MainActivity", and the package
        // is then put in front of it. A fully qualified name, or any other attribute before
        // android:name, is not matched.
        Matcher m = Pattern.compile("<" + tag + "\\s+android:name=\"(\\.[^\"]+)\"").matcher(manifest);
        // The list is synchronized because the uncaught-exception handler adds to it from the
        // jobs' own threads.
        List<String> failures = Collections.synchronizedList(new ArrayList<>());
        // Work that a job hands to its own threads fails there: it counts too.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // This replaces the process-wide default handler for the whole check; the previous one is
        // put back after the final wait.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(thread.getName() + ": " + e));
        int count = 0;
        // Classes run in manifest order, and one failure does not stop the rest.
        while (m.find()) {
            String name = "com.quasavik.mylibrary" + m.group(1);
            count++;
            try {
                job.run(Class.forName(name));
            } catch (Throwable t) {
                // The loop walks to the deepest cause, so a failure wrapped in reflective or
                // runtime exceptions is reported by the exception that started it.
                Throwable cause = t;
                while (cause.getCause() != null) cause = cause.getCause();
                failures.add(name + ": " + cause);
            }
        }
        // The jobs' own threads get one second to fail into the handler before it is removed.
        // Anything that fails later is not counted.
        Thread.sleep(1000);
        Thread.setDefaultUncaughtExceptionHandler(previous);
        // If the pattern matched no class, the check fails instead of passing over nothing.
        assertTrue("no " + tag, count > 0);
        // The message starts with the counts, such as "2 of 40 failed:", and then has one line per
        // failure.
        assertTrue(failures.size() + " of " + count + " failed:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
