/*
 * Each scene row holds a nested RecyclerView. On every bind it gets a fresh wrapping Flexbox
 * layout manager and a fresh MultiTypeAdapter2 filled with the scene's AppInfo list. A tap on an
 * app is routed to open, which starts that package's launch intent.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;

import app.adapter.MultiTypeAdapter2;
import app.dispatch.UiHelper;

/**
 * AppSceneActivity's scenes (kind 6): the scene's name and add button (child views), and its apps
 * in a wrapping row; a tapped app opens.
 */
public final class AppSceneAdapter extends BaseQuickAdapter<AppSceneCategoryBean, BaseViewHolder> {
    public final int kind;

    public AppSceneAdapter(int kind) {
        super(R.layout.item_app_scene_category, null);
        this.kind = kind;
    }

    @Override
    protected void convert(BaseViewHolder holder, AppSceneCategoryBean scene) {
        holder.setText(R.id.tv_name, scene.getName());
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        // A new layout manager is made on each bind, because a RecyclerView's layout manager
        // cannot be shared between rows.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        UiHelper.applyFlexSettings(layoutManager, FlexDirection.ROW, FlexWrap.WRAP, JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);
        // A new inner adapter is made on each bind, so a recycled row never shows another scene's
        // apps.
        MultiTypeAdapter2 apps = new MultiTypeAdapter2(R.layout.item_app_list_4);
        // The app is read from the inner adapter's own data at the tapped position, not from the
        // outer scene list.
        apps.setOnItemClickListener((adapter, view, position) -> open(view, (AppInfo) adapter.getData().get(position)));
        recyclerView.setAdapter(apps);
        // The data is set after the adapter is attached, so the inner list lays itself out from it
        // straight away.
        apps.setList(scene.getData());
    }

    private static void open(View view, AppInfo app) {
        Intent intent = view.getContext().getPackageManager().getLaunchIntentForPackage(app.packageName);
        // Apps without a launch intent, such as ones no longer installed or without a launcher
        // activity, are silently ignored.
        if (intent == null) return;
        // This flag lets startActivity work even when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }
}
