/*
 * Stores and reads movies in the movie_v2 SQLite table and reports each outcome through the passed
 * callback rather than a return value. Every public operation opens its own AppDatabaseHelper,
 * gets a database from HabitUtils.getDatabaseWithRetry (flag true for changes, false for reads),
 * runs one statement and closes the helper in finally. Rows become MovieBeans through readMovie
 * and cursorToList, and beans become rows through toContentValues. Any exception is passed to
 * onError3 as its message. queryMovies does the same as queryMoviesFiltered, which builds its
 * WHERE clause only from non-empty filters.
 */
package app.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.dispatch.MultiTaskHandler;
import app.disposal.HabitUtils;
import app.travel.async.LatchCallback;

import com.quasavik.mylibrary.activity.ActivityHolder;
import com.quasavik.mylibrary.activity.MovieAddCallback;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.pop.PopCallback;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;

/**
 * MovieDataSource 的本地 CRUD 实现：封装 AppDatabaseHelper、movie_v2 表、MovieBean ↔ ContentValues 转换。
 */
public final class MovieDao implements MovieDataSource {

    /**
     * Projection for every row query that feeds readMovie. readMovie looks columns up by name, so
     * all sixteen must stay here or getColumnIndexOrThrow throws.
     */
    public static final String[] movieColumns = new String[]{
            "id", "original_title", "overview", "poster_path", "backdrop_path",
            "release_date", "status", "title", "tag", "create_time",
            "last_time", "progress", "attr", "media_type", "rating", "review"
    };
    public final Context context;

    public MovieDao(Context context) {
        // Keeps the application context, so a DAO built from an Activity does not hold that
        // Activity.
        this.context = context.getApplicationContext();
    }

    // ==================== 内部工具 ====================

    public static ContentValues toContentValues(MovieBean bean) {
        // Maps all sixteen bean fields to their columns, id included, so the same values serve
        // both insert and full update.
        ContentValues cv = new ContentValues();
        cv.put("id", bean.getId());
        cv.put("original_title", bean.getOriginalTitle());
        cv.put("overview", bean.getOverview());
        cv.put("poster_path", bean.getPosterPath());
        cv.put("backdrop_path", bean.getBackdropPath());
        cv.put("release_date", bean.getReleaseDate());
        cv.put("status", bean.getStatus());
        cv.put("title", bean.getTitle());
        cv.put("tag", bean.getTag());
        cv.put("create_time", bean.getCreateTime());
        cv.put("last_time", bean.getLastTime());
        cv.put("progress", bean.getProgress());
        cv.put("attr", bean.getAttr());
        cv.put("media_type", bean.getMediaType());
        cv.put("rating", bean.getRating());
        cv.put("review", bean.getReview());
        return cv;
    }

    public static MovieBean readMovie(Cursor c) {
        // Reads every column as a String in MovieBean constructor order. The cursor must already
        // be positioned on a row.
        return new MovieBean(
                c.getString(c.getColumnIndexOrThrow("id")),
                c.getString(c.getColumnIndexOrThrow("original_title")),
                c.getString(c.getColumnIndexOrThrow("overview")),
                c.getString(c.getColumnIndexOrThrow("poster_path")),
                c.getString(c.getColumnIndexOrThrow("backdrop_path")),
                c.getString(c.getColumnIndexOrThrow("release_date")),
                c.getString(c.getColumnIndexOrThrow("status")),
                c.getString(c.getColumnIndexOrThrow("title")),
                c.getString(c.getColumnIndexOrThrow("tag")),
                c.getString(c.getColumnIndexOrThrow("create_time")),
                c.getString(c.getColumnIndexOrThrow("last_time")),
                c.getString(c.getColumnIndexOrThrow("progress")),
                c.getString(c.getColumnIndexOrThrow("attr")),
                c.getString(c.getColumnIndexOrThrow("media_type")),
                c.getString(c.getColumnIndexOrThrow("rating")),
                c.getString(c.getColumnIndexOrThrow("review"))
        );
    }

    public static String escapeLike(String str) {
        // Backslash is doubled first; otherwise the backslashes added before % and _ would be
        // doubled as well. For example, 50%_off becomes 50\%\_off, which pairs with ESCAPE '\' in
        // the queries.
        return str.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }


