/*
 * Hosts the contacts screen: a header with a horizontal tab strip and a center container that is
 * swapped between a list fragment and a favorability graph fragment. showingDetail and
 * showingGraph record which state is active, showContactList and showGraph switch between them,
 * and Back returns to the list. Graph focus events from EventBus are only stored when they arrive;
 * onResume switches to the graph if needed and passes the focus to the graph fragment. The static
 * launchers open the screen either plainly or with a contact id, which makes onCreate fetch that
 * contact instead of showing the list.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contact.ContactFavorabilityFragment;
import app.contact.ContactListFragment;
import app.sync2.ContactRemoteApi;
import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.utils.AppUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import model.NamedCount;
import app.dispatch.UiHelper;
import text.IntentBuilder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class ContactActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE;
    public androidx.appcompat.widget.SixViewBinding binding;
    public MultiItemAdapter tabAdapter;
    /**
     * Tab entries behind tabAdapter; empty for the list state and reset to one entry for the graph
     * state.
     */
    public final ArrayList tabs = new ArrayList();
    /**
     * Both flags false means the list is shown; onBackPressed and onResume branch on them.
     */
    public boolean showingDetail = false;
    public boolean showingGraph = false;
    public ContactBean selectedContact;
    // onGraphFocusEvent 收到的事件，在 onResume 里消费
    public NamedCount pendingGraphEvent;
    // 图谱页 Fragment 引用，onResume 消费事件时用
    public ContactFavorabilityFragment detailFragment;
    /**
     * Set in onCreate and used both for the contact_id fetch and for the reload in onResume.
     */
    public ContactRemoteApi contactRepository;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When tryLaunchLock returns true, setup stops here, before any layout, binding or
        // EventBus registration.
        if (AppUtils.tryLaunchLock(this, "contact")) return;

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_contact, null, false);
        // 逐个查找布局中的控件，缺少任何一个都抛出异常
        int missingId = R.id.fl_center;
        FrameLayout centerLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_center);
        if (centerLayout != null) {
            missingId = R.id.iv_add;
            ImageView addView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
            if (addView != null) {
                missingId = R.id.iv_more;
                ImageView moreView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_more);
                if (moreView != null) {
                    missingId = R.id.iv_search;
                    ImageView searchView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_search);
                    if (searchView != null) {
                        missingId = R.id.rv_top_tabs;
                        RecyclerView tabsView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_top_tabs);
                        if (tabsView != null) {
                            missingId = R.id.tv_title;
                            TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                            if (titleView != null) {
                                binding = new androidx.appcompat.widget.SixViewBinding((LinearLayout) view, centerLayout,
                                        searchView, addView, moreView, tabsView, titleView, 9);
                                setContentView(binding.getRoot());

                                contactRepository = com.bumptech.glide.c_2.u(this, false);
                                // The tab list starts empty until showGraph fills it.
                                tabAdapter = new MultiItemAdapter(23);
                                LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                                ((RecyclerView) binding.g).setLayoutManager(lm);
                                ((RecyclerView) binding.g).setAdapter(tabAdapter);
                                tabs.clear();
                                tabAdapter.setList(tabs);

                                // Each icon click stream is throttled to the first click per 300
                                // ms and goes to its own handler code.
                                HabitUtils.clicks((TextView) binding.h)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new ContactClickHandler(this, 0));

                                // Tab taps go through the adapter listener and are not throttled.
                                tabAdapter.setOnItemClickListener(new ContactClickHandler(this, 1));

                                HabitUtils.clicks((ImageView) binding.d)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new ContactClickHandler(this, 2));

                                HabitUtils.clicks((ImageView) binding.e)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new ContactClickHandler(this, 3));

                                HabitUtils.clicks((ImageView) binding.f)
                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                        .subscribe(new ContactClickHandler(this, 4));

                                // With a contact_id extra, the contact is fetched through the
                                // repository and the callback decides what comes next; without
                                // one, the list appears at once.
                                if (getIntent().hasExtra("contact_id")) {
                                    String id = getIntent().getStringExtra("contact_id");
                                    contactRepository.fetchByName(new com.google.android.material.internal.b_2(this, 29), id);
                                } else {
                                    showContactList();
                                }

                                // 注册 EventBus，接收图谱聚焦事件
                                EventBus.getDefault().register(this);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; the message names the first missing view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // 只暂存事件，等 onResume 时再切到图谱处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGraphFocusEvent(NamedCount event) {
        // Delivered on the main thread, the same thread as onResume, so the field needs no
        // locking; a newer event arriving before onResume replaces an older one.
        this.pendingGraphEvent = event;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 详情状态下重新加载当前相关人
        if (showingDetail && selectedContact != null) {
            // Only the detail state reloads, using the selected contact's id.
            contactRepository.fetchByName(new UiCallback(this, 27), selectedContact.getId());
        }
        // 消费挂起的图谱聚焦事件：必要时切到图谱，再把焦点交给图谱 Fragment 刷新
        if (pendingGraphEvent != null) {
            // Cleared before use so each stored event is applied once.
            NamedCount evt = pendingGraphEvent;
            pendingGraphEvent = null;
            // showGraph builds a fresh detailFragment, so the focus goes to that new instance; if
            // the graph is already shown, the existing fragment is refreshed.
            if (!showingGraph) showGraph();
            if (detailFragment != null) {
                detailFragment.focusName = evt.name;
                detailFragment.focusIndex = evt.index;
                detailFragment.refresh();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The isRegistered check covers the early return in onCreate, where register was never
        // called.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static void launch(Activity context) {
        IntentBuilder.start(context, ContactActivity.class);
    }

    /**
     * Only the contact's id travels in the extra, under the key onCreate checks.
     */
    public static void launchWithContact(Activity context, ContactBean item) {
        Intent i = new Intent(context, ContactActivity.class);
        i.putExtra("contact_id", item.getId());
        context.startActivity(i);
    }

    /** The name other screens start this one by: the list, or the graph focused on one contact. */
    public static void start(Activity context) {
        launch(context);
    }

    public static void start(Activity context, ContactBean item) {
        launchWithContact(context, item);
    }

    /**
     * Resets to the plain list: clears both flags, the selected contact and the graph fragment
     * reference, empties the tabs, shows d and e, hides f, and puts a new ContactListFragment into
     * fl_center.
     */
    public final void showContactList() {
        showingDetail = false;
        showingGraph = false;
        selectedContact = null;
        detailFragment = null;
        tabs.clear();
        tabAdapter.setList(tabs);

        ((ImageView) binding.d).setVisibility(View.VISIBLE);
        ((ImageView) binding.e).setVisibility(View.VISIBLE);
        ((ImageView) binding.f).setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_center, new ContactListFragment());
        transaction.commit();
    }

    /**
     * Switches to the graph: the tabs are reset through UiHelper with the contact key and the 图谱
     * label, d and e are hidden and f is shown, the reverse of the list state. The new fragment is
     * kept in detailFragment so onResume can focus it.
     */
    public final void showGraph() {
        showingDetail = false;
        showingGraph = true;
        selectedContact = null;

        UiHelper.resetToSingleEntry(tabs, "contact", "图谱");
        tabAdapter.setList(tabs);

        ((ImageView) binding.d).setVisibility(View.GONE);
        ((ImageView) binding.e).setVisibility(View.GONE);
        ((ImageView) binding.f).setVisibility(View.VISIBLE);

        detailFragment = new ContactFavorabilityFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_center, detailFragment);
        transaction.commit();
    }

    @Override
    public final void onBackPressed() {
        // From the detail or graph state, Back returns to the list instead of finishing; only in
        // the list does the default behaviour run.
        if (showingDetail || showingGraph) {
            showContactList();
        } else {
            super.onBackPressed();
        }
    }
}
