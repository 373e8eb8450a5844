/*
 * Holds two kinds of code: an abstract callback base, and a companion object of static helpers. In
 * the base, each public entry point forwards to an overridable hook, and two post* methods move a
 * failure code or a typeface onto the main looper. The helpers cover several areas: habit calendar
 * maths (schedules, per-day completion flags, streaks and percentages built from month records),
 * recursive copy and delete of file trees, a Salsa20 core, throttled toasts, cloud token refresh
 * and deletion, store factories, and assorted small utilities. The only shared mutable state is
 * the pair lastToastTime/lastToastMessage, which only showToast reads and writes. The habit
 * helpers build on one another: buildHabitMonthMap feeds buildCompletionFlags, which in turn feeds
 * buildHabitStreaks.
 */
@file:OptIn(ExperimentalPathApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST", "DEPRECATION_ERROR")

package app.disposal

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseLockedException
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.h_2
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.MainThreadResultTask
import androidx.core.view.allViews
import androidx.fragment.app.FragmentActivity
import remote.RemoteCallback
import app.auth.RefreshRequest
import app.auth.TokenResponse
import app.dispatch.ProgressUpdate
import app.network.AuthCallback
import app.pooling.PoolingListenerHolder
import app.runtime.StackTraceSanitizer
import app.network.SupabaseClients
import app.sync.CloudRepository
import app.travel.async.CloudTravelRepository
import app.travel.async.TravelRepository
import app.util2.ToastRunnable
import com.google.gson.JsonObject
import com.google.zxing.NotFoundException
import com.quasavik.mylibrary.R
import com.quasavik.mylibrary.activity.DeferredActionRunnable
import com.quasavik.mylibrary.activity.CommonHelper
import com.quasavik.mylibrary.activity.SumOperator
import com.quasavik.mylibrary.bean.HabitMonthBean
import com.quasavik.mylibrary.bean.HabitV2Bean
import com.quasavik.mylibrary.bean.MovieBean
import com.quasavik.mylibrary.bean.UserSession
import com.quasavik.mylibrary.bean.WorkGroupBean
import com.quasavik.mylibrary.bean.WorkStageBean
import com.quasavik.mylibrary.bean.WorkTaskBean
import com.quasavik.mylibrary.pop.FieldExtractor
import com.quasavik.mylibrary.pop.SortComparator
import com.quasavik.mylibrary.utils.AccountLoginCallback
import com.quasavik.mylibrary.utils.AppDatabaseHelper
import com.quasavik.mylibrary.utils.AppPreferences
import com.quasavik.mylibrary.utils.FilterCallback
import com.quasavik.mylibrary.utils.HabitTouchPoint
import com.quasavik.mylibrary.utils.QuadIntConsumer
import com.quasavik.mylibrary.utils.SyncSqlUtils
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.PerspectiveTransform
import com.jakewharton.rxbinding4.view.clicks
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.thread.PictureThreadUtils
import com.quasavik.mylibrary.data.SectionResultCollector
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BooleanSupplier
import linkmanage.LinkStore
import linkmanage.SqliteLinkStore
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.nio.file.FileSystemLoopException
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.SecureDirectoryStream
import java.nio.file.attribute.BasicFileAttributeView
import java.util.ArrayDeque
import java.util.Calendar
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.Continuation
import kotlin.io.path.CopyActionContext
import kotlin.io.path.CopyActionResult
import kotlin.io.path.DefaultCopyActionContext
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.OnErrorResult
import kotlin.io.path.relativeTo
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionImpl
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion
import org.reactivestreams.Subscriber
import org.slf4j.Logger
import org.slf4j.event.Level
import retrofit2.Call
import text.HabitCountCallback

/**
 * Every member has a default that does nothing, returns null, or throws
 * UnsupportedOperationException, so a subclass overrides only the hooks it needs. postFailed and
 * postTypeface wrap the instance in ProgressUpdate or MainThreadResultTask before posting it to
 * the main looper.
 */
abstract class HabitUtils {

    /**
     * Overriding start itself bypasses onStart, so a subclass should override one or the other,
     * not rely on both.
     */
    open fun start() = onStart()

    open fun collect(x: Float, y: Float, collector: SectionResultCollector) {}

    open fun onMessage(code: Int, message: CharSequence?) {}

    open fun onFinished() {}

    open fun stop() {}

    /**
     * The reason code is passed on unchanged to onProgressChanged.
     */
    open fun onFailed(reason: Int) = onProgressChanged(reason)

    open fun onTypeface(typeface: Typeface?) = onTypefaceChanged(typeface)

    /**
     * The default parseResponse throws, so a subclass must override parseResponse (or this method)
     * before any response is parsed.
     */
    open fun parseSerializable(json: JsonObject): Serializable = parseResponse(json)

    open fun parse(json: JsonObject): Any? = parseResponseObject(json)

    /**
     * Subclasses that issue a request must override this; the base has no request to build.
     */
    open fun createCall(): Call<*> = throw UnsupportedOperationException("no request")

    open fun release() {}

    // The names the subclasses implement (the cloud request tasks that CloudCallback retries, the
    // text appearance load): each base method above hands on to one of these.

    open fun onStart() {}

    open fun onProgressChanged(reason: Int) {}

    open fun onTypefaceChanged(typeface: Typeface?) {}

    open fun parseResponse(json: JsonObject): Serializable = throw UnsupportedOperationException("no parser")

    /**
     * With this default, parse returns null for every response.
     */
    open fun parseResponseObject(json: JsonObject): Any? = null

    open fun onLoadStarted() {}

    open fun onRetry() {}

    /** 在主线程回调 onFailed */
    open fun postFailed(reason: Int) {
        // Builds a new main-looper Handler on each call, so it can be called from any thread; the
        // call returns before the callback runs.
        Handler(Looper.getMainLooper()).post(ProgressUpdate(this, reason, 0))
    }

    /** 在主线程回调 onTypeface */
    open fun postTypeface(typeface: Typeface?) {
        // Same pattern as postFailed, with the typeface and 1 handed to MainThreadResultTask.
        Handler(Looper.getMainLooper()).post(MainThreadResultTask(this, typeface, 1))
    }

    companion object {

        /**
         * Start of the current one-second toast window; only showToast reads and writes it, and it
         * is a plain field with no synchronization.
         */
        @JvmField
        var lastToastTime: Long = 0

        /**
         * Set only when showToast displays a toast directly on the main thread, not when it posts
         * ToastRunnable.
         */
        @JvmField
        var lastToastMessage: String? = null

        /* ---------- 内部工具 ---------- */

        /** 格式化日期，如 2026-4-8 */
        @JvmStatic
        fun formatDate(year: Int, month: Int, day: Int): String = "$year-$month-$day"

        /** 当月总天数（当月取今天几号；历史月取该月最大天数） */
        @JvmStatic
        fun daysInMonth(year: Int, month: Int): Int {
            // For the current month the result is today's day number, not the month length: on the
            // 8th it returns 8. Calendar.MONTH is 0-based, hence the +1 in the comparison.
            val cal = Calendar.getInstance()
            return if (year == cal.get(Calendar.YEAR) &&
                month == cal.get(Calendar.MONTH) + 1
            ) {
                cal.get(Calendar.DAY_OF_MONTH)
            } else {
                // For any other month, a fresh Calendar is set to day 1 of that month and
                // getActualMaximum gives its length, e.g. year 2024, month 2 gives 29.
                Calendar.getInstance().apply {
                    set(year, month - 1, 1)
                }.getActualMaximum(Calendar.DAY_OF_MONTH)
            }
        }

        /** 将“年、月、日”转换为当天0点的毫秒戳 */
        @JvmStatic
        fun dateToMillis(year: Int, month: Int, day: Int): Long {
            // The date parameters take a 1-based month. set() leaves the milliseconds of the
            // current time in place, so they are cleared separately to land exactly on midnight.
            return Calendar.getInstance().apply {
                set(year, month - 1, day, 0, 0, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
        }

        /** 从 monthsBack 个月前的 1 号起，逐日回调到指定月份的最后一天（当月到今天） */
        @JvmStatic
        fun forEachDay(
            year: Int, month: Int, monthsBack: Int,
            action: QuadIntConsumer
        ) {
            // The start is monthsBack - 1 months before the given month, e.g. year 2025, month 3,
            // monthsBack 2 gives [2025, 2].
            val startParts = calcStartYearMonth(year, month, monthsBack)
            val cal     = Calendar.getInstance().apply { set(startParts[0], startParts[1] - 1, 1) }
            val endCal  = Calendar.getInstance().apply { set(year, month - 1, 1) }
            // Only the requested month is capped by lastDay. Because of daysInMonth, the current
            // month stops at today.
            val lastDay = daysInMonth(year, month)

            // Both calendars sit on day 1 whenever this test runs, so the loop stops after the
            // requested month has been visited.
            while (!cal.after(endCal)) {
                val cy   = cal.get(Calendar.YEAR)
                val cm   = cal.get(Calendar.MONTH) + 1
                val maxD = if (cy == year && cm == month) lastDay else cal.getActualMaximum(Calendar.DAY_OF_MONTH)
                for (d in 1..maxD) {
                    cal.set(Calendar.DAY_OF_MONTH, d)
                    // 0 = 周一 … 6 = 周日
                    val dbDow = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7
                    // For example, Monday has DAY_OF_WEEK 2, which gives (2 + 5) % 7 = 0; Sunday
                    // has 1, which gives 6.
                    action.accept2(cy, cm, d, dbDow)
                }
                // Resetting to day 1 before add() stops add from clamping a day-31 date into a
                // shorter month. It also keeps cal aligned with endCal's day 1.
                cal.set(Calendar.DAY_OF_MONTH, 1)
                cal.add(Calendar.MONTH, 1)
            }
        }

        /**
         * monthsBack counts the given month itself: 1 returns the same month, and (2025, 1, 2)
         * returns [2024, 12]. A monthsBack of 0 moves one month forward.
         */
        @JvmStatic
        fun calcStartYearMonth(year: Int, month: Int, monthsBack: Int): IntArray {
            val cal = Calendar.getInstance().apply { set(year, month - 1, 1) }
            cal.add(Calendar.MONTH, -(monthsBack - 1))
            return intArrayOf(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1)
        }

        /** 判断习惯是否为循环规律习惯（tempType 1=星期 / 2=每月） */
        @JvmStatic
        fun isRecurringType(tempType: Int): Boolean =
            tempType == 1 || tempType == 2

        /** 第 index 天的日期：前 prevMonthDays 天属于上个月，其余属于本月 */
        @JvmStatic
        fun dateKeyAt(
            index: Int, prevMonthDays: Int,
            prevYear: Int, prevMonth: Int,
            year: Int, month: Int
        ): String {
            // Example: with prevMonthDays 31, index 0 is day 1 of the previous month and index 31
            // is day 1 of the given month.
            if (index < prevMonthDays) {
                return formatDate(prevYear, prevMonth, index + 1)
            }
            return formatDate(year, month, index - prevMonthDays + 1)
        }

        /**
         * Returns the "y-m-d" keys on which the habit is scheduled, across monthsBack months that
         * end at the given month (the current month only up to today). The set is empty for a null
         * id, for tempType 0, for any type other than 1 or 2, and when no valid token is parsed.
         */
        @JvmStatic
        fun collectHabitDates(
            habit: HabitV2Bean, year: Int, month: Int, monthsBack: Int
        ): HashSet<String> {
            val allowedDates = HashSet<String>()
            if (habit.id == null) return allowedDates

            val tt = habit.tempType
            val tv = habit.tempValue
            if (tt == 0) return allowedDates

            if (tt == 1) {
                val allowedWeekdays = HashSet<Int>()
                if (tv != null) {
                    // Splits on ASCII and full-width commas, the enumeration comma, and
                    // whitespace. Tokens other than the seven recognised single characters are
                    // ignored.
                    for (day in "[,，、\\s]+".toRegex().split(tv)) {
                        val d = day.trim()
                        when (d) {
                            "\u4E00" -> allowedWeekdays.add(0)
                            "\u4E8C" -> allowedWeekdays.add(1)
                            "\u4E09" -> allowedWeekdays.add(2)
                            "\u56DB" -> allowedWeekdays.add(3)
                            "\u4E94" -> allowedWeekdays.add(4)
                            "\u516D" -> allowedWeekdays.add(5)
                            "\u65E5" -> allowedWeekdays.add(6)
                        }
                    }
                }
                // If no weekday token was recognised, no day is scheduled, so the method skips the
                // calendar walk.
                if (allowedWeekdays.isEmpty()) return allowedDates
                // forEachDay hands FilterCallback each visited day's year, month, day and 0-based
                // weekday, together with both sets.
                forEachDay(year, month, monthsBack, FilterCallback(allowedWeekdays, allowedDates, 0))
            } else if (tt == 2) {
                val allowedDays = HashSet<Int>()
                if (tv != null) {
                    for (dayStr in "[,，、\\s]+".toRegex().split(tv)) {
                        try {
                            val num = dayStr.trim().toInt()
                            // Values outside 1..31 are dropped. A day such as 31 never occurs in
                            // shorter months, because forEachDay only visits real days.
                            if (num in 1..31) allowedDays.add(num)
                        } catch (_: NumberFormatException) {}
                    }
                }
                if (allowedDays.isEmpty()) return allowedDates
                // Same walk as the weekday case, with the allowed day-of-month set and 1 passed to
                // FilterCallback.
                forEachDay(year, month, monthsBack, FilterCallback(allowedDays, allowedDates, 1))
            }

            return allowedDates
        }

        /** 按频繁度规则，计算上个月与指定月份内每一天是否算“完成”。 */
        @JvmStatic
        fun buildCompletionFlags(
            habit: HabitV2Bean,
            dateMap: Map<String?, Any?>?,
            year: Int, month: Int
        ): BooleanArray {
            // The previous month wraps across the year: month 1 of 2025 gives month 12 of 2024.
            val yearBuf = if (month == 1) year - 1 else year
            val monthBuf = if (month == 1) 12 else month - 1
            val cal = Calendar.getInstance().apply { set(yearBuf, monthBuf - 1, 1) }
            val numBuf = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
            // The flags cover the whole previous month plus the requested month up to its
            // daysInMonth limit. Viewing the current March on the 10th gives 28 + 10 = 38 entries.
            val totalDays = numBuf + daysInMonth(year, month)
            val dailyDone = BooleanArray(totalDays)

            when {
                // recurring: state only changes on scheduled dates and carries over in between
                isRecurringType(habit.tempType) -> {
                    // monthsBack 2 covers exactly the previous and the requested month, matching
                    // the indices of dailyDone.
                    val allowedDates = collectHabitDates(habit, year, month, 2)
                    var lastState = false
                    for (i in 0 until totalDays) {
                        val key = dateKeyAt(i, numBuf, yearBuf, monthBuf, year, month)
                        if (allowedDates.contains(key)) {
                            // Only scheduled dates change the state; each keeps it until the next
                            // scheduled date. Days before the first scheduled date stay false. A
                            // record value that is not an Int throws ClassCastException.
                            lastState = dateMap != null && (dateMap.getOrDefault(key, 0) as Int) > 0
                            dailyDone[i] = lastState
                        } else {
                            dailyDone[i] = lastState
                        }
                    }
                }
                // every N days: active window
                habit.tempType == 3 -> {
                    var tv = 0
                    if (habit.tempValue != null) {
                        try {
                            tv = Integer.parseInt(habit.tempValue!!.trim())
                        } catch (_: NumberFormatException) {}
                    }
                    // A missing, unparsable, zero or negative interval becomes 1, so each day then
                    // needs its own record.
                    if (tv <= 0) tv = 1
                    // Starting at -tv makes day 0 without a record false: 0 - (-tv) = tv, which is
                    // not below tv.
                    var lastRecordIndex = -tv
                    for (i in 0 until totalDays) {
                        val key = dateKeyAt(i, numBuf, yearBuf, monthBuf, year, month)
                        if (dateMap != null && (dateMap.getOrDefault(key, 0) as Int) > 0) {
                            lastRecordIndex = i
                            dailyDone[i] = true
                        } else {
                            // Example with tv 3 and a record at index 5: indices 6 and 7 are true
                            // (distances 1 and 2), and index 8 is false.
                            dailyDone[i] = (i - lastRecordIndex) < tv
                        }
                    }
                }
                else -> {
                    // Handles tempType 0 and any unknown type: a day counts as done only when it
                    // has at least one record.
                    for (i in 0 until totalDays) {
                        val key = dateKeyAt(i, numBuf, yearBuf, monthBuf, year, month)
                        dailyDone[i] = dateMap != null && (dateMap.getOrDefault(key, 0) as Int) > 0
                    }
                }
            }
            return dailyDone
        }

        @JvmStatic
        fun buildHabitStreaks(
            habit: HabitV2Bean,
            recordDates: List<HabitMonthBean?>?,
            year: Int, month: Int
        ): HabitCountCallback {
            // The result object carries counts, totals, breaks, highlights, longest and current.
            val result = HabitCountCallback()
            val numVal = daysInMonth(year, month)
            // Both arrays cover only the requested month, up to today when it is the current
            // month, and start zero-filled.
            result.counts = IntArray(numVal)
            result.totals = IntArray(numVal)

            if (habit.id == null) return result
            // Yields null when the habit has no month rows; every lookup below then treats the day
            // count as 0.
            val dateMap2 = buildHabitMonthMap(recordDates)[habit.id] as Map<String?, Any?>?
            val dailyDone = buildCompletionFlags(habit, dateMap2, year, month)
            // offset is the length of the previous month, which is the index of day 1 of the
            // requested month in dailyDone.
            var offset = dailyDone.size - numVal
            var streak = 0

            for (i in dailyDone.indices) {
                val inCurrent = i >= offset
                val prevDone = if (i > 0) dailyDone[i - 1] else false
                // The streak runs on across the month boundary, so counts for day 1 include any
                // run that ends the previous month.
                streak = if (dailyDone[i]) streak + 1 else 0

                if (inCurrent) {
                    val dayIndex = i - offset
                    val dayNum = dayIndex + 1
                    val key = formatDate(year, month, dayNum)
                    val dayCount = if (dateMap2 == null) 0 else (dateMap2.getOrDefault(key, 0) as Int)
                    (result.totals as IntArray)[dayIndex] = dayCount
                    (result.counts as IntArray)[dayIndex] = streak
                    // A break is a day that is not done directly after a done day. For day 1, this
                    // compares against the last day of the previous month.
                    if (!dailyDone[i] && prevDone) (result.breaks as MutableList<Any?>).add(dayNum)
                    // Days with three or more records are listed as highlights.
                    if (dayCount >= 3) (result.highlights as MutableList<Any?>).add(dayNum)
                }
            }

            // longest and current streak only count days of the requested month
            var monthStreak = 0
            // The second pass starts at offset with monthStreak at 0, so longest and current
            // ignore the previous month. For example, flags T, T, F, T give longest 2 and current
            // 1.
            while (offset < dailyDone.size) {
                monthStreak = if (dailyDone[offset]) monthStreak + 1 else 0
                result.longest = maxOf(result.longest, monthStreak)
                offset++
            }
            result.current = monthStreak
            return result
        }

        @JvmStatic
        fun buildHabitStats(
            year: Int,
            month: Int,
            habits: List<HabitV2Bean>,
            recordDateRows: List<HabitMonthBean?>?
        ): ArrayList<HabitTouchPoint> {
            // The map is built once for all habits; each habit then looks up its own day-to-count
            // entry by id.
            val map = buildHabitMonthMap(recordDateRows)
            val totalDays = daysInMonth(year, month)
            val stats = ArrayList<HabitTouchPoint>()

            for (h in habits) {
                val months = map[h.id] as Map<String?, Any?>?
                val records: Set<String?> = months?.keys ?: HashSet()

                var hit = 0
                var allowedMonthDays = 0

                // hit counts the days of the month (up to today for the current month) that have
                // any record, scheduled or not.
                for (d in 1..totalDays) {
                    val key = formatDate(year, month, d)
                    if (records.contains(key)) hit++
                }

                // monthsBack 1 limits the schedule to the given month.
                val allowedDates = collectHabitDates(h, year, month, 1)
                val tp = HabitTouchPoint()
                tp.habit = h
                // touchX is the share of days with a record, e.g. 15 of 30 days gives 50.
                tp.touchX = if (totalDays == 0) 0f else hit * 100f / totalDays

                if (!allowedDates.isEmpty()) {
                    for (date in allowedDates) {
                        if (records.contains(date)) allowedMonthDays++
                    }
                    // For scheduled habits, touchY is the share of scheduled dates with a record,
                    // e.g. 4 of 5 gives 80.
                    tp.touchY = allowedMonthDays * 100f / allowedDates.size
                } else if (h.tempType == 3 && totalDays > 0) {
                    var tv = 0
                    if (h.tempValue != null) {
                        try {
                            tv = Integer.parseInt(h.tempValue!!.trim())
                        } catch (_: NumberFormatException) {}
                    }
                    // For every-N-days habits, expected days are days / N, e.g. 30 / 7 ≈ 4.29.
                    // Then 3 hits give 3 * 100 / 4.29 = 70, capped at 100.
                    val requiredDays = if (tv > 0) totalDays.toFloat() / tv else 0f
                    if (requiredDays > 0) {
                        allowedMonthDays = Math.round(requiredDays)
                        tp.touchY = Math.min(100f, hit * 100f / requiredDays)
                    } else {
                        // When the interval does not parse to a positive number, touchY falls back
                        // to touchX, as it does for all other types below.
                        tp.touchY = tp.touchX
                    }
                } else {
                    tp.touchY = tp.touchX
                }
                stats.add(tp)
            }

            // Sorted in place by SortComparator(4) before returning.
            stats.sortWith(SortComparator(4))
            return stats
        }


        /* ---------- 运维/安全工具 ---------- */

        @JvmStatic
        fun logDebugMessage(log: Logger, msg: String) {
            // The when switches on the constant Level.DEBUG, so the message always goes to
            // log.debug.
            when (Level.DEBUG) {
                Level.TRACE -> log.trace(msg)
                Level.DEBUG -> log.debug(msg)
                Level.INFO -> log.info(msg)
                Level.WARN -> log.warn(msg)
                Level.ERROR -> log.error(msg)
                else -> {}
            }
        }

        @JvmStatic
        fun logDebugWithArg(log: Logger, msg: String, arg: Any?) {
            // Same as logAtLevel with DEBUG; slf4j fills the message's {} placeholder with arg.
            logAtLevel(Level.DEBUG, log, msg, arg)
        }

        @JvmStatic
        fun logDebugWithArgs(log: Logger, msg: String, a: Any?, b: Any?) {
            // The two-argument form, fixed at DEBUG.
            logAtLevelPair(Level.DEBUG, log, msg, a, b)
        }

        @JvmStatic
        fun logAtLevel(level: Level, log: Logger, msg: String, arg: Any?) {
            // Maps each of the five slf4j levels to the Logger method of the same name.
            when (level) {
                Level.TRACE -> log.trace(msg, arg)
                Level.DEBUG -> log.debug(msg, arg)
                Level.INFO -> log.info(msg, arg)
                Level.WARN -> log.warn(msg, arg)
                Level.ERROR -> log.error(msg, arg)
                else -> {}
            }
        }

        @JvmStatic
        fun logAtLevelPair(level: Level, log: Logger, msg: String, a: Any?, b: Any?) {
            // Same mapping as logAtLevel, with two placeholder arguments.
            when (level) {
                Level.TRACE -> log.trace(msg, a, b)
                Level.DEBUG -> log.debug(msg, a, b)
                Level.INFO -> log.info(msg, a, b)
                Level.WARN -> log.warn(msg, a, b)
                Level.ERROR -> log.error(msg, a, b)
                else -> {}
            }
        }

        /**
         * Copies one entry of a recursive copy and maps the copy action's result
         * to a FileVisitResult; failures go to the error handler.
         */
        @JvmStatic
        fun copyVisitResult(
            intargs: ArrayList<Path>,
            action: CopyActionContext.(Path, Path) -> CopyActionResult,
            path: Path,
            path2: Path,
            path3: Path,
            function2: (Path, Path, Exception) -> OnErrorResult,
            path4: Path
        ): FileVisitResult {
            try {
                // The name and loop checks run only when intargs has entries; with an empty list
                // the entry is copied unchecked. When they run, path4 is tested against the last
                // element of intargs.
                if (intargs.isNotEmpty()) {
                    checkValidFileName(path4)
                    checkNoSymlinkLoop(path4, intargs.last())
                }
                // resolveCopyTarget runs before the action, so an entry that would land outside
                // the target reaches the action never; it ends in the catch below.
                return when (
                    action(
                        DefaultCopyActionContext,
                        path4,
                        resolveCopyTarget(path, path2, path3, path4)
                    )
                ) {
                    // Each CopyActionResult maps to the FileVisitResult of the same name; the when
                    // is exhaustive over the enum.
                    CopyActionResult.CONTINUE -> FileVisitResult.CONTINUE
                    CopyActionResult.TERMINATE -> FileVisitResult.TERMINATE
                    CopyActionResult.SKIP_SUBTREE -> FileVisitResult.SKIP_SUBTREE
                }
            } catch (e: java.lang.Exception) {
                // Any exception from the checks, the target resolution or the action is handed to
                // onCopyError, whose answer decides how the walk goes on.
                return onCopyError(function2, path, path2, path3, path4, e)
            }
        }

        /**
         * Maps a source entry to its path under the target directory and rejects
         * entries that would end up outside of it.
         */
        @JvmStatic
        fun resolveCopyTarget(
            base: Path,
            target: Path,
            normalizedTarget: Path,
            source: Path
        ): Path {
            // Example: base /a and source /a/b/c give b/c, and target /t then gives /t/b/c. Going
            // through toString lets base and target come from different file systems.
            val relative = source.relativeTo(base)
            val destination = target.resolve(relative.toString())
            // normalize collapses ".." segments, so a resolved /t/../x becomes /x and fails the
            // startsWith test. normalizedTarget is expected to be the normalized target.
            if (!destination.normalize().startsWith(normalizedTarget)) {
                throw java.nio.file.FileSystemException(
                    source.toString(), destination.toString(),
                    "Copying files to outside the specified target directory is prohibited. The directory being recursively copied might contain an entry with an illegal name."
                )
            }
            return destination
        }

        /**
         * Reports a failed entry to onError and maps its answer to a FileVisitResult.
         */
        @JvmStatic
        fun onCopyError(
            onError: (Path, Path, Exception) -> OnErrorResult,
            base: Path,
            target: Path,
            normalizedTarget: Path,
            source: Path,
            e: Exception
        ): FileVisitResult {
            // Recomputes the target path so that onError sees both the source entry and where it
            // would have been copied.
            val targetEntryPath = resolveCopyTarget(base, target, normalizedTarget, source)
            // OnErrorResult has only these two values, so the mapping is exhaustive.
            return when (onError(source, targetEntryPath, e)) {
                OnErrorResult.TERMINATE -> FileVisitResult.TERMINATE
                OnErrorResult.SKIP_SUBTREE -> FileVisitResult.SKIP_SUBTREE
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun checkNoSymlinkLoop(current: Path, target: Path) {
            // Throws only when current is not itself a symbolic link and resolves to the same file
            // as target. isSameFile can throw IOException, e.g. when a path does not exist.
            if (!Files.isSymbolicLink(current) && Files.isSameFile(current, target)) {
                throw FileSystemLoopException(current.toString())
            }
        }

        @JvmStatic
        fun checkValidFileName(path: Path) {
            // A path with no file name, such as a root, becomes "" and passes.
            val fileName = path.fileName?.toString() ?: ""
            // Rejects "." and "..", also with a trailing slash or backslash.
            if (fileName in setOf(".", ".\\", "../", "..\\", "..", "./")) {
                throw java.nio.file.FileSystemException(path.toString())
            }
        }

        /**
         * Used with shifts 7, 9, 13 and 18. For shift 0, the JVM masks the shift distance ushr 32
         * to 0, so the result is value itself.
         */
        @JvmStatic
        fun rotateLeft(value: Int, shift: Int): Int = (value ushr (32 - shift)) or (value shl shift)

        /** 读取小端序 int */
        @JvmStatic
        fun readLeInt(offset: Int, bytes: ByteArray): Int {
            // Each byte is masked with 0xff so that sign extension cannot spill into the higher
            // bytes, e.g. bytes 01 02 03 04 read as 0x04030201.
            val low = (bytes[offset].toInt() and 0xff) or
                ((bytes[offset + 1].toInt() and 0xff) shl 8) or
                ((bytes[offset + 2].toInt() and 0xff) shl 16)
            return ((bytes[offset + 3].toInt() and 0xff) shl 24) or low
        }

        /** 写入小端序 int */
        @JvmStatic
        fun writeLeInt(offset: Int, bytes: ByteArray, value: Int) {
            // toByte keeps the low 8 bits, so each shifted value writes one byte, least
            // significant first.
            bytes[offset] = value.toByte()
            bytes[offset + 1] = (value ushr 8).toByte()
            bytes[offset + 2] = (value ushr 16).toByte()
            bytes[offset + 3] = (value ushr 24).toByte()
        }

        /**
         * Salsa20 core (20 rounds). Writes state words 0, 5, 10, 15 and 6..9,
         * each minus its initial constant / input word.
         */
        @JvmStatic
        fun salsa20Core(
            output: ByteArray,
            input: ByteArray?,
            key: ByteArray,
            constants: ByteArray
        ) {
            // The state matrix is filled as follows: constants at words 0, 5, 10 and 15, the
            // 32-byte key at words 1–4 and 11–14, and the 16-byte input at words 6–9 (zeros when
            // input is null). The key needs at least 32 bytes, constants and input at least 16,
            // and output at least 32.
            val j0 = readLeInt(0, constants)
            val j1 = readLeInt(0, key)
            val j2 = readLeInt(4, key)
            val j3 = readLeInt(8, key)
            val j4 = readLeInt(12, key)
            val j5 = readLeInt(4, constants)
            var j6 = 0; var j7 = 0; var j8 = 0; var j9 = 0
            if (input != null) {
                j6 = readLeInt(0, input); j7 = readLeInt(4, input)
                j8 = readLeInt(8, input); j9 = readLeInt(12, input)
            }
            val j10 = readLeInt(8, constants)
            val j11 = readLeInt(16, key)
            val j12 = readLeInt(20, key)
            val j13 = readLeInt(24, key)
            val j14 = readLeInt(28, key)
            val j15 = readLeInt(12, constants)

            var x0 = j0; var x1 = j1; var x2 = j2; var x3 = j3
            var x4 = j4; var x5 = j5; var x6 = j6; var x7 = j7
            var x8 = j8; var x9 = j9; var x10 = j10; var x11 = j11
            var x12 = j12; var x13 = j13; var x14 = j14; var x15 = j15

            // Each pass runs one column round and one row round. j falls from 20 by 2, so 10
            // passes give 20 rounds.
            var j = 20
            while (j > 0) {
                // column round
                x4 = x4 xor rotateLeft(x0 + x12, 7)
                x8 = x8 xor rotateLeft(x4 + x0, 9)
                x12 = x12 xor rotateLeft(x8 + x4, 13)
                x0 = x0 xor rotateLeft(x12 + x8, 18)

                x9 = x9 xor rotateLeft(x5 + x1, 7)
                x13 = x13 xor rotateLeft(x9 + x5, 9)
                x1 = x1 xor rotateLeft(x13 + x9, 13)
                x5 = x5 xor rotateLeft(x1 + x13, 18)

                x14 = x14 xor rotateLeft(x10 + x6, 7)
                x2 = x2 xor rotateLeft(x14 + x10, 9)
                x6 = x6 xor rotateLeft(x2 + x14, 13)
                x10 = x10 xor rotateLeft(x6 + x2, 18)

                x3 = x3 xor rotateLeft(x15 + x11, 7)
                x7 = x7 xor rotateLeft(x3 + x15, 9)
                x11 = x11 xor rotateLeft(x7 + x3, 13)
                x15 = x15 xor rotateLeft(x11 + x7, 18)

                // row round
                x1 = x1 xor rotateLeft(x0 + x3, 7)
                x2 = x2 xor rotateLeft(x1 + x0, 9)
                x3 = x3 xor rotateLeft(x2 + x1, 13)
                x0 = x0 xor rotateLeft(x3 + x2, 18)

                x6 = x6 xor rotateLeft(x5 + x4, 7)
                x7 = x7 xor rotateLeft(x6 + x5, 9)
                x4 = x4 xor rotateLeft(x7 + x6, 13)
                x5 = x5 xor rotateLeft(x4 + x7, 18)

                x11 = x11 xor rotateLeft(x10 + x9, 7)
                x8 = x8 xor rotateLeft(x11 + x10, 9)
                x9 = x9 xor rotateLeft(x8 + x11, 13)
                x10 = x10 xor rotateLeft(x9 + x8, 18)

                x12 = x12 xor rotateLeft(x15 + x14, 7)
                x13 = x13 xor rotateLeft(x12 + x15, 9)
                x14 = x14 xor rotateLeft(x13 + x12, 13)
                x15 = x15 xor rotateLeft(x14 + x13, 18)

                j -= 2
            }

            // The j values equal the words subtracted below (or are 0 when input is null), so each
            // output word is exactly the final state word, with no feed-forward.
            var out6 = x6 + j6
            var out7 = x7 + j7
            var out8 = x8 + j8
            var out9 = x9 + j9
            val out0 = x0 + j0 - readLeInt(0, constants)
            val out5 = x5 + j5 - readLeInt(4, constants)
            val out10 = x10 + j10 - readLeInt(8, constants)
            val out15 = x15 + j15 - readLeInt(12, constants)
            if (input != null) {
                out6 -= readLeInt(0, input)
                out7 -= readLeInt(4, input)
                out8 -= readLeInt(8, input)
                out9 -= readLeInt(12, input)
            }

            // Output is 32 bytes in the order of words 0, 5, 10, 15, 6, 7, 8, 9.
            writeLeInt(0, output, out0)
            writeLeInt(4, output, out5)
            writeLeInt(8, output, out10)
            writeLeInt(12, output, out15)
            writeLeInt(16, output, out6)
            writeLeInt(20, output, out7)
            writeLeInt(24, output, out8)
            writeLeInt(28, output, out9)
        }

        @JvmStatic
        fun showToast(context: Context, message: String?) {
            val now = System.currentTimeMillis()
            // Within one second of the window start, a repeat of the last shown message is
            // dropped. A different message is shown but does not reset the window. For example,
            // "A" at 0 ms, "A" at 500 ms is dropped, and "A" at 1200 ms is shown.
            if (now - lastToastTime < 1000) {
                if (TextUtils.equals(message, lastToastMessage)) return
            } else {
                lastToastTime = now
            }
            PictureAppMaster.getInstance()
            val applicationContext = context.applicationContext
            val handler: Handler = PictureThreadUtils.getMainHandler()
            // On the main thread, the toast uses the application context and records the message
            // for the duplicate check.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
                lastToastMessage = message
            } else {
                // Off the main thread, ToastRunnable is posted to PictureThreadUtils' main
                // handler, and lastToastMessage is not updated here.
                val runnable = ToastRunnable(context, message, 0)
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    runnable.run()
                } else {
                    PictureThreadUtils.getMainHandler().post(runnable)
                }
            }
        }

        /**
         * 遍历 view 及其所有子 View 上的池化监听器容器（没有则创建），从后往前逐个调用监听器的 onRelease。
         */
        @JvmStatic
        fun clearPoolingListeners(view: View) {
            // allViews yields the view itself and then all of its descendants.
            for (v in view.allViews) {
                // A holder is created and stored under the tag even where none existed, so every
                // visited view ends up with one attached.
                var holder = v.getTag(R.id.pooling_container_listener_holder_tag) as PoolingListenerHolder?
                if (holder == null) {
                    holder = PoolingListenerHolder()
                    v.setTag(R.id.pooling_container_listener_holder_tag, holder)
                }
                val listeners = holder.listeners
                val last = listeners.lastIndex
                // Listeners are called last-added first, and the list is left as it is.
                for (i in last downTo 0) {
                    listeners[i].onRelease()
                }
            }
        }

        /** 数组的 [offset, offset + length) 段是否与 list 逐个相等 */
        @JvmStatic
        fun arrayRegionEquals(arr: Array<Any?>, offset: Int, length: Int, list: List<*>): Boolean {
            // A length mismatch answers false without touching the array; offset + length must lie
            // within arr, or indexing throws.
            if (length != list.size) return false
            for (i in 0 until length) {
                if (arr[offset + i] != list[i]) return false
            }
            return true
        }

        /** 数组段的 toString，元素是集合本身时写 "(this Collection)" */
        @JvmStatic
        fun arrayToString(
            arr: Array<Any?>,
            offset: Int,
            length: Int,
            collection: Collection<*>
        ): String {
            // The capacity is only a size hint: brackets plus about three characters per element.
            val sb = StringBuilder(2 + 3 * length)
            sb.append("[")
            for (i in 0 until length) {
                if (i > 0) sb.append(", ")
                val element = arr[offset + i]
                // An identity check, so that a collection containing itself prints a marker
                // instead of recursing into its own toString.
                if (element === collection) {
                    sb.append("(this Collection)")
                } else {
                    sb.append(element)
                }
            }
            return sb.append("]").toString()
        }

        /** 将数组的 [fromIndex, toIndex) 置为 null */
        @JvmStatic
        fun clearRange(fromIndex: Int, toIndex: Int, array: Array<Any?>) {
            // Does nothing when fromIndex >= toIndex.
            for (i in fromIndex until toIndex) {
                array[i] = null
            }
        }

        /**
         * 递归删除路径（不使用 SecureDirectoryStream），异常交给收集器；
         * 目录下没有新增异常时才删除目录本身。
         */
        @JvmStatic
        fun deleteTree(
            file: Path, parent: Path?, thisRef: h_2
        ) {
            // Stays 0 only on paths that return before the directory delete is attempted.
            var originSize = 0
            try {
                // parent is null for the top-level call, so the root path skips the name and loop
                // checks that children get.
                if (parent != null) {
                    checkValidFileName(file)
                    checkNoSymlinkLoop(file, parent)
                }
                // NOFOLLOW_LINKS makes a symbolic link to a directory be deleted as a link, not
                // walked into.
                if (!Files.isDirectory(file, LinkOption.NOFOLLOW_LINKS)) {
                    //无视状态删除文件
                    Files.deleteIfExists(file)
                    return
                }
                // thisRef.size is recorded before the children are visited, and the directory itself
                // is deleted only if that value is unchanged afterwards.
                originSize = thisRef.size
            } catch (e: Exception) {
                thisRef.addError(e)
                return
            }
            var error: Exception? = null
            try {
                // A directory that vanished meanwhile gives null. Its children are skipped, but
                // the final delete is still attempted.
                val directoryStream = try {
                    Files.newDirectoryStream(file)
                } catch (e: NoSuchFileException) {
                    null
                }
                directoryStream?.use { children ->
                    for (childPath in children) {
                        // Each child receives this directory as its parent for the loop check;
                        // recursion depth equals tree depth.
                        deleteTree(childPath, file, thisRef)
                    }
                }
            } catch (e: Exception) {
                error = e
            }
            if (error != null) {
                try {
                    thisRef.addError(error)
                } catch (e: Exception) {
                    thisRef.addError(e)
                    return
                }
            }
            try {
                // The directory is deleted only if thisRef.size still equals the value recorded
                // before its children were visited.
                if (originSize == thisRef.size) {
                    Files.deleteIfExists(file)
                }
            } catch (e: Exception) {
                thisRef.addError(e)
            }
        }

        //安全删除尝试
        @JvmStatic
        fun deleteChildren(
            delegate: SecureDirectoryStream<Path>, path: Path, thisRef: h_2
        ) {
            val directoryStream = try {
                // Opened relative to delegate without following links. A missing directory ends
                // the call quietly; other failures go to thisRef.addError.
                delegate.newDirectoryStream(path, LinkOption.NOFOLLOW_LINKS)
            } catch (e: NoSuchFileException) {
                return
            } catch (e2: java.lang.Exception) {
                thisRef.addError(e2)
                return
            }
            try {
                directoryStream.use { dir ->
                    for (filenameIs in dir) {
                        // Each entry is handed on by file name, relative to the freshly opened
                        // stream, with the current thisRef.target as the path for the loop check.
                        deleteEntry(directoryStream, filenameIs.fileName, thisRef.target as Path?, thisRef)
                    }
                }
            } catch (e3: java.lang.Exception) {
                thisRef.addError(e3)
            }
        }

        @JvmStatic
        fun deleteEntry(
            path: SecureDirectoryStream<Path>, s: Path, hook: Path?, thisRef: h_2
        ) {
            val filenameIs: Path = s
            // thisRef.target is extended by this entry's name for the duration of the call and cut back
            // to its parent at the end.
            val resolve = (thisRef.target as Path?)?.resolve(s)
            thisRef.target = resolve

            try {
                if (hook != null) {
                    // The name and loop checks run only when hook is non-null, against the entry's
                    // full path now held in thisRef.target.
                    checkValidFileName(resolve!!)
                    checkNoSymlinkLoop(resolve, hook)
                }

                // Stays null if the entry vanished before its attributes were read; the else
                // branch then tries deleteFile, and the missing-file exception is ignored.
                var childIsDirectory: Boolean? = null
                try {
                    val basicFileAttributeView = path.getFileAttributeView(
                        filenameIs, BasicFileAttributeView::class.java, LinkOption.NOFOLLOW_LINKS
                    )
                    childIsDirectory =
                        basicFileAttributeView.readAttributes().isDirectory()
                } catch (e: NoSuchFileException) {
                }
                if (childIsDirectory != null && childIsDirectory) {
                    val originSize = thisRef.size
                    // Recursion goes through deleteChildren, which opens this subdirectory
                    // relative to the same secure stream.
                    deleteChildren(path, filenameIs, thisRef)
                    // As in deleteTree, the directory is removed only when thisRef.size did not
                    // change while its children were handled.
                    if (originSize == thisRef.size) {
                        try {
                            // The directory is removed relative to the secure stream. A
                            // NoSuchFileException, meaning it is already gone, is ignored.
                            path.deleteDirectory(filenameIs)
                        } catch (e2: NoSuchFileException) {
                        }
                    }
                } else {
                    try {
                        path.deleteFile(filenameIs)
                    } catch (e3: NoSuchFileException) {
                    }
                }
            } catch (e4: Exception) {
                // Errors from the checks or the attribute read are recorded, and the target
                // bookkeeping below still runs.
                thisRef.addError(e4)
            }

            // Requires that nested calls left thisRef.target ending in this entry's name; otherwise it
            // throws IllegalArgumentException.
            if (!(filenameIs == (thisRef.target as Path?)?.fileName)) {
                throw IllegalArgumentException("Failed requirement.")
            }
            // Trims target back to its parent, e.g. /d/a/b becomes /d/a, ready for the next
            // sibling.
            thisRef.target = (thisRef.target as Path?)?.parent
        }

        /**
         * 检查云端登录状态，token 快过期时同步刷新；返回错误信息，正常时返回 null。
         */
        @JvmStatic
        fun ensureCloudToken(context: Context): String? {
            val config = AppPreferences.getCloudSupabaseConfig(context)
            // Fails at once, with no network call, when no access token is stored.
            if (TextUtils.isEmpty(config.accessToken)) {
                return "云端登录状态为空，请重新登录云端账号"
            }
            // A refresh happens only when a refresh token exists, expiresAt is positive, and now
            // is within 300000 ms (5 minutes) of expiry or past it. With expiry at 12:00:00, any
            // call after 11:55:00 refreshes.
            if (!TextUtils.isEmpty(config.refreshToken) && config.expiresAt > 0L &&
                System.currentTimeMillis() > config.expiresAt - 300000L
            ) {
                // errorRef is a one-slot array that AccountLoginCallback can fill; the latch lets
                // this thread wait for the asynchronous enqueue to finish.
                val errorRef = arrayOfNulls<String>(1)
                val latch = java.util.concurrent.CountDownLatch(1)
                val refreshToken = config.refreshToken
                val callback = AccountLoginCallback(config, context, latch, errorRef)
                SupabaseClients.getApi(config.url).refreshToken(config.apiKey, RefreshRequest(refreshToken))
                    .enqueue(AuthCallback(callback, 1) as retrofit2.Callback<TokenResponse>)
                try {
                    // Waits with no timeout until the callback counts the latch down. An interrupt
                    // records a message instead of propagating.
                    latch.await()
                } catch (e: InterruptedException) {
                    errorRef[0] = "刷新 token 被中断: ${e.message}"
                }
                // null means the refresh callback left no error.
                return errorRef[0]
            }
            return null
        }

        /**
         * Delete cloud records of a table for the given user, limited to a date range
         * when the table has a date column and both dates are given.
         * Returns null on success, or error message string on failure.
         */
        @JvmStatic
        fun deleteCloudRecords(
            config: UserSession, table: String, startDate: String?, endDate: String?
        ): String? {
            val filters = LinkedHashMap<String, String>()
            // The user filter is always present. CommonHelper.appendAndPut receives the "eq."
            // prefix, the user id, the filter map and the key user_id.
            CommonHelper.appendAndPut(StringBuilder("eq."), config.userId, filters, "user_id")
            val dateCol = SyncSqlUtils.dateColumns[table] as String?
            if (dateCol != null && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                filters["and"] = StringBuilder("(").append(dateCol).append(".gte.").append(startDate).append(",")
                .append(dateCol).append(".lte.").append(endDate).append(")").toString()
            }
            try {
                // execute is synchronous and blocks the calling thread until the HTTP call
                // finishes.
                val resp = SupabaseClients.getApi(config.url).deleteTable(
                    config.apiKey, "Bearer ${config.accessToken}", table, filters
                ).execute()
                if (resp.isSuccessful) return null
                // A 401 gets its own message; other failures return the error body text, or "HTTP
                // <code>" when there is no body.
                if (resp.code() == 401) return "登录已过期，请重新登录云端账号"
                return resp.errorBody()?.string() ?: "HTTP ${resp.code()}"
            } catch (e: Exception) {
                logError("删除云端 $table 失败: ${e.message}")
                return e.message
            }
        }

        @JvmStatic
        fun logError(msg: String) {
            Log.e("MyLibrary", msg)
        }

        /** 为工作分组统计阶段数、任务数、进行中和已完成的任务数 */
        @JvmStatic
        fun fillGroupCounts(
            groups: List<WorkGroupBean>?,
            stages: List<WorkStageBean>?,
            tasks: List<WorkTaskBean>?
        ) {
            if (groups == null) return
            val stageCounts = HashMap<String?, Int>()
            if (stages != null) {
                for (stage in stages) {
                    // Stages with an empty group id are skipped.
                    if (TextUtils.isEmpty(stage.getGroup_id())) continue
                    stageCounts[stage.getGroup_id()] = stageCounts.getOrDefault(stage.getGroup_id(), 0) + 1
                }
            }
            // per group: [all tasks, in progress, done]
            val taskCounts = HashMap<String?, IntArray>()
            if (tasks != null) {
                for (task in tasks) {
                    if (TextUtils.isEmpty(task.getGroup_id())) continue
                    var counts = taskCounts[task.getGroup_id()]
                    if (counts == null) {
                        counts = IntArray(3)
                        taskCounts[task.getGroup_id()] = counts
                    }
                    counts[0]++
                    if ("in_progress" == task.state) {
                        counts[1]++
                        continue
                    }
                    if ("done" == task.state) {
                        counts[2]++
                    }
                }
            }
            for (group in groups) {
                val counts = taskCounts[group.id]
                // Groups with no stages or tasks get zeros; counts for ids that match no group are
                // discarded.
                group.setStageCount(stageCounts.getOrDefault(group.id, 0))
                group.setTaskCount(if (counts == null) 0 else counts[0])
                group.setInProgressCount(if (counts == null) 0 else counts[1])
                group.setDoneCount(if (counts == null) 0 else counts[2])
            }
        }

        /** 统计处于 state 状态的任务数，状态为空按 "" 计 */
        @JvmStatic
        fun countTasksInState(state: String, tasks: List<WorkTaskBean>?): Int {
            var count = 0
            if (tasks == null) return 0
            for (task in tasks) {
                // A null state compares as "", so passing "" counts tasks that have no state.
                if (state == (task.state ?: "")) count++
            }
            return count
        }

        /** 数据库被锁时最多尝试 5 次，每次多等 80ms */
        @JvmStatic
        fun getDatabaseWithRetry(helper: AppDatabaseHelper, writable: Boolean): SQLiteDatabase {
            var lastError: SQLiteDatabaseLockedException? = null
            var attempt = 0
            // Waits 80, 160, 240, 320 and 400 ms after the five failures (1.2 s in total), then
            // throws. An interrupt during a wait restores the interrupt flag, and the retries
            // continue.
            while (attempt < 5) {
                try {
                    return if (writable) helper.writableDatabase else helper.readableDatabase
                } catch (e: SQLiteDatabaseLockedException) {
                    lastError = e
                    attempt++
                    try {
                        Thread.sleep(attempt * 80L)
                    } catch (ie: InterruptedException) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
            // lastError is non-null here, because the loop ends only after five caught lock
            // exceptions.
            throw lastError!!
        }

        /** Activity 仍存活且还没有以该 tag 添加的 Fragment 时返回 true */
        @JvmStatic
        fun isFragmentMissing(fragmentActivity: FragmentActivity?, field: String?): Boolean {
            // A null, finishing or destroyed activity gives false, so callers will not add a
            // fragment to it. The !! below cannot fail, because isActivityGone is true for null.
            if (isActivityGone(fragmentActivity)) {
                return false
            }
            return fragmentActivity!!.supportFragmentManager.findFragmentByTag(field) == null
        }

        @JvmStatic
        fun postToHandler(handler: Handler, callback: RemoteCallback, flag: Boolean, s: String?) {
            // The callback, flag and string are wrapped with 5 in DeferredActionRunnable and run
            // later on the handler's thread.
            handler.post(DeferredActionRunnable(callback, flag, s, 5))
        }

        @JvmStatic
        fun isActivityGone(activity: Activity?) = activity == null || (activity.isFinishing || activity.isDestroyed)

        /** 当前是否为夜间模式（跟随系统时看系统配置） */
        @JvmStatic
        fun isNightMode(context: Context): Boolean {
            // -1 is MODE_NIGHT_FOLLOW_SYSTEM: the system configuration is then read, where uiMode
            // & 0x30 (UI_MODE_NIGHT_MASK) equals 32 (UI_MODE_NIGHT_YES) at night. Otherwise only
            // MODE_NIGHT_YES (2) counts as night.
            val mode = AppCompatDelegate.getDefaultNightMode()
            if (mode == -1) {
                return (context.resources.configuration.uiMode and 0x30) == 32
            }
            return mode == 2
        }

        /**
         * Accepts null. A non-function, or a function whose arity is not paramInt, throws
         * ClassCastException naming kotlin.jvm.functions.Function<paramInt>. FunctionBase is
         * tested first, so its declared arity wins over the FunctionN interface checks.
         */
        @JvmStatic
        fun checkFunctionArity(paramInt: Int, paramObject: Any?) {
            if (paramObject != null) {
                if (paramObject is Function<*>) {
                    val i: Int = when (paramObject) {
                        is FunctionBase<*> -> paramObject.arity
                        is Function0<*> -> 0
                        is Function1<*, *> -> 1
                        is Function2<*, *, *> -> 2
                        is Function3<*, *, *, *> -> 3
                        is Function4<*, *, *, *, *> -> 4
                        is Function5<*, *, *, *, *, *> -> 5
                        is Function6<*, *, *, *, *, *, *> -> 6
                        is Function7<*, *, *, *, *, *, *, *> -> 7
                        is FunctionImpl -> 8
                        else -> -1
                    }
                    if (i == paramInt) return
                }
                throwClassCast(paramObject, "kotlin.jvm.functions.Function$paramInt")
            }
        }

        /**
         * 抛出 ClassCastException，并裁剪堆栈（剥离本类的帧）。
         */
        @JvmStatic
        fun throwClassCast(value: Any?, targetName: String) {
            // Example message: "java.lang.String cannot be cast to
            // kotlin.jvm.functions.Function2"; a null value prints as "null".
            val cce = ClassCastException("${value?.javaClass?.getName() ?: "null"} cannot be cast to $targetName")
            // StackTraceSanitizer receives this class's name before the throw, so the trace is
            // trimmed first.
            StackTraceSanitizer.sanitize(HabitUtils::class.java.name, cce)
            throw cce
        }

        @JvmStatic
        fun openInputStream2(context: Context, uri: Uri?): InputStream? {
            return try {
                // A null uri makes !! throw, and the catch turns that, like any failure, into a
                // printed stack trace and a null result. The caller must close a returned stream.
                context.contentResolver.openInputStream(uri!!)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * 有需求时依次发出队列中的元素；队列空时结束，
         * 需求耗尽且没有新需求时返回 false。
         */
        @JvmStatic
        fun drainQueue(
            requested: Long, s: Subscriber<Any?>,
            queue: ArrayDeque<Any?>, emitted: AtomicLong, isCancelled: BooleanSupplier
        ): Boolean {
            var requested = requested
            // requested carries a flag in its sign bit and demand in the low 63 bits. e starts
            // with that flag and a count of 0, so e equals requested exactly when the demanded
            // number of items has been emitted. For example, requested = MIN_VALUE | 3 allows
            // three onNext calls.
            var e: Long = requested and Long.MIN_VALUE
            while (true) {
                if (e != requested) {
                    try {
                        if (isCancelled.asBoolean) {
                            return true
                        }
                    } catch (th: Throwable) {
                        com.bumptech.glide.c_2.k0(th)
                        return true
                    }
                    val poll = queue.poll()
                    // ArrayDeque cannot hold nulls, so a null poll means the queue is empty;
                    // completion is then signalled.
                    if (poll == null) {
                        s.onComplete()
                        return true
                    }
                    s.onNext(poll)
                    e++
                    continue
                }
                try {
                    if (isCancelled.asBoolean) {
                        return true
                    }
                } catch (th2: Throwable) {
                    com.bumptech.glide.c_2.k0(th2)
                    return true
                }
                // Once demand is met, an empty queue still completes the subscriber at once
                // instead of waiting for more requests.
                if (queue.isEmpty()) {
                    s.onComplete()
                    return true
                }
                // If no new requests arrived, the emitted count is subtracted atomically. A
                // remaining demand of zero returns false; otherwise emission resumes with e reset
                // to the flag bit.
                requested = emitted.get()
                if (requested == e) {
                    requested = emitted.addAndGet(-(e and Long.MAX_VALUE))
                    if (requested and Long.MAX_VALUE == 0L) {
                        return false
                    }
                    e = requested and Long.MIN_VALUE
                }
            }
        }

        @JvmStatic
        fun <T> resumeTask(task: DispatchedTask<T>, delegate: Continuation<T>, undispatched: Boolean) {
            // takeState consumes the task's state, so this method must run once per task; an
            // exceptional result becomes Result.failure.
            val state = task.takeState()
            val exception = task.getExceptionalResult(state)
            val result: Result<T> = if (exception != null) {
                Result.failure(exception)
            } else {
                Result.success(task.getSuccessfulResult<T>(state))
            }
            // In undispatched mode, the inner continuation is resumed on the current thread with
            // its thread context elements installed. finally restores them even if resumeWith
            // throws.
            if (undispatched) {
                val dispatched = delegate as DispatchedContinuation<T>
                val continuation = dispatched.continuation
                val context = continuation.context
                val oldValue = updateThreadContext(context, dispatched.countOrElement)
                // NO_THREAD_ELEMENTS means nothing was installed, so no undispatched-completion
                // bookkeeping is needed.
                if (oldValue !== NO_THREAD_ELEMENTS) {
                    continuation.updateUndispatchedCompletion(context, oldValue)
                }
                try {
                    dispatched.continuation.resumeWith(result)
                } finally {
                    restoreThreadContext(context, oldValue)
                }
            } else {
                delegate.resumeWith(result)
            }
        }

        /**
         * Gives "" for a null uri or an absent parameter, so the setters below never receive null.
         */
        @JvmStatic
        inline fun getQueryOrEmpty(uri: Uri?, key: String): String = uri?.getQueryParameter(key) ?: ""

        @JvmStatic
        fun parseMovieUri(uriString: String?): MovieBean {
            // An empty or null string yields a bean whose fields are all "". For example, a query
            // id=7&name=A sets id "7" and title "A".
            val uri: Uri? = if (TextUtils.isEmpty(uriString)) null else Uri.parse(uriString)
            val bean = MovieBean()
            bean.setId(getQueryOrEmpty(uri, "id"))
            bean.setTitle(getQueryOrEmpty(uri, "name"))
            bean.setOriginalTitle(getQueryOrEmpty(uri, "originalName"))
            bean.setOverview(getQueryOrEmpty(uri, "remark"))
            bean.setPosterPath(getQueryOrEmpty(uri, "poster"))
            bean.setBackdropPath(getQueryOrEmpty(uri, "cover"))
            bean.setProgress(getQueryOrEmpty(uri, "progress"))
            bean.setStatus(getQueryOrEmpty(uri, "status"))
            bean.setAttr(getQueryOrEmpty(uri, "category"))
            bean.setMediaType(getQueryOrEmpty(uri, "mediaType"))
            return bean
        }

        /* 按习惯 id 汇总每天的打卡次数：habitId -> (日期 -> 次数) */

        @JvmStatic
        fun buildHabitMonthMap(monthsList: List<HabitMonthBean?>?): HashMap<String?, Any?> {
            val map: HashMap<String?, Any?> = HashMap<String?, Any?>()
            // A null list gives an empty map, and every later lookup then returns null.
            if (monthsList == null) return map

            for (monthDoc in monthsList) {
                // Rows without a habit id are skipped.
                if (monthDoc == null || monthDoc.habitId == null) continue

                // 有这个habitId才建map
                val habitMap = map.computeIfAbsent(monthDoc.habitId, FieldExtractor(8)) as MutableMap<String?, Any?>

                for (dayStr in monthDoc.day) {
                    val d: Int
                    try {
                        // Day strings that are not integers are skipped. "03" parses to 3, so the
                        // key "y-m-3" matches formatDate everywhere else.
                        d = Integer.parseInt(dayStr)
                    } catch (e: NumberFormatException) {
                        continue
                    }

                    val key = formatDate(monthDoc.year, monthDoc.month, d)
                    // A new key starts at 1; an existing key is combined with the new 1 by
                    // SumOperator(22). Rows for the same habit and month thus add into one
                    // date-to-count map.
                    habitMap.merge(key, 1, SumOperator(22))
                }
            }
            return map
        }

        /* ======== 其它散件 ======== */

        @JvmStatic
        @Throws(IOException::class)
        fun <T> appendElement(buffer: StringBuilder, element: T, transform: Function1<T?, CharSequence?>?) {
            // When a transform is given it takes precedence. Otherwise a null element appends
            // "null" (StringBuilder's rule for a null CharSequence), and a Char is appended as a
            // character, not as its code.
            if (transform != null) {
                buffer.append(transform(element) as CharSequence?)
            } else {
                if (element == null) {
                    buffer.append(null as CharSequence?)
                } else if (element is CharSequence) {
                    buffer.append(element)
                } else if (element is Char) {
                    buffer.append(element)
                } else {
                    buffer.append(element.toString())
                }
            }
        }

        /**
         * Context 对应的 Activity 仍存活（或 Context 不属于 Activity）时返回 true。
         */
        @JvmStatic
        fun isContextAlive(context: Context): Boolean {
            // Only one ContextWrapper level is unwrapped: a wrapper around another wrapper around
            // an Activity is reported as alive.
            return when (context) {
                is Activity -> !isActivityGone(context as Activity)
                is ContextWrapper ->
                    (context as ContextWrapper).baseContext.let { base ->
                        if (base is Activity) !isActivityGone(base) else true
                    }
                else -> true
            }
        }

        /** 生成 View 的点击事件流 */
        @JvmStatic
        fun clicks(view: View): Observable<Unit> {
            // Each subscription sets the view's single OnClickListener, so a later subscriber or a
            // setOnClickListener call replaces the earlier listener.
            return view.clicks()
        }

        /**
         * Same observable as clicks.
         */
        @JvmStatic
        fun clicksOf(view: View): Observable<Unit> = clicks(view)

        /** An OkOrCancelPop with the message whose OK runs onOk (MoodDetailActivity, MoodTypeDetailActivity). */
        @JvmStatic
        fun showConfirmDialog(activity: Activity, message: String, onOk: Runnable) {
            val pop = com.quasavik.mylibrary.pop.OkOrCancelPop(activity, message)
            // onOk runs only from the OK callback; no action is attached to the cancel choice.
            pop.setOkCallback { onOk.run() }
            pop.showPopupWindow()
        }

        /** Shows a custom popup view (MoodTypeDetailActivity's name input). */
        @JvmStatic
        fun showPopup(activity: Activity, popup: com.lxj.xpopup.core.BasePopupView) {
            com.lxj.xpopup.XPopup.Builder().asCustom(popup).show()
        }

        /** 按透视变换对图像逐点采样，生成 dimensionX × dimensionY 的位图 */
        @JvmStatic
        @Throws(NotFoundException::class)
        fun sampleGrid(image: BitMatrix, dimensionX: Int, dimensionY: Int, transform: PerspectiveTransform): BitMatrix {
            // A zero or negative size is rejected before any sampling.
            if (dimensionX <= 0 || dimensionY <= 0) {
                throw NotFoundException.getNotFoundInstance()
            }
            val bits = BitMatrix(dimensionX, dimensionY)
            // points holds x, y pairs for one row, so it needs two floats per column.
            val max = dimensionX * 2
            val points = FloatArray(max)
            for (y in 0 until dimensionY) {
                // Samples are taken at pixel centres. For dimensionX 3, row 0 starts as (0.5,
                // 0.5), (1.5, 0.5), (2.5, 0.5).
                val iValue = y + 0.5f
                for (x in 0 until max step 2) {
                    points[x] = (x / 2) + 0.5f
                    points[x + 1] = iValue
                }
                // transform every (x, y) pair
                val maxI = max - 1
                // transformPoints rewrites the array in place with the image coordinates of each
                // sample.
                transform.transformPoints(points)
                // pull points lying one pixel outside the image back onto its border, from both ends
                val width = image.width
                val height = image.height
                var nudged = true
                var offset = 0
                // The forward pass stops at the first point that needs no x correction and no y
                // correction. Points more than one pixel outside the image throw
                // NotFoundException.
                while (offset < maxI && nudged) {
                    val px = points[offset].toInt()
                    val py = points[offset + 1].toInt()
                    if (px < -1 || px > width || py < -1 || py > height) {
                        throw NotFoundException.getNotFoundInstance()
                    }
                    if (px == -1) {
                        points[offset] = 0f
                        nudged = true
                    } else if (px != width) {
                        nudged = false
                    } else {
                        points[offset] = (width - 1).toFloat()
                        nudged = true
                    }
                    if (py == -1) {
                        points[offset + 1] = 0f
                        nudged = true
                    } else if (py == height) {
                        points[offset + 1] = (height - 1).toFloat()
                        nudged = true
                    }
                    offset += 2
                }
                nudged = true
                // The backward pass applies the same checks from the last pair inward, so points
                // just outside either end of a row are pulled onto the border.
                offset = max - 2
                while (offset >= 0 && nudged) {
                    val px = points[offset].toInt()
                    val py = points[offset + 1].toInt()
                    if (px < -1 || px > width || py < -1 || py > height) {
                        throw NotFoundException.getNotFoundInstance()
                    }
                    if (px == -1) {
                        points[offset] = 0f
                        nudged = true
                    } else if (px != width) {
                        nudged = false
                    } else {
                        points[offset] = (width - 1).toFloat()
                        nudged = true
                    }
                    if (py == -1) {
                        points[offset + 1] = 0f
                        nudged = true
                    } else if (py == height) {
                        points[offset + 1] = (height - 1).toFloat()
                        nudged = true
                    }
                    offset -= 2
                }
                for (x in 0 until max step 2) {
                    try {
                        // Points in the middle of the row that still fall outside the image raise
                        // ArrayIndexOutOfBoundsException, which is reported as NotFoundException.
                        if (image.get(points[x].toInt(), points[x + 1].toInt())) {
                            bits.set(x / 2, y)
                        }
                    } catch (e: ArrayIndexOutOfBoundsException) {
                        throw NotFoundException.getNotFoundInstance()
                    }
                }
            }
            return bits
        }

        /**
         * 功能开启且已登录云端时返回 CloudRepository，否则返回 GoodsDisposalSqlStore。
         */
        @JvmStatic
        fun createSyncService(context: Context): GoodsDisposalStore {
            // Falls back to the local GoodsDisposalSqlStore when the feature is off or there is no access token.
            return if (AppPreferences.isGoodsFeatureEnabled(context) &&
                !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).accessToken)
            ) {
                // Both stores are built on the application context, so the returned store does not
                // keep the caller's Activity.
                CloudRepository(context.applicationContext, 13)
            } else {
                GoodsDisposalSqlStore(context.applicationContext)
            }
        }

        @JvmStatic
        fun createQuickStartService(context: Context): LinkStore {
            // Chooses the cloud store only when quick start is enabled and an access token is
            // stored; otherwise it uses the local SqliteLinkStore.
            return if (AppPreferences.getCloudFeatureConfig(context).isQuickStartEnabled &&
                !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).accessToken)
            ) {
                CloudRepository(context.applicationContext, 19)
            } else {
                SqliteLinkStore(context.applicationContext)
            }
        }

        @JvmStatic
        fun createTravelPlanService(context: Context): TravelRepository {
            // Unlike the other factories, this one checks only the feature flag, not the access
            // token. The disabled case gets CloudRepository with 24.
            return if (AppPreferences.getCloudFeatureConfig(context).isTravelPlanEnabled) {
                CloudTravelRepository(context.applicationContext)
            } else {
                CloudRepository(context.applicationContext, 24)
            }
        }

        /** The travel plan store (BackgroundTask's import save): createTravelPlanService. */
        @JvmStatic
        fun getInstance(context: Context): TravelRepository = createTravelPlanService(context)
    }
}
