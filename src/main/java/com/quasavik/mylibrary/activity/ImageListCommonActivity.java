/*
 * Shows image paths grouped by the day in each item's timestamp, with setupAdapter switching
 * between three layouts chosen by the mode field. onCreate binds the required views and reads
 * AndroidFileCommonBean items from the shared AdapterItemListener instance. It groups their paths
 * into EmotionMonthListBean entries and shows them in a linear list, keeping the groups in
 * monthList for later rebuilds. setupAdapter reads mode and monthList: mode 0 flattens the groups
 * into a five-column grid of single images, and modes 1 and 2 rebuild the linear list with one of
 * two row layouts while trying to keep the scroll position. Every variant puts the same
 * header_top_64 view first.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter2;
import app.adapter.MultiTypeItemAdapter;
import app.disposal.HabitUtils;
import app.holder.ZoomCardHolder;
import com.gyf.immersionbar.BarHide;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.bean.EmotionMonthListBean;
import com.quasavik.mylibrary.widget.FixedZoomRecyclerView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ImageListCommonActivity extends AppCompatActivity {

    /**
     * Value of mode that selects the image grid in setupAdapter.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Groups built in onCreate; setupAdapter reuses them for every mode, so it must run after
     * onCreate.
     */
    public ArrayList monthList;
    public ZoomCardHolder binding;
    public MultiTypeItemAdapter adapter;
    /**
     * 1 matches the linear list that onCreate builds first; setupAdapter also accepts 0 and 2, and
     * any other value makes it do nothing.
     */
    public int mode = 1;

    /**
     * Builds a new adapter and layout manager for the current mode, replacing whatever the
     * RecyclerView held before.
     */
    public static void setupAdapter(ImageListCommonActivity activity) {
        if (activity.mode == 0) {
            // 创建 Adapter 并设置每个 item 的布局
            BaseQuickAdapter adapter = new MultiItemAdapter2(6);

            // 设置 Adapter 的监听
            adapter.setOnItemClickListener(new ActivityHolder(activity, adapter, 0));
            // 创建用于占位的 Header，将 Header 添加到 Adapter 中
            View headerView = LayoutInflater.from(activity).inflate(R.layout.header_top_64, activity.binding.zoomRecycler, false);
            adapter.addHeaderView(headerView);
            // 创建 GridLayoutManager，设置列数为 5，并将其设置到 RecyclerView 中
            activity.getApplicationContext();
            // Five columns per row, with each cell holding one image rather than one group.
            activity.binding.zoomRecycler.setLayoutManager(new GridLayoutManager(activity, 5));
            activity.binding.zoomRecycler.setAdapter(adapter);
            ArrayList itemList = new ArrayList();
            // Groups are flattened in order, so groups of 3 and 2 images give 5 cells, which is
            // exactly one grid row.
            for (Object entity : activity.monthList) {
                EmotionMonthListBean monthListBean = (EmotionMonthListBean) entity;
                itemList.addAll(monthListBean.getImages());
            }
            adapter.setList(itemList);
        } else if (activity.mode == 1 || activity.mode == 2) {
            // The position is taken from the current list layout manager before it is replaced; the
            // grid of mode 0 counts images, not months, so it gives none.
            RecyclerView.LayoutManager oldLayoutManager = activity.binding.zoomRecycler.getLayoutManager();
            int firstVisibleItemPosition = oldLayoutManager instanceof LinearLayoutManager && !(oldLayoutManager instanceof GridLayoutManager)
                    ? ((LinearLayoutManager) oldLayoutManager).findFirstVisibleItemPosition() : RecyclerView.NO_POSITION;
            activity.getApplicationContext();
            // The old manager had to be read above, because this call replaces it.
            activity.binding.zoomRecycler.setLayoutManager(new LinearLayoutManager(activity));

            // 创建 Adapter 并设置每个 item 的布局
            int layout;
            if (activity.mode == 2) {
                layout = R.layout.item_emotion_month_list_2;
            } else {
                layout = R.layout.item_emotion_month_list;
            }
            // Only the list modes store their adapter in the field; the grid adapter of mode 0
            // stays local.
            activity.adapter = new MultiTypeItemAdapter(layout, activity.monthList);
            // 创建用于占位的 Header，将 Header 添加到 Adapter 中
            View headerView = LayoutInflater.from(activity).inflate(R.layout.header_top_64, activity.binding.zoomRecycler, false);
            activity.adapter.addHeaderView(headerView);
            BaseQuickAdapter adapter = activity.adapter;
            // Read back after setLayoutManager, so this is the new LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) activity.binding.zoomRecycler.getLayoutManager();
            activity.binding.zoomRecycler.setAdapter(adapter);
            // The saved index counts the header, and the old and new list adapters both start with
            // one, so the same index points at the same group in either row layout.
            if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                layoutManager.scrollToPosition(firstVisibleItemPosition);
                // If a view is already laid out at that position, its top is passed back as the
                // offset so the row keeps its pixel position; otherwise only the plain scroll
                // above applies.
                if (firstVisibleItemPosition < adapter.getItemCount()) {
                    View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    if (firstVisibleView != null) {
                        int offset = firstVisibleView.getTop();
                        layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, offset);
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.statusBarColor(R.color.color_translate);
        immersionBar.init();
        View rootView = getLayoutInflater().inflate(R.layout.activity_image_list_common, null, false);
        // id is reassigned before each lookup so that the exception at the end names whichever
        // view was missing.
        int id = R.id.rcf_close;
        RoundedCornerFrameLayout rcfClose = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(rootView, id);
        if (rcfClose != null) {
            id = R.id.recycler_view;
            FixedZoomRecyclerView recyclerView = (FixedZoomRecyclerView) org.slf4j.helpers.g_2.findDescendantById(rootView, id);
            if (recyclerView != null) {
                FrameLayout rootView2 = (FrameLayout) rootView;

                binding = new ZoomCardHolder(rootView2, rcfClose, recyclerView, 1);
                setContentView(rootView2);
                // 沉浸式逻辑
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                getApplicationContext();
                // The screen starts with the linear list, which matches the initial mode of 1.
                binding.zoomRecycler.setLayoutManager(new LinearLayoutManager(this));
                adapter = new MultiTypeItemAdapter(9);

                View headerView = LayoutInflater.from(this).inflate(R.layout.header_top_64, binding.zoomRecycler, false);
                adapter.addHeaderView(headerView);

                binding.zoomRecycler.setAdapter(adapter);
                binding.zoomRecycler.setOnFixedZoomListener(new ImportCallback(this, 11));
                // The shared holder is created lazily; its target must already hold the bean list,
                // because the loop below iterates it directly.
                if (AdapterItemListener.sInstance == null) {
                    AdapterItemListener.sInstance = new AdapterItemListener();
                }
                ArrayList<AndroidFileCommonBean> commonBeans = (ArrayList<AndroidFileCommonBean>) AdapterItemListener.sInstance.target;

                // LinkedHashMap keeps the groups in the order their first bean appears in the
                // source list, and no sorting is applied.
                Map<String, ArrayList<String>> emotionMap = new LinkedHashMap<>();
                // Timestamps are parsed with the full pattern and reformatted to yyyy-MM-dd, so
                // grouping is by calendar day: two beans at different times on the same day share
                // one key.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                // A bean whose date fails to parse is logged and left out of every group.
                for (AndroidFileCommonBean bean : commonBeans) {
                    try {
                        Date date = inputFormat.parse(bean.getDate());
                        String monthKey = outputFormat.format(date);
                        if (!emotionMap.containsKey(monthKey)) {
                            emotionMap.put(monthKey, new ArrayList<>());
                        }
                        emotionMap.get(monthKey).add(bean.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ArrayList monthList = new ArrayList();
                for (Map.Entry<String, ArrayList<String>> entry : emotionMap.entrySet()) {
                    String monthKey = entry.getKey();
                    ArrayList<String> imagePaths = entry.getValue();
                    EmotionMonthListBean monthBean = new EmotionMonthListBean(monthKey, imagePaths);
                    monthList.add(monthBean);
                }
                this.monthList = monthList;
                // The list is stored in the field and also shown, so a later setupAdapter call
                // sees the same groups.
                adapter.setList(monthList);
                HabitUtils.clicksOf(binding.card).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new ActivityActionCallback(ImageListCommonActivity.this, 26));
                return;
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
