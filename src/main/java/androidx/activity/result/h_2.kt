/*
 * Packs several unrelated behaviours into one class whose generic fields change meaning with the
 * constructor used and the kind value. The behaviours are a window-insets listener that grows a
 * view by the top system-bar inset, a synchronized timestamp ring buffer (data holds times, target
 * holds values, head and size track the occupied span), a capped error collector, a byte grid that
 * codeword bits are placed into, and result callbacks that route query results to screens. Fields
 * are read through casts, so calling a method meant for one mode on an instance built for another
 * throws ClassCastException.
 */
package androidx.activity.result

import android.content.IntentSender
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.data2.WeekResultCallback
import com.quasavik.mylibrary.activity.ActivityHolder
import com.quasavik.mylibrary.activity.HabitActivity2
import com.quasavik.mylibrary.activity.MainActivity
import com.quasavik.mylibrary.activity.MonthViewActivity
import com.quasavik.mylibrary.bean.CalendarWeekBean
import com.quasavik.mylibrary.bean.HabitMonthBean
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean
import com.quasavik.mylibrary.bean.WaterBean
import com.quasavik.mylibrary.data.AppDataUtils
import com.quasavik.mylibrary.data.QueryListener
import com.quasavik.mylibrary.pop.WaterQuickActionPop
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import app.family.FamilySupplementFragment
import app.home.DataLoadCallback
import app.home.QuickActionHandler
import java.nio.file.FileSystemException
import java.nio.file.Path
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import model.HomeCenterRoute
import model.RefreshCommand
import org.greenrobot.eventbus.EventBus
import app.reflection.ReflectionMonthHomeFragment
import app.supplement.SupplementCallback
import app.habit.task.ResultListener

class h_2 : OnApplyWindowInsetsListener, ResultListener, SupplementCallback, QueryListener, WeekResultCallback {
    // Selects which of the merged behaviours this instance performs.
    @JvmField
    var kind = 0
    /**
     * Per mode this is the View adjusted for insets, the LongArray of ring-buffer times, the error
     * list, the codeword string, the TextPaint, the IntentSender, the vertex array, or a value
     * handed on to result callbacks.
     */
    @JvmField
    var data: Any? = null
    /**
     * Per mode this is the ring buffer's value array, a Path that errors are wrapped with, the
     * module ByteArray, the text direction heuristic, the texture coordinates, or the screen or
     * handler that results are delivered to.
     */
    @JvmField
    var target: Any? = null
    /**
     * Index of the oldest ring-buffer entry. It is also reused as the error cap, the grid row
     * count, the base height for insets (negative skips resizing), the vertex id, or a year or
     * slot passed to callbacks.
     */
    @JvmField
    var head = 0
    /**
     * Count of occupied ring-buffer slots. It is also reused as the grid column count, the base
     * top padding for insets, the draw mode, the error counter, or a month or slot passed to
     * callbacks.
     */
    @JvmField
    var size = 0

    constructor(target: Any?, head: Int, size: Int, data: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.head = head
        this.size = size
        this.data = data
    }

    /**
     * Same fields as the previous constructor, with data taken before the two ints instead of
     * after.
     */
    constructor(target: Any?, data: Any?, head: Int, size: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.data = data
        this.head = head
        this.size = size
    }

    /**
     * Delegates with kind 3, which is not 17, so this builds a ring buffer of capacity 10.
     */
    constructor() : this(10, 3) {
        kind = 3
    }

    /**
     * Kind 17 keeps an error list capped at capacity; any other kind is the timestamp ring buffer
     * with parallel time and value arrays.
     */
    constructor(capacity: Int, kind: Int) {
        this.kind = kind
        if (kind == 17) {
            head = capacity
            data = ArrayList<Any?>()
        } else {
            // Time and value arrays share one capacity, and grow relies on their lengths matching.
            data = LongArray(capacity)
            target = arrayOfNulls<Any>(capacity)
        }
    }

    constructor(codewords: String, numColumns: Int, numRows: Int) {
        kind = 10
        data = codewords
        size = numColumns
        head = numRows
        // The grid is row-major with row width numColumns, so 10 columns by 12 rows allocates 120
        // modules.
        val bits = ByteArray(numColumns * numRows)
        target = bits
        // -1 marks a module that has not been placed yet
        Arrays.fill(bits, (-1).toByte())
    }

    constructor(paint: TextPaint) {
        kind = 2
        data = paint
        head = 1
        size = 1
        target = TextDirectionHeuristics.FIRSTSTRONG_LTR
    }

