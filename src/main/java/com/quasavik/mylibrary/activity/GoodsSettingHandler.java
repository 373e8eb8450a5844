/*
 * Dispatches RxJava events for GoodsSettingActivity by kind. The kinds close the screen, show a
 * help popup under the help icon, save the category list and close, or switch between two tabs;
 * any other kind loads all goods. The two tab kinds share the activity's secondTabSelected flag,
 * which makes repeated taps on the active tab do nothing and decides whether refresh() runs.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.ClassEditHelpPop;

import java.util.ArrayList;

public final class GoodsSettingHandler implements io.reactivex.rxjava3.functions.Consumer {
    public final GoodsSettingActivity activity;
    public final int kind;

    public GoodsSettingHandler(GoodsSettingActivity activity, int type) {
        this.kind = type;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        int kind2 = this.kind;
        GoodsSettingActivity activity2 = this.activity;
        switch (kind2) {
            case 0:
                int i = GoodsSettingActivity.DEFAULT_STATE;
                activity2.finish();
                return;
            case 1:
                int i2 = GoodsSettingActivity.DEFAULT_STATE;
                ClassEditHelpPop classEditHelpPop = new ClassEditHelpPop(activity2.getApplicationContext());
                classEditHelpPop.setContentView(R.layout.pop_class_edit_help);
                // The popup is offset by 10 dp converted to pixels, and gravity 80 is
                // Gravity.BOTTOM, so it opens below the help icon.
                classEditHelpPop.setOffsetY(AppUtils.dpToPx(activity2.getApplicationContext(), 10.0f));
                classEditHelpPop.setPopupGravity(80);
                classEditHelpPop.showPopupWindow((ImageView) activity2.binding.helpIcon);
                return;
            case 2:
                int i3 = GoodsSettingActivity.DEFAULT_STATE;
                ArrayList categories = activity2.getCategoryList();
                // The category list is read before finish() and passed with a
                // GoodsCategoryListener bound to the activity; finish() is called as soon as
                // applyGoodsCategories returns.
                LocalDataUtils.applyGoodsCategories(activity2.getApplicationContext(), categories, new GoodsCategoryListener(activity2));
                activity2.finish();
                return;
            case 3:
                // Kind 3 selects the first tab only while the second is selected: it turns the
                // first tab blue, shows its panel and hides the other. Tapping the already active
                // first tab does nothing, so refresh() runs only on a real switch.
                if (activity2.secondTabSelected) {
                    activity2.secondTabSelected = false;
                    ((TextView) activity2.binding.firstTab).setBackgroundColor(activity2.getColor(R.color.color_blue));
                    ((TextView) activity2.binding.secondTab).setBackgroundColor(activity2.getColor(R.color.color_translate));
                    ((LinearLayout) activity2.binding.firstPanel).setVisibility(View.VISIBLE);
                    ((LinearLayout) activity2.binding.secondPanel).setVisibility(View.GONE);
                    activity2.refresh();
                    return;
                }
                return;
            case 4:
                // Mirror of kind 3: it highlights the second tab, shows its panel and refreshes
                // only when switching away from the first.
                if (!activity2.secondTabSelected) {
                    activity2.secondTabSelected = true;
                    ((TextView) activity2.binding.firstTab).setBackgroundColor(activity2.getColor(R.color.color_translate));
                    ((TextView) activity2.binding.secondTab).setBackgroundColor(activity2.getColor(R.color.color_blue));
                    ((LinearLayout) activity2.binding.firstPanel).setVisibility(View.GONE);
                    ((LinearLayout) activity2.binding.secondPanel).setVisibility(View.VISIBLE);
                    activity2.refresh();
                    return;
                }
                return;
            default:
                int i7 = GoodsSettingActivity.DEFAULT_STATE;
                // Every kind other than 0 to 4, negatives included, passes the application context
                // and a GoodsSettingCallback to getAllGoods.
                org.slf4j.helpers.g_2.getAllGoods(activity2.getApplicationContext(), new GoodsSettingCallback(activity2));
                return;
        }
    }
}
