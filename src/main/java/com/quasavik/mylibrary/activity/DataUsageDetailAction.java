/*
 * Handles clicks for DataUsageDetailActivity, and the mode fixed at construction picks the action:
 * close the page, enter selection mode or toggle select-all, leave selection mode, delete the
 * selected files, or restore them. Selection state lives in the activity's FileListAdapter
 * (selectionMode and selectedKeys). This class changes that state directly, then refreshes the
 * list with notifyDataSetChanged and calls the activity's updateSelectionState. Delete goes
 * through the activity's confirmDelete, while restore runs on a new background thread.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.DataUsageBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.adapter.FileListAdapter;
import function.ObjectConsumer;

import java.util.ArrayList;
import java.util.List;

// 实现 ObjectConsumer 接口，供点击事件 -> 动作绑定使用
public final class DataUsageDetailAction implements ObjectConsumer {
    // 用于区分不同的行为模式
    public final int mode;
    // 持有外部类实例的引用
    public final DataUsageDetailActivity activity;

    public DataUsageDetailAction(DataUsageDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // 重写接收事件的方法，根据 mode 分发到不同的业务逻辑
    @Override
    public final void accept(Object event) {
        switch (mode) {
            // 点击后关闭页面
            case 0: {
                int type = DataUsageDetailActivity.DEFAULT_TYPE;
                activity.finish();
                return;
            }
            // 点击后切换选择模式或全选/全不选
            case 1: {
                FileListAdapter adapter = activity.adapter;
                // 非选择模式时开启选择模式
                if (!adapter.selectionMode) {
                    adapter.selectionMode = true;
                    adapter.notifyDataSetChanged();
                    activity.binding.bottomBar.setVisibility(View.VISIBLE);
                    // Only type 5 shows the multi-restore button and its divider. Every other type
                    // sets both to GONE, so they take no layout space.
                    boolean isApp = activity.type == 5;
                    activity.binding.multiRestore.setVisibility(isApp ? View.VISIBLE : View.GONE);
                    activity.binding.restoreDivider.setVisibility(isApp ? View.VISIBLE : View.GONE);
                    activity.updateSelectionState();
                } else {
                    // 如果已经全选，再次点击变成全不选；否则执行全选
                    if (adapter.selectedKeys.size() == activity.adapter.getData().size()) {
                        adapter.selectedKeys.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        // The keys are bean paths. They are collected first and swapped in after
                        // the clear, so the selection ends up holding exactly the paths of the
                        // current items.
                        List<Object> keys = new ArrayList<>();
                        for (DataUsageBean bean : (List<DataUsageBean>) activity.adapter.getData()) {
                            keys.add(bean.path);
                        }
                        adapter.selectedKeys.clear();
                        adapter.selectedKeys.addAll(keys);
                        adapter.notifyDataSetChanged();
                    }
                    activity.updateSelectionState();
                }
                return;
            }
            // 点击后退出选择模式
            case 2: {
                int type = DataUsageDetailActivity.DEFAULT_TYPE;
                activity.exitSelectionMode();
                return;
            }
            // 点击后在选择模式中删除所选项
            case 3: {
                int type = DataUsageDetailActivity.DEFAULT_TYPE;
                ArrayList selected = activity.getSelectedItems();
                // An empty selection only shows a toast and never reaches the confirm step.
                if (selected.isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(),
                            "请先选择要删除的文件");
                } else {
                    activity.confirmDelete(selected);
                }
                return;
            }
            // 点击后在选择模式中恢复所选项
            default: {
                int type = DataUsageDetailActivity.DEFAULT_TYPE;
                ArrayList selected = activity.getSelectedItems();
                if (selected.isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(),
                            "请先选择要恢复的文件");
                } else {
                    // Restore runs off the UI thread through ThreadRunnable with selector 1, the
                    // activity and the selected items.
                    new Thread(new ThreadRunnable(1, activity, selected)).start();
                }
                return;
            }
        }
    }
}
