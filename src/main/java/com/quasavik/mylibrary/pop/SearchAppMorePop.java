/*
 * A popup that keeps its host activity, plus a static helper that restyles three mode labels from
 * the widget navigation mode stored in AppPreferences. The helper can be called without a popup
 * instance. At most one of the "normal", "simple" or "module" labels is highlighted, and the other
 * labels get the unselected colour.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;

import razerdp.basepopup.BasePopupWindow;

public class SearchAppMorePop extends BasePopupWindow {
    // 定义默认值常量
    public static final int DEFAULT_VALUE = 0;

    /** The activity the popup shows over (razerdp's context), which SearchActionListener reads. */
    public final Activity activity;

    public SearchAppMorePop(Context context) {
        super(context);
        activity = getContext();
    }

    // 静态方法，应用模式样式
    public static void applyModeStyles(Activity activity, TextView normalTextView, TextView simpleTextView, TextView moduleTextView) {
        // equals is called on mode, so the stored value must be non-null; a value other than the
        // three strings leaves all three labels unselected.
        String mode = AppPreferences.getAppWidgetNavMode(activity);
        // The background and colours are resolved once and shared; since the modes exclude one
        // another, the drawable is set on at most one label.
        Drawable selectedBackground = activity.getResources().getDrawable(R.drawable.bg_bg1_color_corner_3, activity.getTheme());
        int selectedTextColor = activity.getResources().getColor(R.color.white, activity.getTheme());
        int unselectedTextColor = activity.getResources().getColor(R.color.color_title_3, activity.getTheme());

        // 处理普通模式
        normalTextView.setBackground(mode.equals("normal") ? selectedBackground : null);
        normalTextView.setTextColor(mode.equals("normal") ? selectedTextColor : unselectedTextColor);

        // 处理简洁模式
        simpleTextView.setBackground(mode.equals("simple") ? selectedBackground : null);
        simpleTextView.setTextColor(mode.equals("simple") ? selectedTextColor : unselectedTextColor);

        // 处理组件模式
        moduleTextView.setBackground(mode.equals("module") ? selectedBackground : null);
        moduleTextView.setTextColor(mode.equals("module") ? selectedTextColor : unselectedTextColor);
    }
}
