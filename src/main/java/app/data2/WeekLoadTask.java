/*
 * Runnable for two cloud reads, with owner and callback typed as Object and cast inside the chosen
 * mode. owner must be a CloudRepository. callback must be a WeekResultCallback in mode 0 and a
 * ResultListener otherwise, or the cast throws. Mode 0 fetches the month's week rows, widened to
 * whole weeks and ordered by date, role and task, into a CloudResponseCallback in mode 3. Any
 * other mode fetches the current user's habit-month rows for year and month into a
 * HabitMonthCallback in mode 10.
 */
package app.data2;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import app.habit.task.HabitMonthCallback;
import app.habit.task.ResultListener;
import app.network.SupabaseClients;
import app.store.StringUtils;
import app.sync.CloudRepository;

public final class WeekLoadTask implements Runnable {
  public final int mode;
  public final Object owner;
  public final int year;
  public final int month;
  public final Object callback;
  public WeekLoadTask(Object owner, int year, int month, Object callback, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.year = year;
    this.month = month;
    this.callback = callback;
  }
  
  
  @Override
  public final void run() {
    switch (this.mode) {
      case 0: {
        CloudRepository repository = (CloudRepository) this.owner;
        WeekResultCallback weekCallback = (WeekResultCallback) this.callback;
        // java.time months run from 1 to 12. A month outside that range makes LocalDate.of throw a
        // DateTimeException before any request is sent.
        LocalDate firstDay = LocalDate.of(this.year, this.month, 1);
        LocalDate lastDay = firstDay.withDayOfMonth(firstDay.lengthOfMonth());
        // Widen to whole weeks: Monday of the first week to Sunday of the last
        LocalDate start = firstDay.with(DayOfWeek.MONDAY);
        LocalDate end = lastDay.with(DayOfWeek.SUNDAY);
        Map<String, String> params = new LinkedHashMap<>();
        // LocalDate prints as yyyy-MM-dd, and gte/lte make both ends inclusive.
        params.put("and", "(date.gte." + start + ",date.lte." + end + ")");
        params.put("order", "date.asc,role_name.asc,task_name.asc");
        // Nothing is sent when ensureSignedInForWeeks returns false; it receives the callback.
        if (repository.ensureSignedInForWeeks(weekCallback)) {
          SupabaseClients.getApi(repository.currentAccountToken()).getCalendarWeek(repository.getUserId2(), repository.getAuthHeader(), params).enqueue(new CloudResponseCallback(3, repository, weekCallback));
        }
        return;
      }
      default: {
        CloudRepository repository = (CloudRepository) this.owner;
        ResultListener listener = (ResultListener) this.callback;
        Map<String, String> params = StringUtils.newParams(repository);
        // This branch makes no sign-in check before reading currentUserId and sending the request.
        params.put("user_id", "eq." + repository.currentUserId());
        params.put("year", "eq." + this.year);
        params.put("month", "eq." + this.month);
        SupabaseClients.getApi(repository.currentAccountToken()).getHabitMonth(repository.getUserId2(), repository.getAuthHeader(), params).enqueue(new HabitMonthCallback(repository, listener, 10));
        return;
      }
    }
  }
}
