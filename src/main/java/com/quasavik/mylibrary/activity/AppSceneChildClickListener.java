/*
 * Turns a tap on a child view of a scene row into a screen launch. The row's bean is fetched by
 * adapter position, then the view id picks the target screen and its extras, and the host activity
 * starts it.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;

/** AppSceneActivity's scene rows: the name edits the scene, the add button opens its apps (AppSceneSortActivity). */
public final class AppSceneChildClickListener implements OnItemChildClickListener {
    public final AppSceneActivity activity;
    public final int kind;

    public AppSceneChildClickListener(AppSceneActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The adapter's data must hold AppSceneCategoryBean items, and position indexes that list
        // directly.
        AppSceneCategoryBean bean = (AppSceneCategoryBean) adapter.getData().get(position);
        Intent intent;
        if (view.getId() == R.id.iv_add) {
            intent = new Intent(activity, AppSceneSortActivity.class);
            intent.putExtra("name", bean.getName());
            intent.putExtra("category_id", bean.getId());
        } else {
            // Any child other than iv_add, such as the name, lands here and hands over the whole
            // bean instead of its name and id.
            intent = new Intent(activity, AppSceneAddActivity.class);
            intent.putExtra("bean", bean);
        }
        activity.startActivity(intent);
    }
}
