/*
 * Binds app-recommendation rows, with the layout and binding chosen by the mode given at
 * construction. Mode 0 binds one app per item from a Map.Entry of package name to label. Other
 * modes bind an hour row that always holds four equal-width app slots. Both paths resolve icons
 * through PackageManager and keep them in iconCache, keyed by package name, so recycled rows reuse
 * the loaded Drawables.
 */
package app.adapter;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppRecommendAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Maps package name to icon Drawable. An entry is added only after a successful
     * getApplicationIcon, so a missing package falls back to the default icon and is looked up
     * again on every bind.
     */
    public final HashMap iconCache;
    public final int mode;
    public final PackageManager packageManager;

    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        HashMap hashMap = iconCache;
        int i = mode;
        PackageManager packageManager = this.packageManager;
        switch (i) {
            default:
                Map<String, Object> data = (Map<String, Object>) item;
                // An hourly item must be a map with an Integer under "hour" and a list of maps
                // under "apps". For example, hour 7 renders as "07:00".
                final int hour = (int) data.get("hour");
                TextView tvHour = holder.getView(R.id.tv_hour);
                tvHour.setText(String.format("%02d:00", hour));

                ViewGroup llApps = holder.getView(R.id.ll_apps);
                // Rows are recycled, so slots inflated by an earlier bind are removed before the
                // four new ones are added.
                llApps.removeAllViews();

                java.util.List<Map<String, Object>> apps = (List<Map<String, Object>>) data.get("apps");
                // A width of 0 with weight 1 gives each slot an equal share of the row. One params
                // object is shared by all four slots.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);


                // Four slots are always added. Apps past the fourth are ignored, and if only two
                // apps exist, slots 2 and 3 are added blank so the columns keep their widths.
                for (int i3 = 0; i3 < 4; i3++) {
                    View inflate = LayoutInflater.from(getContext())
                            .inflate(R.layout.item_app_recommend, llApps, false);
                    ImageView ivAppIcon = inflate.findViewById(R.id.iv_app_icon);
                    TextView tvAppName = inflate.findViewById(R.id.tv_app_name);
                    inflate.setLayoutParams(layoutParams);

                    if (i3 < apps.size()) {
                        Map<String, Object> map2 = apps.get(i3);
                        // Each app map supplies "packageName", which is the cache and lookup key,
                        // and "name", which is the visible label.
                        String str = (String) map2.get("packageName");
                        tvAppName.setText((String) map2.get("name"));

                        Drawable drawable = (Drawable) hashMap.get(str);
                        if (drawable == null) {
                            try {
                                drawable = packageManager.getApplicationIcon(str);
                                hashMap.put(str, drawable);
                            } catch (PackageManager.NameNotFoundException e) {
                                drawable = packageManager.getDefaultActivityIcon();
                            }
                        }
                        ivAppIcon.setImageDrawable(drawable);
                    } else {
                        ivAppIcon.setImageDrawable(null);
                        tvAppName.setText("");
                    }
                    llApps.addView(inflate);
                }
                break;
            case 0:
                // A mode-0 item is a Map.Entry whose key is the package name and whose value is
                // the display label.
                Map.Entry entry = (Map.Entry) item;
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                ImageView ivAppIcon = holder.getView(R.id.iv_app_icon);
                TextView tvAppName = holder.getView(R.id.tv_app_name);

                // 根据设置控制名字显示
                tvAppName.setVisibility(com.quasavik.mylibrary.utils.AppPreferences.isAppRecommendShowName(getContext()) ? View.VISIBLE : View.GONE);
                tvAppName.setText(value);

                Drawable drawable = (Drawable) hashMap.get(key);
                if (drawable == null) {
                    try {
                        drawable = packageManager.getApplicationIcon(key);
                        hashMap.put(key, drawable);
                    } catch (PackageManager.NameNotFoundException e) {
                        drawable = packageManager.getDefaultActivityIcon();
                    }
                }
                ivAppIcon.setImageDrawable(drawable);
                break;
        }
    }

    public AppRecommendAdapter(PackageManager packageManager, int i) {
        // Mode 1 gets the hourly row layout, and every other mode gets the single-app layout.
        super(i != 1 ? R.layout.item_app_recommend : R.layout.item_app_recommend_hour, null);
        this.iconCache = new HashMap();
        this.mode = i;
        if (i != 1) {
            this.packageManager = packageManager;
        } else {
            this.packageManager = packageManager;
        }
    }

}
