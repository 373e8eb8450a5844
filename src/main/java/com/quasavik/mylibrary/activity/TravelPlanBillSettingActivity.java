/*
 * Builds the settings screen where one bill class and subclass are chosen for each of four travel
 * item types, ids 0 to 3 labelled 餐厅, 景点, 酒店 and 出行. onCreate inflates the layout, checks each
 * required view, binds the four row views through MultiTaskCallback.bindClassItem and wraps
 * everything in a HabitLoader. bindBillRow fills each row from the stored BillClassBean for its
 * type. It also attaches throttled clicks and long clicks that carry the row, the type id and 0
 * for the class view or 1 for the subclass view. saveBillClass writes a choice back to the row and
 * stores it in the travel plan config under the type id as a string.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.holder.HabitLoader;
import app.holder.MultiTaskCallback;
import app.trackselection.ClickDispatcher;
import app.disposal.HabitUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.TravelPlanConfigBean;
import com.quasavik.mylibrary.pop.FlowLayoutPop;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 旅游计划账单默认分类设置页面
 * 用户可设置四种默认分类（餐厅、景点、酒店、出行）的默认账单分类和子分类
 */
public class TravelPlanBillSettingActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public static final int NO_ID = 0;

    // ==================== 成员变量 ====================

    /** ViewBinding */
    public HabitLoader binding;

    public FlowLayoutPop classPop;

    // ==================== Activity 生命周期 ====================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 逐个查找布局中的视图，缺少任一视图时抛出异常
        View root = getLayoutInflater().inflate(R.layout.activity_travel_plan_bill_setting, null, false);
        // missingId tracks the view being looked up. A null lookup leaves the nested ifs with it
        // still set, and the code after the nest reports it.
        int missingId = R.id.iv_close;
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_close);
        if (ivClose != null) {
            missingId = R.id.row_hotel;
            View hotelView = org.slf4j.helpers.g_2.findDescendantById(root, R.id.row_hotel);
            if (hotelView != null) {
                // Each row view is wrapped right after its null check, so only views that were
                // found are passed to bindClassItem.
                MultiTaskCallback hotelRow = MultiTaskCallback.bindClassItem(hotelView);
                missingId = R.id.row_restaurant;
                View restaurantView = org.slf4j.helpers.g_2.findDescendantById(root, R.id.row_restaurant);
                if (restaurantView != null) {
                    MultiTaskCallback restaurantRow = MultiTaskCallback.bindClassItem(restaurantView);
                    missingId = R.id.row_scenic;
                    View scenicView = org.slf4j.helpers.g_2.findDescendantById(root, R.id.row_scenic);
                    if (scenicView != null) {
                        MultiTaskCallback scenicRow = MultiTaskCallback.bindClassItem(scenicView);
                        missingId = R.id.row_transport;
                        View transportView = org.slf4j.helpers.g_2.findDescendantById(root, R.id.row_transport);
                        if (transportView != null) {
                            MultiTaskCallback transportRow = MultiTaskCallback.bindClassItem(transportView);
                            missingId = R.id.tv_title;
                            TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_title);
                            if (tvTitle != null) {
                                // The root must be a LinearLayout, and the rows are passed in the
                                // order hotel, restaurant, scenic, transport.
                                binding = new HabitLoader((LinearLayout) root, ivClose, hotelRow, restaurantRow,
                                        scenicRow, transportRow, tvTitle, 0);
                                setContentView(binding.getRoot());

                                // 关闭按钮
                                ((ImageView) binding.context).setOnClickListener(new ClickDispatcher(this, 14));

                                // This runs before the four rows are filled from preferences.
                                BillActivity.initBillClasses(this);

                                // These type ids also become the config map keys in saveBillClass,
                                // so 0 is stored under "0".
                                bindBillRow((MultiTaskCallback) binding.startDate, 0, "餐厅");
                                bindBillRow((MultiTaskCallback) binding.endDate, 1, "景点");
                                bindBillRow((MultiTaskCallback) binding.userId, 2, "酒店");
                                bindBillRow((MultiTaskCallback) binding.resultHolder, 3, "出行");
                                return;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // ==================== UI 交互 ====================

    /**
     * 绑定行点击事件
     *
     * @param rowBinding  行视图绑定对象
     * @param typeId      分类 ID
     * @param label       分类名称
     */
    public final void bindBillRow(MultiTaskCallback rowBinding, int typeId, String label) {
        ((TextView) rowBinding.third).setText(label);

        // The returned bean must be non-null, because its class and subclass are read straight
        // away.
        BillClassBean billClass = AppPreferences.getBillClassBean(getApplicationContext(), typeId);
        ((TextView) rowBinding.second).setText(billClass.getMyClass());
        ((TextView) rowBinding.owner).setText(billClass.getSubclass());

        // 点击
        HabitUtils.clicksOf((TextView) rowBinding.second).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                new TravelPlanBillSettingAction(this, rowBinding, typeId, 0)
        );
        // Subclass taps carry code 1, and class taps above carry 0; the long-click listeners below
        // use the same codes.
        HabitUtils.clicksOf((TextView) rowBinding.owner).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(
                new TravelPlanBillSettingAction(this, rowBinding, typeId, 1)
        );
        // 长按
        ((TextView) rowBinding.second).setOnLongClickListener(
                new ItemLongClickListener(this, rowBinding, typeId, 0)
        );
        ((TextView) rowBinding.owner).setOnLongClickListener(
                new ItemLongClickListener(this, rowBinding, typeId, 1)
        );
    }

    /**
     * 保存账单分类选择
     *
     * @param rowBinding       行视图绑定对象
     * @param typeId           分类 ID
     * @param myClass          主分类名称
     * @param mySubClass       子分类名称
     */
    public final void saveBillClass(MultiTaskCallback rowBinding, int typeId, String myClass, String mySubClass) {
        // 更新 UI
        ((TextView) rowBinding.second).setText(myClass);
        ((TextView) rowBinding.owner).setText(mySubClass);

        // 持久化存储
        Context appContext = getApplicationContext();
        // The whole config is loaded, changed in place and saved back, so only this type's entry
        // changes in the stored config.
        TravelPlanConfigBean configBean = AppPreferences.getTravelPlanConfig(appContext);

        // put replaces any earlier choice stored under the same type key.
        Map<String, BillClassBean> map = configBean.getBillClassMap();
        // A null subclass is stored as "". For example, type 2 with class "X" and no subclass puts
        // BillClassBean("X", "", "0") under key "2".
        BillClassBean billClass = new BillClassBean(myClass, mySubClass == null ? "" : mySubClass, "0");
        map.put(String.valueOf(typeId), billClass);

        // Saved only after the map update, so the stored config includes the new entry.
        AppPreferences.saveTravelPlanConfig(appContext, configBean);
    }
}
