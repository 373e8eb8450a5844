/*
 * Click handler for the bill-class settings screen, where mode chooses the action: 0 closes the
 * screen, 1 saves the edited classes, 2 and 3 switch between the two class types, 4 leaves edit
 * mode and reloads, and any other value enters edit mode. Saving replaces every bill_class row
 * whose type equals the activity's bookId. It then posts a FlagState event on EventBus and shows a
 * toast. bookId serves as that type value: 2 sets it to 0 and 3 sets it to 1, and the toast
 * wording depends on whether it is 0.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import model.FlagState;
import app.store.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

/** 账单分类设置页的按钮回调，按 mode 区分。 */
public final class BillSettingSaveHandler implements ObjectConsumer {
    public final BillSettingActivity activity;
    public final int mode;

    public BillSettingSaveHandler(BillSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        BillSettingActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1:
                // 用编辑内容整体替换当前类型的分类
                ArrayList<BillClassBean> classes = activity.parseClassesFromEdit();
                SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                SQLiteDatabase db = helper.getWritableDatabase();
                // The delete comes before the inserts, so the stored set for this type ends up
                // exactly equal to the edited list, with no leftover or duplicate rows. The type
                // is matched as a string.
                db.delete("bill_class", "type = ?", new String[]{StringUtils.concat(new StringBuilder(), activity.bookId, "")});
                Iterator<BillClassBean> it = classes.iterator();
                for (; it.hasNext(); ) {
                    BillClassBean item = it.next();
                    ContentValues values = new ContentValues();
                    values.put("class", item.getMyClass());
                    values.put("subclass", item.getSubclass());
                    // The type is written in the same string form the delete filter uses, so the
                    // next save removes these rows again.
                    values.put("type", "" + activity.bookId);
                    db.insert("bill_class", null, values);
                }
                helper.close();
                // The event is posted only after the writes and the close, so subscribers that
                // reload see the new classes.
                EventBus.getDefault().post(new FlagState());
                AppDataUtils.showLongToast(activity.getApplicationContext(), "\u4fdd\u5b58".concat(activity.bookId == 0 ? "\u652f\u51fa\u7c7b\u522b\u6210\u529f" : "\u6536\u5165\u7c7b\u522b\u6210\u529f"));
                break;
            case 2:
                // Nothing runs when this type is already selected, so a repeated tap does not
                // refresh or leave edit mode.
                if (activity.bookId != 0) {
                    activity.bookId = 0;
                    ((TextView) activity.binding.entry).setBackgroundColor(activity.getColor(R.color.color_blue));
                    ((TextView) activity.binding.detail).setBackgroundColor(activity.getColor(R.color.color_translate));
                    // After switching type, the summary text is refreshed and the screen returns
                    // to view mode.
                    activity.refreshSummaryText();
                    activity.switchToViewMode();
                    break;
                }
                break;
            case 3:
                // Mirror of mode 2 for type 1, with the two highlight colours swapped.
                if (activity.bookId != 1) {
                    activity.bookId = 1;
                    ((TextView) activity.binding.entry).setBackgroundColor(activity.getColor(R.color.color_translate));
                    ((TextView) activity.binding.detail).setBackgroundColor(activity.getColor(R.color.color_blue));
                    activity.refreshSummaryText();
                    activity.switchToViewMode();
                    break;
                }
                break;
            case 4:
                // This only acts while editing: it returns to view mode and reloads the classes
                // for the current type.
                if (activity.editMode) {
                    activity.switchToViewMode();
                    activity.reloadClasses();
                    break;
                }
                break;
            default:
                // Already in edit mode: nothing happens. Otherwise
                // the view panel hides and the edit panel shows.
                if (!activity.editMode) {
                    // editMode is set before the panels swap and the reload, so a second tap on
                    // this button does nothing.
                    activity.editMode = true;
                    ((TextView) activity.binding.footer).setBackgroundColor(activity.getColor(R.color.color_translate));
                    ((TextView) activity.binding.subtitle).setBackgroundColor(activity.getColor(R.color.color_blue));
                    ((LinearLayout) activity.binding.list).setVisibility(View.GONE);
                    ((LinearLayout) activity.binding.panel).setVisibility(View.VISIBLE);
                    activity.reloadClasses();
                }
                break;
        }
    }
}