    constructor(sender: IntentSender?) {
        kind = 0
        data = sender
    }

    constructor(id: Int, vertices: FloatArray, textureCoords: FloatArray, mode: Int) {
        kind = 4
        head = id
        // three coordinates per vertex, two per texture coordinate
        com.bumptech.glide.c_2.h(vertices.size * 2L == textureCoords.size * 3L)
        data = vertices
        target = textureCoords
        size = mode
    }

    /**
     * Error-collector mode, where head becomes the cap and data an empty list.
     */
    constructor(capacity: Int) : this(capacity, 17) {
        kind = 17
    }

    /**
     * Adds the system-bar top inset to the stored base height and base top padding; head 56 and
     * size 8 with a 24 px inset give height 80 and top padding 32. Because the stored bases are
     * used rather than current values, repeated dispatches do not accumulate, and the insets are
     * returned unconsumed.
     */
    override fun onApplyWindowInsets(v: View, t: WindowInsetsCompat): WindowInsetsCompat {
        val t_top = t.getInsets(WindowInsetsCompat.Type.systemBars()).top
        // Reassigning the same layoutParams object makes the view request a new layout.
        if (head >= 0) {
            (data as View).layoutParams.height = head + t_top
            (data as View).layoutParams = (data as View).layoutParams
        }
        (data as View).setPadding((data as View).paddingLeft, size + t_top, (data as View).paddingRight, (data as View).paddingBottom)
        return t
    }

    /**
     * Appends after the last entry. A time not greater than the last stored time first clears the
     * whole buffer, so times stay strictly increasing from head to tail.
     */
    @Synchronized
    fun enqueue(timeUs: Long, `object`: Any?) {
        if (size > 0) {
            // Last index wraps modulo capacity, so head 6, size 3 and capacity 8 give index 0.
            val tail = (head + size - 1) % (target as Array<*>).size
            if (timeUs <= (data as LongArray)[tail]) {
                reset()
            }
        }
        // grow must run before the write index is computed, because it can change both head and
        // capacity.
        grow()
        val tail = (head + size) % (target as Array<*>).size
        (data as LongArray)[tail] = timeUs
        (target as Array<Any?>)[tail] = `object`
        ++size
    }

    /**
     * Drops entries by zeroing head and size and nulling values so they can be collected. Stale
     * times remain but are overwritten before any read within size.
     */
    @Synchronized
    fun reset() {
        head = 0
        size = 0
        Arrays.fill(target as Array<Any?>, null)
    }

    /**
     * Every error is counted in size, but errors are stored only until the list reaches the cap in
     * head. With cap 2 and three errors, size is 3 and two are stored.
     */
    fun addError(error: Exception) {
        ++size
        if ((data as MutableList<Any?>).size >= head) {
            return
        }
        var throwable: Exception = error
        // When a Path is set, each kept error becomes the cause of a FileSystemException naming
        // that path.
        if (target as Path? != null) {
            throwable = FileSystemException((target as Path).toString()).initCause(throwable) as FileSystemException
        }
        (data as MutableList<Any?>).add(throwable)
    }

    /**
     * Doubles capacity only when full and unrolls the wrapped contents so the oldest entry lands
     * at index 0. For capacity 4 with head 2, slots 2–3 move to 0–1, slots 0–1 move to 2–3, and
     * head becomes 0.
     */
    fun grow() {
        val oldCapacity = (target as Array<*>).size
        if (size < oldCapacity) {
            return
        }
        val newCapacity = oldCapacity * 2
        val loadedDataNew = LongArray(newCapacity)
        val tsNew = arrayOfNulls<Any>(newCapacity)
        val headOffset = oldCapacity - head
        System.arraycopy(data as LongArray, head, loadedDataNew, 0, headOffset)
        System.arraycopy(target as Array<*>, head, tsNew, 0, headOffset)
        // This second copy moves the wrapped part that sat before head.
        if (head > 0) {
            System.arraycopy(data as LongArray, 0, loadedDataNew, headOffset, head)
            System.arraycopy(target as Array<*>, 0, tsNew, headOffset, head)
        }
        data = loadedDataNew
        target = tsNew
        head = 0
    }

