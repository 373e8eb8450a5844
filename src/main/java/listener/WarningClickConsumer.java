/*
 * Handles each control of the goods warning editor by a kind fixed at construction. Most kinds set
 * one of the activity's selection fields and repaint a pair of toggle labels. Save turns the
 * edited bean, the picked goods and count, the typed counts and the reminder dates into
 * goods_early_warning rows. An empty or unreadable count stops the save with a toast and leaves
 * the screen open.
 */
package listener;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.GoodsEarlyWarningAddActivity;
import com.quasavik.mylibrary.bean.WarningDate;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.UUID;

import io.reactivex.rxjava3.functions.Action;

/**
 * GoodsEarlyWarningAddActivity's controls, by kind: 0 close, 1 the edited entry's date, 2 drop the
 * chosen goods count, 3 save, 4/5 warn by count / by date, 6/7 level warning / error, 8/9 count
 * type 0 / 1, 10 add a reminder date, 11 split the count over a number of reminders.
 */
public final class WarningClickConsumer implements Action {
    public final GoodsEarlyWarningAddActivity activity;
    public final int kind;

    public WarningClickConsumer(GoodsEarlyWarningAddActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        GoodsEarlyWarningAddActivity a = activity;
        switch (kind) {
            case 0:
                a.finish();
                return;
            case 1:
            // Kinds 1 and 10 share the date picker. Whether the picked date goes to the edited
            // entry or becomes a new reminder row depends on whether an entry is being edited.
            case 10:
                a.showDatePicker();
                return;
            case 2:
                // Clearing the count also clears what kind 11 needs, so splitting asks for a count
                // again.
                a.goodsCount = null;
                a.updateCountViews();
                return;
            case 3:
                save(a);
                return;
            case 4:
                // Kind 4 sets count mode itself, while kind 5 leaves date mode to selectCountType.
                a.countTypeSelected = 0;
                highlight(a, a.binding.tvTypeCount, a.binding.tvTypeDate);
                a.binding.llDate.setVisibility(View.GONE);
                a.binding.llCount.setVisibility(View.VISIBLE);
                a.binding.viewCount.setVisibility(View.VISIBLE);
                return;
            case 5:
                a.selectCountType();
                return;
            case 6:
                a.levelWarningSelected = 0;
                highlight(a, a.binding.tvLevelWarning, a.binding.tvLevelError);
                return;
            case 7:
                a.levelWarningSelected = 1;
                highlight(a, a.binding.tvLevelError, a.binding.tvLevelWarning);
                return;
            case 8:
                a.dateTypeSelected = 0;
                highlight(a, a.binding.tvCountType0, a.binding.tvCountType1);
                return;
            case 9:
                a.dateTypeSelected = 1;
                highlight(a, a.binding.tvCountType1, a.binding.tvCountType0);
                return;
            default:
                // Every kind not listed, 11 included, lands here and needs a chosen count first.
                if (a.goodsCount == null) {
                    AppDataUtils.showToast(a.getApplicationContext(), "请先选择数量");
                    return;
                }
                a.showCountPicker("split");
        }
    }

    private static void highlight(GoodsEarlyWarningAddActivity a, TextView selected, TextView other) {
        // The selected label turns blue and its partner turns transparent, so each pair acts as a
        // two-way toggle.
        selected.setBackgroundColor(a.getColor(R.color.color_blue));
        other.setBackgroundColor(a.getColor(R.color.color_translate));
    }

    /**
     * Writes the goods_early_warning rows: the edited entry in place, else one row for a count
     * warning or one row per reminder date; then the screen closes.
     */
    private static void save(GoodsEarlyWarningAddActivity a) {
        // The level is stored inverted: choosing error (1) writes 0, and choosing warning (0)
        // writes 1.
        int level = a.levelWarningSelected == 1 ? 0 : 1;
        // A newly picked count or goods wins over the edited bean's id; with neither, the column
        // is null.
        String countId = a.goodsCount == null ? (a.bean == null ? null : a.bean.countId) : a.goodsCount.id;
        String goodsId = a.goodsBean == null ? (a.bean == null ? null : a.bean.goodsId) : a.goodsBean.getId();
        SQLiteOpenHelper helper = new AppDatabaseHelper(a.getApplicationContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            if (a.bean != null) {
                // For an edited entry, its type picks which field holds the count and whether the
                // date comes from the date text or stays as stored. An empty count saves as 0.
                boolean byDate = a.bean.type == 1;
                String text = (byDate ? a.binding.etBeanCount : a.binding.etCount).getText().toString().trim();
                ContentValues values = row(a.bean.type, goodsId, countId, byDate ? a.binding.tvBeanDate.getText().toString() : a.bean.date,
                        TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text), a.dateTypeSelected, level);
                db.update("goods_early_warning", values, "id = ?", new String[]{a.bean.id});
            } else if (a.countTypeSelected == 0) {
                String text = a.binding.etCount.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    AppDataUtils.showToast(a.getApplicationContext(), "请输入数量");
                    return;
                }
                // For example, a typed 3 with count type 1 and warning level gives type 0, count
                // 3.0, count_type 1, level 1, and an empty date.
                ContentValues values = row(0, goodsId, countId, "", Double.parseDouble(text), a.dateTypeSelected, level);
                values.put("id", UUID.randomUUID().toString());
                db.insert("goods_early_warning", null, values);
            } else {
                if (a.items.isEmpty()) {
                    AppDataUtils.showToast(a.getApplicationContext(), "请添加提醒日期");
                    return;
                }
                // Adds one new row per reminder date, each with its own random id and that date's
                // count.
                for (WarningDate date : a.items) {
                    ContentValues values = row(1, goodsId, countId, date.date, date.count, a.dateTypeSelected, level);
                    values.put("id", UUID.randomUUID().toString());
                    db.insert("goods_early_warning", null, values);
                }
            }
        } catch (NumberFormatException e) {
            // A typed count that Double cannot parse, such as "1,5", ends the save here without
            // closing the screen.
            AppDataUtils.showToast(a.getApplicationContext(), "数量格式错误");
            return;
        } finally {
            // Runs on every exit, including the early toast returns, so the helper is closed each
            // time.
            helper.close();
        }
        a.finish();
    }

    /**
     * Builds the columns shared by every write; callers add id only for inserts, so an update
     * keeps the row's id.
     */
    private static ContentValues row(int type, String goodsId, String countId, String date, double count, int countType, int level) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("goods_id", goodsId);
        values.put("count_id", countId);
        values.put("date", date);
        values.put("count", count);
        values.put("count_type", countType);
        values.put("level", level);
        return values;
    }
}
