/*
 * Lists saved recipes from the "cook_book" table and shows a TextView for a recipe in progress,
 * whose state is kept as JSON under the "cookingData" preference. onCreate registers with
 * EventBus, checks every required view and sets up the list. It then calls loadCookingState and
 * loadCookBooks and attaches four throttled click handlers. Two EventBus subscriptions keep the
 * screen current: a WorkQuery reloads the list, and an IndexHolder either reloads the cooking
 * state or records a new step. onDestroy unregisters so no events reach the destroyed activity.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.bean.CookingBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import app.adapter.ItemAdapter;
import app.cloud2.NoteCloudService;
import app.disposal.HabitUtils;
import com.quasavik.mylibrary.data.AppDataUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import model.IndexHolder;
import model.WorkQuery;
import app.store.ControllerRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class CookBookActivity extends AppCompatActivity {

    public androidx.appcompat.widget.FiveViewBinding binding;
    public ItemAdapter adapter;
    public static final int DEFAULT_CODE = 0;
    /**
     * Recipe in progress, parsed from preferences. It stays null until one parses, and keeps its
     * last value when the stored string is empty.
     */
    public CookingBean cooking;

    /**
     * Runs on the main thread. -1 asks for a full reload from preferences. Any other value is a
     * step index, such as the one CookBookCookingActivity.selectStep posts after saving. That
     * index is stored only in the loaded bean and is dropped when none is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexHolder event) {
        if (event.selectedIndex == -1) {
            loadCookingState();
        } else {
            if (cooking != null) {
                cooking.setNowStep(event.selectedIndex);
            }
        }

    }

    /**
     * The event's content is not read; any WorkQuery reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WorkQuery event) {

        loadCookBooks();
    }


    /**
     * Reads every cook_book row into CookBookBean objects, with no filter and no sort order.
     */
    public final void loadCookBooks() {

        Context ctx = getApplicationContext();
        AdapterClickListener activityCallback5 = new AdapterClickListener(CookBookActivity.this, 2);
        SQLiteOpenHelper dbHelper = new AppDatabaseHelper(ctx);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Each column is requested by name, and getColumnIndexOrThrow below throws if the table
        // lacks one.
        Cursor cursor = db.query("cook_book", new String[]{"id", "name", "link", "cover", "step", "food_ingredients", "remark", "create_time"}, null, null, null, null, null);

        List<CookBookBean> arrayList = new ArrayList<>();

        while (cursor.moveToNext()) {

            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String cover = cursor.getString(cursor.getColumnIndexOrThrow("cover"));
            String step = cursor.getString(cursor.getColumnIndexOrThrow("step"));
            String foodIngredients = cursor.getString(cursor.getColumnIndexOrThrow("food_ingredients"));
            String remark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));
            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));

            CookBookBean bean = new CookBookBean(id, name, link, cover, step, foodIngredients, remark, createTime);
            arrayList.add(bean);
        }

        // Cursor and helper are closed before the list is handed on.
        cursor.close();
        dbHelper.close();

        // The list is not put into the adapter here. It travels with the click listener,
        // repository and context in a ControllerRegistry, which is passed to createNoteCategory
        // along with a category name.
        NoteCloudService repository = AppDataUtils.createNoteRepository(ctx);
        ControllerRegistry controllerRegistry = new ControllerRegistry(activityCallback5, arrayList, repository, ctx);
        repository.createNoteCategory(controllerRegistry, "菜谱");

    }

    /**
     * Hides the TextView in binding.g when no state is stored, or when the stored state cannot be
     * parsed and loaded.
     */
    public final void loadCookingState() {

        Context ctx = getApplicationContext();
        int[] preferenceValues = AppPreferences.lightTypeColors;
        PrefsStore prefs = PrefsStore.getInstance(ctx);
        String cookingDataString = prefs.prefs.getString("cookingData", "");

        // TextUtils.isEmpty also covers a null string, and the early return leaves cooking as it
        // was.
        if (TextUtils.isEmpty(cookingDataString)) {
            ((TextView) binding.g).setVisibility(View.GONE);
            return;
        }

        Gson gson = new Gson();

        try {
            // A stored "null" parses to null, so the getId call below throws and also lands in the
            // catch.
            cooking = gson.fromJson(cookingDataString, CookingBean.class);
            // The recipe is looked up by the id saved in the cooking state, with a
            // DispatchListener bound to this activity.
            kotlin.reflect.w_2.loadCookBook(getApplicationContext(), cooking.getId(), new DispatchListener(this, 28));
        } catch (Exception e) {
            ((TextView) binding.g).setVisibility(View.GONE);
            e.printStackTrace();
        }

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        ImmersionBar m = ImmersionBar.with(this);
        m.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        m.init();

        View view = getLayoutInflater().inflate(R.layout.activity_cook_book, null, false);
        // id holds the view currently being looked up, so the exception below can name a missing
        // one.
        int id = R.id.iv_add;
        ImageView addIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
        if (addIcon != null) {
            id = R.id.iv_close;
            ImageView closeIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
            if (closeIcon != null) {
                id = R.id.rcf_ai;
                RoundedCornerFrameLayout aiLayout = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rcf_ai);
                if (aiLayout != null) {
                    id = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                    if (recyclerView != null) {
                        id = R.id.tv_cooking;
                        TextView cookingView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_cooking);
                        if (cookingView != null) {
                            setContentView((binding = new androidx.appcompat.widget.FiveViewBinding((LinearLayout) view, addIcon, closeIcon,
                                    aiLayout, recyclerView, cookingView, 9)).getRoot());

                            ((RecyclerView) binding.f).setLayoutManager(new LinearLayoutManager(this));

                            // The adapter gets its click listener and is attached before either
                            // load runs.
                            adapter = new ItemAdapter(29);

                            adapter.setOnItemClickListener(new MultiCallback(this, 2));

                            ((RecyclerView) binding.f).setAdapter(adapter);

                            // Both loads run on every creation, and the events above repeat them
                            // later.
                            loadCookingState();

                            loadCookBooks();

                            // Four handlers, told apart by their second argument, each behind a
                            // 300 ms throttle so rapid taps give one action.
                            HabitUtils.clicks((ImageView) binding.d).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CookBookActionHandler(this, 0));

                            HabitUtils.clicks((ImageView) binding.c).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CookBookActionHandler(this, 1));

                            HabitUtils.clicks((TextView) binding.g).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CookBookActionHandler(this, 2));

                            HabitUtils.clicks((RoundedCornerFrameLayout) binding.e).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CookBookActionHandler(this, 3));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

    }



    @Override
    public final void onDestroy() {

        // Checked so that unregister runs only while this activity is registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();

    }
}
