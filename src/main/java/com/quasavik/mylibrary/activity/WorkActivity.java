/*
 * Hosts the work screens in a single container and drives back navigation from a mode field.
 * onCreate binds the required views, sets up a horizontal tab list, and either loads a project
 * when a "projectId" extra is present or shows the group list. loadProject and showDefaultFragment
 * set mode and projectId, and onBackPressed uses those values to choose between reloading the
 * project, returning to the group list, finishing, or default handling. A result with request code
 * 1001 and RESULT_OK, or a pending needsRefresh flag checked in onResume, reloads whichever known
 * fragment currently fills the container.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter4;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import app.work.WorkCallback;
import app.work.ui.WorkGroupListFragment;
import app.work.ui.WorkProjectFragment;
import app.work.ui.WorkTaskCenterFragment;
import app.work.ui.WorkTaskListFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import travel.plan.MultiCallback;

public class WorkActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    public com.google.android.material.datepicker.c_2 binding;
    public final ArrayList<Object> items = new ArrayList<>();
    /**
     * loadProject sets this to 1 and showDefaultFragment sets it to 0. onBackPressed also branches
     * on 2, 3 and 4, values that no method in this class assigns.
     */
    public int mode = 0;
    public MultiItemAdapter4 adapter;
    /**
     * Holds the project currently shown; showDefaultFragment clears it, which stops onResume from
     * re-requesting a project.
     */
    public String projectId = null;
    /**
     * onResume reads this flag and resets it, so each time it is set true it causes at most one
     * refresh.
     */
    public boolean needsRefresh = false;
    /**
     * Records whether the screen was opened directly on a project, in which case pressing back
     * from that project finishes the activity instead of showing the group list.
     */
    public boolean fromProject = false;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        statusBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_work, null, false);
        // missingId tracks the lookup in progress, so the exception names the first missing view.
        int missingId = R.id.fl_add;
        FrameLayout addLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_add);
        if (addLayout != null) {
            missingId = R.id.fl_center;
            FrameLayout centerLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_center);
            if (centerLayout != null) {
                missingId = R.id.iv_add_icon;
                ImageView addIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add_icon);
                if (addIcon != null) {
                    missingId = R.id.iv_edit;
                    ImageView editButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_edit);
                    if (editButton != null) {
                        missingId = R.id.iv_search;
                        ImageView searchButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_search);
                        if (searchButton != null) {
                            missingId = R.id.rv_top_tabs;
                            RecyclerView topTabs = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_top_tabs);
                            if (topTabs != null) {
                                missingId = R.id.tv_title;
                                TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                                if (titleView != null) {
                                    setContentView((binding = new com.google.android.material.datepicker.c_2(
                                            (FrameLayout) view, addLayout, centerLayout, addIcon, editButton,
                                            searchButton, topTabs, titleView, 14)).getRoot());

                                    // The tab list scrolls horizontally and is not reversed.
                                    adapter = new MultiItemAdapter4(19);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                                            LinearLayoutManager.HORIZONTAL, false);
                                    ((RecyclerView) binding.h).setLayoutManager(layoutManager);
                                    ((RecyclerView) binding.h).setAdapter(adapter);

                                    // This local variable shadows the field, and loadProject
                                    // copies it into the field.
                                    String projectId = getIntent().getStringExtra("projectId");
                                    fromProject = false;
                                    if (projectId != null) {
                                        fromProject = true;
                                        loadProject(projectId);
                                    } else {
                                        showDefaultFragment();
                                    }

                                    // Each view below gets its own WorkActivityActionHandler
                                    // index: 0 for the title, 1 for tab item clicks, then 2 to 4
                                    // for the three remaining views. All clicks except the tab
                                    // items are throttled to one per 300 ms.
                                    HabitUtils.clicksOf((TextView) binding.i)
                                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                                            .subscribe(new WorkActivityActionHandler(this, 0));

                                    adapter.setOnItemClickListener(new WorkActivityActionHandler(this, 1));

                                    HabitUtils.clicksOf((FrameLayout) binding.c)
                                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                                            .subscribe(new WorkActivityActionHandler(this, 2));

                                    HabitUtils.clicksOf((ImageView) binding.g)
                                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                                            .subscribe(new WorkActivityActionHandler(this, 3));

                                    HabitUtils.clicksOf((ImageView) binding.f)
                                            .throttleFirst(300, TimeUnit.MILLISECONDS)
                                            .subscribe(new WorkActivityActionHandler(this, 4));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * mode and projectId are set before the request goes out, so a back press or onResume that
     * runs before the result arrives already sees the project state. The result is handled by
     * CallbackDispatcher3, which receives this activity and the id.
     */
    public final void loadProject(String projectId) {
        mode = 1;
        this.projectId = projectId;
        WorkCallback repo = getRepository();
        repo.onRecordSaved(new CallbackDispatcher3(this, projectId, 24), projectId);
    }

    /**
     * A new service is created from the application context on every call, so this method holds no
     * repository state of its own.
     */
    public final WorkCallback getRepository() {
        Context context = getApplicationContext();
        return LocalDataUtils.createProjectService(context);
    }

    /**
     * Clearing projectId here keeps onResume from re-requesting the previous project. The four
     * visibility changes restore the group-list layout.
     */
    public final void showDefaultFragment() {
        mode = 0;
        projectId = null;

        ((RecyclerView) binding.h).setVisibility(View.GONE);
        ((FrameLayout) binding.c).setVisibility(View.VISIBLE);
        ((ImageView) binding.f).setVisibility(View.GONE);
        ((ImageView) binding.g).setVisibility(View.VISIBLE);

        // replace removes whatever fragment currently fills fl_center; commit schedules the change
        // rather than applying it at once.
        Fragment fragment = new WorkGroupListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_center, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public final void onBackPressed() {
        // For example, in mode 2 or 3 back reloads the current project, and in mode 4 it returns
        // to the group list. In mode 1 it finishes if the screen was opened on a project and
        // otherwise shows the group list; in mode 0 or any other value it falls through to the
        // default back handling.
        if (mode != 3 && mode != 2) {
            if (mode == 4) {
                showDefaultFragment();
            } else if (mode == 1) {
                if (fromProject) {
                    finish();
                } else {
                    showDefaultFragment();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            loadProject(projectId);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, refreshes
        // nothing.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            refreshCurrentFragment();
        }
    }

    /**
     * Only the four listed fragment types are reloaded, and when the container is empty or holds
     * another type nothing happens.
     */
    public final void refreshCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_center);
        if (fragment instanceof WorkGroupListFragment) {
            WorkGroupListFragment workGroupListFragment = (WorkGroupListFragment) fragment;
            workGroupListFragment.loadGroups();
        } else if (fragment instanceof WorkProjectFragment) {
            WorkProjectFragment workProjectFragment = (WorkProjectFragment) fragment;
            workProjectFragment.loadProjectDetail();
        } else if (fragment instanceof WorkTaskListFragment) {
            WorkTaskListFragment taskListFragment = (WorkTaskListFragment) fragment;
            taskListFragment.loadTasks();
        } else if (fragment instanceof WorkTaskCenterFragment) {
            WorkTaskCenterFragment taskCenterFragment = (WorkTaskCenterFragment) fragment;
            // A task center that is no longer attached has no context and is skipped; otherwise
            // its project service is built from the application context and asked to refresh
            // through a MultiCallback.
            if (taskCenterFragment.getContext() != null) {
                Context context = taskCenterFragment.requireContext().getApplicationContext();
                WorkCallback repo = LocalDataUtils.createProjectService(context);
                repo.refreshRecord(new MultiCallback(taskCenterFragment, repo, 12));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before refreshing. When a project is open, its data is requested
        // again through a CallbackHub as well as the fragment refresh.
        if (needsRefresh) {
            needsRefresh = false;
            refreshCurrentFragment();
            if (projectId != null) {
                WorkCallback repo = getRepository();
                String project = projectId;
                repo.onRecordSaved(new CallbackHub(this, 26), project);
            }
        }
    }
}
