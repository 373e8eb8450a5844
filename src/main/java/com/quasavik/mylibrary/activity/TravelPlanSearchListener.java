/*
 * Serves TravelPlanSearchActivity. Mode 1 closes the screen. Any other mode hides the keyboard and
 * opens SearchActivity, passing the trimmed text of the search field as "keyword". A tap on a
 * result returns that plan to the caller with its cached day, then closes the screen.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class TravelPlanSearchListener implements OnItemClickListener, ObjectConsumer {
    public final int mode;
    public final TravelPlanSearchActivity activity;
    
    @Override
    public final void accept(Object o) {
    
        kotlin.Unit value = (kotlin.Unit) o;
        int mode = this.mode;
        TravelPlanSearchActivity activity = this.activity;
        switch (mode){
            case 1 -> {
                final int DEFAULT_MODE = TravelPlanSearchActivity.DEFAULT_MODE;
                activity.finish();
            }
    
            default -> {
                final int DEFAULT_MODE = TravelPlanSearchActivity.DEFAULT_MODE;
                // 收起键盘
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, so the keyboard is hidden only when the
                // manager exists.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(((EditText) activity.viewBinding.c).getWindowToken(), 0);
                }
                // 提交关键词搜索
                String keyword = CommonHelper.getTrimmedText((EditText) activity.viewBinding.c);
                Gson gson = SearchActivity.gson;
                Intent intent = new Intent(activity, SearchActivity.class);
                // 将数据放入 Intent
                intent.putExtra("keyword", keyword);
                // 启动下一个 Activity
                activity.startActivity(intent);
            }
    
        }
    }
    
    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
    
        TravelPlanSearchActivity activity = this.activity;
        // position must be within the adapter data.
        TravelPlanInfoBean itemData = (TravelPlanInfoBean) activity.searchAdapter.getData().get(position);
        String targetId = itemData.getId();
        // The day is looked up in spanCache by the plan's id, and a missing entry is sent as -1.
        Integer day = (Integer) activity.spanCache.get(targetId);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("info_bean", itemData);
        resultIntent.putExtra("day", day != null ? day : -1);
        // The caller receives "info_bean" and "day".
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
    
    public TravelPlanSearchListener(TravelPlanSearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
