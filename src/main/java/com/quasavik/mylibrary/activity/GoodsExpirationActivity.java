/*
 * Shows stored goods that are expiring or already expired, with a horizontal tab list to filter
 * them. onCreate loads every item once into goodsList and sorts it into expired and expiring lists
 * by comparing yyyyMMdd date strings with today and the date 30 days on. It then builds the tabs
 * in this order: all, expiring (only if not empty), expired (only if not empty), then one tab per
 * goods class. It also fills goodsAdapter for the preselected tab. filterGoods refills
 * goodsAdapter from the shared goodsList whenever a tab name is passed in, using the same date
 * rules.
 */
package com.quasavik.mylibrary.activity;
import app.disposal.HabitUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActivityGoodsExpirationBinding;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FilterTab;
import com.quasavik.mylibrary.bean.GoodsCountBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.adapter.GoodsHabitAdapter;
import adapter.NotificationAdapter;
import androidx.core.content.ContextCompat;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import io.reactivex.rxjava3.core.Observable;

public class GoodsExpirationActivity extends AppCompatActivity {
    public ActivityGoodsExpirationBinding binding;
    public GoodsHabitAdapter goodsAdapter;
    /**
     * Holds the full query result and is filled in onCreate; filterGoods reads it, so onCreate
     * must run before any filter call.
     */
    public ArrayList goodsList;
    public NotificationAdapter categoryAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // The status bar uses dark icons only outside night mode, so they stay readable on the
        // light background.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        // 绑定布局中的控件
        View root = getLayoutInflater().inflate(R.layout.activity_goods_expiration, null, false);
        ImageView ivClose = (ImageView) requireView(root, R.id.iv_close);
        RecyclerView recyclerView = (RecyclerView) requireView(root, R.id.recycler_view);
        RecyclerView recyclerViewCategories = (RecyclerView) requireView(root, R.id.recycler_view_categories);
        TextView tvDate = (TextView) requireView(root, R.id.tv_date);
        TextView tvName = (TextView) requireView(root, R.id.tv_name);
        TextView tvPrice = (TextView) requireView(root, R.id.tv_price);
        // ActivityGoodsExpirationBinding holds the inflated views. Later code reads them as binding.c (close icon),
        // binding.e (goods list) and binding.f (tab list).
        binding = new ActivityGoodsExpirationBinding((FrameLayout) root, ivClose, recyclerView, recyclerViewCategories, tvDate, tvName,
                tvPrice, 8);
        // setContentView uses the binding's root, so the views found above are the ones shown on
        // screen.
        setContentView(binding.a());

