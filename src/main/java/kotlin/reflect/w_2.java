/*
 * Static helpers that read and write the app's SQLite tables, work out focus-search geometry
 * between rectangles, size RecyclerView scroll values and resolve theme attributes, plus two
 * abstract callbacks for subclasses. Most database methods build their own AppDatabaseHelper, open
 * one readable or writable database, run their queries or writes, map cursor rows into beans and
 * close the helper before returning; the few that take an SQLiteDatabase argument leave opening
 * and closing to the caller. The mappers and builders come in pairs (cursorToWorkoutAction with
 * actionToContentValues, cursorToWorkoutPlan with planToContentValues, cursorToWorkoutActionLog
 * with logToContentValues), so a new column needs both halves. Each rectangle method takes a
 * direction code and throws IllegalArgumentException for anything but the four focus directions,
 * and isBetterCandidate builds on overlapsInDirection and getGapInDirection. The class has no
 * fields, so calls share no state apart from the database itself.
 */
package kotlin.reflect;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.data2.AppDataUtils;
import app.cloud2.NoteCloudService;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import app.store.ControllerRegistry;
import app.store.StringUtils;
import app.storage.WaterDatabase;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.DispatchListener;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.CommonClassBean;
import com.quasavik.mylibrary.bean.CommonTagBean;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.LabelPair;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.bean.WorkoutActionLogBean;
import com.quasavik.mylibrary.bean.WorkoutPlanActionRelationBean;
import com.quasavik.mylibrary.bean.WorkoutPlanBean;
import com.quasavik.mylibrary.bean.WorkoutSessionBean;
import com.quasavik.mylibrary.data.CookBookMarkdown;
import com.quasavik.mylibrary.data.ResultForwardCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.WidgetRefreshScheduler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class w_2 {

    /**
     * Adds in long arithmetic so the true sum is always exact, then narrows it to int. For x =
     * 2147483647 and y = 1 the long sum is 2147483648, which casts to -2147483648, so the flag
     * passed on is false.
     */
    public static int addExact(int x, int y) {
        long result = (long) x + (long) y;
        // The last argument is true only when narrowing keeps the value, meaning the sum fitted in
        // int; the operands and the name "checkedAdd" travel with it to
        // LocalDataUtils.checkIntOverflow.
        LocalDataUtils.checkIntOverflow(x, y, "checkedAdd", result == (int) result);
        return (int) result;
    }

    /**
     * Rewrites the stored log whose id equals the bean's id with the columns from
     * logToContentValues. The id itself is not among those values, so it never changes; if no row
     * has that id the update touches nothing and nothing is reported.
     */
    public static void updateActionLog(Context context, WorkoutActionLogBean workoutActionLogBean) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        writableDatabase.update("workout_action_logs", logToContentValues(workoutActionLogBean), "id = ?", new String[]{String.valueOf(workoutActionLogBean.getId())});
        appDatabaseHelper.close();
    }

    public static boolean isFiniteValue(double value) {
        // Math.getExponent returns 1024 for NaN and both infinities and at most 1023 for every
        // finite double, so this is true exactly for finite values, zero and subnormals included
        // (their exponent is -1023).
        return Math.getExponent(value) <= 1023;
    }

    /**
     * Tests whether rect2 shares rect's extent across the search axis, the "beam" a focus search
     * looks along. 17, 33, 66 and 130 are the values of View.FOCUS_LEFT, FOCUS_UP, FOCUS_RIGHT and
     * FOCUS_DOWN. Comparisons are strict, so rectangles that only touch at an edge still count as
     * overlapping.
     */
    public static boolean overlapsInDirection(int direction, Rect rect, Rect rect2) {
        boolean result = false;
        // Left (17) and right (66) skip both inner branches and reach the vertical test at the
        // bottom; up (33) and down (130) test horizontal overlap instead.
        if (direction != 17) {
            if (direction == 33) {
                if (rect2.right < rect.left || rect2.left > rect.right) {
                    return false;
                }
                return true;
            }
            if (direction != 66) {
                if (direction != 130) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                if (rect2.right < rect.left || rect2.left > rect.right) {
                    return false;
                }
                return true;
            }
        }
        // Vertical overlap for left and right. With rect spanning top 0 to bottom 10 and rect2
        // spanning 10 to 20, neither 20 < 0 nor 10 > 10 holds, so the shared edge gives true.
        if (rect2.bottom < rect.top || rect2.top > rect.bottom) {
            return false;
        }
        result = true;
        return result;
    }

    public static ArrayList getAllTodos(Context context) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        ArrayList list = searchTodos(context, appDatabaseHelper.getReadableDatabase(), "");
        appDatabaseHelper.close();
        return list;
    }

    /**
     * Works on the emotion_tag and emotion_v2 tables. It returns false and changes nothing when
     * newName already exists there under a different old name; otherwise it renames the tag row
     * and rewrites every comma-separated tags value that contains oldName as a whole item, then
     * returns true.
     */
    public static boolean renameMoodTag(Context context, String oldName, String newName) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();

        // 1. Check if new name already exists in emotion_tag table (only if name is actually changing)
        if (!oldName.equals(newName)) {
            Cursor c0 = writableDatabase.query("emotion_tag", new String[]{"name"}, "name = ?", new String[]{newName}, null, null, null);
            boolean exists0 = c0.moveToFirst();
            c0.close();
            if (exists0) {
                appDatabaseHelper.close();
                return false;
            }
        }

        // 2. Update emotion_tag table
        ContentValues v0 = contentValuesOf("name", newName);
        // Renames the tag row itself; when no row is named oldName this changes nothing and the
        // method still goes on to rewrite emotion_v2.
        writableDatabase.update("emotion_tag", v0, "name = ?", new String[]{oldName});

        // 3. Update emotion_v2 table - tags column
        String oldRegex0 = "(^|,)" + Pattern.quote(oldName) + "(,|$)";
        // Pattern.quote makes oldName match literally, and the (^|,) and (,|$) groups pin it to a
        // whole item, so renaming "a" to "z" turns "ab,a" into "ab,z" and leaves "ab" alone.
        // Matcher.quoteReplacement stops a $ or backslash in newName from being read as a group
        // reference, while $1 and $2 put the surrounding commas back.
        String newReplacement0 = "$1" + Matcher.quoteReplacement(newName) + "$2";

        // Fetch all emotion_v2 records to update tags
        Cursor emotionCursor0 = writableDatabase.query("emotion_v2", new String[]{"tags"}, null, null, null, null, null);
        // Only the tags column is read, so each row is identified later by its full tags text
        // rather than by an id.
        while (emotionCursor0.moveToNext()) {
            String tagsStr0 = emotionCursor0.getString(emotionCursor0.getColumnIndexOrThrow("tags"));
            // Rows without tags have nothing to rename and are skipped.
            if (tagsStr0 == null) continue;

            // Replace using regex to maintain other tags comma separated format correctly
            String updatedTagsStr = tagsStr0.replaceAll(oldRegex0, newReplacement0);
            
            // Rows where the pattern found nothing are left untouched, so only rows that actually
            // carry the old tag get written.
            if (!updatedTagsStr.equals(tagsStr0)) {
                ContentValues v1 = contentValuesOf("tags", updatedTagsStr);
                // The WHERE clause matches the old tags text exactly, so all rows sharing that
                // same text are rewritten by this one statement.
                writableDatabase.update("emotion_v2", v1, "tags = ?", new String[]{tagsStr0});
            }
        }
        emotionCursor0.close();
        appDatabaseHelper.close();
        // True means only that newName was free; it does not say whether any row held oldName.
        return true;
    }

    /**
     * Adds one action template under ruleId with no duplicate check.
     */
    public static void insertGalraRiaAction(int ruleId, int score, Context context, String actionName, String note, boolean isActive) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("rule_id", Integer.valueOf(ruleId));
        contentValues.put("action_name", actionName);
        contentValues.put("score", Integer.valueOf(score));
        contentValues.put("note", note);
        // The boolean is stored as 1 or 0, which lets getGalraRiaActions order active templates
        // first with is_active DESC.
        contentValues.put("is_active", Integer.valueOf(isActive ? 1 : 0));
        writableDatabase.insert("life_rule_action_templates", null, contentValues);
        appDatabaseHelper.close();
    }

    /**
     * Changes name, score, note and active flag of the template with this id; rule_id is not
     * written, so an action stays under its rule. An id with no row makes this a silent no-op.
     */
    public static void updateGalraRiaAction(int id, int score, Context context, String actionName, String note, boolean isActive) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        ContentValues contentValues = contentValuesOf("action_name", actionName);
        contentValues.put("score", Integer.valueOf(score));
        contentValues.put("note", note);
        contentValues.put("is_active", Integer.valueOf(isActive ? 1 : 0));
        // The id is matched as text in the bound argument, the same way other id lookups here bind
        // it.
        writableDatabase.update("life_rule_action_templates", contentValues, "id = ?", new String[]{String.valueOf(id)});
        appDatabaseHelper.close();
    }

    /**
     * Holds every editable log column; id and created_at are left out, so updateActionLog never
     * alters them, while cursorToWorkoutActionLog still reads both back.
     */
    public static ContentValues logToContentValues(WorkoutActionLogBean workoutActionLogBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("action_id", workoutActionLogBean.getActionId());
        contentValues.put("target_sets", workoutActionLogBean.getTargetSets());
        contentValues.put("target_reps", workoutActionLogBean.getTargetReps());
        contentValues.put("target_weight", workoutActionLogBean.getTargetWeight());
        contentValues.put("sets_data", workoutActionLogBean.getSetsData());
        contentValues.put("notes", workoutActionLogBean.getNotes());
        contentValues.put("log_time", workoutActionLogBean.getLogTime());
        return contentValues;
    }

    /**
     * Lists bill class rows as class, subclass and type, in no defined order.
     */
    public static ArrayList getBillClasses(Context context, String str) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase readableDatabase = appDatabaseHelper.getReadableDatabase();
        ArrayList arrayList = new ArrayList();
        // A null or empty type drops the WHERE clause entirely, so every type is returned; any
        // other value filters on an exact type match.
        Cursor cursorQuery = readableDatabase.query("bill_class", new String[]{"class", "subclass", "type"}, (str == null || str.isEmpty()) ? null : "type = ?", (str == null || str.isEmpty()) ? null : new String[]{str}, null, null, null);
        while (cursorQuery.moveToNext()) {
            arrayList.add(new BillClassBean(cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("class")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("subclass")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("type"))));
        }
        cursorQuery.close();
        appDatabaseHelper.close();
        return arrayList;
    }

    /**
     * Reads mood_tag names, each wrapped in a CommonClassBean whose second value is an empty
     * string; rows come back in no defined order.
     */
    public static ArrayList getMoodTags(Context context) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        Cursor cursorQuery = appDatabaseHelper.getReadableDatabase().query("mood_tag", new String[]{"name"}, null, null, null, null, null);
        ArrayList arrayList = new ArrayList();
        while (cursorQuery.moveToNext()) {
            arrayList.add(new CommonClassBean(cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("name")), ""));
        }
        cursorQuery.close();
        appDatabaseHelper.close();
        return arrayList;
    }

    /**
     * Adds one link from a plan to an action; getActionsForPlan later lists actions by the
     * sort_order stored here, and inserting the same pair twice makes the action appear twice
     * there.
     */
    public static void insertPlanActionRelation(AppCompatActivity context, WorkoutPlanActionRelationBean workoutPlanActionRelationBean) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("plan_id", workoutPlanActionRelationBean.getPlanId());
        contentValues.put("action_id", workoutPlanActionRelationBean.getActionId());
        contentValues.put("sort_order", workoutPlanActionRelationBean.getSortOrder());
        contentValues.put("notes", workoutPlanActionRelationBean.getNotes());
        writableDatabase.insert("workout_plan_action_relations", null, contentValues);
        appDatabaseHelper.close();
    }

    /**
     * Uses the caller's database and does not close it. Returns parent_id from the first row for
     * goods_id, or null when there is no such row or that column is NULL.
     */
    public static String getGoodsParentId(SQLiteDatabase sQLiteDatabase, String str) {
        String string = null;
        Cursor cursorQuery = sQLiteDatabase.query("goods_accessory", new String[]{"parent_id"}, "goods_id = ?", new String[]{str}, null, null, null);
        if (cursorQuery.moveToFirst()) {
            string = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("parent_id"));
        }
        cursorQuery.close();
        return string;
    }

    public static ArrayList queryTodosByDate(SQLiteDatabase sQLiteDatabase, String str) {
        Cursor cursorQuery = sQLiteDatabase.query("todo", new String[]{"id", "title", "description", "status", "progress", "priority", "target_date", "label", "create_time", "update_time", "link", "project_name"}, "update_time like ? OR create_time like ?", new String[]{StringUtils.concat(str, "%"), StringUtils.concat(str, "%")}, null, null, null);
        ArrayList arrayList = new ArrayList();
        while (cursorQuery.moveToNext()) {
            arrayList.add(new TodoBean(cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("id")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("title")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("description")), cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("status")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("progress")), cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("priority")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("target_date")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("label")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("create_time")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("update_time")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("link")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("project_name"))));
        }
        cursorQuery.close();
        return arrayList;
    }

    public static TodoBean getTodoById(Context context, String str) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        Cursor cursorQuery = appDatabaseHelper.getReadableDatabase().query("todo", new String[]{"id", "title", "description", "status", "progress", "priority", "target_date", "label", "create_time", "update_time", "link", "project_name"}, "id = ?", new String[]{str}, null, null, null);
        TodoBean todoBean = null;
        // Every matching row replaces the previous bean, so if several rows shared the id the last
        // one read would be returned.
        while (cursorQuery.moveToNext()) {
            todoBean = new TodoBean(cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("id")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("title")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("description")), cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("status")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("progress")), cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("priority")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("target_date")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("label")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("create_time")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("update_time")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("link")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("project_name")));
        }
        cursorQuery.close();
        appDatabaseHelper.close();
        return todoBean;
    }

    /**
     * Covers the editable action columns; id and created_at are left out, so they are never
     * written from a bean through these values.
     */
    public static ContentValues actionToContentValues(WorkoutActionBean workoutActionBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", workoutActionBean.getName());
        contentValues.put("body_part", workoutActionBean.getBodyPart());
        contentValues.put("target_sets", workoutActionBean.getTargetSets());
        contentValues.put("target_reps", workoutActionBean.getTargetReps());
        contentValues.put("target_weight", workoutActionBean.getTargetWeight());
        contentValues.put("link", workoutActionBean.getLink());
        contentValues.put("notes", workoutActionBean.getNotes());
        contentValues.put("cover", workoutActionBean.getCover());
        contentValues.put("equipment", workoutActionBean.getEquipment());
        contentValues.put("increment", workoutActionBean.getIncrement());
        return contentValues;
    }

    /**
     * Uses the caller's database and keeps only rows whose priority equals 1 (== is equality in
     * SQLite); the empty argument array matches the clause having no placeholders, and no order is
     * set.
     */
    public static ArrayList getHighPriorityTodos(SQLiteDatabase sQLiteDatabase) {
        Cursor cursorQuery = sQLiteDatabase.query("todo", new String[]{"id", "title", "description", "status", "progress", "priority", "target_date", "label", "create_time", "update_time", "link", "project_name"}, "priority == 1", new String[0], null, null, null);
        ArrayList arrayList = new ArrayList();
        while (cursorQuery.moveToNext()) {
            arrayList.add(new TodoBean(cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("id")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("title")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("description")), cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("status")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("progress")), cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("priority")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("target_date")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("label")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("create_time")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("update_time")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("link")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("project_name"))));
        }
        cursorQuery.close();
        return arrayList;
    }

    /**
     * Returns the action with this id or null.
     */
    public static WorkoutActionBean getWorkoutActionById(Context context, int id) {
        WorkoutActionBean workoutActionBean = null;
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        // A null column list selects every column, which cursorToWorkoutAction needs so its
        // optional cover, equipment and increment columns can be found.
        Cursor cursorQuery = appDatabaseHelper.getReadableDatabase().query("workout_actions", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
        if (cursorQuery != null) {
            if (cursorQuery.moveToFirst()) {
                workoutActionBean = cursorToWorkoutAction(cursorQuery);
            }
            cursorQuery.close();
        }
        appDatabaseHelper.close();
        return workoutActionBean;
    }

    /** ContentValues holding one column's value (an outlined helper of the first commit). */
    public static ContentValues contentValuesOf(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return values;
    }

    /**
     * The water records of a year (create_time starting with it, e.g. "2024"), oldest first:
     * DrinkYearActivity's year grid.
     */
    public static ArrayList<WaterBean> getWaterRecordsByYear(Context context, String year) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        Cursor cursorQuery = appDatabaseHelper.getReadableDatabase().query("water", WaterDatabase.WATER_COLUMNS, "create_time LIKE ?", new String[]{year + "%"}, null, null, "create_time ASC");
        // Row mapping is left to WaterDatabase.cursorToWaterList, called on a fresh WaterDatabase
        // built from the same context, with the cursor from this query.
        ArrayList<WaterBean> arrayList = new WaterDatabase(context).cursorToWaterList(cursorQuery);
        appDatabaseHelper.close();
        return arrayList;
    }

    /**
     * Returns the habit check-ins stored for one year and month, in no defined order.
     */
    public static ArrayList getHabitMonthRecords(int year, int month, Context context) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        // The "%%" pattern matches any text, so the date condition only drops rows whose date is
        // NULL; year and month are bound as their decimal strings.
        Cursor cursorQuery = appDatabaseHelper.getReadableDatabase().query("habit_month", new String[]{"habit_id", "year", "month", "date"}, "year = ? AND month = ? AND date LIKE ?", new String[]{String.valueOf(year), String.valueOf(month), "%%"}, null, null, null);
        ArrayList arrayList = new ArrayList();
        while (cursorQuery.moveToNext()) {
            arrayList.add(new HabitMonthBean(cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("habit_id")), cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("year")), cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("month")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("date"))));
        }
        cursorQuery.close();
        appDatabaseHelper.close();
        return arrayList;
    }

    /**
     * Removes a tag everywhere: first from each emotion_v2 tags list that holds it as an exact
     * item, then the tag row itself from emotion_tag.
     */
    public static void removeEmotionTag(Context context, String str) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        Cursor cursorQuery = writableDatabase.query("emotion_v2", new String[]{"tags"}, null, null, null, null, null);
        while (cursorQuery.moveToNext()) {
            String string0 = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("tags"));
            if (string0 != null) {
                // Items are compared exactly after splitting on commas, so " a" does not equal
                // "a"; split also drops trailing empty items, so "a,b," yields [a, b].
                String[] split0 = string0.split(",");
                ArrayList arrayList1 = new ArrayList(Arrays.asList(split0));
                if (arrayList1.contains(str)) {
                    // ArrayList.remove(Object) removes only the first equal item. Removing "y"
                    // from "x,y" stores "x", and removing the only item stores an empty string.
                    arrayList1.remove(str);
                    writableDatabase.update("emotion_v2", contentValuesOf("tags", String.join(",", arrayList1)), "tags = ?", new String[]{string0});
                }
            }
        }
        cursorQuery.close();
        // The tag row goes only after the lists have been rewritten, and it is deleted even when
        // no list contained the tag.
        writableDatabase.delete("emotion_tag", "name = ?", new String[]{str});
        appDatabaseHelper.close();
    }

    public static HashSet getTodoDatesInRange(Context context, String startOfWeekDate, String endOfWeekDate) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase readableDatabase = appDatabaseHelper.getReadableDatabase();
        HashSet hashSet = new HashSet();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String sql =
                    "SELECT DISTINCT CASE " +
                            "WHEN DATE(create_time) BETWEEN ? AND ? THEN create_time " +
                            "ELSE update_time " +
                            "END AS target_date " +
                            "FROM todo " +
                            "WHERE DATE(create_time) BETWEEN ? AND ? " +
                            "OR DATE(update_time) BETWEEN ? AND ?";

            Cursor cursor = readableDatabase.rawQuery(
                    sql,
                    new String[]{
                            startOfWeekDate,
                            endOfWeekDate,
                            startOfWeekDate,
                            endOfWeekDate,
                            startOfWeekDate,
                            endOfWeekDate
                    }
            );

            while (cursor.moveToNext()) {
                String dateStr = cursor.getString(0);
                // Only the first ten characters, the yyyy-MM-dd date, are parsed, so every stored
                // timestamp must start with such a date and be at least ten characters long.
                String datePart = dateStr.substring(0, 10);
                Date date = sdf.parse(datePart);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; adding 5 and taking the
                // remainder by 7 gives Monday (2) 0, Tuesday (3) 1, Saturday (7) 5 and Sunday (1)
                // 6.
                int startDate = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                hashSet.add(startDate);
            }
            cursor.close();
        } catch (ParseException e){
            // A date that fails to parse ends the loop, and the weekdays gathered so far are still
            // returned; the finally block closes the helper on both paths.
            e.printStackTrace();
        }
        finally {
            appDatabaseHelper.close();
        }

        return hashSet;
    }

    /**
     * Routes by id form. An id that CookBookMarkdown.isNoteId accepts goes to the note repository
     * with the listener wrapped in a ResultForwardCallback, while any other id is looked up in the
     * cook_book table and the bean, or null when no row matches, is passed to onSuccess on the
     * calling thread.
     */
    public static void loadCookBook(Context context, String str, DispatchListener resultForwardCallback) {
        if (CookBookMarkdown.isNoteId(str)) {
            // 笔记
            NoteCloudService noteRepository = AppDataUtils.createNoteRepository(context);
            long id;
            try {
                // Everything after the fifth character is parsed as the numeric note id.
                id = Long.parseLong(str.substring(5));
            } catch (Exception e) {
                // Any failure, a non-numeric tail or a string shorter than five characters, gives
                // -1, which is still passed to the repository.
                id = -1;
            }
            // On this path the repository's deleteNote is invoked with the parsed id, and the
            // outcome arrives only through the callback; this method returns immediately.
            noteRepository.deleteNote(id, new ResultForwardCallback(0, context, resultForwardCallback));
        } else {
            // 数据库菜谱
            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
            SQLiteDatabase readableDatabase = appDatabaseHelper.getReadableDatabase();
            Cursor cursorQuery = readableDatabase.query("cook_book", new String[]{"name", "link", "cover", "step", "food_ingredients", "remark", "create_time"}, "id = ?", new String[]{str}, null, null, null);
            CookBookBean cookBookBean = null;
            if (cursorQuery.moveToFirst()) {
                String string = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("name"));
                String string2 = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("link"));
                String string3 = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("cover"));
                String string4 = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("step"));
                String string5 = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("food_ingredients"));
                String string6 = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("remark"));
                String string7 = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("create_time"));
                cookBookBean = new CookBookBean(str, string, string2, string3, string4, string5, string6, string7);
            }
            cursorQuery.close();
            appDatabaseHelper.close();
            // The database is closed before the callback runs, so the listener only ever sees a
            // fully built bean or null.
            resultForwardCallback.onSuccess(cookBookBean);
        }
    }

    /**
     * Decides whether rect2 is a better focus target than rect3 when moving from rect in the given
     * direction.
     */
    public static boolean isBetterCandidate(int direction, Rect rect, Rect rect2, Rect rect3) {
        int edge;
        int otherEdge;
        boolean firstOverlaps = overlapsInDirection(direction, rect, rect2);
        boolean secondOverlaps = overlapsInDirection(direction, rect, rect3);
        boolean result = false;
        // rect2 can win only when it overlaps the source's beam and rect3 does not; with both
        // overlapping, neither, or only rect3, the result is false. Each earlier return fires when
        // rect3 is not wholly beyond the source edge in that direction, which hands the win to
        // rect2.
        if (!secondOverlaps && firstOverlaps) {
            if (direction == 17) {
                if (rect.left < rect3.right) {
                    return true;
                }
            } else if (direction == 33) {
                if (rect.top < rect3.bottom) {
                    return true;
                }
            } else if (direction == 66) {
                if (rect.right > rect3.left) {
                    return true;
                }
            } else {
                if (direction != 130) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                if (rect.bottom > rect3.top) {
                    return true;
                }
            }
            // Reaching here means rect3 lies wholly beyond the source in the search direction. For
            // left and right that alone lets rect2 win; for up and down rect2 wins only when it is
            // nearer than rect3's far edge.
            if (!(direction == 17 || direction == 66)) {
                int gapInDirection = getGapInDirection(direction, rect, rect2);
                if (direction == 17) {
                    edge = rect.left;
                    otherEdge = rect3.left;
                } else if (direction == 33) {
                    edge = rect.top;
                    otherEdge = rect3.top;
                } else if (direction == 66) {
                    edge = rect3.right;
                    otherEdge = rect.right;
                } else {
                    if (direction != 130) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    edge = rect3.bottom;
                    otherEdge = rect.bottom;
                }
                // Moving up from top 100: rect2 with bottom 90 has gap 10, and rect3 with top 40
                // has far-edge distance 60, so 10 < 60 returns true; a rect2 bottom of 30 gives
                // gap 70 and false. Math.max keeps the threshold at least 1, so a touching rect2
                // with gap 0 still wins.
                if (gapInDirection < Math.max(1, edge - otherEdge)) {
                    return true;
                }
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * True when mood_tag holds this exact name. The cursor and helper are both handed to
     * StringUtils.hasRowAndClose, which produces the answer; nothing is closed in this method
     * itself.
     */
    public static boolean hasMoodTag(Context context, String str) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        Cursor cursorQuery = appDatabaseHelper.getReadableDatabase().query("mood_tag", new String[]{"name"}, "name = ?", new String[]{str}, null, null, null);
        return StringUtils.hasRowAndClose(cursorQuery, appDatabaseHelper);
    }

    public static boolean hasGalraRiaAction(Context context, int ruleId, String actionName) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        // Checks whether ruleId already has an action with this exact name; insertGalraRiaAction
        // does no such check itself.
        Cursor cursorQuery = appDatabaseHelper.getReadableDatabase().query("life_rule_action_templates", new String[]{"id"}, "rule_id = ? AND action_name = ?", new String[]{String.valueOf(ruleId), actionName}, null, null, null);
        return StringUtils.hasRowAndClose(cursorQuery, appDatabaseHelper);
    }

    /**
     * Reads the row at the cursor's current position without moving it. Every required column must
     * be in the projection, or getColumnIndexOrThrow throws IllegalArgumentException.
     */
    public static WorkoutActionLogBean cursorToWorkoutActionLog(Cursor cursor) {
        WorkoutActionLogBean workoutActionLogBean = new WorkoutActionLogBean();
        workoutActionLogBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        workoutActionLogBean.setActionId(cursor.getInt(cursor.getColumnIndexOrThrow("action_id")));
        workoutActionLogBean.setTargetSets(cursor.getInt(cursor.getColumnIndexOrThrow("target_sets")));
        workoutActionLogBean.setTargetReps(cursor.getInt(cursor.getColumnIndexOrThrow("target_reps")));
        workoutActionLogBean.setTargetWeight(cursor.getDouble(cursor.getColumnIndexOrThrow("target_weight")));
        workoutActionLogBean.setSetsData(cursor.getString(cursor.getColumnIndexOrThrow("sets_data")));
        workoutActionLogBean.setNotes(cursor.getString(cursor.getColumnIndexOrThrow("notes")));
        workoutActionLogBean.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
        // log_time is optional: a missing column or a NULL value leaves the bean's own log time
        // unset.
        int columnIndex = cursor.getColumnIndex("log_time");
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            workoutActionLogBean.setLogTime(cursor.getString(columnIndex));
        }
        return workoutActionLogBean;
    }

    /**
     * Reads the plan at the cursor's current position; all seven columns are required, which
     * getActivePlanTemplates satisfies by selecting every column.
     */
    public static WorkoutPlanBean cursorToWorkoutPlan(Cursor cursor) {
        WorkoutPlanBean workoutPlanBean = new WorkoutPlanBean();
        workoutPlanBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        workoutPlanBean.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        workoutPlanBean.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        workoutPlanBean.setValue(cursor.getString(cursor.getColumnIndexOrThrow("value")));
        workoutPlanBean.setNotes(cursor.getString(cursor.getColumnIndexOrThrow("notes")));
        workoutPlanBean.setIsActive(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")));
        workoutPlanBean.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
        return workoutPlanBean;
    }

    /**
     * Returns the plan's actions in the order stored by insertPlanActionRelation.
     */
    public static ArrayList getActionsForPlan(Context context, int planId) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase readableDatabase = appDatabaseHelper.getReadableDatabase();
        ArrayList arrayList = new ArrayList();
        // The inner join drops links whose action no longer exists, and a.* gives
        // cursorToWorkoutAction all of its columns; an action linked twice appears twice.
        Cursor cursorRawQuery = readableDatabase.rawQuery("SELECT a.* FROM workout_actions a INNER JOIN workout_plan_action_relations r ON a.id = r.action_id WHERE r.plan_id = ? ORDER BY r.sort_order ASC", new String[]{String.valueOf(planId)});
        if (cursorRawQuery != null) {
            while (cursorRawQuery.moveToNext()) {
                arrayList.add(cursorToWorkoutAction(cursorRawQuery));
            }
            cursorRawQuery.close();
        }
        appDatabaseHelper.close();
        return arrayList;
    }

    /**
     * Computes how far the visible window has scrolled, either counted in items or, in smooth
     * mode, estimated in pixels; view is taken as the first visible item and view2 as the last.
     */
    public static int computeDistanceOffset(RecyclerView.State state, OrientationHelper orientation, View view, View view2, RecyclerView.LayoutManager layoutManager, boolean smooth, boolean reversed) {
        // All three scroll helpers return 0 when layoutManager.getChildCount() or state.getItemCount() is 0 or either
        // view is null, before any position is read.
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || view == null || view2 == null) {
            return 0;
        }
        int minPosition = Math.min(layoutManager.getPosition(view), layoutManager.getPosition(view2));
        int maxPosition = Math.max(layoutManager.getPosition(view), layoutManager.getPosition(view2));
        // Items ahead of the window: the smaller position normally, or the count after the larger
        // one when reversed. With 50 items and positions 10 and 14, this is 10, or 50 - 14 - 1 =
        // 35 when reversed.
        int itemsBefore = reversed ? Math.max(0, (state.getItemCount() - maxPosition) - 1) : Math.max(0, minPosition);
        if (!smooth) {
            return itemsBefore;
        }
        // Average pixels per visible item times the items before, plus how far view has slid past
        // the start padding. Span 300 over positions 10 to 14 is 60 per item, and 10 items give
        // 600; with padding 0 and view starting at -20 the offset is 620, rounded to the nearest
        // int.
        return Math.round((itemsBefore * ((float) Math.abs(orientation.getDecoratedEnd(view2) - orientation.getDecoratedStart(view)) / ((Math.abs(layoutManager.getPosition(view) - layoutManager.getPosition(view2)) + 1))) + (orientation.getStartAfterPadding() - orientation.getDecoratedStart(view))));
    }

    /**
     * Returns the session for this date with the highest id, or null when the date has none.
     */
    public static WorkoutSessionBean getWorkoutSessionByDate(Context context, String str) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        // SQLiteDatabase.query appends the order string after ORDER BY, so "id DESC LIMIT 1" sorts
        // newest first and keeps one row.
        Cursor cursorQuery = appDatabaseHelper.getReadableDatabase().query("workout_sessions", null, "session_date = ?", new String[]{str}, null, null, "id DESC LIMIT 1");
        WorkoutSessionBean workoutSessionBean = null;
        if (cursorQuery != null) {
            if (cursorQuery.moveToFirst()) {
                WorkoutSessionBean workoutSessionBean2 = new WorkoutSessionBean();
                workoutSessionBean2.setId(cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("id")));
                int columnIndex = cursorQuery.getColumnIndex("plan_id");
                // plan_id, session_time and duration_total may be NULL; in that case the bean
                // keeps its own default rather than receiving a 0 or null read from the cursor.
                if (!cursorQuery.isNull(columnIndex)) {
                    workoutSessionBean2.setPlanId(cursorQuery.getInt(columnIndex));
                }
                workoutSessionBean2.setSessionDate(cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("session_date")));
                int columnIndex2 = cursorQuery.getColumnIndex("session_time");
                if (!cursorQuery.isNull(columnIndex2)) {
                    workoutSessionBean2.setSessionTime(cursorQuery.getString(columnIndex2));
                }
                int columnIndex3 = cursorQuery.getColumnIndex("duration_total");
                if (!cursorQuery.isNull(columnIndex3)) {
                    workoutSessionBean2.setDurationTotal(cursorQuery.getInt(columnIndex3));
                }
                workoutSessionBean2.setNotes(cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("notes")));
                workoutSessionBean2.setCreatedAt(cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("created_at")));
                workoutSessionBean = workoutSessionBean2;
            }
            cursorQuery.close();
        }
        appDatabaseHelper.close();
        return workoutSessionBean;
    }

    /**
     * Covers the editable plan columns; id and created_at are not included.
     */
    public static ContentValues planToContentValues(WorkoutPlanBean workoutPlanBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", workoutPlanBean.getName());
        contentValues.put("type", workoutPlanBean.getType());
        contentValues.put("value", workoutPlanBean.getValue());
        contentValues.put("notes", workoutPlanBean.getNotes());
        contentValues.put("is_active", workoutPlanBean.getIsActive());
        return contentValues;
    }

    /**
     * Returns the events under one parent, in no defined order.
     */
    public static ArrayList getTravelEventsByParent(Context context, String str) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        Cursor cursorQuery = appDatabaseHelper.getReadableDatabase().query("travel_plan_event", new String[]{"id", "info_id", "parent_id", "name", "day", "hour", "reservation_status", "reservation_date", "remark", "image", "pending", "type", "completed", "attr"}, "parent_id = ?", new String[]{str}, null, null, null);
        ArrayList arrayList = new ArrayList();
        while (cursorQuery.moveToNext()) {
            String string = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("id"));
            String string2 = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("info_id"));
            String string3 = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("name"));
            int day = cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("day"));
            String string4 = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("hour"));
            int reservationStatus = cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("reservation_status"));
            String string5 = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("reservation_date"));
            String string6 = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("remark"));
            String string7 = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("image"));
            int pending = cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("pending"));
            int type = cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("type"));
            int completed = cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("completed"));
            String string8 = cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("attr"));
            // The constructor order differs from the column order: id, info_id, day, hour, type,
            // name, remark, reservation_status, reservation_date, image.
            TravelEventBean travelEventBean = new TravelEventBean(string, string2, day, string4, type, string3, string6, reservationStatus, string5, string7);
            travelEventBean.setParentId(str);
            // Only the stored value 1 maps to true; 0 and any other number give false, and the
            // same holds for completed. The parent id is set from the argument, which the WHERE
            // clause guarantees equals the row's own.
            travelEventBean.setPending(pending == 1);
            travelEventBean.setCompleted(completed == 1);
            travelEventBean.setAttr(string8);
            arrayList.add(travelEventBean);
        }
        cursorQuery.close();
        appDatabaseHelper.close();
        return arrayList;
    }

    /**
     * Returns only templates flagged active with 1, lowest id first, each mapped by
     * cursorToWorkoutPlan.
     */
    public static ArrayList getActivePlanTemplates(Context context) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase readableDatabase = appDatabaseHelper.getReadableDatabase();
        ArrayList arrayList = new ArrayList();
        Cursor cursorQuery = readableDatabase.query("workout_plan_templates", null, "is_active = ?", new String[]{"1"}, null, null, "id ASC");
        if (cursorQuery != null) {
            while (cursorQuery.moveToNext()) {
                arrayList.add(cursorToWorkoutPlan(cursorQuery));
            }
            cursorQuery.close();
        }
        appDatabaseHelper.close();
        return arrayList;
    }

    /**
     * Tests whether rect2 lies in the given direction from rect. For left, rect must extend
     * further right than rect2 or start at or past rect2's right edge, and also start to the right
     * of rect2's left edge: source 100 to 200 and target 0 to 50 gives 200 > 50 and 100 > 0, so
     * true.
     */
    public static boolean isInDirection(int direction, Rect rect, Rect rect2) {
        boolean result = false;
        if (direction != 17) {
            if (direction != 33) {
                if (direction != 66) {
                    if (direction != 130) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    // Down mirrors the other cases: rect must start above rect2 or end at or above
                    // rect2's top, and must also end above rect2's bottom.
                    if (rect.top < rect2.top || rect.bottom <= rect2.top) {
                        if (rect.bottom < rect2.bottom) {
                            return true;
                        }
                    }
                } else if (rect.left < rect2.left || rect.right <= rect2.left) {
                    if (rect.right < rect2.right) {
                        return true;
                    }
                }
            } else if (rect.bottom > rect2.bottom || rect.top >= rect2.bottom) {
                if (rect.top > rect2.top) {
                    return true;
                }
            }
            return result;
        }
        // The left case is checked last, after every other direction has returned or thrown.
        if (rect.right > rect2.right || rect.left >= rect2.right) {
            if (rect.left > rect2.left) {
                return true;
            }
        }
        return result;
    }

    /**
     * Measures how far apart the two centres are across the search axis: vertically for left and
     * right, horizontally for up and down.
     */
    public static int getCenterDistanceInDirection(int direction, Rect rect, Rect rect2) {
        int sourceCenterY;
        int targetTop;
        int sourceCenterX;
        int targetLeft;
        int targetHalfWidth;
        if (direction == 17) {
            sourceCenterY = rect.top + (rect.height() / 2);
            targetTop = rect2.top;
        } else if (direction == 33) {
            sourceCenterX = rect.left + (rect.width() / 2);
            targetLeft = rect2.left;
            targetHalfWidth = rect2.width() / 2;
            return Math.abs(sourceCenterX - (targetLeft + targetHalfWidth));
        } else if (direction == 66) {
            sourceCenterY = rect.top + (rect.height() / 2);
            targetTop = rect2.top;
        } else {
            if (direction != 130) {
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            sourceCenterX = rect.left + (rect.width() / 2);
            targetLeft = rect2.left;
            targetHalfWidth = rect2.width() / 2;
            return Math.abs(sourceCenterX - (targetLeft + targetHalfWidth));
        }
        // Halves use integer division, so a height of 5 counts as 2. rect with top 0 and height 10
        // has centre 5, rect2 with top 20 and height 6 has centre 23, and the result is 18.
        return Math.abs(sourceCenterY - (targetTop + (rect2.height() / 2)));
    }

    /**
     * Gives the extent of the visible window: a count of items, or in smooth mode a pixel span.
     * Zero children, zero items or a null view give 0.
     */
    public static int countItemsBetween(RecyclerView.State state, OrientationHelper orientation, View view, View view2, RecyclerView.LayoutManager layoutManager, boolean smooth) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || view == null || view2 == null) {
            return 0;
        }
        if (!smooth) {
            // Counts positions inclusively in either order: positions 3 and 7 give 5.
            return Math.abs(layoutManager.getPosition(view) - layoutManager.getPosition(view2)) + 1;
        }
        // Smooth mode caps the span e(view2) - g(view) at orientation.getTotalSpace(); the span is not made
        // absolute here.
        return Math.min(orientation.getTotalSpace(), orientation.getDecoratedEnd(view2) - orientation.getDecoratedStart(view));
    }

    public static TodoBean addTodo(Context context, String str, String str2) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        // Both timestamps get this local "yyyy-MM-dd HH:mm:ss" value, which the date-prefix
        // queries and the ten-character date cut in getTodoDatesInRange depend on.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        ContentValues contentValues = new ContentValues();
        String id = CommonHelper.randomUuidReplace("-", "");
        // Splits at the first line break only, accepting either \n or \r\n: "Buy milk\nand
        // eggs\nsoon" gives title "Buy milk" and description "and eggs\nsoon". Text with no line
        // break gets an empty description.
        String[] lines = str.split("\\r?\\n", 2);
        String str3 = lines[0];
        String str4 = lines.length > 1 ? lines[1] : "";
        contentValues.put("title", str3);
        contentValues.put("description", str4);
        contentValues.put("status", 0);
        contentValues.put("priority", (Integer) 0);
        contentValues.put("label", str2);
        contentValues.put("id", id);
        contentValues.put("create_time", now);
        contentValues.put("update_time", now);
        writableDatabase.insert("todo", null, contentValues);
        appDatabaseHelper.close();
        // The widget refresh is scheduled after the helper has been closed and the row has been
        // written.
        WidgetRefreshScheduler.scheduleRefresh(context);
        // progress, target_date, link and project_name are not inserted, so the returned bean
        // carries empty strings for them.
        return new TodoBean(id, str3, str4, 0, "", 0, "", str2, now, now, "", "");
    }

    /**
     * Gives the total scrollable extent: the item count, or in smooth mode an estimate in pixels.
     * Zero children, zero items or a null view give 0.
     */
    public static int computeRangeBetween(RecyclerView.State state, OrientationHelper orientation, View view, View view2, RecyclerView.LayoutManager layoutManager, boolean smooth) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || view == null || view2 == null) {
            return 0;
        }
        if (!smooth) {
            // Without smooth mode the range is simply state.getItemCount().
            return state.getItemCount();
        }
        // Smooth range stretches the average extent per item over all state.getItemCount() items: span 300
        // over 4 positions with b() 20 gives 75 * 20 = 1500. The division is done in float and the
        // final (int) cast truncates.
        return (int) ((float) (orientation.getDecoratedEnd(view2) - orientation.getDecoratedStart(view)) / (Math.abs(layoutManager.getPosition(view) - layoutManager.getPosition(view2)) + 1) * state.getItemCount());
    }

    /**
     * Resolves a drawable attribute. When it holds a non-zero resource id, AppUtils.getDrawable
     * resolves that id against the context; a missing value, an id of 0 or a null from that
     * resolver falls back to typedArray.getDrawable.
     */
    public static Drawable getDrawableAttr(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = AppUtils.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        // TypedArray.getDrawable returns null when the attribute has no value.
        return typedArray.getDrawable(index);
    }

    /**
     * The threshold is inclusive: a font scale of 1.3 counts as large and 1.15 does not.
     */
    public static boolean hasLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Same fallback order with ContextCompat; an inline color literal has no resource id and so
     * comes from the TypedArray.
     */
    public static ColorStateList getColorStateListAttr(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ContextCompat.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Lists emotion tags with their descriptions, in no defined order.
     */
    public static ArrayList getEmotionTags(Context context) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        Cursor cursorQuery = appDatabaseHelper.getReadableDatabase().query("emotion_tag", new String[]{"name", "description"}, null, null, null, null, null);
        ArrayList arrayList = new ArrayList();
        while (cursorQuery.moveToNext()) {
            arrayList.add(new CommonTagBean(cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("name")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("description"))));
        }
        cursorQuery.close();
        appDatabaseHelper.close();
        return arrayList;
    }

    /**
     * Returns the empty space between rect's leading edge and rect2's near edge in the given
     * direction.
     */
    public static int getGapInDirection(int direction, Rect rect, Rect rect2) {
        int edge;
        int otherEdge;
        if (direction == 17) {
            edge = rect.left;
            otherEdge = rect2.right;
        } else if (direction == 33) {
            edge = rect.top;
            otherEdge = rect2.bottom;
        } else if (direction == 66) {
            edge = rect2.left;
            otherEdge = rect.right;
        } else {
            if (direction != 130) {
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            edge = rect2.top;
            otherEdge = rect.bottom;
        }
        // Overlap or a rect2 behind the edge clamps to 0. Moving right with rect.right 100,
        // rect2.left 130 gives 30, and rect2.left 90 gives 0.
        return Math.max(0, edge - otherEdge);
    }

    /**
     * True only when class, subclass and type all match one row exactly; the result and the
     * closing of cursor and helper come from StringUtils.hasRowAndClose.
     */
    public static boolean hasBillClass(Context context, String str, String str2, String str3) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        Cursor cursorQuery = appDatabaseHelper.getReadableDatabase().query("bill_class", new String[]{"class"}, "class = ? AND subclass = ? AND type = ?", new String[]{str, str2, str3}, null, null, null);
        return StringUtils.hasRowAndClose(cursorQuery, appDatabaseHelper);
    }

    /**
     * Reads the action at the cursor's current position; id, name, body_part, the three targets,
     * link, notes and created_at are required columns.
     */
    public static WorkoutActionBean cursorToWorkoutAction(Cursor cursor) {
        WorkoutActionBean workoutActionBean = new WorkoutActionBean();
        workoutActionBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        workoutActionBean.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        workoutActionBean.setBodyPart(cursor.getString(cursor.getColumnIndexOrThrow("body_part")));
        workoutActionBean.setTargetSets(cursor.getInt(cursor.getColumnIndexOrThrow("target_sets")));
        workoutActionBean.setTargetReps(cursor.getInt(cursor.getColumnIndexOrThrow("target_reps")));
        workoutActionBean.setTargetWeight(cursor.getDouble(cursor.getColumnIndexOrThrow("target_weight")));
        workoutActionBean.setLink(cursor.getString(cursor.getColumnIndexOrThrow("link")));
        workoutActionBean.setNotes(cursor.getString(cursor.getColumnIndexOrThrow("notes")));
        // cover and equipment are optional columns: when present they are set even if NULL, and
        // when absent the bean keeps its own values.
        int columnIndex = cursor.getColumnIndex("cover");
        if (columnIndex >= 0) {
            workoutActionBean.setCover(cursor.getString(columnIndex));
        }
        int columnIndex2 = cursor.getColumnIndex("equipment");
        if (columnIndex2 >= 0) {
            workoutActionBean.setEquipment(cursor.getString(columnIndex2));
        }
        int columnIndex3 = cursor.getColumnIndex("increment");
        // increment is set only when present and non-NULL, so a NULL is never turned into a number
        // and the bean's own default stays.
        if (columnIndex3 >= 0 && !cursor.isNull(columnIndex3)) {
            workoutActionBean.setIncrement(cursor.getDouble(columnIndex3));
        }
        workoutActionBean.setCreatedAt(cursor.getString(cursor.getColumnIndexOrThrow("created_at")));
        return workoutActionBean;
    }

    /**
     * Lists one rule's templates with active ones first, then higher ids first within each group.
     */
    public static ArrayList getGalraRiaActions(Context context, int ruleId) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        Cursor cursorQuery = appDatabaseHelper.getReadableDatabase().query("life_rule_action_templates", new String[]{"id", "rule_id", "action_name", "score", "note", "is_active"}, "rule_id = ?", new String[]{String.valueOf(ruleId)}, null, null, "is_active DESC, id DESC");
        ArrayList arrayList = new ArrayList();
        while (cursorQuery.moveToNext()) {
            int id = cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("id"));
            cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("rule_id"));
            // LabelPair takes action_name, id, note, score and is_active in that order.
            arrayList.add(new LabelPair(cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("action_name")), id, cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("note")), cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("score")), cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("is_active"))));
        }
        cursorQuery.close();
        appDatabaseHelper.close();
        return arrayList;
    }

    /**
     * Returns ContextCompat's list when attributes.hasValue(index) is true, getResourceId gives a non-zero
     * id and the resolver returns non-null; otherwise whatever attributes.v(index) returns.
     */
    public static ColorStateList getColorStateListAttrCompat(Context context, TintTypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ContextCompat.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Inserts one workout session; getWorkoutSessionByDate later returns, for each date, the
     * session with the highest id.
     */
    public static void insertWorkoutSession(Context context, WorkoutSessionBean workoutSessionBean) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // A missing plan is written as an explicit NULL, which getWorkoutSessionByDate reads back
        // as no plan.
        if (workoutSessionBean.getPlanId() != null) {
            contentValues.put("plan_id", workoutSessionBean.getPlanId());
        } else {
            contentValues.putNull("plan_id");
        }
        contentValues.put("session_date", workoutSessionBean.getSessionDate());
        contentValues.put("session_time", workoutSessionBean.getSessionTime());
        // A null duration is left out of the insert entirely, so the column gets whatever the
        // table supplies by default.
        if (workoutSessionBean.getDurationTotal() != null) {
            contentValues.put("duration_total", workoutSessionBean.getDurationTotal());
        }
        contentValues.put("notes", workoutSessionBean.getNotes());
        writableDatabase.insert("workout_sessions", null, contentValues);
        appDatabaseHelper.close();
    }

    /**
     * Returns the logs whose log_time starts with str, in id order; logs with a NULL log_time
     * never match.
     */
    public static ArrayList getActionLogsByDate(Context context, String str) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase readableDatabase = appDatabaseHelper.getReadableDatabase();
        ArrayList arrayList = new ArrayList();
        Cursor cursorQuery = readableDatabase.query("workout_action_logs", null, "log_time LIKE ?", new String[]{StringUtils.concat(str, "%")}, null, null, "id ASC");
        if (cursorQuery != null) {
            while (cursorQuery.moveToNext()) {
                arrayList.add(cursorToWorkoutActionLog(cursorQuery));
            }
            cursorQuery.close();
        }
        appDatabaseHelper.close();
        return arrayList;
    }

    public static ArrayList searchTodos(Context context, SQLiteDatabase sQLiteDatabase, String str) {
        Cursor cursorQuery;
        // The emptiness test trims, but the pattern below keeps str as given, so " milk " searches
        // for "% milk %".
        if (!str.trim().isEmpty()) {
            // Priority DESC always sorts first; an order preference of 1 breaks ties by newest
            // create time and any other value by newest update time.
            String pattern = CommonHelper.concatThree("%", str, "%");
            cursorQuery = sQLiteDatabase.query("todo", new String[]{"id", "title", "description", "status", "progress", "priority", "target_date", "label", "create_time", "update_time", "link", "project_name"}, "title LIKE ? OR description LIKE ?", new String[]{pattern, pattern}, null, null, AppPreferences.getOrderBy(context) == 1 ? "priority DESC, create_time DESC" : "priority DESC, update_time DESC");
        } else {
            cursorQuery = sQLiteDatabase.query("todo", new String[]{"id", "title", "description", "status", "progress", "priority", "target_date", "label", "create_time", "update_time", "link", "project_name"}, null, null, null, null, AppPreferences.getOrderBy(context) == 1 ? "priority DESC, create_time DESC" : "priority DESC, update_time DESC");
        }
        ArrayList arrayList = new ArrayList();
        while (cursorQuery.moveToNext()) {
            arrayList.add(new TodoBean(cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("id")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("title")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("description")), cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("status")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("progress")), cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("priority")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("target_date")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("label")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("create_time")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("update_time")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("link")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("project_name"))));
        }
        cursorQuery.close();
        return arrayList;
    }

    /**
     * Returns every action with all of its columns, lowest id first.
     */
    public static ArrayList getAllWorkoutActions(Context context) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        SQLiteDatabase readableDatabase = appDatabaseHelper.getReadableDatabase();
        ArrayList arrayList = new ArrayList();
        Cursor cursorQuery = readableDatabase.query("workout_actions", null, null, null, null, null, "id ASC");
        if (cursorQuery != null) {
            while (cursorQuery.moveToNext()) {
                arrayList.add(cursorToWorkoutAction(cursorQuery));
            }
            cursorQuery.close();
        }
        appDatabaseHelper.close();
        return arrayList;
    }

    /**
     * Runs the same prefix match on update or create time as queryTodosByDate, but opens and
     * closes its own helper.
     */
    public static ArrayList searchTodosByDate(Context context, String str) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(context);
        Cursor cursorQuery = appDatabaseHelper.getReadableDatabase().query("todo", new String[]{"id", "title", "description", "status", "progress", "priority", "target_date", "label", "create_time", "update_time", "link", "project_name"}, "update_time like ? OR create_time like ?", new String[]{StringUtils.concat(str, "%"), StringUtils.concat(str, "%")}, null, null, null);
        ArrayList arrayList = new ArrayList();
        while (cursorQuery.moveToNext()) {
            arrayList.add(new TodoBean(cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("id")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("title")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("description")), cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("status")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("progress")), cursorQuery.getInt(cursorQuery.getColumnIndexOrThrow("priority")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("target_date")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("label")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("create_time")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("update_time")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("link")), cursorQuery.getString(cursorQuery.getColumnIndexOrThrow("project_name"))));
        }
        cursorQuery.close();
        appDatabaseHelper.close();
        return arrayList;
    }

    /**
     * Callback that subclasses must implement, receiving a ControllerRegistry; along with onError
     * it is the only instance behavior, since everything else here is static.
     */
    public abstract void onDataLoaded(ControllerRegistry registry);

    /**
     * Failure callback that subclasses must implement, receiving the Throwable that caused the
     * failure.
     */
    public abstract void onError(Throwable th);
}
