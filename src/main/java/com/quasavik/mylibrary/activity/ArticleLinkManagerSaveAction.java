/*
 * Handles one click on the link-manager setting screen, with a fixed action code choosing the
 * branch: 0 closes the screen, 1 saves the parsed link classes and closes it, 2 shows the edit
 * panel, and any other code shows the view panel. The save branch replaces every row of
 * link_manager_class with the list from parseInput, then posts two events on the default EventBus.
 * The panel branches read and flip the activity's shared modified flag and call refresh only when
 * the panel actually changes.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LinkManagerClassBean;
import com.quasavik.mylibrary.bean.message.LinkManagerEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import model.FlagState;

import java.util.ArrayList;

/**
 * Click consumer for ArticleLinkManagerSettingActivity; the action selects which handler runs:
 * close, save the link classes, or switch to the first or second tab.
 */
public final class ArticleLinkManagerSaveAction implements ObjectConsumer {

    /**
     * Branch selector fixed at construction; any value other than 0, 1 or 2 falls to the
     * view-panel branch.
     */
    public final int action;

    /**
     * Screen that every branch acts on, through its finish, its views, its modified flag and its
     * refresh.
     */
    public final ArticleLinkManagerSettingActivity activity;

    public ArticleLinkManagerSaveAction(ArticleLinkManagerSettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 0:
                activity.finish();
                break;
            case 1:
                // Built from the current input before the table is touched, so the rows written
                // below are exactly this list; an empty list leaves the table empty after the
                // delete.
                ArrayList<LinkManagerClassBean> allList = activity.parseInput();
                // 更新数据库操作
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // 清空原有数据
                db.delete("link_manager_class", null, null);

                // Deleting with a null selection removed all rows first, so this loop writes the
                // full new set rather than merging with the old rows: one row per bean, with class
                // and subclass as columns.
                for (LinkManagerClassBean linkBean : allList) {
                    ContentValues values = new ContentValues();
                    values.put("class", linkBean.getMyClass());
                    values.put("subclass", linkBean.getSubclass());
                    db.insert("link_manager_class", null, values);
                }

                dbHelper.close();
                // Both events are posted after every row is written and the helper is closed, so a
                // subscriber that reloads on either one reads the new set.
                EventBus.getDefault().post(new LinkManagerEventBean());
                EventBus.getDefault().post(new FlagState());
                AppDataUtils.showLongToast(activity.getApplicationContext(), "保存成功");
                activity.finish();
                break;
            case 2:
                // modified true means the view panel is showing. The branch acts only then, so a
                // second tap on the edit tab does nothing and skips the refresh.
                if (activity.modified) {
                    activity.modified = false;
                    ((TextView) activity.binding.tvEdit).setBackgroundColor(activity.getColor(R.color.color_blue));
                    ((TextView) activity.binding.tvView).setBackgroundColor(activity.getColor(R.color.color_translate));
                    ((LinearLayout) activity.binding.llEdit).setVisibility(View.VISIBLE);
                    ((LinearLayout) activity.binding.llView).setVisibility(View.GONE);
                    activity.refresh();
                }
                break;
            default:
                // Mirror of the edit branch: it runs only while the edit panel is shown (modified
                // false), sets modified true, highlights the view tab and swaps which layout is
                // visible.
                if (!activity.modified) {
                    activity.modified = true;
                    ((TextView) activity.binding.tvEdit).setBackgroundColor(activity.getColor(R.color.color_translate));
                    ((TextView) activity.binding.tvView).setBackgroundColor(activity.getColor(R.color.color_blue));
                    ((LinearLayout) activity.binding.llEdit).setVisibility(View.GONE);
                    ((LinearLayout) activity.binding.llView).setVisibility(View.VISIBLE);
                    activity.refresh();
                }
                break;
        }
    }
}
