package adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppSceneBean;

/**
 * The apps of a scene (kind 1, AppSceneSortActivity): the installed app's icon and name, or its
 * package name when it is gone; rows drag into order and iv_delete removes one.
 */
public final class SceneAppAdapter extends BaseQuickAdapter<AppSceneBean, BaseViewHolder> implements DraggableModule {
    public final int kind;
    public final int mode;

    public SceneAppAdapter(int kind, int mode) {
        super(R.layout.item_app_scene_sort, null);
        this.kind = kind;
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder holder, AppSceneBean scene) {
        PackageManager pm = getContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(scene.packageName, 0);
            holder.setText(R.id.tv_name, pm.getApplicationLabel(info));
            ((ImageView) holder.getView(R.id.iv_icon)).setImageDrawable(pm.getApplicationIcon(info));
        } catch (PackageManager.NameNotFoundException e) {
            holder.setText(R.id.tv_name, scene.packageName)
                    .setImageResource(R.id.iv_icon, R.drawable.icon_app);
        }
    }
}
