/*
 * Hosts the medication screens. A center frame shows either a MedMainFragment home page or a
 * MedDetailFragment for one illness record, and a horizontal tab row shows the navigation path.
 * navStack holds that path as TextValue entries: one for home, or home plus a title for a record.
 * It is copied into topTabAdapter whenever it changes, and showHome and showDisease both clear it
 * first, so it never holds more than two entries. Pressing back from a record returns home, and a
 * disease extra in the starting or a later intent jumps straight to that record.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.bean.TextValue;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiItemAdapter;
import androidx.activity.result.contract.ActivityResultContracts;
import app.medication.MedDetailFragment;
import app.medication.MedMainFragment;
import text.IntentBuilder;
import app.disposal.HabitUtils;
import app.store.ControllerRegistry;

/**
 * 药品界面
 */
public class MedActivity extends AppCompatActivity {
    public static final int defaultFlag = 0;

    public ControllerRegistry binding;
    public MultiItemAdapter topTabAdapter;
    public final ArrayList navStack = new ArrayList<>();
    public MedMainFragment homeFragment;

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. Results go to a MedActivityHandler.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new MedActivityHandler(this));

    public static void start(Activity context) {
        IntentBuilder.launch(context, MedActivity.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When tryLaunchLock returns true, onCreate stops here before any view is set up, so
        // binding and topTabAdapter stay null.
        if (AppUtils.tryLaunchLock(this, "med")) return;
        ImmersionBar with = ImmersionBar.with(this);
        with.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        with.init();

        // 绑定
        View view = getLayoutInflater().inflate(R.layout.activity_med, null, false);
        // id is updated before each lookup so the exception at the end can name whichever view was
        // not found.
        int id = R.id.fl_center;
        FrameLayout centerFrame = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_center);
        if (centerFrame != null) {
            id = R.id.rv_top_tabs;
            RecyclerView tabsView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_top_tabs);
            if (tabsView != null) {
                id = R.id.tv_title;
                TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                if (titleView != null) {
                    binding = new ControllerRegistry((FrameLayout) view, centerFrame, tabsView, titleView, 23);
                    setContentView(binding.getRoot());
                    topTabAdapter = new MultiItemAdapter(2);
                    LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    ((RecyclerView) binding.third).setLayoutManager(manager);
                    ((RecyclerView) binding.third).setAdapter(topTabAdapter);

                    // throttleFirst lets only the first click in each 300 ms window reach the
                    // handler, so fast repeat taps are dropped.
                    HabitUtils.clicks((TextView) binding.fourth)
                            .throttleFirst(300L, TimeUnit.MILLISECONDS)
                            .subscribe(new MedActivityHandler(this));
                    topTabAdapter.setOnItemClickListener(new MedActivityHandler(this));

                    // Home is always shown first, and a disease extra then replaces it. The path
                    // therefore always starts with the home entry.
                    showHome();

                    // ✅ 处理从其他 Activity 带过来的数据
                    Intent intent = getIntent();
                    if (intent != null) {
                        // The extra must be a MedUserDiseaseBean; any other serializable stored
                        // under "disease" makes this cast throw ClassCastException.
                        MedUserDiseaseBean disease = (MedUserDiseaseBean) intent.getSerializableExtra("disease");
                        if (disease != null) {
                            // 首页 -> 疾病
                            showDisease(disease);
                        }
                    }
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Sets the path to home plus a title and replaces the center frame with a MedDetailFragment
     * carrying the record under "disease". Example: a user name of "  " trims to empty, so the
     * disease name becomes the title.
     */
    public final void showDisease(MedUserDiseaseBean disease) {
        // 显示标题用户名，如果为空或全空格则显示疾病名
        String title = disease.getUserName();
        if (title == null || title.trim().isEmpty()) {
            title = disease.getDiseaseName();
        }

        navStack.clear();
        navStack.add(new TextValue("首页"));
        disease.getUserId();
        navStack.add(new TextValue(title));
        // The adapter receives a copy, so a later clear() on navStack does not empty the list it
        // displays.
        topTabAdapter.setList(new ArrayList<>(navStack));

        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = new MedDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("disease", disease);
        fragment.setArguments(bundle);
        ft.replace(R.id.fl_center, fragment);
        // commit is asynchronous, so the fragment is attached on a later pass of the main thread.
        ft.commit();
    }

    /**
     * Resets the path to the single home entry and puts a new MedMainFragment in the center,
     * keeping a reference to it in homeFragment.
     */
    public final void showHome() {
        navStack.clear();
        navStack.add(new TextValue("首页"));
        topTabAdapter.setList(new ArrayList<>(navStack));

        homeFragment = new MedMainFragment();
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(((FrameLayout) binding.second).getId(), homeFragment);
        ft.commit();
    }

    @Override
    public final void onBackPressed() {
        // More than one entry means a record is shown. Example: the path [首页, name] has size 2, so
        // back calls showHome instead of finishing the activity.
        if (navStack.size() > 1) {
            showHome();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one that
        // created the activity.
        setIntent(intent);

        if (intent != null) {
            MedUserDiseaseBean disease = (MedUserDiseaseBean) intent.getSerializableExtra("disease");
            if (disease != null) {
                // 首页 -> 疾病
                showDisease(disease);
            }
        }
    }
}
