/*
 * Shows all stored emotion images grouped by calendar day in a full-screen list that can switch
 * between a grid and two list styles. onCreate looks up the close button and the zoomable
 * RecyclerView. It then parses each record's timestamp into a day key, merges the images for each
 * day in first-seen order, and stores the result in monthList. applyLayoutMode reads layoutMode
 * and monthList to rebuild the RecyclerView's layout manager and adapter, so onCreate must fill
 * monthList before it is called.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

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
import app.store.EmotionRepository;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EmotionMonthListBean;
import com.quasavik.mylibrary.widget.FixedZoomRecyclerView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import app.disposal.HabitUtils;
import app.holder.ZoomCardHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EmotionImageListActivity extends AppCompatActivity {

    public static final int PAGE_TYPE_DEFAULT = 0;

    /**
     * Holds the root, the close card and the RecyclerView.
     */
    public ZoomCardHolder binding;

    /**
     * Replaced by applyLayoutMode in modes 1 and 2; grid mode uses its own local adapter and
     * leaves this field pointing at the previous list adapter.
     */
    public MultiTypeItemAdapter adapter;

    /**
     * One EmotionMonthListBean per day, in first-seen order; both the grid and the list layouts
     * read it.
     */
    public ArrayList monthList;

    /**
     * Starts at 1; a value other than 0, 1 or 2 makes applyLayoutMode change nothing.
     */
    public int layoutMode = 1;

    // 按 layoutMode 切换列表样式：0 为网格，1、2 为按日期分组的列表
    public static void applyLayoutMode(EmotionImageListActivity activity) {
        int layoutMode = activity.layoutMode;
        if (layoutMode == 0) {
            BaseQuickAdapter gridAdapter = new MultiItemAdapter2(6, true);
            gridAdapter.setOnItemClickListener(new MultiActionCallback2(activity, gridAdapter, 6));
            // Inflating with the RecyclerView as parent but attachToRoot false gives the header
            // that parent's layout params without adding it to the parent.
            gridAdapter.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.header_top_64, activity.binding.zoomRecycler, false));
            RecyclerView recyclerView = activity.binding.zoomRecycler;
            recyclerView.setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), 5));
            activity.binding.zoomRecycler.setAdapter(gridAdapter);
            // The grid flattens each day's images in list order, e.g. days with 3 and 2 images
            // give 5 cells, filling one row of the 5-column grid.
            ArrayList images = new ArrayList<>();
            for (EmotionMonthListBean bean : (ArrayList<EmotionMonthListBean>) activity.monthList) {
                images.addAll(bean.getImages());
            }
            gridAdapter.setList(images);
        } else if (layoutMode == 1 || layoutMode == 2) {
            RecyclerView recyclerView = activity.binding.zoomRecycler;
            // The first visible position is read before the layout manager is swapped, because the
            // new manager starts at the top; the cast also works after grid mode since
            // GridLayoutManager extends LinearLayoutManager.
            int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
            // Mode 2 selects the second item layout; mode 1 selects the first.
            int layoutId = activity.layoutMode == 2 ? R.layout.item_emotion_month_list_2 : R.layout.item_emotion_month_list;
            ArrayList monthList = activity.monthList;
            activity.adapter = new MultiTypeItemAdapter(layoutId, monthList);
            View topView = LayoutInflater.from(activity).inflate(R.layout.header_top_64, activity.binding.zoomRecycler, false);
            activity.adapter.addHeaderView(topView);
            BaseQuickAdapter listAdapter = activity.adapter;
            LinearLayoutManager layoutManager = (LinearLayoutManager) activity.binding.zoomRecycler.getLayoutManager();
            activity.binding.zoomRecycler.setAdapter(listAdapter);
            // -1 means no item was visible, so nothing is restored. Both adapters count the header
            // as position 0, so the same index points at the same row.
            if (position != -1) {
                layoutManager.scrollToPosition(position);
                if (position < listAdapter.getItemCount()) {
                    View itemView = layoutManager.findViewByPosition(position);
                    if (itemView != null) {
                        // The offset is restored only if the item's view is already laid out;
                        // otherwise only the scrollToPosition call above applies.
                        layoutManager.scrollToPositionWithOffset(position, itemView.getTop());
                    }
                }
            }
        }
    }

    @Override

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the other emotion screens, this one also hides the status bar.
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()))
                .statusBarColor(R.color.color_translate)
                .init();
        View view = getLayoutInflater().inflate(R.layout.activity_emotion_image_list, null, false);
        // id tracks the view being looked up, so the exception at the end names the first missing
        // one.
        int id = R.id.rcf_close;
        RoundedCornerFrameLayout card = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rcf_close);
        if (card != null) {
            id = R.id.recycler_view;
            FixedZoomRecyclerView zoomRecycler = (FixedZoomRecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
            if (zoomRecycler != null) {
                FrameLayout root = (FrameLayout) view;
                binding = new ZoomCardHolder(root, card, zoomRecycler, 0);
                setContentView(root);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // A LinearLayoutManager is installed first so that applyLayoutMode's cast of the
                // current manager succeeds on its first call.
                binding.zoomRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                // 1. 创建适配器
                adapter = new MultiTypeItemAdapter(9);
                View topView = LayoutInflater.from(this).inflate(R.layout.header_top_64, binding.zoomRecycler, false);
                adapter.addHeaderView(topView);
                binding.zoomRecycler.setAdapter(adapter);
                binding.zoomRecycler.setOnFixedZoomListener(new ActivityCallback2(this, 17));

                // 获取情绪记录
                List<EmotionBean> emotionBeans = EmotionRepository.getInstance().data;

                // 2. 按yyyy-MM-dd分组并汇总images
                LinkedHashMap<String, ArrayList<String>> monthMap = new LinkedHashMap<>();
                // Timestamps must match this input pattern; the output keeps only the day, so
                // records from the same day share one key.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                for (EmotionBean bean : emotionBeans) {
                    // A record whose date fails to parse, or any other exception, is skipped after
                    // its stack trace is printed; a key already put for that record stays.
                    try {
                        String dateKey = outputFormat.format(inputFormat.parse(bean.getDate()));
                        // LinkedHashMap keeps days in the order they first appear in the
                        // repository rather than sorting them.
                        if (!monthMap.containsKey(dateKey)) {
                            monthMap.put(dateKey, new ArrayList<>());
                        }
                        monthMap.get(dateKey).addAll(bean.getImages());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 3. 构建列表
                ArrayList<EmotionMonthListBean> list = new ArrayList<>();
                for (Map.Entry<String, ArrayList<String>> entry : monthMap.entrySet()) {
                    String date = entry.getKey();
                    ArrayList<String> images = entry.getValue();
                    list.add(new EmotionMonthListBean(date, images));
                }

                // Kept so applyLayoutMode can rebuild either layout from the same grouped data.
                monthList = list;
                adapter.setList(list);
                //关闭
                HabitUtils.clicksOf(binding.card)
                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(unit -> EmotionImageListActivity.this.finish());
                return;
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

}
