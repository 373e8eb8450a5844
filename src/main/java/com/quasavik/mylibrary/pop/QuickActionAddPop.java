package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.quasavik.mylibrary.R;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

/**
 * Menu of the quick-action kinds that can be added. Entry i is handled by QuickActionAddConsumer
 * mode i; showCombo is false when the menu is opened from the combo screen itself, which then
 * hides the combo entry.
 */
public class QuickActionAddPop extends BasePopupWindow {
    public static final int DEFAULT_VALUE = 0;
    public final boolean showCombo;

    public QuickActionAddPop(Context context, boolean showCombo) {
        super(context);
        this.showCombo = showCombo;
        setContentView(R.layout.pop_quick_action_add);
        int[] ids = {R.id.iv_close, R.id.tv_combo, R.id.tv_goods, R.id.tv_blogger, R.id.tv_habit, R.id.tv_supplement,
                R.id.tv_bill_temp, R.id.tv_bill_search, R.id.tv_calendar_role, R.id.tv_common_phrases, R.id.tv_link,
                R.id.tv_app, R.id.tv_card_note, R.id.tv_water, R.id.tv_notification};
        for (int i = 0; i < ids.length; i++) {
            HabitUtils.clicks(findViewById(ids[i])).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new QuickActionAddConsumer(this, i));
        }
        findViewById(R.id.tv_combo).setVisibility(showCombo ? View.VISIBLE : View.GONE);
        setPopupGravity(Gravity.BOTTOM);
    }
}