    // Negative coordinates wrap around the symbol edge.
    fun setBit(xCoord1: Int, yCoord1: Int, charIndex: Int, bitPosition: Int) {
        var xCoord = xCoord1
        var yCoord = yCoord1
        // A negative row adds the row count and shifts the column by 4 - (rows + 4) % 8; 12 rows
        // shift it by 4.
        if (xCoord < 0) {
            xCoord += head
            yCoord += 4 - (head + 4) % 8
        }
        // A negative column adds the column count and shifts the row by 4 - (columns + 4) % 8; 10
        // columns shift it by -2.
        if (yCoord < 0) {
            yCoord += size
            xCoord += 4 - (size + 4) % 8
        }
        // bitPosition 1 tests mask 128 and bitPosition 8 tests mask 1 of the character, and the
        // resulting 0 or 1 overwrites the -1 placeholder.
        val byteValue = if (((data as CharSequence)[charIndex].code and (1 shl (8 - bitPosition))) != 0) 1 else 0
        (target as ByteArray)[xCoord * size + yCoord] = byteValue.toByte()
    }

    /**
     * Writes the eight bits of the character at index binaryValue into a fixed shape whose
     * lower-right module is (xCoord, yCoord). The most significant bit goes at (xCoord-2,
     * yCoord-2) and the least at (xCoord, yCoord).
     */
    fun setNeighbours(xCoord: Int, yCoord: Int, binaryValue: Int) {
        setBit(xCoord - 2, yCoord - 2, binaryValue, 1)
        setBit(xCoord - 2, yCoord - 1, binaryValue, 2)
        setBit(xCoord - 1, yCoord - 2, binaryValue, 3)
        setBit(xCoord - 1, yCoord - 1, binaryValue, 4)
        setBit(xCoord - 1, yCoord, binaryValue, 5)
        setBit(xCoord, yCoord - 2, binaryValue, 6)
        setBit(xCoord, yCoord - 1, binaryValue, 7)
        setBit(xCoord, yCoord, binaryValue, 8)
    }

    /**
     * True while no bit has been written here; the arguments are column then row, the reverse of
     * setBit.
     */
    fun isNegative(col: Int, row: Int): Boolean {
        return (target as ByteArray)[row * size + col] < 0
    }

    /**
     * Forwards so both error callbacks share one kind dispatch.
     */
    override fun onError(message: String?) {
        onError3(message)
    }

    /**
     * Kind 11 still fills the month view, using empty habit lists. Kinds 12 and 14 toast the
     * message, kind 13 toggles the habit date with no month bean, and other kinds toast and then
     * report zero matches.
     */
    override fun onError3(error: String?) {
        when (kind) {
            11 -> {
                HabitActivity2.attachMonths(ArrayList(), ArrayList())
                MonthViewActivity.fillDayHabits(
                    target as MonthViewActivity,
                    data as List<List<Any>>,
                    ArrayList(),
                    head,
                )
                MonthViewActivity.populateMonthGrid(
                    target as MonthViewActivity,
                    data as List<List<Any>>,
                    size,
                    head
                )
            }

            12 -> {
                // The isAdded check keeps requireContext from throwing after the fragment
                // detaches.
                if ((target as FamilySupplementFragment).isAdded) {
                    AppDataUtils.showLongToast(
                        (target as FamilySupplementFragment).requireContext(),
                        error
                    )
                }
            }

            13 -> {
                val callback = target as DataLoadCallback
                QuickActionHandler.toggleHabitDate(
                    callback.owner as QuickActionHandler,
                    callback.callback as String,
                    callback.repository as String,
                    null,
                    head,
                    size,
                    data as String?)
            }

            14 -> {
                AppDataUtils.showLongToast(
                    (target as QuickActionHandler).host.appContext,
                    error
                )
            }

            else -> {
                // Failure reports zero through the same callback that the success path uses.
                var successCount = 0
                if ((target as ReflectionMonthHomeFragment).isAdded && (target as ReflectionMonthHomeFragment).context != null) {
                    AppDataUtils.showLongToast(
                        (target as ReflectionMonthHomeFragment).requireContext()
                            .applicationContext, error
                    )
                }
                val resultCallback: WeekResultCallback? = data as WeekResultCallback?
                resultCallback?.onSuccess(successCount)
            }
        }
    }

