/*
 * Shows saved links in a two-column grid with a sideways category row, plus a separate two-column
 * search grid and a four-column top grid, all filled through the link store created in onCreate.
 * onCreate inflates the layout, checks that every required child view exists, wires the adapters,
 * throttled button clicks, the bottom sheet callback and the search box, then calls loadLinks for
 * the first fill. loadLinks queries the store with the current category and, for a search, with
 * searchKeyword, and hands the results to a load callback together with its flags. EventBus "add"
 * messages keep the main list, the category row and any typed search in step with links added
 * elsewhere. onDestroy unregisters from EventBus.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.QuickStartEventBean;
import com.quasavik.mylibrary.pop.LinkManageBottomPop;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adapter.ItemTypeAdapter;
import app.adapter.MultiTypeAdapter5;
import linkmanage.LinkStore;
import loadcallbacks.LinkLoadCallback;
import app.localdata.LocalDataUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import sheetcallbacks.SheetStateCallback;
import app.disposal.HabitUtils;
import databinding.ActivityCardNoteAddBinding;

public class LinkManageActivity extends AppCompatActivity {
    public ActivityCardNoteAddBinding binding;
    public BottomSheetBehavior bottomSheetBehavior;
    public ItemTypeAdapter linkAdapter;
    public MultiTypeAdapter5 categoryAdapter;
    public ItemTypeAdapter searchAdapter;
    public ItemTypeAdapter topAdapter;
    public LinkStore linkRepository;
    /**
     * Current search text. While it is empty, a search load clears the search grid and does not
     * query the store.
     */
    public String searchKeyword = "";
    /**
     * Active category filter. The empty string means no filter, so an "add" event for any category
     * reloads the main list.
     */
    public String category = "";
    /**
     * Category names already placed in the category row. onMessageEvent checks this list so that
     * each name is added only once, and showBottomPop hands it to the popup.
     */
    public final ArrayList categories = new ArrayList();
    /**
     * When true, an empty-keyword search makes the top grid visible again.
     */
    public boolean searchMode = false;
    /**
     * Used as the action code for the main grid's click handler and the top grid's long-click
     * handler.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the views are built, so onDestroy has to unregister and checks
        // isRegistered first.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();
        // Inflated without a parent; the root is later cast to FrameLayout, so the layout's root
        // must be one.
        View view = getLayoutInflater().inflate(R.layout.activity_link_manage, null, false);
        // Each required child view is looked up in turn; a missing one ends in the exception below
        int id = R.id.et_search;
        EditText etSearch = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_search);
        if (etSearch != null) {
            id = R.id.fl_search_parent;
            FrameLayout flSearchParent = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_search_parent);
            if (flSearchParent != null) {
                id = R.id.iv_back;
                ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
                if (ivBack != null) {
                    id = R.id.iv_setting;
                    ImageView ivSetting = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_setting);
                    if (ivSetting != null) {
                        id = R.id.ll_bottom_sheet;
                        LinearLayout llBottomSheet = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_bottom_sheet);
                        if (llBottomSheet != null) {
                            id = R.id.rcf_add;
                            RoundedCornerFrameLayout rcfAdd = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                                    R.id.rcf_add);
                            if (rcfAdd != null) {
                                id = R.id.recycler_view;
                                RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                                if (recyclerView != null) {
                                    id = R.id.recycler_view_category;
                                    RecyclerView recyclerViewCategory = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                            R.id.recycler_view_category);
                                    if (recyclerViewCategory != null) {
                                        id = R.id.recycler_view_search;
                                        RecyclerView recyclerViewSearch = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                R.id.recycler_view_search);
                                        if (recyclerViewSearch != null) {
                                            id = R.id.recycler_view_top;
                                            RecyclerView recyclerViewTop = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                    R.id.recycler_view_top);
                                            if (recyclerViewTop != null) {
                                                id = R.id.tv_open;
                                                TextView tvOpen = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                        R.id.tv_open);
                                                if (tvOpen != null) {
                                                    FrameLayout root = (FrameLayout) view;
                                                    this.setContentView((this.binding = new ActivityCardNoteAddBinding(root,
                                                            etSearch, flSearchParent, ivBack, ivSetting, llBottomSheet,
                                                            rcfAdd, recyclerView, recyclerViewCategory, recyclerViewSearch,
                                                            recyclerViewTop, tvOpen, 9)).getRoot());
                                                    // Must be set before loadLinks runs further down,
                                                    // because loadLinks reads linkRepository without a
                                                    // null check.
                                                    this.linkRepository = HabitUtils.createQuickStartService(this.getApplicationContext());
                                                    // The behaviour is read by onBackPressed and
                                                    // receives the sheet callback added below.
                                                    this.bottomSheetBehavior = BottomSheetBehavior
                                                            .from(this.binding.llBottomSheet);
                                                    this.binding.recyclerView
                                                            .setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 2));
                                                    ItemTypeAdapter linkAdapter = new ItemTypeAdapter(23);
                                                    this.linkAdapter = linkAdapter;
                                                    // One handler class serves several sources, and its
                                                    // second argument tells them apart: 0 here, 5 for
                                                    // the search grid, 6 for the top grid, 1 to 4 for
                                                    // the four buttons and 7 for the link prompt.
                                                    linkAdapter.setOnItemClickListener(new LinkManageActionHandler(this, DEFAULT_VALUE));
                                                    linkAdapter.setOnItemLongClickListener(new LinkItemLongClickListener(this));
                                                    this.binding.recyclerView.setAdapter(linkAdapter);
                                                    // Created vertical, then switched to horizontal
                                                    // below. The category row therefore scrolls
                                                    // sideways.
                                                    LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(
                                                            this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                                    // Switching to horizontal before the adapter is
                                                    // attached makes the category row scroll sideways.
                                                    categoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                                    this.binding.recyclerViewCategory
                                                            .setLayoutManager(categoryLayoutManager);
                                                    MultiTypeAdapter5 categoryAdapter = new MultiTypeAdapter5(15);
                                                    this.categoryAdapter = categoryAdapter;
                                                    categoryAdapter.setOnItemClickListener(new ListenerAdapter(this, 8));
                                                    this.binding.recyclerViewCategory.setAdapter(categoryAdapter);
                                                    this.binding.recyclerViewSearch
                                                            .setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 2));
                                                    ItemTypeAdapter searchAdapter = new ItemTypeAdapter(23);
                                                    this.searchAdapter = searchAdapter;
                                                    searchAdapter.setOnItemClickListener(new LinkManageActionHandler(this, 5));
                                                    searchAdapter.setOnItemLongClickListener(new ImportCallback(this, 12));
                                                    this.binding.recyclerViewSearch.setAdapter(searchAdapter);
                                                    this.binding.recyclerViewTop
                                                            .setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 4));
                                                    ItemTypeAdapter topAdapter = new ItemTypeAdapter(24);
                                                    this.topAdapter = topAdapter;
                                                    topAdapter.setOnItemClickListener(new LinkManageActionHandler(this, 6));
                                                    topAdapter.setOnItemLongClickListener(new ActionDispatcher3(this, DEFAULT_VALUE));
                                                    this.binding.recyclerViewTop.setAdapter(topAdapter);
                                                    // First fill: update is true and search is false, so
                                                    // the store is queried with an empty keyword and the
                                                    // still-empty category, which means no filter.
                                                    this.loadLinks(true, false);
                                                    TimeUnit unit = TimeUnit.MILLISECONDS;
                                                    // throttleFirst lets the first click through and
                                                    // drops any further clicks within 300 ms, so a
                                                    // double tap acts only once.
                                                    HabitUtils.clicks(this.binding.ivBack).throttleFirst(300L, unit)
                                                            .subscribe(new LinkManageActionHandler(this, 1));
                                                    HabitUtils.clicks(this.binding.rcfAdd)
                                                            .throttleFirst(300L, unit)
                                                            .subscribe(new LinkManageActionHandler(this, 2));
                                                    HabitUtils.clicks(this.binding.tvOpen).throttleFirst(300L, unit)
                                                            .subscribe(new LinkManageActionHandler(this, 3));
                                                    HabitUtils.clicks(this.binding.ivSetting).throttleFirst(300L, unit)
                                                            .subscribe(new LinkManageActionHandler(this, 4));
                                                    // Reacts to the bottom sheet's state changes;
                                                    // onBackPressed relies on the same behaviour to
                                                    // collapse the sheet.
                                                    SheetStateCallback sheetCallback = new SheetStateCallback(this, 2);
                                                    this.bottomSheetBehavior.addBottomSheetCallback(sheetCallback);
                                                    // The search box gets both a text watcher and an
                                                    // editor-action listener, so edits and keyboard
                                                    // actions each have their own path into the
                                                    // activity.
                                                    this.binding.etSearch
                                                            .addTextChangedListener(new SearchTextWatcher(this, 3));
                                                    this.binding.etSearch
                                                            .setOnEditorActionListener(new androidx.appcompat.widget.KeyboardActionListener(this, 9));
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
            }
        }
        // id still holds the last ID that was looked up, so the message names the first missing
        // view. For example, if iv_back is absent, id was set to R.id.iv_back just before the
        // failed lookup.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters only when still registered, so a second call or a call after a failed
        // registration does not unregister twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Only links whose text starts with "http", which also covers "https", go to the prompt, with
     * handler code 7 as the result callback. Any other link is ignored with no feedback.
     */
    public final void openLink(LinkManageBean bean) {
        if (bean.getLink().startsWith("http")) {
            LocalDataUtils.promptForLinkValue(this, bean.getLink(), new LinkManageActionHandler(this, 7));
        }

    }

    /**
     * Two outcomes. A search with an empty keyword is answered locally: the search grid is emptied
     * and the top grid is shown if searchMode is set. Every other call is sent to the store. For
     * example, with search=true, keyword "git" and category "dev", the store gets ("git", "dev").
     * With search=false it gets ("", "dev") whatever has been typed.
     */
    public final void loadLinks(boolean update, boolean search) {
        if (search && TextUtils.isEmpty(this.searchKeyword)) {
            this.searchAdapter.setList(new ArrayList());
            if (this.searchMode) {
                this.binding.recyclerViewTop.setVisibility(View.VISIBLE);
            }
        } else {
            LinkStore store = this.linkRepository;
            // The callback carries both flags, and the store hands its results to it.
            LinkLoadCallback callback = new LinkLoadCallback(this, search, update, 2);
            store.searchLinks(callback, search ? this.searchKeyword : "", this.category);
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the adapters can be changed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QuickStartEventBean event) {
        if (event.getMessage().equals("add")) {
            // Reloads the main list only when no filter is set or the new link's category matches
            // the filter. A link added under another category would not appear in the filtered
            // view, so no reload is needed.
            if (this.category.equals("") || this.category.equals(event.getCategory())) {
                this.loadLinks(false, false);
            }

            // Adds an unseen, non-empty category to both the name list and the row, unselected.
            // The contains check keeps the row free of duplicates.
            if (!TextUtils.isEmpty(event.getCategory()) && !this.categories.contains(event.getCategory())) {
                this.categories.add(event.getCategory());
                this.categoryAdapter.addData(new SelectionState(event.getCategory(), false));
            }

            // Uses the text field, not searchKeyword, to decide whether a typed search should be
            // refreshed as well.
            if (!TextUtils.isEmpty(this.binding.etSearch.getText())) {
                this.loadLinks(false, true);
            }
        }

    }

    @Override
    public final void onBackPressed() {
        // BottomSheetBehavior state 3 is expanded and 4 is collapsed. Back first collapses an
        // expanded sheet and leaves the activity only on a later press.
        if (this.bottomSheetBehavior.getState() == 3) {
            this.bottomSheetBehavior.setState(4);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * A static helper that takes the activity explicitly. It builds a popup for one link that
     * closes on an outside touch or the back key and is destroyed once dismissed.
     */
    public static void showBottomPop(LinkManageActivity activity, LinkManageBean bean) {
        XPopup.Builder builder = new XPopup.Builder();
        Boolean enabled = Boolean.TRUE;
        PopupInfo popupInfo = builder.popupInfo;
        popupInfo.isDismissOnTouchOutside = enabled;
        popupInfo.isDestroyOnDismiss = true;
        popupInfo.isDismissOnBackPressed = enabled;
        // The popup gets the activity's own categories list, not a copy, so both refer to the same
        // list.
        ArrayList categories = activity.categories;
        LinkManageBottomPop pop = new LinkManageBottomPop(activity);
        pop.link = bean;
        pop.items = categories;
        pop.popupInfo = popupInfo;
        pop.show();
    }
}
