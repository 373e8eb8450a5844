package androidx.appcompat.app;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.activity.AppSceneHomeActivity;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;

/**
 * Kind 29: a tap on a scene category of AppSceneHomeActivity lists that category's apps in place
 * of the categories, as the screen does by itself when only one category is shown. Kind 0
 * (org.slf4j.helpers.g_2.findContentRootHolder) only holds a content root.
 */
public final class SceneCategoryClickListener implements OnItemClickListener {
    public final Object target;
    public final int kind;

    public SceneCategoryClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (kind != 29) return;
        AppSceneHomeActivity activity = (AppSceneHomeActivity) target;
        AppSceneCategoryBean category = (AppSceneCategoryBean) adapter.getData().get(position);
        activity.appAdapter.setList(category.getData());
        ((RecyclerView) activity.binding.e).setVisibility(View.GONE);
        ((RecyclerView) activity.binding.f).setVisibility(View.VISIBLE);
    }
}
