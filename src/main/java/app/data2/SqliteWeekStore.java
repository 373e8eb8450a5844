/*
 * Local SQLite implementation of WeekStore over the calendar_week table. Reads go through
 * AppDatabaseQueries, and writes go through HabitUtils.getDatabaseWithRetry on a new
 * AppDatabaseHelper that is closed in finally. Each method runs synchronously, holds DB_LOCK only
 * around the database work, then calls the callback, and any exception becomes onError3 with its
 * message. The four writing methods, insertWeek, updateWeek, deleteWeek and deleteWeeksByRole,
 * schedule a widget refresh after a successful callback.
 */
package app.data2;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.pop.PopupCallbacks;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.WidgetRefreshScheduler;

import java.util.ArrayList;

import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;

public final class SqliteWeekStore implements WeekStore {
    /**
     * Shared by every instance of this class; it is not the same object as
     * SqliteRoleStore.DB_LOCK.
     */
    public static final Object DB_LOCK = new Object();

    public final Context context;

    public SqliteWeekStore(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Name, role and date are written along with the other columns, so updateWeek can move a row
     * to a new key. finish is stored as "1" or "0", and position is the bean's own string form of
     * its positions.
     */
    public static ContentValues toContentValues(CalendarWeekBean bean) {
        ContentValues values = new ContentValues();
        values.put("name", bean.getName());
        values.put("role", bean.getRole());
        values.put("description", bean.getDescription());
        values.put("hour", bean.getHour());
        values.put("finish", bean.isFinish() ? "1" : "0");
        values.put("date", bean.getDate());
        values.put("position", bean.positionsToString());
        return values;
    }

    @Override
    public void getWeeksByRole(WeekResultCallback callback, String role) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        try {
            ArrayList<String> names;
            synchronized (DB_LOCK) {
                // The result is a list of Strings, not beans; WeekStore.searchTasks casts each
                // item to String for its suggestions.
                names = AppDatabaseQueries.queryRecentTopTaskNames(context, role);
            }
            // The callback runs inside the try, so an exception it throws is also reported through
            // onError3.
            callback.onSuccess(names);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void getWeeksByLimit(int limit, WeekResultCallback callback) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        try {
            ArrayList<CalendarWeekBean> weeks;
            synchronized (DB_LOCK) {
                // limit is handed straight to the query and not checked here.
                weeks = AppDatabaseQueries.getCalendarWeeksInfoInYear(context, limit);
            }
            callback.onSuccess(weeks);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void deleteWeeksByRole(CallbackDispatcher7 callback, String role) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (DB_LOCK) {
                HabitUtils.getDatabaseWithRetry(helper, true).delete("calendar_week", "role = ?", new String[]{role});
            }
            callback.onSuccess(null);
            // The refresh is scheduled only after the callback returns normally. If the callback
            // throws, the refresh is skipped and onError3 is called after onSuccess.
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void getWeeksByDay(WeekResultCallback callback, String date) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        try {
            ArrayList<CalendarWeekBean> weeks;
            synchronized (DB_LOCK) {
                // The date string is the only filter passed to this query.
                weeks = AppDatabaseQueries.queryCalendarWeeksByNameLike(context, date);
            }
            callback.onSuccess(weeks);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void getWeeksInRange(String startDate, String endDate, final WeekResultCallback callback) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        try {
            ArrayList<CalendarWeekBean> weeks;
            synchronized (DB_LOCK) {
                // Both ends are passed as strings. loadYear, loadWeek and the keyword searches
                // supply yyyy-MM-dd text for them.
                weeks = AppDatabaseQueries.queryCalendarWeeksInRange(context, startDate, endDate);
            }
            callback.onSuccess(weeks);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void getWeekNamesInRange(String monday, String sunday, WeekResultCallback callback) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        try {
            ArrayList<String> names;
            synchronized (DB_LOCK) {
                // The two bounds go to the query, and the result is a list of name Strings.
                names = AppDatabaseQueries.queryRecentRoleTopTaskNames(context, monday, sunday);
            }
            callback.onSuccess(names);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void deleteWeek(CalendarWeekBean bean, WeekResultCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (DB_LOCK) {
                // A row is removed only when name, role and date all match. A null in any of the
                // three makes the string bind fail, which ends in onError3.
                HabitUtils.getDatabaseWithRetry(helper, true).delete("calendar_week", "name = ? AND role = ? AND date = ?", new String[]{bean.getName(), bean.getRole(), bean.getDate()});
            }
            callback.onSuccess(null);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void getUpcomingWeeks(WeekResultCallback callback, String today) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        try {
            ArrayList<CalendarWeekBean> weeks;
            synchronized (DB_LOCK) {
                weeks = AppDatabaseQueries.queryCalendarWeeksByDate(context, today);
            }
            callback.onSuccess(weeks);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void getWeek(String name, String role, String date, WeekResultCallback callback) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        try {
            CalendarWeekBean bean;
            synchronized (DB_LOCK) {
                // The bean found by the three-part key, or whatever the query returns when none
                // matches, is passed on unchanged.
                bean = AppDatabaseQueries.queryCalendarWeekByKey(context, name, role, date);
            }
            callback.onSuccess(bean);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void getWeeksForPeriod(String roleName, String date, PopupCallbacks callback) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        try {
            ArrayList<CalendarWeekBean> weeks;
            synchronized (DB_LOCK) {
                // The interface's first argument arrives here as roleName and goes to the
                // role-and-date query together with date. The result is delivered through
                // PopupCallbacks.
                weeks = AppDatabaseQueries.queryCalendarWeeksByRoleAndDate(context, roleName, date);
            }
            callback.onSuccess(weeks);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void updateWeek(CalendarWeekBean bean, CalendarWeekBean originalBean, WeekResultCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (DB_LOCK) {
                SQLiteDatabase database = HabitUtils.getDatabaseWithRetry(helper, true);
                if (originalBean == null) {
                    // Without an original key, the row is matched by the new bean's own name, role
                    // and date, which updates it in place. With an original key of task A on date
                    // D1 and a bean for A on D2, the row moves to D2.
                    originalBean = bean;
                }
                // The update count is not read, so a key that matches nothing still reports
                // success.
                database.update("calendar_week", toContentValues(bean), "name = ? AND role = ? AND date = ?", new String[]{originalBean.getName(), originalBean.getRole(), originalBean.getDate()});
            }
            callback.onSuccess(bean);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void insertWeek(CalendarWeekBean bean, WeekResultCallback callback) {
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        try {
            synchronized (DB_LOCK) {
                // SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, so
                // success and the widget refresh follow even then.
                HabitUtils.getDatabaseWithRetry(helper, true).insert("calendar_week", null, toContentValues(bean));
            }
            callback.onSuccess(bean);
            WidgetRefreshScheduler.scheduleRefresh(context);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void getWeeksByYearMonth(int year, int month, final WeekResultCallback callback) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        try {
            ArrayList<CalendarWeekBean> weeks;
            synchronized (DB_LOCK) {
                // year and month are passed straight to the query without range checks here.
                weeks = AppDatabaseQueries.queryCalendarWeeksInMonth(context, year, month);
            }
            callback.onSuccess(weeks);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }

    @Override
    public void getWeeksByFilter(String name, String role, String startDate, String endDate, WeekResultCallback callback) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(context);
        try {
            ArrayList<CalendarWeekBean> weeks;
            synchronized (DB_LOCK) {
                // The interface hands the role first, so here it arrives as name and the name as role.
                weeks = AppDatabaseQueries.queryCalendarWeeksByNameRoleInRange(context, name, role, startDate, endDate);
            }
            callback.onSuccess(weeks);
        } catch (Exception exception) {
            callback.onError3(exception.getMessage());
        } finally {
            helper.close();
        }
    }
}
