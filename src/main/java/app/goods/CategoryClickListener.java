/*
 * Keeps the goods screen's category order and subclass navigation in step with the list UI. After
 * a drag, onRefresh rebuilds the fragment's goodsMap in the category adapter's new order and then
 * reloads categories. A tap on a subclass entry scrolls the goods list to the first goods of that
 * subclass. All state lives in the GoodsMainFragment passed in, and this class only reads or
 * replaces its fields.
 */
package app.goods;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.SelectionState;

import java.util.ArrayList;
import java.util.List;

import app.family.CallbackDispatcher2;

import app.listener.DragRefreshListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.localdata.LocalDataUtils;

public final class CategoryClickListener implements DragRefreshListener, OnItemClickListener {
    public final GoodsMainFragment fragment;

    public CategoryClickListener(GoodsMainFragment goodsMainFragment) {
        this.fragment = goodsMainFragment;
    }

    @Override
    public final void onRefresh() {
        List<String> newSellerDataList = new ArrayList<>();
        // Titles are read in the adapter's current, post-drag order, and that order drives the
        // rebuild below.
        for (SelectionState rankBean : (List<SelectionState>) (List) this.fragment.categoryAdapter.getData()) {
            newSellerDataList.add(rankBean.title);
        }
        // 按拖动后的分类顺序重排商品分组
        java.util.LinkedHashMap currentGoodsMap = this.fragment.goodsMap;
        // LinkedHashMap iterates in insertion order, so the new map follows the titles. Titles
        // missing from goodsMap are skipped, and goodsMap keys with no title are dropped. Example:
        // titles [B, A] and goodsMap {A, B, C} give {B, A}.
        java.util.LinkedHashMap reorderedMap = new java.util.LinkedHashMap();
        for (String str : (java.util.ArrayList<String>) newSellerDataList) {
            if (currentGoodsMap.containsKey(str)) {
                reorderedMap.put(str, currentGoodsMap.get(str));
            }
        }
        this.fragment.goodsMap = reorderedMap;
        // Categories are reloaded only after goodsMap has been replaced, and the result goes to a
        // CallbackDispatcher2 in mode 5.
        LocalDataUtils.loadGoodsCategories(this.fragment.requireContext(), new CallbackDispatcher2(this, 5));
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition) {
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int itemPosition) {
        // itemPosition indexes subclassAdapter, not the adapter passed to this callback.
        SelectionState selectionState = (SelectionState) this.fragment.subclassAdapter.getData().get(itemPosition);
        String categoryName = selectionState.title;

        LinearLayoutManager layoutManager = (LinearLayoutManager) this.fragment.goodsRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            // A linear scan takes the first goods with a matching subclass and puts it at the top
            // with offset 0. With no match, or no layout manager, the list stays where it is.
            for (int i = 0; i < this.fragment.goodsAdapter.getItemCount(); i++) {
                GoodsBean goodsBean = (GoodsBean) this.fragment.goodsAdapter.getData().get(i);
                if (goodsBean.getSubclass().equals(categoryName)) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }
    }
}