        // 初始化物品列表
        ((RecyclerView) binding.e).setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new GoodsHabitAdapter();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);
        // The divider is drawn only between rows because of the vertical DividerItemDecoration;
        // its look comes from bg_divider.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_divider));
        ((RecyclerView) binding.e).addItemDecoration(dividerItemDecoration);
        ((RecyclerView) binding.e).setAdapter(goodsAdapter);

        // 初始化标签列表
        ((RecyclerView) binding.f).setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new NotificationAdapter(27);
        categoryAdapter.setOnItemClickListener(new ItemListener(this, 4));
        ((RecyclerView) binding.f).setAdapter(categoryAdapter);

        // 判断需要定位的标签
        int targetPos = getIntent().getIntExtra("position", 0);
        // 查询所有物品
        goodsList = GoodsCountRepository.queryExpiringGoods(getApplicationContext());
        // 分类缓存 需要显示的临期和过期的物品 和所有的物品类型
        Set<String> classList = new LinkedHashSet<>();
        ArrayList expiringList = new ArrayList<>();
        ArrayList expiredList = new ArrayList<>();
        Locale locale = Locale.getDefault();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", locale);
        // 获取当前日期格式 20220101
        String nowData = sdf.format(new Date());
        // 获取30天后的日期
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, 30);
        // Zeroing the time does not change the formatted day. From 20220101 the cutoff is
        // 20220131.
        String twoWeekData = sdf.format(calendar.getTime());

        // 迭代所有的物品 缓存数据
        for (GoodsCountBean itemBean : (ArrayList<GoodsCountBean>) goodsList) {
            // 缓存所有分类
            if (!TextUtils.isEmpty(itemBean.getGoodsClass())) {
                classList.add(itemBean.getGoodsClass());
            }
            // compareTo is called on this value, so every item needs a non-null expiration string
            // in the same yyyyMMdd form.
            String expirationTime = itemBean.getExpirationTime();
            // 过期了 并且剩余数量大于0
            if (itemBean.getCount() > 0 && expirationTime.compareTo(nowData) < 0) {
                expiredList.add(itemBean);

            } else if (itemBean.getCount() > 0 && expirationTime.compareTo(twoWeekData) <= 0) {
                expiringList.add(itemBean);
            }
        }

        ArrayList categoryList = new ArrayList();
        // 初始命中选项
        boolean isSelected = true;
        // The all tab loses its selection only when the target tab will actually be shown. So with
        // targetPos 0 and no expiring items, the all tab stays selected, and exactly one tab gets
        // setList.
        if ((targetPos == 0 && !expiringList.isEmpty()) || (targetPos == 1 && !expiredList.isEmpty())) {
            isSelected = false;
        }
        // 全部的选项
        if (isSelected) {
            goodsAdapter.setList(goodsList);
        }
        // The all tab counts every queried item, including those with a count of 0.
        categoryList.add(new FilterTab("全部", goodsList.size(), isSelected));
        if (!expiringList.isEmpty()) {
            boolean selected = targetPos == 0;
            categoryList.add(new FilterTab("临期", expiringList.size(), selected));
            if (selected) {
                goodsAdapter.setList(expiringList);
            }
        }
        if (!expiredList.isEmpty()) {
            boolean selected = targetPos == 1;
            categoryList.add(new FilterTab("过期", expiredList.size(), selected));
            if (selected) {
                goodsAdapter.setList(expiredList);
            }
        }
        // 迭代这些分类 统计每个分类的物品数量
        for (String cls : classList) {
            int itemCount = 0;
            for (GoodsCountBean itemBean2 : (ArrayList<GoodsCountBean>) goodsList) {
                if (cls.equals(itemBean2.getGoodsClass())) {
                    itemCount++;
                }
            }
            categoryList.add(new FilterTab(cls, itemCount, false));
        }
        categoryAdapter.setList(categoryList);

        // 关闭按钮
        Observable clicks = HabitUtils.clicks((ImageView) binding.c);
        // throttleFirst lets through only the first tap in each 300 ms window, so quick repeated
        // taps act once.
        clicks.throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new listener.DebugClickListener(this, 3));

    }

    /**
     * A null or empty name restores the full list. Every other name that is not one of the two
     * date tabs is matched exactly against the goods class.
     */
    public static void filterGoods(GoodsExpirationActivity mActivity, String categoryName) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // 获取当前日期格式 20220101
        String nowData = sdf.format(new Date());
        // 获取30天后的日期
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, 30);
        String twoWeekData = sdf.format(calendar.getTime());

        if (TextUtils.isEmpty(categoryName)) {
            mActivity.goodsAdapter.setList(mActivity.goodsList);
        } else if ("临期".equals(categoryName)) {
            ArrayList list = new ArrayList();
            // 迭代所有的物品 缓存数据
            for (GoodsCountBean itemBean : (ArrayList<GoodsCountBean>) mActivity.goodsList) {
                String expirationTime = itemBean.getExpirationTime();
                // The explicit ">= nowData" check repeats the exclusion that the else-if gave in
                // onCreate. The tab's list therefore matches the count shown on it.
                if (itemBean.getCount() > 0 && expirationTime.compareTo(nowData) >= 0 && expirationTime.compareTo(twoWeekData) <= 0) {
                    list.add(itemBean);
                }
            }
            mActivity.goodsAdapter.setList(list);

        } else if ("过期".equals(categoryName)) {
            ArrayList list = new ArrayList();
            // 迭代所有的物品 缓存数据
            for (GoodsCountBean itemBean : (ArrayList<GoodsCountBean>) mActivity.goodsList) {
                String expirationTime = itemBean.getExpirationTime();
                if (itemBean.getCount() > 0 && expirationTime.compareTo(nowData) < 0) {
                    list.add(itemBean);
                }
            }
            mActivity.goodsAdapter.setList(list);
        } else {
            // 按物品分类过滤
            ArrayList list = new ArrayList();
            // 迭代所有的物品 缓存数据
            for (GoodsCountBean itemBean : (ArrayList<GoodsCountBean>) mActivity.goodsList) {
                // The equals call is made on categoryName, so items with a null class simply don't
                // match.
                if (categoryName.equals(itemBean.getGoodsClass())) {
                    list.add(itemBean);
                }
            }
            mActivity.goodsAdapter.setList(list);
        }
    }

    // 查找必需的子控件 找不到时抛出异常
    private static View requireView(View root, int id) {
        // The child is looked up by id anywhere under root. If it is missing, the resource name is
        // put into the exception message, so a layout mismatch fails at once with a readable name.
        View child = org.slf4j.helpers.g_2.findDescendantById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }

}
