/*
 * Runs a note search screen with a horizontal category list and a vertical result list, both
 * filled through the note repository. onCreate inflates the layout and checks that each view
 * exists, then sets up both adapters and their listeners and reads the launch extras. If
 * searchInTitle is set, an EditText in the binding is disabled, filled from the searchKey extra
 * and searched at once; otherwise the keyboard is offered for typing. performSearch stores the
 * trimmed text in query and picks one of two repository calls based on searchInTitle, passing a
 * MarkdownSearchListener as the callback. An empty query only clears the results.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.MultiTypeCalendarAdapter;
import app.adapter.NoteDetailAdapter;
import app.trackselection.ClickDispatcher;
import text.IntentBuilder;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;

public class MarkdownSearchActivity extends AppCompatActivity {
    public static final int NONE = 0;

    public androidx.media3.session.d2_2 binding;

    public MultiTypeCalendarAdapter categoryAdapter;

    public NoteDetailAdapter searchResultAdapter;

    public final HashMap map = new HashMap();

    /**
     * Holds the text of the last performSearch call and starts as an empty string.
     */
    public String query = "";

    /**
     * Decides which repository call performSearch makes. If true at launch, the screen runs a
     * fixed search instead of waiting for typing; onCreate reads it from the extra of the same
     * name.
     */
    public boolean searchInTitle = false;
    public boolean openNote = false;
    /**
     * Falls back to -1 when the launching intent has no categoryId extra.
     */
    public int categoryId = -1;

    /**
     * Starts this screen in fixed-query mode: the query goes into the searchKey extra and
     * searchInTitle is forced true, so onCreate disables editing and searches right away.
     */
    public static void startSearch(Activity activity, String query) {
        Intent intent = IntentBuilder.buildIntent(activity,
                MarkdownSearchActivity.class, "searchKey", query);
        intent.putExtra("searchInTitle", true);
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar with = ImmersionBar.with(this);
        with.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        with.statusBarColor(R.color.color_bg_1);
        with.init();
        // Each required view is looked up in turn, and id is updated before each lookup. If any
        // lookup returns null, the exception at the end names the view that was missing.
        View view = getLayoutInflater().inflate(R.layout.activity_markdown_search, null, false);
        int id = R.id.et_search;
        EditText searchText = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_search);
        if (searchText != null) {
            id = R.id.recycler_view;
            RecyclerView resultView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (resultView != null) {
                id = R.id.rv_category;
                RecyclerView categoryView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_category);
                if (categoryView != null) {
                    id = R.id.tv_cancel;
                    TextView cancelView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_cancel);
                    if (cancelView != null) {
                        // The inflated root must be a LinearLayout; any other root type makes this
                        // cast throw ClassCastException.
                        LinearLayout root = (LinearLayout) view;
                        binding = new androidx.media3.session.d2_2(root, searchText, resultView, categoryView,
                                cancelView, 15);
                        setContentView(binding.d());

                        // 设置横向分类列表
                        LinearLayoutManager hLayout = new LinearLayoutManager(getApplicationContext());
                        hLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
                        ((RecyclerView) binding.e).setLayoutManager(hLayout);
                        categoryAdapter = new MultiTypeCalendarAdapter(new ArrayList<>());
                        categoryAdapter.setOnItemClickListener(new MarkdownSearchListener(this));
                        ((RecyclerView) binding.e).setAdapter(categoryAdapter);

                        // 设置结果列表
                        LinearLayoutManager vLayout = new LinearLayoutManager(getApplicationContext());
                        vLayout.setOrientation(LinearLayoutManager.VERTICAL);
                        ((RecyclerView) binding.d).setLayoutManager(vLayout);
                        searchResultAdapter = new NoteDetailAdapter();
                        searchResultAdapter.keyword = "";
                        searchResultAdapter.setOnItemClickListener(new MultiActionCallback(this, 5));
                        ((RecyclerView) binding.d).setAdapter(searchResultAdapter);

                        // The extras are read after both adapters exist, so searchInTitle is
                        // already set when the branch below calls performSearch.
                        openNote = getIntent().getBooleanExtra("openNote", false);
                        searchInTitle = getIntent().getBooleanExtra("searchInTitle", false);
                        categoryId = getIntent().getIntExtra("categoryId", -1);

                        // Categories are requested on every creation, in both search modes, with
                        // an ImportCallback bound to this activity.
                        AppDataUtils.createNoteRepository(getApplicationContext()).listNoteCategories(new ImportCallback(this, 14));

                        if (searchInTitle) {
                            ((EditText) binding.c).setEnabled(false);
                            ((EditText) binding.c).setText(getIntent().getStringExtra("searchKey"));
                            // The text watcher is attached further down, after this setText, so
                            // the preset text does not fire it; the search has to be started
                            // explicitly here.
                            performSearch();
                        } else {
                            EditText editText = (EditText) binding.c;
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            // The null check covers the case where no input method service is
                            // returned.
                            if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                            editText.requestFocus();
                        }

                        ((TextView) binding.f).setOnClickListener(new ClickDispatcher(this, 10));

                        ((EditText) binding.c).addTextChangedListener(new androidx.appcompat.widget.FilterTextWatcher(this, 7));

                        ((EditText) binding.c).setOnEditorActionListener(new androidx.appcompat.widget.KeyboardActionListener(this, 10));
                        // Success path; falling out of the nested checks means some view was null.
                        return;
                    }
                }
            }
        }
        // id still holds the last view that was searched for, so the message gives the resource
        // name of the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Starts at most one repository query per call, always with a new listener.
     */
    public final void performSearch() {
        query = CommonHelper.getTrimmedText((EditText) binding.c);
        // An empty query swaps in a fresh empty list instead of asking the repository for a blank
        // match.
        if (TextUtils.isEmpty(query)) {
            searchResultAdapter.setList(new ArrayList<>());
            return;
        }
        MarkdownSearchListener listener =
                new MarkdownSearchListener(this);
        // When searchInTitle is true, renameNote is called; otherwise updateNoteTitle is called.
        // Both get the same listener and query.
        if (searchInTitle) {
            AppDataUtils.createNoteRepository(getApplicationContext()).renameNote(listener, query);
        } else {
            AppDataUtils.createNoteRepository(getApplicationContext()).updateNoteTitle(listener, query);
        }
    }
}
