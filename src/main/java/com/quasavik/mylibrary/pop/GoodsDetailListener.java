/*
 * Serves the goods detail popup as one listener for several callbacks, with action choosing the
 * branch where methods differ. Load results either fill the record list or trigger a refresh that
 * posts an EventBus flag event. Choosing a location stores a binding row and updates the location
 * views. Choosing another goods links it as an accessory. Database work opens a new helper on each
 * call and closes it before returning.
 */
package com.quasavik.mylibrary.pop;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsLocationBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.DataCallback;
import com.quasavik.mylibrary.data.ResultListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import text.IntentBuilder;
import app.dispatch.UiHelper;

public final class GoodsDetailListener implements DataCallback, ResultListener, GoodsSelectCallback, GoodsLocationChooseListener, OnItemClickListener {

    public final int action;
    public final GoodsDetailPop pop;

    public GoodsDetailListener(GoodsDetailPop pop, int action) {
        this.action = action;
        this.pop = pop;
    }

    @Override
    public void onError3(String errorMsg) {
        // Every action shows the error text as a long toast.
        switch (this.action) {
            case 0:
                AppDataUtils.showLongToast(pop.getContext(), errorMsg);
                break;
            case 1:
                AppDataUtils.showLongToast(pop.getContext(), errorMsg);
                break;
            default:
                AppDataUtils.showLongToast(pop.getContext(), errorMsg);
                break;
        }
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.action) {
            case 0:
                // Action 0 expects a List. A null or empty list hides recordLayout, and any other
                // list shows it.
                pop.recordList = (List) result;
                if (pop.recordAdapter != null) {
                    pop.countAdapter.setList(pop.recordList);
                }
                View view = pop.recordLayout;
                if (view != null) {
                    int visibility = (pop.recordList != null && !pop.recordList.isEmpty()) ? View.VISIBLE : View.GONE;
                    view.setVisibility(visibility);
                }
                break;
            case 1:
                GoodsBean goodsBean = (GoodsBean) result;
                // Actions other than 0 treat success as a signal to refresh.
                this.refresh();
                break;
            default:
                GoodsBean goodsBean2 = (GoodsBean) result;
                this.refresh();
                break;
        }
    }

    public final void refresh() {
        // Both branches post the flag event to the default EventBus first. Action 1 then notifies
        // goodsChangeListener, which must be non-null, and any other action recolours statusLayout
        // to color_blue.
        switch (this.action) {
            case 1:
                UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                pop.goodsChangeListener.onGoodsChanged();
                break;
            default:
                UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
                pop.statusLayout.setBackgroundColor(pop.getContext().getColor(R.color.color_blue));
                break;
        }
    }

    @Override
    public void onGoodsLocationChosen(GoodsLocationChoosePop popView, GoodsLocationBean parent, String childName) {
        // The chooser is dismissed before the insert, so it closes even if the database work
        // throws.
        popView.dismiss(true);
        AppDatabaseHelper helper = new AppDatabaseHelper(pop.getContext());
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        IntentBuilder.putGeneratedId("-", "", values, "id");
        values.put("goods_id", pop.goods.getId());
        values.put("goods_location_id", parent.getId());
        values.put("goods_location_name", parent.getName());
        values.put("goods_location_child_name", childName);
        database.insert("goods_location_binding", null, values);
        helper.close();
        pop.locationChanged = true;
        pop.locationLayout.setBackgroundColor(pop.getContext().getColor(R.color.color_bg_2));
        StringBuilder builder = new StringBuilder();
        // The label is the parent name alone when childName is null or empty; otherwise it is the
        // parent and child joined by " - ". For example, Shelf and Top give "Shelf - Top".
        builder.append(parent.getName()).append(TextUtils.isEmpty(childName) ? "" : IntentBuilder.concat(" - ", childName));
        pop.locationText.setText(builder.toString());
        pop.locationGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGoodsSelected(GoodsBean selectedGoods) {
        // Self-links are rejected before any database is opened, so this early return needs no
        // close.
        if (selectedGoods.getId().equals(pop.goods.getId())) {
            AppDataUtils.showLongToast(pop.getContext(), "不能选择自己");
            return;
        }
        AppDatabaseHelper helper = new AppDatabaseHelper(pop.getContext());
        SQLiteDatabase database = helper.getWritableDatabase();
        // A goods that already has a parent is refused with a toast naming that parent. If the
        // parent id matches no goods row, linking goes ahead.
        String parentId = kotlin.reflect.w_2.getGoodsParentId(database, selectedGoods.getId());
        if (parentId != null) {
            GoodsBean parentGoods = org.slf4j.helpers.g_2.queryGoodsOne(database, "id = ?", new String[]{parentId});
            if (parentGoods != null) {
                AppDataUtils.showLongToast(pop.getContext(), "已与「" + parentGoods.getName() + "」关联");
                helper.close();
                return;
            }
        }
        // The new goods_accessory row makes the selected goods a child of the goods shown in the
        // popup. The adapter and accessory views update after the helper is closed, and the flag
        // event is posted last.
        ContentValues values = new ContentValues();
        values.put("goods_id", selectedGoods.getId());
        values.put("parent_id", pop.goods.getId());
        database.insert("goods_accessory", null, values);
        helper.close();
        pop.accessoryAdapter.addData(selectedGoods);
        pop.refreshAccessories();
        UiHelper.postFlagState(org.greenrobot.eventbus.EventBus.getDefault());
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // Action 6 forwards the position for selection. Any other action closes the popup and
        // reports the accessory at that position together with the current goods.
        switch (this.action) {
            case 6:
                pop.onItemSelected(position);
                break;
            default:
                pop.dismiss(true);
                GoodsBean accessory = (GoodsBean) pop.accessoryAdapter.getData().get(position);
                pop.goodsChangeListener.onAccessoryClick(pop.goods, accessory);
                break;
        }
    }
}
