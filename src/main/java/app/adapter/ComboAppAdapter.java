/*
 * Binds installed-app entries into a list, one row per AppEntry showing its label and the icon the
 * PackageManager reports for its package name. Tapping a row hands this adapter and the package
 * name to a DispatchingClickListener. The PackageManager is fetched once from the constructor's
 * context and reused for every row.
 */
package app.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DispatchingClickListener;
import com.quasavik.mylibrary.bean.ContentRecord;
import com.quasavik.mylibrary.pop.ComboResetConsumer;

public final class ComboAppAdapter extends BaseQuickAdapter<AppEntry, BaseViewHolder> {
    public ContentRecord selectedApp;

    public final PackageManager packageManager;
    public ComboResetConsumer popup;

    public ComboAppAdapter(Context context, ComboResetConsumer consumer) {
        super(R.layout.item_combo_app, null);
        this.packageManager = context.getPackageManager();
        this.popup = consumer;
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, AppEntry appEntry) {
        AppEntry appEntry2 = appEntry;
        String packageName = "";
        // A null entry binds an empty label and an empty package name instead of failing.
        String label = appEntry == null ? "" : appEntry.label;
        if (appEntry2 != null) {
            packageName = appEntry2.value;
        }
        baseViewHolder.setText(R.id.tv_app_name, label);
        // getApplicationIcon throws when no installed package matches, including the empty name
        // from a null entry. The exception is swallowed so the row still gets its label and click
        // listener.
        try {
            ((ImageView) baseViewHolder.getView(R.id.iv_app_icon)).setImageDrawable(this.packageManager.getApplicationIcon(packageName));
        } catch (Exception ignored) {
        }
        baseViewHolder.itemView.setOnClickListener(new DispatchingClickListener(this, packageName, 19));
    }
}