    /**
     * Kind 11 and the default both go through handleList. Kind 12 marks slot (head, size) taken
     * using the stored bean's id, kind 13 passes the returned month bean on, and kind 14 posts a
     * refresh and opens a water popup.
     */
    override fun onSuccess(`object`: Any?) {
        when (kind) {
            11 -> {
                handleList(`object` as List<CalendarWeekBean?>?)
            }

            12 -> {
                // The cast only checks the result type; the returned log itself is not used.
                `object` as SupplementIntakeLogBean
                if ((target as FamilySupplementFragment).isAdded) {
                    EventBus.getDefault().post(HomeCenterRoute())
                    (target as FamilySupplementFragment).adapter.updateSlotTaken(
                        head,
                        size,
                        (data as SupplementIntakeLogBean).id,
                        true
                    )
                }
            }

            13 -> {
                `object` as HabitMonthBean
                val callback = target as DataLoadCallback
                QuickActionHandler.toggleHabitDate(
                    callback.owner as QuickActionHandler,
                    callback.callback as String,
                    callback.repository as String,
                    `object`,
                    head,
                    size,
                    data as String?)
            }

            14 -> {
                `object` as WaterBean
                EventBus.getDefault().post(RefreshCommand())
                val activity: MainActivity = (target as QuickActionHandler).host.mainActivity
                val view: BasePopupView = WaterQuickActionPop(head, size, activity, data as String?)
                (target as QuickActionHandler).host.mainActivity
                // Destroy-on-dismiss releases the popup when it closes, so each success builds a
                // fresh one.
                val options = XPopup.Builder().popupInfo
                options.isDestroyOnDismiss = true
                view.popupInfo = options
                view.show()
            }

            else -> {
                handleList(`object` as List<CalendarWeekBean?>?)
            }
        }
    }

    /**
     * Kind 11 passes the weeks to the month calendar loader, wrapped in a new kind-10 holder of
     * this instance. Other kinds count the positions that fall in year head and month size.
     */
    fun handleList(resultList: List<CalendarWeekBean?>?) {
        when (kind) {
            11 -> {
                val activity: MonthViewActivity = target as MonthViewActivity
                HabitActivity2.loadMonthCalendar(
                    activity,
                    activity.year, activity.month,
                    ActivityHolder(this, resultList, 10),
                )
            }

            else -> {
                (target as ReflectionMonthHomeFragment)
                var successCount = 0
                if (resultList != null) {
                    val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    // A null bean or an unparseable date is skipped, because the try catches any
                    // exception from both; null positions are outside the try and throw.
                    for (weekBean in resultList) {
                        val startDate = try {
                            dateFormat.parse(weekBean!!.date)
                        } catch (_: Exception) {
                            continue
                        }
                        if (startDate == null) {
                            continue
                        }
                        for (pos in weekBean.positions!!) {
                            val calendar = Calendar.getInstance()
                            calendar.time = startDate
                            // Field 5 is DAY_OF_MONTH, so pos.week is added as days. Fields 1 and
                            // 2 are YEAR and the zero-based MONTH, hence the +1; adding 3 days to
                            // the 30th of a 31-day month lands in the next month.
                            calendar.add(5, pos.week)
                            val year = calendar.get(1)
                            val month = calendar.get(2) + 1
                            if (year == head && month == size) {
                                successCount++
                            }
                        }
                    }
                }
                // The count is still delivered, as zero, when the list is null.
                val resultCallback: WeekResultCallback? = data as WeekResultCallback?
                resultCallback?.onSuccess(successCount)
            }
        }
    }

    /**
     * Returns the oldest value, or null when empty; stored values may themselves be null.
     */
    @Synchronized
    fun poll(): Any? {
        if (size == 0) {
            return null
        }
        return removeHead()
    }

    /**
     * Removes entries up to timeUs and returns the last one removed. With toKeyframe false, one
     * later entry is also taken if it is strictly closer. For times 10, 20, 30 and timeUs 24,
     * entries 10 and 20 are removed and 30 (6 ahead, not closer than 4) stays, so 20 is returned;
     * with timeUs 27, 30 is closer than 7 and is returned.
     */
    @Synchronized
    fun skipTo(timeUs: Long, toKeyframe: Boolean): Any? {
        var bestDiff = Long.MAX_VALUE
        var bestElem: Any? = null

        while (size > 0) {
            val diff = timeUs - (data as LongArray)[head]
            if (diff < 0L) {
                if (toKeyframe || (-diff) >= bestDiff) {
                    break
                }
            }
            bestElem = removeHead()
            bestDiff = diff
        }
        return bestElem
    }

    /**
     * Not synchronized itself; poll and skipTo call it under the instance lock and only when size
     * > 0. It nulls the slot and advances head with wraparound, so head 7 of capacity 8 becomes 0.
     */
    fun removeHead(): Any? {
        com.bumptech.glide.c_2.o(size > 0)
        val element = (target as Array<Any?>)[head]
        (target as Array<Any?>)[head] = null
        head = (head + 1) % (target as Array<*>).size
        --size
        return element
    }
}