    public final ArrayList cursorToList(Cursor cursor) {
        ArrayList list = new ArrayList();
        while (cursor.moveToNext()) {
            list.add(readMovie(cursor));
        }
        // The cursor is closed after the last row, so callers must not reuse it.
        cursor.close();
        return list;
    }

    @Override
    public void getMoviesByIds(ArrayList list, ActivityHolder callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, false);
            StringBuilder sb = new StringBuilder();
            ArrayList selectionArgs = new ArrayList();

            // An empty id list leaves the selection null, and the query then returns every row of
            // the table.
            if (!list.isEmpty()) {
                sb.append("id IN (");
                for (int i = 0; i < list.size(); i++) {
                    sb.append("?");
                    if (i < list.size() - 1) {
                        sb.append(",");
                    }
                    // Each element is cast to String, and a non-String element throws
                    // ClassCastException, which ends in onError3. Ids a and b give id IN (?,?)
                    // with args [a, b].
                    selectionArgs.add((String) list.get(i));
                }
                sb.append(")");
            }

            String query = sb.length() > 0 ? sb.toString() : null;

            String[] args = selectionArgs.isEmpty() ? null : (String[]) selectionArgs.toArray(new String[0]);
            // No order is requested, so rows come back in the order SQLite returns them, not in
            // list order.
            Cursor cursor = db.query("movie_v2", movieColumns, query, args, null, null, null);
            ArrayList list2 = cursorToList(cursor);
            callback.onSuccess(list2);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    /**
     * 按关键词模糊搜索
     */
    @Override
    public void searchMovies(MovieResultCallback callback, String keyword) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, false);
            // The keyword is passed through escapeLike, so % and _ in it match literally. A
            // null keyword becomes the text null.
            String like = "%" + escapeLike(String.valueOf(keyword)) + "%";
            // Matches on either title and lists the newest create_time first, with rowid breaking
            // ties between equal times.
            Cursor cursor = db.query("movie_v2", movieColumns,
                    "original_title like ? ESCAPE '\\' OR title like ? ESCAPE '\\'",
                    new String[]{like, like}, null, null, "create_time DESC, rowid DESC");
            callback.onSuccess(cursorToList(cursor));
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    /**
     * 删除电影
     */
    @Override
    public void deleteMovie(MovieResultCallback callback, String id) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
            db.delete("movie_v2", "id = ?", new String[]{id});
            // Success is reported with null whether or not a row had that id.
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    /**
     * 查询电影列表。
     */
    @Override
    public void queryMovies(String status, String attr, String mediaType, MovieResultCallback callback) {
        queryMoviesFiltered(status, attr, mediaType, callback);
    }

    /**
     * 插入电影
     */
    @Override
    public void insertMovie(MovieBean bean, MovieResultCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
            db.insert("movie_v2", null, toContentValues(bean));
            // The callback receives the passed bean, not a row read back from the table.
            callback.onSuccess(bean);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    /**
     * 更新电影全字段
     */
    @Override
    public void updateMovie(MovieBean bean, MovieAddCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
            // Every column, id included, is overwritten on rows whose id equals the bean's id.
            db.update("movie_v2", toContentValues(bean), "id = ?", new String[]{bean.getId()});
            callback.onSuccess(bean);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    public final void updateColumn(String id, String column, String value, MovieResultCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, true);
            ContentValues cv = new ContentValues();
            // column becomes a ContentValues key and therefore a column name in the UPDATE; the
            // callers here pass fixed names.
            cv.put(column, value);
            db.update("movie_v2", cv, "id = ?", new String[]{id});
            // Reports null on success even when no row matched id.
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void updateAttr(String id, String attr, MovieResultCallback callback) {
        updateColumn(id, "attr", attr, callback);
    }

    @Override
    public void updateProgress(String id, String progress, MovieResultCallback callback) {
        updateColumn(id, "progress", progress, callback);
    }

    @Override
    public void updateStatus(String id, String status, MovieResultCallback callback) {
        updateColumn(id, "status", status, callback);
    }

    @Override
    public void updateLastTime(String id, String lastTime, PopCallback callback) {
        // updateColumn takes a MovieResultCallback, so PopCallback is one of its subtypes.
        updateColumn(id, "last_time", lastTime, callback);
    }

    @Override
    public void updateMovieNote(String id, String note, PopCallback callback) {
        updateColumn(id, "review", note, callback);
    }

    @Override
    public void findMovieByTitle(LatchCallback callback, String keyword) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, false);
            Cursor c = db.query("movie_v2", movieColumns,
                    "title = ? OR original_title = ?",
                    new String[]{keyword, keyword}, null, null, "create_time DESC, rowid DESC");
            // Only the first row is returned, which is the newest by create_time. A null result
            // means no title or original title matched exactly.
            MovieBean result = c.moveToFirst() ? readMovie(c) : null;
            c.close();
            callback.onSuccess(result);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }


    /**
     * 判断记录是否存在
     */
    @Override
    public void existsMovie(MultiTaskHandler callback, String id) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, false);
            // Only id is projected, which is enough for an existence check; readMovie cannot be
            // used on this cursor.
            Cursor c = db.query("movie_v2", new String[]{"id"}, "id = ?", new String[]{id}, null, null, null);
            boolean exists = c.moveToFirst();
            c.close();
            // Passes a Boolean that is true when at least one row has that id.
            callback.onSuccess(exists);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }

    // ==================== 标签分割 ====================

    public static ArrayList splitDistinct(String tags) {
        ArrayList result = new ArrayList();
        // Splits on commas, trims, drops empty items and drops repeats, keeping first-seen order:
        // " a,b ,a,," gives [a, b]. A null argument throws, so callers check for empty first.
        for (String t : tags.split(",")) {
            String trimmed = t.trim();
            if (!TextUtils.isEmpty(trimmed) && !result.contains(trimmed)) {
                result.add(trimmed);
            }
        }
        return result;
    }

    // ==================== 核心查询 ====================

    /**
     * 按状态、属性标签、媒体类型筛选查询。
     */
    @Override
    public void queryMoviesFiltered(String status, String attr, String mediaType, MovieResultCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            SQLiteDatabase db = HabitUtils.getDatabaseWithRetry(helper, false);
            StringBuilder sql = new StringBuilder();
            ArrayList args = new ArrayList();

            if (!TextUtils.isEmpty(status)) {
                sql.append("status = ?");
                args.add(status);
            }

            if (!TextUtils.isEmpty(attr)) {
                StringBuilder tagAttr = new StringBuilder();
                ArrayList tagArgs = new ArrayList();
                for (String tag : (ArrayList<String>) splitDistinct(attr)) {
                    if (tagAttr.length() > 0) tagAttr.append(" AND ");
                    // Wrapping the stored attr in commas lets each tag match only as a whole list
                    // item, whether at the start, middle or end. IFNULL turns a null attr into an
                    // empty list that matches no tag.
                    tagAttr.append("(',' || IFNULL(attr,'') || ',') LIKE ? ESCAPE '\\'");
                    // Tag x becomes %,x,%, so stored "y,x", seen as ",y,x,", matches while "xy"
                    // does not. Each tag adds its own clause joined with AND, so every tag must be
                    // present.
                    tagArgs.add("%," + escapeLike(tag) + ",%");
                }
                // An attr made only of commas or blanks yields no tags and adds no clause.
                if (tagAttr.length() > 0) {
                    if (sql.length() > 0) sql.append(" AND ");
                    sql.append("(");
                    sql.append(tagAttr);
                    sql.append(")");
                    args.addAll(tagArgs);
                }
            }

            if (!TextUtils.isEmpty(mediaType)) {
                if (sql.length() > 0) sql.append(" AND ");
                sql.append("media_type = ?");
                args.add(mediaType);
            }

            String selection = sql.length() > 0 ? sql.toString() : null;
            // Args are added in the same order as the placeholders: status, then tags, then media
            // type. With no filters, both selection and args are null and every row is returned.
            String[] selectionArgs = args.isEmpty() ? null : (String[]) args.toArray(new String[0]);

            Cursor c = db.query("movie_v2", movieColumns, selection, selectionArgs,
                    null, null, "create_time DESC, rowid DESC");

            ArrayList list = cursorToList(c);
            callback.onSuccess(list);
        } catch (Exception e) {
            callback.onError3(e.getMessage());
        } finally {
            helper.close();
        }
    }
}
