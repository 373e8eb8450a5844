/*
 * Shows a list fragment in a central container, with a horizontal row of tabs above it that switch
 * to page fragments. showList and showTabPage share the selectedFragment and inSubPage state.
 * showList resets to a fresh list fragment, while showTabPage hides every fragment the manager
 * holds and shows the chosen one. The add and more buttons read that state: with no page selected,
 * add opens the add screen; otherwise both buttons delegate to the selected page. Back returns
 * from a page to the list before it leaves the activity.
 */
package com.quasavik.mylibrary.activity;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickObservable;
import app.disposal.HabitUtils;
import app.holder.PageBinding;
import app.galraria.GalraRiaHomeFragment;
import app.galraria.ProgressController;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GalraRiaActivity extends AppCompatActivity {

    private static final int DEFAULT_MODE = 0;

    public PageBinding binding;
    /**
     * Recreated on every showList call; only the newest instance is kept here.
     */
    private GalraRiaHomeFragment listFragment;
    /**
     * Null while the list is shown and set to the tab's page by showTabPage; the tab-click, add
     * and more handlers all branch on it.
     */
    public ProgressController selectedFragment;
    public MultiItemAdapter tabAdapter;
    /**
     * True only between showTabPage and the next showList; onBackPressed reads it to decide
     * whether back returns to the list or leaves.
     */
    private boolean inSubPage = false;

    /**
     * Always emptied by showList, and the adapter receives a copy of it rather than the list
     * itself.
     */
    private final ArrayList tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status-bar text is dark in day mode and light in night mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 绑定布局中的控件，缺少控件时抛出异常
        View view = getLayoutInflater().inflate(R.layout.activity_life_rule, null, false);
        FrameLayout flCenter = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_center);
        ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
        ImageView ivMore = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_more);
        RecyclerView rvTopTabs = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_top_tabs);
        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
        // Picks the first view, in this order, whose lookup came back null; 0 means every required
        // view was found. Example: if iv_more and tv_title are both missing, the exception names
        // iv_more.
        int missingId = flCenter == null ? R.id.fl_center
                : ivAdd == null ? R.id.iv_add
                : ivMore == null ? R.id.iv_more
                : rvTopTabs == null ? R.id.rv_top_tabs
                : tvTitle == null ? R.id.tv_title
                : 0;
        if (missingId != 0) {
            String s = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
            throw new NullPointerException(s);
        }

        // The cast assumes the layout root is a LinearLayout; PageBinding receives that root
        // together with the four looked-up views.
        LinearLayout layout = (LinearLayout) view;
        binding = new PageBinding(layout, ivAdd, ivMore, rvTopTabs, tvTitle, 2);
        setContentView(layout);

        tabAdapter = new MultiItemAdapter(23);
        // Tabs run in one horizontal row, left to right.
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        binding.rvTopTabs.setLayoutManager(llm);
        binding.rvTopTabs.setAdapter(tabAdapter);

        tabAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) { TextTab data = (TextTab) adapter.getItem(position);
                // A close tab always returns to the list, while any other tab switches only when
                // its page is not already selected, so clicking the current tab does nothing.
                if (data.isClose()) {
                    showList();
                } else if (selectedFragment == null || selectedFragment != data.fragment) {
                    showTabPage(data);
                }
            }
        });

        // throttleFirst passes the first click and drops further clicks for 300 ms, so a quick
        // double tap runs the handler once.
        HabitUtils.clicks(binding.tvTitle)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickObservable.ClickHandler<TextView>() {
                    @Override
                    public void onHandleClick(TextView view) {
                        finish();
                    }
                });

        HabitUtils.clicks(binding.ivAdd)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickObservable.ClickHandler<ImageView>() {
                    @Override
                    public void onHandleClick(ImageView view) {
                        // selectedFragment is null on the list page, where the button opens the
                        // add screen for a new rule.
                        if (selectedFragment == null) {
                            startActivity(new Intent(GalraRiaActivity.this, GalraRiaAddActivity.class));
                        }
                        // On a page, the selected fragment handles the add/edit action itself.
                        if (selectedFragment != null) {
                            selectedFragment.onAddEditClicked();
                        }
                    }
                });

        HabitUtils.clicks(binding.ivMore)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new ClickObservable.ClickHandler<ImageView>() {
                    @Override
                    public void onHandleClick(ImageView view) {
                        // The more button is hidden on the list, and this check also makes a click
                        // do nothing while no page is selected.
                        if (selectedFragment != null) {
                            selectedFragment.onMoreActionsClicked();
                        }
                    }
                });

        // The activity always opens on the list.
        showList();

    }

    /**
     * Resets to the list. The tab row is emptied, the more button hidden and the add button shown.
     * A new GalraRiaHomeFragment is created on every call, so the previous list fragment is never
     * reused.
     */
    public void showList() {
        inSubPage = false;
        selectedFragment = null;
        binding.ivAdd.setVisibility(View.VISIBLE);
        binding.ivMore.setVisibility(View.GONE);
        tabs.clear();
        // A fresh copy is passed, so the adapter never holds the cleared field list itself; the
        // tab row ends up empty.
        tabAdapter.setList(new ArrayList<>(tabs));

        listFragment = new GalraRiaHomeFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes the fragments already in fl_center before adding the new list fragment.
        ft.replace(R.id.fl_center, listFragment);
        ft.commit();
    }

    /**
     * One transaction hides every fragment the manager holds and then shows the chosen one. The
     * add button's visibility is left as it is, and the page fragment is only shown here, never
     * added.
     */
    private void showTabPage(TextTab tab) {
        inSubPage = true;
        selectedFragment = tab.fragment;
        binding.ivMore.setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        List<Fragment> fragments = fm.getFragments();
        // Every fragment is hidden, including the target itself; the show below comes later in the
        // same transaction, so the target ends up visible.
        for (Fragment f : fragments) {
            ft.hide(f);
        }

        ft.show(tab.fragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // On a page, back goes to the list instead of closing the activity; a second back then
        // leaves.
        if (inSubPage) {
            showList();
        } else {
            super.onBackPressed();
        }
    }

    /** A tab of the top row: the page fragment it shows, or the close tab that returns to the list. */
    public static final class TextTab {
        /**
         * The page that receives the activity's add and more actions while this tab is selected.
         */
        public ProgressController fragment;
        /**
         * When true, clicking the tab returns to the list instead of showing fragment.
         */
        public boolean close;

        public boolean isClose() {
            return close;
        }
    }
}
