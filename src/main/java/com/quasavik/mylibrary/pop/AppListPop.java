/*
 * Bottom-sliding popup that shows AppInfo items in a four-column grid. The constructor sets the
 * content view, wires close, the system-app switch, the search box and item clicks, then runs
 * applyFilter once. applyFilter rebuilds the shown list from the full items on each call, using
 * the keyword field and the switch state together. The full items list is only read, never
 * changed.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppInfo;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

import app.adapter.MultiTypeAdapter2;
import app.disposal.HabitUtils;
import travel.plan.MultiCallback;

public class AppListPop extends BasePopupWindow {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Every element must be an AppInfo, since applyFilter casts each one.
     */
    public final List items;
    public final MultiTypeAdapter2 adapter;
    public final EditText searchInput;
    public final SwitchButton systemSwitch;
    public DataSelectListener listener;
    /**
     * Starts empty, so the first filter keeps every item unless the switch hides system apps.
     */
    public String keyword = "";

    public AppListPop(Context context, List items) {
        super(context);
        this.items = items;
        setContentView(R.layout.pop_app_list);
        setOutSideDismiss(true);

        setOnKeyboardChangeListener(new MultiCallback(this, context, 13));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));


        // 关闭弹窗
        HabitUtils.clicksOf(findViewById(R.id.iv_close)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new AppListPopHandler(this));

        // 过滤系统应用
        this.systemSwitch = findViewById(R.id.switch_filter_system);
        // Index 0 selects the switch case in CheckedChangeListener.
        this.systemSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 0)); // 使用 Lambda 表达式实现onCheckedChanged

        //EditText的搜索过滤实现
        this.searchInput = findViewById(R.id.et_search);
        // Index 0 selects the search case in PopTextWatcher.
        searchInput.addTextChangedListener(new PopTextWatcher(this, 0)); // 使用 Lambda 表达式实现afterTextChanged

        adapter = new MultiTypeAdapter2(0, 0);
        // The same handler class serves both the close button and item clicks.
        adapter.setOnItemClickListener(new AppListPopHandler(this));

        // Needs systemSwitch and adapter already assigned, so it must stay below both; the data is
        // set before the adapter is attached.
        applyFilter();

        recyclerView.setAdapter(adapter);
    }

    /**
     * 修改弹窗的显示和消失的动画
     */
    @Override
    public final Animation onCreateDismissAnimation() {
        // Slides down by its own height over 500 ms; fillAfter holds the end position until the
        // dismiss finishes.
        TranslateAnimation exitAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1f);  //属性：向下滑出
        exitAnim.setDuration(500);
        exitAnim.setFillAfter(true);
        return exitAnim;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Mirror of the exit: starts one height below and slides up into place over 500 ms.
        TranslateAnimation enterAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0);  //属性：从底部向上滑入
        enterAnim.setDuration(500);
        enterAnim.setFillAfter(true);
        return enterAnim;
    }

    /**
     * 按关键词过滤，如果系统开关被按下则过滤系统应用
     */
    public final void applyFilter() {
        boolean filterSystemApps = systemSwitch.isChecked();
        List<AppInfo> filteredList = new ArrayList<>();

        for (Object itemObj : items) {
            AppInfo appInfo = (AppInfo) itemObj;

            // 匹配关键词
            boolean matchKeyword = TextUtils.isEmpty(keyword) || appInfo.lowerLabel.contains(keyword);

            // 判断是否过滤系统应用
            boolean isSystemAppFiltered = filterSystemApps && appInfo.system;

            // 关键词匹配且未被系统应用过滤，才加入列表
            if (matchKeyword && !isSystemAppFiltered) {
                filteredList.add(appInfo);
            }
        }
        // The adapter gets a new filtered list each time, so the original items stay whole for
        // later filters.
        adapter.setList(filteredList);
    }

}
