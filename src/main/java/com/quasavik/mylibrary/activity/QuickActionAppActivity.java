/*
 * Builds the screen for creating or editing an app quick action. onCreate sets up a draggable list
 * of apps and a flex grid of schedule options, then, if the intent carries a serialized
 * QuickActionBean, fills the title, icon, app list and schedule selections from it. The adapters
 * are created before any bean data is pushed into them. A background task then starts on a new
 * thread, and click handlers are attached; each receives this activity, so they share its public
 * fields such as quickActionBean, iconName and scheduleType.
 */
package com.quasavik.mylibrary.activity;

import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.adapter.MultiTypeAdapter5;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import app.holder.RowBinder;
import app.net.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.pop.AppMultiSelectPop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QuickActionAppActivity extends AppCompatActivity {
    public static final int noViewId = 0;
    public static final int DEFAULT_SCHEDULE_TYPE = 0;
    public RowBinder binding;
    public ArrayList actionItems;
    public QuickActionBean quickActionBean;
    public MultiTypeAdapter5 scheduleAdapter;
    public MultiTypeItemAdapter appAdapter;
    public boolean firstLoad = true;
    public String iconName = "";
    /**
     * 0 unless the bean's schedule type is non-empty; the branches below handle 1 (weekly) and 2
     * (monthly).
     */
    public int scheduleType = DEFAULT_SCHEDULE_TYPE;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar text is used only when the app is not in night mode.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        binding = RowBinder.inflateQuickActionApp(getLayoutInflater());
        setContentView(binding.getRoot());

        appAdapter = new MultiTypeItemAdapter(10);
        UiHelper.setLinearLayout(1, (RecyclerView) binding.rowViewP);
        ((androidx.recyclerview.widget.RecyclerView) binding.rowViewP).setAdapter(appAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(new ItemDragCallback(3, appAdapter, 1));
        // The adapter keeps a reference to the touch helper that is attached to the same list.
        appAdapter.payload = helper;
        helper.attachToRecyclerView((RecyclerView) binding.rowViewP);
        // Callback index 6 distinguishes item clicks on the app list from the click handlers
        // created with indexes 0 to 5 below.
        appAdapter.setOnItemClickListener(new QuickActionAppCallback(this, 6));

        FlexboxLayoutManager flexModel = new FlexboxLayoutManager(getApplicationContext());
        UiHelper.applyFlexSettings(flexModel,0,1,0);
        scheduleAdapter = UiHelper.setFlexLayoutAndCreate((RecyclerView) binding.rowViewO, flexModel, 3);
        scheduleAdapter.setOnItemClickListener(new MultiActionCallback(this, 24));
        ((androidx.recyclerview.widget.RecyclerView) binding.rowViewO).setAdapter(scheduleAdapter);

        // Edit mode only: without this extra, every field keeps its default and the subtitle,
        // frame and schedule grid are left as inflated.
        if (getIntent().hasExtra("quickBean")) {
            quickActionBean = (QuickActionBean) getIntent().getSerializableExtra("quickBean");

            binding.title.setText(quickActionBean.getName());
            UiHelper.moveCursorToEnd((EditText) binding.title);
            iconName = quickActionBean.getIconName();
            if (iconName.startsWith("android://")) {
                // Applies a center crop, then rounded corners of 5 dp converted to pixels for the
                // current screen density.
                var requestOptions = new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(AppUtils.dpToPx(getApplicationContext(), 5.0F)));

                var requestManager = Glide.with(getApplicationContext());

                UiHelper.buildGlideRequest(iconName, 10, getApplicationContext(), requestManager, requestOptions)
                        .into((ImageView) binding.rowViewJ);
            }
            String packageNameLabel = quickActionBean.getActionLink();
            // Each parsed entry holds the label at index 0 and the package name at index 1, so
            // {"Clock", "com.example.clock"} becomes an AppInfo labelled Clock.
            ArrayList<String[]> packageNameLabelList = AppMultiSelectPop.parseAppItems(packageNameLabel);
            var infoList = new ArrayList<AppInfo>();
            for (var item : packageNameLabelList) {
                var appInfo = new AppInfo();
                appInfo.setLabel(item[0]);
                appInfo.packageName=item[1];
                infoList.add(appInfo);
            }

            appAdapter.setList(infoList);
            binding.frame.setVisibility(View.VISIBLE);

            // The type is stored even when it is neither 1 nor 2; in that case the schedule grid
            // stays unfilled.
            if (!TextUtils.isEmpty(quickActionBean.getScheduleType())) {
                scheduleType = Integer.parseInt(quickActionBean.getScheduleType());
                String scheduleList = quickActionBean.getScheduleValue();
                if (scheduleType == 1) {
                    ((TextView) binding.actionViewH).setText("周");
                    binding.rowViewQ.setVisibility(View.VISIBLE);
                    // The list returned here is filled below with one SelectionState per option.
                    var selectionStates = CommonHelper.setVisibilityAndNewList((RecyclerView) binding.rowViewO, 0);

                    // Seven weekday labels from Monday to Sunday, always all shown; only their
                    // selected flag depends on the saved value.
                    List<String> allOptions = Arrays.asList("一", "二", "三", "四", "五", "六", "日");
                    var list = TextUtils.isEmpty(scheduleList) ? new ArrayList<String>()
                            : Arrays.asList(scheduleList.split(","));
                    // 构建完整列表并标记选中项
                    for (var day : allOptions) {
                        // Matching is an exact string comparison against the comma-split saved
                        // value, so "一,三" selects Monday and Wednesday, while an empty value
                        // selects nothing.
                        boolean hasDay = list.contains(day);
                        selectionStates.add(new SelectionState(day, hasDay));
                    }
                    // 更新适配器数据
                    scheduleAdapter.setList(selectionStates);

                } else if (scheduleType == 2) {

                    ((TextView) binding.actionViewH).setText("月");
                    binding.rowViewQ.setVisibility(View.VISIBLE);
                    var selectionStates = CommonHelper.setVisibilityAndNewList((RecyclerView) binding.rowViewO, 0);

                    var list = TextUtils.isEmpty(scheduleList) ? new ArrayList<String>()
                            : Arrays.asList(scheduleList.split(","));

                    // Always builds 31 entries, "1" through "31", whatever the month; a saved
                    // value of "5,12" marks only those two days as selected.
                    for (int i = 1; i < 32; i++) {
                        var day = i + "";
                        boolean selected = list.contains(day);
                        selectionStates.add(new SelectionState(day, selected));
                    }
                    scheduleAdapter.setList(selectionStates);
                }
            }
            ((TextView) binding.actionViewG).getPaint().setFlags(((TextView) binding.actionViewG).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            binding.subtitle.setText("编辑应用快捷操作");
        }

        // The task runs off the main thread, so it must not touch views directly.
        var actionItemTask = new QuickActionAppTask(this, 0);
        var thread = new Thread(actionItemTask);
        thread.start();

        // throttleFirst lets the first click through and drops later ones until 300 ms have
        // passed, so taps at 0, 100 and 350 ms fire at 0 and 350.
        var debounceTime = 300L;
        HabitUtils.clicks(binding.icon).throttleFirst(debounceTime, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionAppCallback(this,0));
        HabitUtils.clicks(binding.actionViewF).throttleFirst(debounceTime, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionAppCallback(this,1));

        HabitUtils.clicks(binding.rowViewM).throttleFirst(debounceTime, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionAppCallback(this,2));

        HabitUtils.clicks(binding.frame).throttleFirst(debounceTime, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionAppCallback(this,3));
        HabitUtils.clicks(binding.rowViewJ).throttleFirst(debounceTime, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionAppCallback(this,4));
        HabitUtils.clicks(binding.rowViewN).throttleFirst(debounceTime, TimeUnit.MILLISECONDS)
                .subscribe(new QuickActionAppCallback(this,5));
    }


}
