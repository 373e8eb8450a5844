/*
 * Drives the goods screen's big-class list and loads its category data. A click on a big class
 * records its title as selectedClass, rebuilds the subclass list from activity.categoryList, and
 * moves the highlight to the clicked entry. A successful load groups the category beans by big
 * class and passes that map to GoodsSettingActivity.showCategories; a failed load shows the
 * message as a toast.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultCallback2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 商品界面：大分类列表项点击(c_2) + 获取分类数据(ResultCallback2)的成功或失败回调
 */
public final class GoodsSettingCallback2 implements com.chad.library.adapter.base.listener.OnItemClickListener, ResultCallback2 {

    public final GoodsSettingActivity activity;

    /**
     * 商品界面：大分类列表项点击(c_2) + 获取分类数据(ResultCallback2)的成功或失败回调
     */
    public GoodsSettingCallback2(GoodsSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Example: with categories (A,x), (A,x), (A,''), (B,y), clicking A gives the subclass list
     * [x], because the repeat and the empty subclass are dropped and first-seen order is kept. An
     * empty title leaves the subclass list unchanged.
     */
    @Override
    public final void onItemClick(
            BaseQuickAdapter adapterView,
            View view,
            int position
    ) {
        // 记录选中的大分类
        activity.selectedClass = ((SelectionState) adapterView.getData().get(position)).title;
        // 选中的大分类不为空时 列表显示其小分类数据
        if (!activity.selectedClass.isEmpty()) {
            var convertedSubclassList = new ArrayList<SelectionState>();
            // Titles already added, checked with contains to skip repeats.
            var localSubclassTitle = new ArrayList<String>();
            for (GoodsCategoryBean goodsCategoryBean : (List<GoodsCategoryBean>) activity.categoryList) {
                // 相同的大分类 小分类不能为空 小分类内容没加过
                if (goodsCategoryBean.getMyClass().equals(activity.selectedClass)
                        && !localSubclassTitle.contains(goodsCategoryBean.getSubclass())
                        && !TextUtils.isEmpty(goodsCategoryBean.getSubclass())
                ) {
                    // 用于list查重复
                    localSubclassTitle.add(goodsCategoryBean.getSubclass());
                    // 小分类
                    convertedSubclassList.add(new SelectionState(goodsCategoryBean.getSubclass(), false));
                }
            }
            // 小分类数据列表
            activity.subclassAdapter.setList(convertedSubclassList);
        }

        // 取消其他选中项
        for (int i = 0; i < adapterView.getItemCount(); i++) {
            // Every checked entry is cleared, not only the first, before the clicked one is set,
            // so exactly one stays highlighted even when the clicked item was already checked.
            if (((SelectionState) adapterView.getData().get(i)).checked) {
                ((SelectionState) adapterView.getData().get(i)).checked = false;
                adapterView.notifyItemChanged(i);
            }
        }
        // 点击项置高亮
        ((SelectionState) adapterView.getData().get(position)).checked = true;
        adapterView.notifyItemChanged(position);
    }

    /**
     * A LinkedHashMap keeps big classes in their first-seen order, and every subclass is appended,
     * including empty and repeated ones. Example: (A,x), (B,y), (A,'') gives {A=[x, ''], B=[y]}.
     */
    @Override
    public final void onSuccess(Object t) {
        var beans = (List<GoodsCategoryBean>) t;
        var convertedData = new LinkedHashMap<String, List<String>>();
        for (var goodsCategoryBean : beans) {
            // 没有此大分类则新增 保证大分类唯一性
            if (!convertedData.containsKey(goodsCategoryBean.getMyClass())) {
                convertedData.put(goodsCategoryBean.getMyClass(), new ArrayList<>());
            }
            // 获取小分类集合 并添加小分类
            convertedData.get(goodsCategoryBean.getMyClass())
                    .add(goodsCategoryBean.getSubclass());
        }
        GoodsSettingActivity.showCategories(activity, convertedData);
    }

    @Override
    public final void onError3(String message) {
        // The error message is shown as a long toast; no retry is made.
        AppDataUtils.showLongToast(activity.getApplicationContext(), message);
    }
}
