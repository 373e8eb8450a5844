package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.net.AppUtils;
import app.sync.CloudRepository;
import todo.data.TodoDataSource;
import app.tagsync.TagRepository;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FamilyTodoSearchActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    public ImageView closeButton;
    public ImageView saveButton;
    public TextView statusAllView;
    public TextView statusPlanView;
    public TextView statusDoingView;
    public TextView statusDoneView;
    public TextView statusPauseView;
    public TextView statusCancelView;
    public TextView statusMaybeView;
    public TextView tagView;
    public EditText keywordEdit;
    public LinearLayout tagLayout;
    public CloudRepository repository;
    public TodoDataSource todoSource;
    public TagRepository listSource;
    /**
     * Selected status tab, 0 for the all tab through 6 for the maybe tab.
     */
    public int statusIndex = 0;
    /**
     * Not null after onCreate; a missing config user id is stored as the empty string.
     */
    public String userId = "";
    public boolean loading = false;
    /** A search is on its way (FamilyTodoSearchClickHandler sets it, ActionDispatcher's result clears it). */
    public boolean pendingRefresh = false;
    public boolean loaded = false;
    public boolean changed = false;
    /**
     * Names offered by showTagChooser; while it is empty, the chooser shows a toast instead of a
     * popup.
     */
    public final ArrayList tagNames = new ArrayList<>();
    public boolean noteMode = false;

    /**
     * A selected tab gets the rounded background and white text; an unselected one gets a
     * transparent background and the title color.
     */
    public final void setTabStyle(final TextView view, final boolean selected) {
        view.setBackgroundResource(selected ? R.drawable.bg_bg1_color_corner_3 : R.color.color_translate);
        view.setTextColor(getResources().getColor(selected ? R.color.white : R.color.color_title_3));
    }

    /**
     * Highlights one of the seven tabs when statusIndex is 0 to 6; any other value leaves none
     * highlighted.
     */
    public final void refreshTabs() {
        setTabStyle(statusAllView, statusIndex == 0);
        setTabStyle(statusPlanView, statusIndex == 1);
        setTabStyle(statusDoingView, statusIndex == 2);
        setTabStyle(statusDoneView, statusIndex == 3);
        setTabStyle(statusPauseView, statusIndex == 4);
        setTabStyle(statusCancelView, statusIndex == 5);
        setTabStyle(statusMaybeView, statusIndex == 6);
    }

    /**
     * Choosing the current tab returns early, so nothing is restyled.
     */
    public final void selectStatus(final int index) {
        if (statusIndex == index) {
            return;
        }
        statusIndex = index;
        refreshTabs();
    }

    /**
     * Anchors the chooser to the tag layout and marks it with the tag label's current text.
     */
    public final void showTagChooser() {
        final ArrayList names = this.tagNames;
        if (names.isEmpty()) {
            AppDataUtils.showLongToast(getApplicationContext(), "\u6682\u65e0\u6e05\u5355");
            return;
        }
        final String current = tagView.getText().toString();
        final TextChoosePop pop = new TextChoosePop(this, current, names, null);
        // Selection handling goes to an ActivityActionHandler built with this activity, the
        // current tag text and tag 24.
        pop.layoutHolder = new androidx.media3.session.ActivityActionHandler(this, current, 24);
        final int popWidth = AppUtils.dpToPx(getApplicationContext(), 150.0f);
        // The popup width is set to the same 150dp used for the offset below, so the right edges
        // of popup and layout line up.
        pop.setPopupWidth(popWidth);
        // 80 is the value of Gravity.BOTTOM.
        pop.setPopupGravity(80);
        // A 500px layout and a 300px popup give an offset of 200; a layout narrower than the popup
        // clamps the offset to 0.
        final int offset = Math.max(0, tagLayout.getWidth() - popWidth);
        pop.setOffsetX(offset);
        pop.showPopupWindow(tagLayout);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(this.getApplicationContext()));
        immersionBar.init();
        this.setContentView(R.layout.activity_family_todo_search);
        this.noteMode = this.getIntent().getBooleanExtra("note_mode", false);
        final String configUserId = AppPreferences.getCloudSupabaseConfig(this.getApplicationContext()).userId;
        this.userId = configUserId == null ? "" : configUserId;
        this.repository = new CloudRepository(this, 9);
        this.todoSource = this.noteMode ? AppUtils.createTodoRepository(this) : new CloudRepository(this, 21);
        this.listSource = this.noteMode ? com.bumptech.glide.d_2.createRemoteProvider(this) : new CloudRepository(this, 20);
        this.closeButton = (ImageView) this.findViewById(R.id.iv_close);
        this.saveButton = (ImageView) this.findViewById(R.id.iv_save);
        this.statusAllView = (TextView) this.findViewById(R.id.tv_status_all);
        this.statusPlanView = (TextView) this.findViewById(R.id.tv_status_plan);
        this.statusDoingView = (TextView) this.findViewById(R.id.tv_status_doing);
        this.statusDoneView = (TextView) this.findViewById(R.id.tv_status_done);
        this.statusPauseView = (TextView) this.findViewById(R.id.tv_status_pause);
        this.statusCancelView = (TextView) this.findViewById(R.id.tv_status_cancel);
        this.statusMaybeView = (TextView) this.findViewById(R.id.tv_status_maybe);
        this.tagView = (TextView) this.findViewById(R.id.tv_tag);
        this.keywordEdit = (EditText) this.findViewById(R.id.et_keyword);
        this.tagLayout = (LinearLayout) this.findViewById(R.id.ll_tag);
        // Paints the tabs before any click, so tab 0 starts highlighted.
        this.refreshTabs();
        // Each stream passes only the first click per 300 ms, and the tag tells the handler which
        // of the ten views was pressed.
        HabitUtils.clicksOf(this.closeButton).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoSearchClickHandler(this, 0));
        HabitUtils.clicksOf(this.saveButton).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoSearchClickHandler(this, 1));
        HabitUtils.clicksOf(this.statusAllView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoSearchClickHandler(this, 2));
        HabitUtils.clicksOf(this.statusPlanView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoSearchClickHandler(this, 3));
        HabitUtils.clicksOf(this.statusDoingView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoSearchClickHandler(this, 4));
        HabitUtils.clicksOf(this.statusDoneView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoSearchClickHandler(this, 5));
        HabitUtils.clicksOf(this.statusPauseView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoSearchClickHandler(this, 6));
        HabitUtils.clicksOf(this.statusCancelView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoSearchClickHandler(this, 7));
        HabitUtils.clicksOf(this.statusMaybeView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoSearchClickHandler(this, 8));
        HabitUtils.clicksOf(this.tagLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new FamilyTodoSearchClickHandler(this, 9));
    }
}
