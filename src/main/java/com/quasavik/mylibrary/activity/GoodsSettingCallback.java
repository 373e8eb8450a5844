/*
 * Handles load results and long clicks on the goods class settings screen. A successful load
 * groups the goods into a map from each class to its subclasses, hands it to the activity and
 * refreshes; a failed load becomes a toast. A long click on a subclass asks for confirmation
 * before deleting it, and is refused when only one subclass is listed.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import app.store.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import java.util.LinkedHashMap;
import java.util.List;

public final class GoodsSettingCallback implements ResultListener, OnItemLongClickListener {
    public final GoodsSettingActivity activity;

    public GoodsSettingCallback(GoodsSettingActivity goodsSettingActivity) {
        this.activity = goodsSettingActivity;
    }

    @Override
    public final void onError3(String message) {
        AppDataUtils.showLongToast(this.activity.getApplicationContext(), message);
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        GoodsSettingActivity goodsSettingActivity = this.activity;
        // With a single subclass item left, deletion is refused. Returning false leaves the long
        // click unconsumed.
        if (goodsSettingActivity.subclassAdapter.getItemCount() == 1) {
            AppDataUtils.showLongToast(goodsSettingActivity.getApplicationContext(), "仅有一个数据时无法删除，请长按大类删除整个大类");
            return false;
        }
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(goodsSettingActivity.getApplicationContext(), StringUtils.joinParts(new StringBuilder("是否删除小类 "), ((SelectionState) goodsSettingActivity.subclassAdapter.getData().get(position)).title, " ?"));
        // Confirming passes this callback, the clicked position and 3 to CallbackDispatcher.
        // Returning true marks the long click as handled.
        okOrCancelPop.setOkCallback(new CallbackDispatcher(this, position, 3));
        okOrCancelPop.showPopupWindow();
        return true;
    }

    @Override
    public final void onSuccess(Object obj) {
        // LinkedHashMap keeps classes in first-seen order and subclasses in list order, with
        // duplicates kept. For instance, [(A, x), (B, y), (A, z)] gives {A: [x, z], B: [y]}.
        List<GoodsBean> list = (List) obj;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // 按大类分组小类
        for (GoodsBean goodsBean : list) {
            String myClass = goodsBean.getMyClass();
            String subclass = goodsBean.getSubclass();
            ((List) linkedHashMap.computeIfAbsent(myClass, new MappingFunction(18))).add(subclass);
        }
        GoodsSettingActivity goodsSettingActivity = this.activity;
        // The map is stored on the activity before refreshClasses runs.
        GoodsSettingActivity.setClassMap(goodsSettingActivity, linkedHashMap);
        goodsSettingActivity.refreshClasses();
    }
}
