/*
 * Lists personal notes under a horizontal row of categories. onCreate returns early if the launch
 * lock applies. Otherwise it registers for EventBus events, binds six views, wires click handlers,
 * sets up the category row and a two-column note grid, then asks the note repository to create a
 * category and list all categories. loadNotes fetches either all notes or one folder, depending on
 * the selected category. A date event opens another screen, but only while a jump is awaited, and
 * onResume clears that wait.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.MultiTypeCalendarAdapter;
import app.adapter.NoteCardAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.message.OneDayYearEventBean;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.cloud2.NoteCloudService;
import app.data2.AppDataUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

public class PersonalNoteListActivity extends AppCompatActivity {

    public SixViewBinding binding;
    public NoteCloudService calendarHelper;
    public MultiTypeCalendarAdapter categoryAdapter;
    public NoteCardAdapter noteAdapter;
    public final static int DEFAULT_VALUE = 0;
    public static final int DEFAULT_CODE = 0;
    public final HashMap extras = new HashMap<>();
    public Integer pendingId;


    /**
     * When true, each onResume reloads the notes for the current category.
     */
    public boolean refreshOnResume = false;


    /**
     * Delivered on the main thread, so it can start an activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OneDayYearEventBean entity) {
        if (!awaitingDateJump) {
            return;
        }
        // Cleared before the date is checked, so one flag allows at most one jump attempt, even if
        // the date turns out to be invalid.
        awaitingDateJump = false;
        String rawDate = entity.getDate();
        // Only dates written as four digits, two digits and two digits, separated by dashes, pass;
        // null or other formats are dropped silently.
        if (rawDate == null || !rawDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return;
        }
        MarkdownTestActivity.start(this, formatDate(rawDate), false);
    }



    /**
     * Gates onMessageEvent. A date event that arrives while this is false is ignored.
     */
    public boolean awaitingDateJump = false;

    public PersonalNoteListActivity() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On an early return, nothing below runs: no EventBus registration, no content view and no
        // repository calls.
        if (AppUtils.tryLaunchLock(this, "personalNote"))return;
        // Registered before the view lookups, so if a lookup fails and throws, onDestroy's
        // isRegistered check still unregisters it.
        EventBus.getDefault().register(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        // Unlike the other screens, this one also sets an explicit status bar color after the font
        // choice and before init().
        immersionBar.statusBarColor(R.color.color_bg_1);
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_personal_note_list, null, false);
        int id;
        // Bind each required child view; a missing one aborts with its resource name.
        missingId:
        {
            id = R.id.fl_add;
            RoundedCornerFrameLayout addView = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (addView == null) {
                break missingId;
            }
            id = R.id.iv_close;
            ImageView closeView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (closeView == null) {
                break missingId;
            }
            id = R.id.ll_search;
            LinearLayout searchLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (searchLayout == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.rv_category;
            RecyclerView categoryView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (categoryView == null) {
                break missingId;
            }
            id = R.id.tv_search;
            TextView searchText = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (searchText == null) {
                break missingId;
            }
            LinearLayout rootLayout = (LinearLayout) root;
            binding = new SixViewBinding(rootLayout, addView, closeView, searchLayout,
                    recyclerView, categoryView, searchText, 21);
            setContentView(binding.getRoot());

            ((ImageView) binding.d).setOnClickListener(new PersonalNoteClickListener(this, 0));
            ((RoundedCornerFrameLayout) binding.c).setOnClickListener(new PersonalNoteClickListener(this, 1));
            ((LinearLayout) binding.e).setOnClickListener(new PersonalNoteClickListener(this, 2));


            getApplicationContext();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            // Categories scroll sideways.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((RecyclerView) binding.g).setLayoutManager(layoutManager);
            ArrayList<com.quasavik.mylibrary.bean.CodeLabel> categories = new ArrayList<>();
            categoryAdapter = new MultiTypeCalendarAdapter(categories);
            // Category taps go to a callback holding this activity. loadNotes reads the adapter's
            // selectedValue to decide what to fetch.
            categoryAdapter.setOnItemClickListener(new PersonalNoteCallback(this));
            ((RecyclerView) binding.g).setAdapter(categoryAdapter);


            ((RecyclerView) binding.f).setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            noteAdapter = new NoteCardAdapter();
            noteAdapter.setOnItemClickListener(new ActionDispatcher3(this, 16));
            noteAdapter.setOnItemLongClickListener(new PersonalNoteListCallback(this));
            ((RecyclerView) binding.f).setAdapter(noteAdapter);


            // The category creation request is issued before the category listing. Their results
            // arrive through separate callbacks that hold this activity.
            calendarHelper = AppDataUtils.createNoteRepository(this);
            calendarHelper.createNoteCategory(new PersonalNoteListCallback(this), "日记");
            calendarHelper.listNoteCategories(new PersonalNoteLoadCallback(this, 0));
            return;
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * A selectedValue of -1 fetches every note; any other value is passed as the folder to query.
     * Both paths report to the same kind of callback, with argument 1.
     */
    public final void loadNotes() {
        int categoryId = categoryAdapter.selectedValue;
        if (categoryId == -1) {
            calendarHelper.listAllNotes(new PersonalNoteLoadCallback(this, 1));
        } else {
            calendarHelper.queryFolder(categoryId, new PersonalNoteLoadCallback(this, 1));
        }
    }

    /**
     * Splits a dash-separated date and rebuilds it with 年 after the year, 月 after the month and 日
     * after the day. Input that does not match the pattern, including null, is returned unchanged.
     */
    public static String formatDate(String rawDate) {
        if (rawDate != null && rawDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            String[] parts = rawDate.split("-");
            return parts[0] + "年" + parts[1] + "月" + parts[2] + "日";
        }
        return rawDate;
    }



    @Override
    public final void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Returning to this screen cancels any pending date jump, so a late event does not open a
        // screen unexpectedly.
        awaitingDateJump = false;
        if (!refreshOnResume) return;
        loadNotes();
    }
}
