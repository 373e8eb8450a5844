/*
 * Adds a calendar task or renames one: the screen is in edit mode when the intent carries a "bean"
 * extra, and in add mode otherwise. onCreate checks nine required views and sets up two flexbox
 * tag lists. It reads the date, role, auto_select and bean_list extras, and in add mode may
 * overwrite the title and date with prefill values from QuickAddRouter. saveTask checks the title
 * and lets QuickAddRouter finish the screen with the captured data. It then rejects a name already
 * used in the same role, and either inserts a new bean or updates a copy of the edited one through
 * WeekStore. launch packs the extras that onCreate reads.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import com.bumptech.glide.NineViewBinding;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.QuickAddRouter;
import app.data2.WeekStore;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CalendarTaskAddActivity extends AppCompatActivity {
    /** The value utils.QuickAddRouter reads (class initialisation) before it starts this screen. */
    public static final int ZERO = 0;
    public NineViewBinding binding;
    public WeekStore repository;
    /**
     * Non-null only in edit mode; saveTask uses this to choose between update and insert.
     */
    public CalendarWeekBean editingBean;
    public String date;
    public String role;
    public ItemAdapter tagAdapter;
    public ItemAdapter searchResultAdapter;
    /**
     * Set only when the intent has bean_list. saveTask iterates it, so it must be present before
     * saving.
     */
    public ArrayList beanList;
    /**
     * Read from auto_select, false when the extra is absent.
     */
    public boolean autoSelect;
    public boolean dirty = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar r = ImmersionBar.with(this);
        boolean dark = HabitUtils.isNightMode(getApplicationContext());
        r.statusBarDarkFont(!dark);
        r.init();
        View view = getLayoutInflater().inflate(R.layout.activity_calendar_task_add, null, false);
        // Each required view is looked up in turn; missingId names the one that failed
        int missingId = R.id.et_title;
        EditText etTitle = (EditText) g_2.findDescendantById(view, R.id.et_title);
        if (etTitle != null) {
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) g_2.findDescendantById(view, R.id.iv_close);
            if (ivClose != null) {
                missingId = R.id.iv_save;
                ImageView ivSave = (ImageView) g_2.findDescendantById(view, R.id.iv_save);
                if (ivSave != null) {
                    missingId = R.id.iv_search;
                    ImageView ivSearch = (ImageView) g_2.findDescendantById(view, R.id.iv_search);
                    if (ivSearch != null) {
                        missingId = R.id.recycler_view;
                        RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                            missingId = R.id.rv_search_result;
                            RecyclerView rvSearchResult = (RecyclerView) g_2.findDescendantById(view, R.id.rv_search_result);
                            if (rvSearchResult != null) {
                                missingId = R.id.tv_activity_title;
                                TextView tvActivityTitle = (TextView) g_2.findDescendantById(view, R.id.tv_activity_title);
                                if (tvActivityTitle != null) {
                                    missingId = R.id.tv_delete;
                                    TextView tvDelete = (TextView) g_2.findDescendantById(view, R.id.tv_delete);
                                    if (tvDelete != null) {
                                        missingId = R.id.tv_hint;
                                        TextView tvHint = (TextView) g_2.findDescendantById(view, R.id.tv_hint);
                                        if (tvHint != null) {
                                            // The root is cast to FrameLayout. Nothing below runs
                                            // unless all nine views were found.
                                            setContentView((binding = new NineViewBinding((FrameLayout) view, etTitle,
                                                    ivClose, ivSave, ivSearch, recyclerView, rvSearchResult,
                                                    tvActivityTitle, tvDelete, tvHint, 7)).getRoot());
                                            repository = LocalDataUtils.createRemoteClient(this, false);
                                            ((EditText) binding.c).requestFocus();
                                            // Opens the soft keyboard together with the focused
                                            // title field.
                                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                            Intent intent = getIntent();
                                            // Edit mode: the header text is replaced and the
                                            // delete view is shown.
                                            if (intent.hasExtra("bean")) {
                                                editingBean = (CalendarWeekBean) getIntent().getSerializableExtra("bean");
                                                ((TextView) binding.i).setText("\u7f16\u8f91\u4efb\u52a1");
                                                ((TextView) binding.j).setVisibility(View.VISIBLE);
                                            }
                                            tagAdapter = new ItemAdapter(13);
                                            FlexboxLayoutManager flexLayoutManager = new FlexboxLayoutManager(getApplicationContext());
                                            UiHelper.applyFlexSettings(flexLayoutManager, 0, 1, 0);
                                            ((RecyclerView) binding.g).setLayoutManager(flexLayoutManager);
                                            ((RecyclerView) binding.g).setAdapter(tagAdapter);
                                            tagAdapter.setOnItemClickListener(new DispatchListener(this, 22));
                                            searchResultAdapter = new ItemAdapter(13);
                                            FlexboxLayoutManager searchFlexManager = new FlexboxLayoutManager(this);
                                            // For FlexboxLayoutManager, 0, 1 and 0 are row
                                            // direction, wrap and flex-start, so results flow left
                                            // to right and wrap onto new lines.
                                            searchFlexManager.setFlexDirection(0);
                                            searchFlexManager.setFlexWrap(1);
                                            searchFlexManager.setJustifyContent(0);
                                            ((RecyclerView) binding.h).setLayoutManager(searchFlexManager);
                                            ((RecyclerView) binding.h).setAdapter(searchResultAdapter);
                                            searchResultAdapter.setOnItemClickListener(new UiCallback(this, 23));
                                            ((EditText) binding.c).addTextChangedListener(new MentionTextWatcher(this, 1));
                                            // Null when the extra is absent; a prefill date can
                                            // replace it below.
                                            date = getIntent().getStringExtra("date");
                                            role = getIntent().getStringExtra("role");
                                            autoSelect = getIntent().getBooleanExtra("auto_select", false);
                                            if (getIntent().hasExtra("bean_list")) {
                                                beanList = (ArrayList) getIntent().getSerializableExtra("bean_list");
                                            }
                                            // Edit mode shows the existing name and puts the
                                            // cursor after its last character.
                                            if (editingBean != null) {
                                                ((EditText) binding.c).setText(editingBean.getName());
                                                EditText titleEdit = (EditText) binding.c;
                                                titleEdit.setSelection(titleEdit.length());
                                            } else {
                                                ((TextView) binding.k).setVisibility(View.VISIBLE);
                                                boolean roleNotEmpty = !TextUtils.isEmpty(role) ? true : false;
                                                if (roleNotEmpty) {
                                                    repository.getWeeksByRole(new CalendarTaskAddCallback2(this), role);
                                                }
                                            }
                                            Map<String, String> prefill = QuickAddRouter.getPrefill(getIntent());
                                            // Prefill applies only in add mode, and only non-empty
                                            // values are used. For example, a prefill with a name
                                            // but no date sets the title and keeps the date from
                                            // the intent.
                                            if (prefill != null && !prefill.isEmpty() && editingBean == null) {
                                                String nameVal = prefill.get("name");
                                                boolean nameEmpty = TextUtils.isEmpty(nameVal);
                                                if (!nameEmpty) {
                                                    ((EditText) binding.c).setText(prefill.get("name"));
                                                    EditText titleEdit = (EditText) binding.c;
                                                    titleEdit.setSelection(titleEdit.length());
                                                }
                                                String dateVal = prefill.get("date");
                                                boolean dateEmpty = TextUtils.isEmpty(dateVal);
                                                if (!dateEmpty) {
                                                    date = prefill.get("date");
                                                }
                                            }
                                            TimeUnit unit = TimeUnit.MILLISECONDS;
                                            // Close, save and delete each act on the first click
                                            // per 300 ms, which keeps one tap from saving twice.
                                            HabitUtils.clicks((ImageView) binding.d).throttleFirst(300L, unit).subscribe(new CalendarTaskAddCallback(this, 0));
                                            HabitUtils.clicks((ImageView) binding.e).throttleFirst(300L, unit).subscribe(new CalendarTaskAddCallback(this, 1));
                                            HabitUtils.clicks((TextView) binding.j).throttleFirst(300L, unit).subscribe(new CalendarTaskAddCallback(this, 2));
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
        String resourceName = view.getResources().getResourceName(missingId);
        // Only reached when a lookup returned null; missingId names that view.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void saveTask() {
        String content = ((EditText) binding.c).getText().toString();
        boolean isEmpty = TextUtils.isEmpty(content);
        // An empty title shows a long toast and keeps the screen open with nothing saved.
        if (isEmpty) {
            AppDataUtils.showLongToast(getApplicationContext(), "\u8bf7\u8f93\u5165\u540d\u79f0");
            return;
        }
        HashMap prefillData = new HashMap<>();
        QuickAddRouter.putIfPresent(prefillData, "name", content);
        QuickAddRouter.putIfPresent(prefillData, "date", date);
        // When the router reports the result handled, the method returns here and nothing is
        // written to the repository.
        boolean handledByExternalLink = QuickAddRouter.finishWithCapturedLink(this, "add_calendar", prefillData);
        if (handledByExternalLink) {
            return;
        }
        // Duplicate check: a bean with the same name and the same role rejects the save. For
        // example, typing "Swim" when role A already has "Swim" shows a toast.
        Iterator iterator = beanList.iterator();
        while (iterator.hasNext()) {
            CalendarWeekBean existing = (CalendarWeekBean) iterator.next();
            boolean sameName = existing.getName().equals(content);
            if (sameName) {
                // role comes from the intent and can be null; equals(null) is false, so no bean
                // matches then.
                boolean sameRole = existing.getRole().equals(role);
                if (sameRole) {
                    boolean skip = false;
                    // In edit mode, keeping the edited bean's own name is not a duplicate; the
                    // check just below then closes the screen.
                    if (editingBean != null) {
                        boolean sameEditingName = editingBean.getName().equals(content);
                        if (sameEditingName) {
                            skip = true;
                        }
                    }
                    if (!skip) {
                        AppDataUtils.showLongToast(getApplicationContext(), "\u4efb\u52a1\u5df2\u5b58\u5728");
                        return;
                    }
                }
            }
        }
        boolean hasEditingBean = editingBean != null;
        if (hasEditingBean) {
            // An unchanged name in edit mode finishes the screen without any repository call.
            boolean sameAsEditing = content.equals(editingBean.getName());
            if (sameAsEditing) {
                this.finish();
                return;
            }
        }
        // Insert and update share one callback, which receives the saved title.
        CallbackDispatcher5 callback = new CallbackDispatcher5(this, content, 23);
        if (editingBean == null) {
            // New tasks take role and date from the intent, hour "-1" and an empty description;
            // positions are not set.
            CalendarWeekBean newRemoteBean = new CalendarWeekBean();
            newRemoteBean.setName(content);
            newRemoteBean.setRole(role);
            newRemoteBean.setDate(date);
            newRemoteBean.setHour("-1");
            newRemoteBean.setDescription("");
            repository.insertWeek(newRemoteBean, callback);
            return;
        }
        // Copies every field but the name from editingBean into a new bean, then passes both new
        // and old to updateWeek. editingBean itself is not changed here.
        CalendarWeekBean newBean = new CalendarWeekBean();
        newBean.setName(content);
        newBean.setRole(editingBean.getRole());
        newBean.setDate(editingBean.getDate());
        newBean.setHour(editingBean.getHour());
        newBean.setDescription(editingBean.getDescription());
        newBean.setPositions(editingBean.getPositions());
        repository.updateWeek(newBean, editingBean, callback);
    }

    /**
     * Sends no "bean" extra, so a screen started this way is always in add mode. The list goes as
     * a Serializable extra, so its elements must be serializable as well.
     */
    public static void launch(Activity activity, ArrayList beanList, String date, String role, boolean autoSelect) {
        Intent intent = new Intent(activity, CalendarTaskAddActivity.class);
        intent.putExtra("bean_list", beanList);
        intent.putExtra("date", date);
        intent.putExtra("role", role);
        intent.putExtra("auto_select", autoSelect);
        activity.startActivity(intent);
    }
}
