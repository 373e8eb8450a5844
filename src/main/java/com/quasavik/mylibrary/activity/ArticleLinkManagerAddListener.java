/*
 * Serves ArticleLinkManagerAddActivity in two roles. As a validator it checks a new top-level
 * class name and, when the name is accepted, opens a second text prompt for its first subclass. As
 * an item-click handler it makes the subclass list behave as a single-choice toggle. The chosen
 * title is kept in the activity's selectedSubclass, and the checked flags live on the
 * SelectionState items.
 */
package com.quasavik.mylibrary.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.view.View;

import app.localdata.LocalDataUtils;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.StringValidator;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class ArticleLinkManagerAddListener implements StringValidator, OnItemClickListener {
    
    public final ArticleLinkManagerAddActivity activity;
    
    @Override
    public final boolean validate(String s) {
        // A name that already exists is rejected with a toast and false, and no subclass prompt is
        // opened.
        boolean b = LocalDataUtils.classExists(activity.getApplicationContext(), s);
        if (b) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "该大类已经存在");
            return false;
        }
        final int DEFAULT_INDEX = ArticleLinkManagerAddActivity.DEFAULT_INDEX;
        GetTextPop textPop = new GetTextPop(activity.getApplicationContext(), "添加小类：");
        // The accepted class name travels with CallbackDispatcher5 mode 5, so the subclass entered
        // next can be paired with it.
        CallbackDispatcher5 listener = new CallbackDispatcher5(activity, s, 5);
        textPop.setOkListener(listener);
        textPop.showPopupWindow();
        return true;
    }
    
    
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final int DEFAULT_INDEX = ArticleLinkManagerAddActivity.DEFAULT_INDEX;
        ArticleLinkManagerAddActivity activity = this.activity;
        
        activity.hideKeyboard();
    
        // 单选：先取消已选中的项，再选中当前项
        activity.selectedSubclass = ((SelectionState) activity.subclassAdapter.getData().get(position)).title;
        // Example: A is checked and B is not, and the user taps B. A is cleared, the loop ends, B
        // is checked and selectedSubclass is "B". Tapping B again clears B, sets selectedSubclass
        // to "" and returns, so nothing is left checked.
        for (int i = 0 ; i < activity.subclassAdapter.getItemCount() ; i = i + 1) {
            if (((SelectionState) activity.subclassAdapter.getData().get(i)).checked) {
                // 取消选中
                ((SelectionState) activity.subclassAdapter.getData().get(i)).checked = false;
                adapter.notifyItemChanged(i);
                if (i == position) {
                    activity.selectedSubclass = "";
                    return;
                }
            }
        }
        // 选中并刷新
        ((SelectionState) activity.subclassAdapter.getData().get(position)).checked = true;
        adapter.notifyItemChanged(position);
    }
    
    public ArticleLinkManagerAddListener(ArticleLinkManagerAddActivity activity) {
        
        this.activity = activity;
        
    }
}
