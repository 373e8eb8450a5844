/*
 * Hosts the evaluation screen: a horizontal tab row built from params, a content area filled with
 * an EvaluateHolder fragment for the selected category, and a title and search icon. onCreate
 * reads the saved categories; with none, it shows a text prompt that back and outside taps cannot
 * dismiss, otherwise it picks the first category and calls loadData then loadFragment. The
 * activity registers with EventBus after the launch check and unregisters in onDestroy only when
 * registered, since an early return skips registration.
 */
package com.quasavik.mylibrary.activity;
import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.disposal.HabitUtils;
import app.holder.ActivityIconCalendarBinding;
import app.localdata.LocalDataUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.utils.AppUtils;
import evaluate.EvaluateHolder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import model.EvaluateRecord;
import android.content.Intent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/*
 * 评价界面
 * */
public class EvaluateActivity extends AppCompatActivity {
    public static final int defaultCode = 0;

    public ActivityIconCalendarBinding binding;
    /**
     * Tab items shown in the row, rebuilt from scratch by loadData each time so old entries never
     * linger.
     */
    public final ArrayList<StringPair> params = new ArrayList<>();
    public ArrayList<String> categories = new ArrayList<>();
    public ArrayList<String> classes = new ArrayList<>();
    /**
     * Empty until a category is chosen; it goes both into the tab list and into the fragment's
     * arguments.
     */
    public String selectedCategory = "";
    public MultiItemAdapter tabAdapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EvaluateActivity.class));
    }

    /**
     * The category picker the category tab opens (EvaluateCallback), here anchored at the tab row:
     * EvaluateHolder's tap asks for it.
     */
    public final void showCategoryPicker() {
        // The popup receives the current selection and the full category list; its add and select
        // listeners are assigned before the popup is shown.
        com.quasavik.mylibrary.pop.CategoryFilterPop pop = new com.quasavik.mylibrary.pop.CategoryFilterPop(this, selectedCategory, categories);
        pop.addListener = new EvaluateActivityHandler(this, 2);
        pop.selectListener = new EvaluateCategoryCallback(this);
        pop.setPopupGravity(80);
        pop.showPopupWindow(binding.recyclerView);
    }

    public final void showAddClassPop() {
        // Prompts with a text popup labelled for a class name; what happens on OK is decided by
        // the listener attached here.
        GetTextPop getCount = new GetTextPop(this, "大类：");
        getCount.setOkListener(new AdapterClickListener(this, 14));
        getCount.showPopupWindow();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this check returns true, onCreate ends here, before event bus registration and
        // before any layout is set.
        if (AppUtils.tryLaunchLock(this, "evaluate")) {
            return;
        }
        EventBus.getDefault().register(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View root = getLayoutInflater().inflate(R.layout.activity_evaluate, null, false);
        int missingId = R.id.fl_center;
        // The content container only has to exist, since the fragment is placed into it by id
        // later; missingId tracks which lookup failed so the exception below names it.
        if (org.slf4j.helpers.g_2.findDescendantById(root, R.id.fl_center) != null) {
            missingId = R.id.iv_search;
            ImageView ivSearch = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_search);
            if (ivSearch != null) {
                missingId = R.id.rv_top_tabs;
                RecyclerView rvTopTabs = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.rv_top_tabs);
                if (rvTopTabs != null) {
                    missingId = R.id.tv_title;
                    TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_title);
                    if (tvTitle != null) {
                        LinearLayout rootLayout = (LinearLayout) root;
                        binding = new ActivityIconCalendarBinding(rootLayout, ivSearch, rvTopTabs, tvTitle, 0);
                        setContentView(rootLayout);

                        tabAdapter = new MultiItemAdapter(23);
                        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                        binding.recyclerView.setAdapter(tabAdapter);


                        tabAdapter.setOnItemClickListener(new EvaluateCallback(this));
                        categories = LocalDataUtils.getEvaluateCategories(getApplicationContext());
                        // With no saved category, the prompt disables back-press and outside-tap
                        // dismissal, and gets both an OK listener and a callback.
                        if (categories.isEmpty()) {
                            GetTextPop getCount = new GetTextPop(this, "分类：");
                            getCount.setOkListener(new EvaluateCategoryCallback(this));
                            getCount.callback = new EvaluateCallback(this);
                            getCount.setBackPressEnable(false);
                            getCount.setOutSideDismiss(false);
                            getCount.showPopupWindow();
                        } else {
                            // The first saved category becomes the selection; loadData runs before
                            // loadFragment so the tabs and the fragment use the same category.
                            selectedCategory = categories.get(0);
                            loadData();
                            loadFragment();
                        }


                        HabitUtils.clicksOf(binding.textView)
                                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new EvaluateActivityHandler(this, 0));
                        HabitUtils.clicksOf(binding.imageView)
                                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                .subscribe(new EvaluateActivityHandler(this, 1));
                        return;
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }


    public final void loadFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // replace removes whatever fragment is in the container, so calling this again swaps
        // rather than stacks; the category reaches the fragment through its arguments under the
        // key "category".
        Fragment fragment = new EvaluateHolder();
        Bundle args = new Bundle();
        args.putString("category", selectedCategory);
        fragment.setArguments(args);

        transaction.replace(R.id.fl_center, fragment);
        transaction.commit();
    }


    public final void loadData() {
        params.clear();
        params.add(new StringPair("category", selectedCategory));
        // The second tab is the first class when any exist, otherwise an entry for adding a class,
        // so the list always holds exactly two items.
        if (!classes.isEmpty()) {
            params.add(new StringPair("class", classes.get(0)));
        } else {
            params.add(new StringPair("add_class", "添加大类"));
        }
        tabAdapter.setList(params);
    }


    @Override
    public final void onDestroy() {
        // onCreate may return before registering, so unregistering happens only when registration
        // did.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvaluateRecord addRecordEvent) {
    }


}
