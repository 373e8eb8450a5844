/*
 * Routes commonmark node visits to overridable hooks and gives subclasses the shape of an iterator
 * with no elements. Its companion gathers stand-alone static helpers that share no state except
 * the flag a, which j0 uses. The helpers read media size and duration, parse and compare dates and
 * clock times, and throw when an argument check fails. T and i0 read and write little-endian ints,
 * f0 rotates bits, and w runs a Salsa20 core built on those three, while e writes a pssh box in
 * big-endian order. Other helpers load images with Glide, animate a rotation, pick a Locale or
 * palette colors, and choose a data store from preferences.
 */
package com.bumptech.glide

import android.animation.ObjectAnimator
import android.content.ContentUris
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import app.sync.CloudRepository
import apps.AppHelper
import com.quasavik.mylibrary.R
import com.quasavik.mylibrary.bean.DetailRecord
import com.quasavik.mylibrary.data.AppDataUtils
import com.quasavik.mylibrary.pop.PreOpenConfirmPop
import com.quasavik.mylibrary.utils.AppPreferences
import com.quasavik.mylibrary.utils.PrefsStore
import com.lxj.xpopup.core.BasePopupView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.luck.picture.lib.entity.MediaExtraInfo as MediaInfo
import com.lxj.xpopup.XPopup
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.internal.util.ExceptionHelper
import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.exceptions.MissingBackpressureException
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException
import io.reactivex.rxjava3.exceptions.UndeliverableException
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.URLConnection
import java.nio.ByteBuffer
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.NoSuchElementException
import java.util.Objects
import java.util.UUID
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import app.data.SqliteDataSource
import org.json.JSONException
import org.commonmark.node.AbstractVisitor
import org.commonmark.node.BlockQuote
import org.commonmark.node.BulletList
import org.commonmark.node.Code
import org.commonmark.node.CustomBlock
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Heading
import org.commonmark.node.Image
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.Paragraph
import org.commonmark.node.ThematicBreak
import org.json.JSONObject
import app.sync2.ContactRemoteApi

/**
 * The commonmark visitor's visits go to the methods named after them below (p0 custom blocks, q0
 * bullet lists, r0 fenced code, s0 headings, t0 images, u0 inline code, v0 ordered lists, w0
 * paragraphs, x0 thematic breaks, y0 block quotes); each only walks the children through z0 unless a
 * subclass overrides it. Y, Z, a0 and b0 do nothing unless a subclass overrides them.
 */
abstract class c_2 : AbstractVisitor() {

    open fun Y(items: ArrayList<*>?, flag: Boolean) {}

    open fun Z(position: Int) {}

    open fun a0(typeface: Typeface?, flag: Boolean) {}

    open fun b0(first: Any?, position: Int, second: Any?, third: Any?) {}

    open fun getValue(): Any? {
        throw IllegalStateException("Iterator contains no elements")
    }

    /**
     * hasNext, next, getValue and remove together act as an iterator with no elements: hasNext is
     * false and the other three throw. A subclass has to override all four to yield items.
     */
    open fun hasNext(): Boolean {
        return false
    }

    open fun next(): Any? {
        throw NoSuchElementException("Iterator contains no elements")
    }

    open fun p0(node: CustomBlock) {
        z0(node)
    }

    open fun q0(node: BulletList) {
        z0(node)
    }

    open fun r0(node: FencedCodeBlock) {
        z0(node)
    }

    open fun remove() {
        throw IllegalStateException("Iterator contains no elements")
    }

    open fun s0(node: Heading) {
        z0(node)
    }

    open fun t0(node: Image) {
        z0(node)
    }

    open fun u0(node: Code) {
        z0(node)
    }

    open fun v0(node: OrderedList) {
        z0(node)
    }

    open fun w0(node: Paragraph) {
        z0(node)
    }

    open fun x0(node: ThematicBreak) {
        z0(node)
    }

    open fun y0(node: BlockQuote) {
        z0(node)
    }

    override fun visit(customBlock: CustomBlock) = p0(customBlock)

    override fun visit(bulletList: BulletList) = q0(bulletList)

    override fun visit(fencedCodeBlock: FencedCodeBlock) = r0(fencedCodeBlock)

    override fun visit(heading: Heading) = s0(heading)

    override fun visit(image: Image) = t0(image)

    override fun visit(code: Code) = u0(code)

    override fun visit(orderedList: OrderedList) = v0(orderedList)

    override fun visit(paragraph: Paragraph) = w0(paragraph)

    override fun visit(thematicBreak: ThematicBreak) = x0(thematicBreak)

    override fun visit(blockQuote: BlockQuote) = y0(blockQuote)

    // Visits every child; the next sibling is read first so a child may detach itself while visited.
    open fun z0(node: Node) {
        var child = node.firstChild
        while (child != null) {
            val next = child.next
            child.accept(this)
            child = next
        }
    }

    companion object {
        /**
         * Only j0 writes this flag, and it only ever sets it to false; nothing in this class sets
         * it back to true.
         */
        @JvmField
        var a = true

        /**
         * Reads only the duration. When d_2.isHttpUrl(path) holds, it returns an empty MediaInfo without
         * opening a retriever. When d_2.isContentUri(path) holds, the path is parsed as a Uri and resolved
         * through context; otherwise it is treated as a file path. Failures are printed, and the
         * fields set before the failure are kept.
         */
        @JvmStatic
        fun A(context: Context?, path: String?): MediaInfo {
            // Any field not set below keeps whatever MediaInfo starts with, so an early return or
            // a failed read both give an object with no duration filled in.
            val info = MediaInfo()
            if (d_2.isHttpUrl(path)) {
                return info
            }
            val retriever = MediaMetadataRetriever()
            try {
                if (d_2.isContentUri(path)) {
                    retriever.setDataSource(context, Uri.parse(path))
                } else {
                    retriever.setDataSource(path)
                }
                // n0 accepts null or decimal text and yields 0 for anything it cannot parse, so a
                // missing duration becomes 0 instead of an exception; "12345.0" gives 12345.
                info.duration = n0(retriever.extractMetadata(9))
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    // release runs in finally, so the retriever is freed on both success and
                    // failure; an exception from release itself is printed and does not replace
                    // the result.
                    retriever.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return info
        }

        @JvmStatic
        fun B(): ArrayList<Int> {
            // Builds a fixed palette of 14 parsed colors in this order; z starts from the same 14
            // values, so a change here should be matched there.
            val list = ArrayList<Int>()
            listOf("#f5e0dc", "#f2cdcd", "#f5c2e7", "#cba6f7").mapTo(list) { Color.parseColor(it) }
            listOf("#f38ba8", "#eba0ac", "#fab387", "#f9e2af").mapTo(list) { Color.parseColor(it) }
            listOf("#a6e3a1", "#94e2d5", "#89dceb", "#74c7ec").mapTo(list) { Color.parseColor(it) }
            list.add(Color.parseColor("#89b4fa"))
            list.add(Color.parseColor("#b4befe"))
            return list
        }

        @JvmStatic
        fun C(quarter: Int): Double {
            // Maps quarter 1, 2 and 3 to 0.25, 0.5 and 0.75; every other value, including 0 and 4,
            // gives 0.0. i reverses this mapping from the fractional digits.
            return when (quarter) {
                1 -> 0.25
                2 -> 0.5
                3 -> 0.75
                else -> 0.0
            }
        }

        @JvmStatic
        fun D(days: Int, startDate: String?, timeStr: String?): Long? {
            // Returns null unless both strings are non-empty and days is at least 1. days counts
            // from 1, so day 1 is startDate itself.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(timeStr) && days > 0) {
                try {
                    val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    // Non-lenient parsing rejects out-of-range fields, such as month 13, instead
                    // of rolling them over; unparsable text throws, and the catch returns null.
                    dateFormat.isLenient = false
                    val date = dateFormat.parse(startDate!!.trim { it <= ' ' }) ?: return null

                    // dropLastWhile drops trailing empty pieces, so "08:" becomes one piece and is
                    // rejected, and "08:30:00" gives three pieces and is rejected as well; only an
                    // hour:minute pair goes on.
                    val parts = timeStr!!.trim { it <= ' ' }.split(":").dropLastWhile { it.isEmpty() }
                    if (parts.size != 2) {
                        return null
                    }
                    val hour = parts[0].toInt()
                    val minute = parts[1].toInt()
                    if (hour in 0..23 && minute in 0..59) {
                        val calendar = Calendar.getInstance()
                        calendar.time = date
                        // Example: days 3 with timeStr "08:30" moves two days past startDate and
                        // sets 08:30:00.000 local time, which is returned as epoch milliseconds.
                        // An hour of 24 or a minute of 60 skips this block and returns null.
                        calendar.add(Calendar.DAY_OF_YEAR, days - 1)
                        calendar.set(Calendar.HOUR_OF_DAY, hour)
                        calendar.set(Calendar.MINUTE, minute)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        return calendar.timeInMillis
                    }
                } catch (e: Exception) {
                }
            }
            return null
        }

        @JvmStatic
        fun E(context: Context?, errorCode: Int): String {
            // Without a context no string resource can be resolved, so an empty string is
            // returned.
            if (context == null) {
                return ""
            }
            // Codes 7 and 9 share the lockout message. Any code not listed is logged under the
            // BiometricUtils tag and gets the default message.
            return when (errorCode) {
                1 -> context.getString(R.string.fingerprint_error_hw_not_available)
                7, 9 -> context.getString(R.string.fingerprint_error_lockout)
                10 -> context.getString(R.string.fingerprint_error_user_canceled)
                11 -> context.getString(R.string.fingerprint_error_no_fingerprints)
                12 -> context.getString(R.string.fingerprint_error_hw_not_present)
                else -> {
                    Log.e("BiometricUtils", "Unknown error code: $errorCode")
                    context.getString(R.string.default_error_msg)
                }
            }
        }

        @JvmStatic
        fun F(context: Context?, path: String?): MediaInfo {
            val info = MediaInfo()
            if (d_2.isHttpUrl(path)) {
                return info
            }
            var stream: InputStream? = null
            try {
                val options = BitmapFactory.Options()
                // inJustDecodeBounds makes BitmapFactory fill outWidth and outHeight without
                // returning a bitmap, so the image's pixels are never decoded.
                options.inJustDecodeBounds = true
                stream = if (d_2.isContentUri(path)) {
                    // A content URI needs a non-null context. A null one throws here; the
                    // exception is printed, and the info keeps its initial width and height.
                    context!!.contentResolver.openInputStream(Uri.parse(path))
                } else {
                    FileInputStream(path)
                }
                BitmapFactory.decodeStream(stream, null, options)
                info.width = options.outWidth
                info.height = options.outHeight
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The stream is closed in finally whether or not decoding succeeded; it is still
                // null if opening it failed.
                AppDataUtils.closeQuietly(stream)
            }
            return info
        }

        @JvmStatic
        fun G(kClass: KClass<*>): Class<*> {
            // The Java class is read through ClassBasedDeclarationContainer. A non-primitive class
            // is returned as it is, and a primitive one is swapped for its boxed wrapper, so int
            // becomes java.lang.Integer and void becomes java.lang.Void.
            var type: Class<*> = (kClass as ClassBasedDeclarationContainer).jClass
            if (!type.isPrimitive) {
                return type
            }
            when (type.name) {
                "double" -> type = java.lang.Double::class.java
                "int" -> type = java.lang.Integer::class.java
                "byte" -> type = java.lang.Byte::class.java
                "char" -> type = java.lang.Character::class.java
                "long" -> type = java.lang.Long::class.java
                "void" -> type = java.lang.Void::class.java
                "boolean" -> type = java.lang.Boolean::class.java
                "float" -> type = java.lang.Float::class.java
                "short" -> type = java.lang.Short::class.java
                else -> {
                }
            }
            return type
        }

        @JvmStatic
        fun H(language: Int): Locale {
            // Maps the stored language number to a Locale; 0 and any number outside 1 to 13 fall
            // back to Locale.CHINESE.
            return when (language) {
                1 -> Locale.TRADITIONAL_CHINESE
                2 -> Locale.ENGLISH
                3 -> Locale.KOREA
                4 -> Locale.GERMANY
                5 -> Locale.FRANCE
                6 -> Locale.JAPAN
                7 -> Locale("vi")
                8 -> Locale("es", "ES")
                9 -> Locale("pt", "PT")
                10 -> Locale("ar", "AE")
                11 -> Locale("ru", "RU")
                12 -> Locale("cs", "CZ")
                13 -> Locale("kk", "KZ")
                else -> Locale.CHINESE
            }
        }

        @JvmStatic
        fun I(path: String): String {
            // The extension is taken from the path, lowercased and looked up in MimeTypeMap. A
            // miss falls back to URLConnection's file name map on the file name, and a second miss
            // yields "image/jpeg". For example, "/x/a.PNG" is looked up as "png".
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(path)
            var mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
            if (TextUtils.isEmpty(mimeType)) {
                val file = File(path)
                mimeType = URLConnection.getFileNameMap().getContentTypeFor(file.name)
            }
            return if (TextUtils.isEmpty(mimeType)) "image/jpeg" else mimeType!!
        }

        @JvmStatic
        fun J(yearMonth: String?): Int {
            return try {
                // The pattern is parsed with the default locale, and the calendar is then moved to
                // the first day of that month.
                val format: DateFormat = SimpleDateFormat("yyyy-MM")
                val calendar = Calendar.getInstance()
                calendar.time = format.parse(yearMonth)
                // The result is a Monday-based index of that day's weekday: Monday (DAY_OF_WEEK 2)
                // gives (2 + 5) % 7 = 0, and Sunday (1) gives 6. Null or unparsable text is
                // printed and gives -1.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
        }

        /**
         * Tries the images, video and audio collections by the d_2.isImageMimeType, d_2.isVideoMimeType and d_2.isAudioMimeType checks in
         * that order. Anything else goes to the external files collection.
         */
        @JvmStatic
        fun L(id: Long, mimeType: String?): String {
            // The row id is appended to the chosen collection URI, so id 42 for an image gives the
            // images collection URI followed by "/42".
            return ContentUris.withAppendedId(
                if (d_2.isImageMimeType(mimeType)) MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                else if (d_2.isVideoMimeType(mimeType)) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else if (d_2.isAudioMimeType(mimeType)) MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                else MediaStore.Files.getContentUri("external"),
                id
            ).toString()
        }

        @JvmStatic
        fun M(context: Context?, path: String?): MediaInfo {
            val info = MediaInfo()
            if (d_2.isHttpUrl(path)) {
                return info
            }
            val retriever = MediaMetadataRetriever()
            try {
                if (d_2.isContentUri(path)) {
                    retriever.setDataSource(context, Uri.parse(path))
                } else {
                    retriever.setDataSource(path)
                }
                // Rotation comes back as text or null and is compared as text, so null, "0" or
                // "180" keep the stored width and height in place.
                val rotation = retriever.extractMetadata(24)
                val height: Int
                val width: Int
                // A video rotated by 90 or 270 degrees shows its stored width as height.
                if (!TextUtils.equals("90", rotation) && !TextUtils.equals("270", rotation)) {
                    // m0 turns null or unparsable values into 0 and drops anything after the last
                    // dot, so "1920" and "1920.0" both give 1920.
                    width = m0(retriever.extractMetadata(18))
                    height = m0(retriever.extractMetadata(19))
                } else {
                    height = m0(retriever.extractMetadata(18))
                    width = m0(retriever.extractMetadata(19))
                }
                info.width = width
                info.height = height
                // The raw rotation text, possibly null, is stored unchanged.
                info.orientation = rotation
                info.duration = n0(retriever.extractMetadata(9))
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    retriever.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return info
        }

        @JvmStatic
        fun N(startTime: String?, endTime: String?): Boolean {
            // Returns false unless both times are given. Times are compared only by hour and
            // minute; the start is inclusive and the end is exclusive.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                var nowHour = 0
                var nowMinute = 0
                var startHour = 0
                var startMinute = 0
                var endHour = 0
                var endMinute = 0
                try {
                    val now = Calendar.getInstance()
                    nowHour = now.get(Calendar.HOUR_OF_DAY)
                    nowMinute = now.get(Calendar.MINUTE)
                    val format: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    // Parsing with "HH:mm" gives a Date whose hour and minute are read back
                    // through a Calendar. A ParseException is printed and gives false.
                    val startDate = format.parse(startTime)
                    val endDate = format.parse(endTime)
                    val startCalendar = Calendar.getInstance()
                    startCalendar.time = startDate
                    val endCalendar = Calendar.getInstance()
                    endCalendar.time = endDate
                    startHour = startCalendar.get(Calendar.HOUR_OF_DAY)
                    startMinute = startCalendar.get(Calendar.MINUTE)
                    endHour = endCalendar.get(Calendar.HOUR_OF_DAY)
                    endMinute = endCalendar.get(Calendar.MINUTE)
                    val today = Calendar.getInstance()
                    today.set(Calendar.HOUR_OF_DAY, nowHour)
                    today.set(Calendar.MINUTE, nowMinute)
                    today.set(Calendar.SECOND, 0)
                    today.set(Calendar.MILLISECOND, 0)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    return false
                }
                // An end that is not before the start is a same-day window. For 09:00 to 17:00,
                // 17:00 itself gives false, and 08:00 to 08:00 is never true. Otherwise the window
                // wraps past midnight: 22:00 to 06:00 holds at 23:15 and at 05:59, but not at
                // 06:00 or at 12:00.
                if (endHour >= startHour && (endHour != startHour || endMinute >= startMinute)) {
                    if ((nowHour > startHour || nowHour == startHour && nowMinute >= startMinute) &&
                        (nowHour < endHour || nowHour == endHour && nowMinute < endMinute)
                    ) {
                        return true
                    }
                } else if (nowHour > startHour || nowHour == startHour && nowMinute >= startMinute ||
                    nowHour < endHour || nowHour == endHour && nowMinute < endMinute
                ) {
                    // The range wraps past midnight.
                    return true
                }
                return false
            }
            return false
        }

        @JvmStatic
        fun O(repeatType: Int, days: String?, calendar: Calendar): Boolean {
            // Types 1 and 2 need a non-empty days list or return false at once. Type 0 returns
            // true on every day, whatever days holds, and any type other than 0, 1 and 2 returns
            // false.
            if (repeatType != 1 && repeatType != 2 || days != null && days.isNotEmpty()) {
                when (repeatType) {
                    0 -> return true
                    1 -> {
                        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
                        // The seven fixed keys map to the Calendar.DAY_OF_WEEK values 1 through 7.
                        // Each comma-separated entry of days is trimmed and looked up, and entries
                        // not in the map are skipped.
                        val map = HashMap<String, Int>()
                        map.putAll(mapOf("\u65e5" to 1, "\u4e00" to 2))
                        map.putAll(mapOf("\u4e8c" to 3, "\u4e09" to 4))
                        map.putAll(mapOf("\u56db" to 5, "\u4e94" to 6))
                        map["\u516d"] = 7
                        for (day in days!!.split(",")) {
                            val value = map[day.trim { it <= ' ' }]
                            if (value != null && value == dayOfWeek) {
                                return true
                            }
                        }
                        return false
                    }
                    2 -> {
                        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
                        // days lists days of the month, such as "1, 15, 31". Entries that are not
                        // integers are skipped, and a day the month does not have never matches.
                        for (day in days!!.split(",")) {
                            try {
                                if (day.trim { it <= ' ' }.toInt() == dayOfMonth) {
                                    return true
                                }
                            } catch (e: NumberFormatException) {
                            }
                        }
                        return false
                    }
                    else -> return false
                }
            }
            return false
        }

        @JvmStatic
        fun P(timeMs: Long): Boolean {
            val currentTimeMillis = System.currentTimeMillis()
            // True only for a time from now up to 86400000 ms, that is 24 hours, ahead. Exactly 24
            // hours ahead still counts, while past times and later times give false.
            return timeMs >= currentTimeMillis && timeMs - currentTimeMillis <= 86400000L
        }

        @JvmStatic
        fun Q(width: Int, height: Int): Boolean {
            // Example: 100 wide by 301 high gives true, and 100 by 300 gives false; a zero or
            // negative side gives false.
            return width > 0 && height > 0 && height > width * 3
        }

        @JvmStatic
        fun R(first: Calendar, second: Calendar): Boolean {
            // Compares the calendar day only and ignores the time of day, so 00:01 and 23:59 on
            // the same day match. y uses this against today and the two days before it.
            return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
                first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
        }

        /**
         * Runs runnable at once unless the appPreOpenTip preference is on and the app manager holds
         * a non-empty tip for the package. In that case PreOpenConfirmPop is shown and receives the
         * runnable, so unknown packages open without the prompt.
         */
        @JvmStatic
        fun S(context: Context, packageName: String?, runnable: Runnable) {
            context.packageManager
            val record: DetailRecord? = AppHelper.findApp(context, packageName)
            val appName: String? = if (record == null) {
                ""
            } else {
                record.remark
            }
            if (PrefsStore.getInstance(context).prefs.getBoolean("appPreOpenTip", false) && !TextUtils.isEmpty(appName)) {
                val builder = XPopup.Builder()
                val view: BasePopupView = PreOpenConfirmPop(context, runnable, packageName, appName)
                // The popup gets the popupInfo of a fresh, unconfigured XPopup.Builder before
                // show() is called.
                view.popupInfo = builder.popupInfo
                view.show()
            } else {
                runnable.run()
            }
        }

        @JvmStatic
        fun T(offset: Int, bytes: ByteArray): Int {
            // Reads four bytes from offset as a little-endian 32-bit int, with the byte at offset
            // lowest and offset + 3 highest. Bytes 01 00 00 00 give 1, and FF FF FF FF give -1.
            // offset + 3 must lie inside the array, or the read throws.
            val low = (bytes[offset].toInt() and 0xff) or
                ((bytes[offset + 1].toInt() and 0xff) shl 8) or
                ((bytes[offset + 2].toInt() and 0xff) shl 16)
            return ((bytes[offset + 3].toInt() and 0xff) shl 24) or low
        }

        @JvmStatic
        fun U(mimeType: CharSequence?) {
            // Null and blank are checked separately, so the message says which check failed;
            // isBlank also rejects a type made only of whitespace, such as "  ".
            if (mimeType == null) {
                throw IllegalArgumentException("MIME type may not be null")
            }
            if (mimeType.isBlank()) {
                throw IllegalArgumentException("MIME type may not be blank")
            }
        }

        @JvmStatic
        fun V(value: CharSequence?, name: String) {
            if (value == null) {
                throw IllegalArgumentException("$name may not be null")
            }
            // Unlike U, only length 0 fails here, so "  " passes.
            if (value.length == 0) {
                throw IllegalArgumentException("$name may not be empty")
            }
        }

        @JvmStatic
        fun W(value: Int, name: String) {
            // Zero passes; only negative values fail.
            if (value < 0) {
                throw IllegalArgumentException("$name may not be negative")
            }
        }

        @JvmStatic
        fun X(value: Any?, name: String) {
            if (value == null) {
                throw IllegalArgumentException("$name may not be null")
            }
        }

        /**
         * Bit 1 of defaults forces capacity 0, and bit 2 forces SUSPEND; the channel then comes from
         * kotlinx's Channel factory with that capacity and overflow.
         */
        @JvmStatic
        fun <E> c(capacity: Int, onBufferOverflow: BufferOverflow?, defaults: Int): Channel<E> {
            var size = capacity
            var overflow = onBufferOverflow
            // Example: defaults 3 ignores both arguments and gives a capacity-0 (rendezvous)
            // channel that suspends. defaults 0 keeps the given capacity and overflow, and a null
            // overflow also becomes SUSPEND.
            if ((defaults and 1) != 0) {
                size = 0
            }
            if ((defaults and 2) != 0) {
                overflow = BufferOverflow.SUSPEND
            }
            return Channel(size, overflow ?: BufferOverflow.SUSPEND)
        }

        @JvmStatic
        fun c0(text: String?): JSONObject? {
            // The text must start with "{" with no leading whitespace. Otherwise, or when JSON
            // parsing fails, the result is null. A parsed object is kept only if it has a
            // "summary" or an "items" key.
            if (!TextUtils.isEmpty(text) && text!!.startsWith("{")) {
                return try {
                    val jsonObject = JSONObject(text)
                    if (!jsonObject.has("summary") && !jsonObject.has("items")) {
                        null
                    } else {
                        jsonObject
                    }
                } catch (e: JSONException) {
                    null
                }
            }
            return null
        }

        @JvmStatic
        fun d(context: Context, image: String?, imageView: ImageView?, textView: TextView?, showPlaceholder: Boolean) {
            // Nothing happens unless both views are given. Both views are first hidden and the
            // default icon is set, so every branch starts from the same state.
            if (imageView != null && textView != null) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_image))
                imageView.visibility = View.GONE
                textView.visibility = View.GONE
                // For an empty image, showPlaceholder leaves the default icon visible; otherwise
                // both views stay hidden.
                if (TextUtils.isEmpty(image)) {
                    if (showPlaceholder) {
                        imageView.visibility = View.VISIBLE
                    }
                    return
                }
                if (image!!.startsWith("android://")) {
                    val file = AppDataUtils.getFileInFilesDir(context, image.substring(10))
                    imageView.visibility = View.VISIBLE
                    Glide.with(context).load(file.absolutePath).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView)
                    return
                }
                if (!image.startsWith("http://") && !image.startsWith("https://") && !image.startsWith("/") &&
                    !image.startsWith("file://")
                ) {
                    textView.text = image
                    textView.visibility = View.VISIBLE
                    return
                }
                imageView.visibility = View.VISIBLE
                // Remote URLs and local paths go straight to Glide with DiskCacheStrategy.ALL,
                // which caches both the source data and the transformed result on disk.
                Glide.with(context).load(image).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
            }
        }

        /**
         * Builds a pssh box. The length is 32 fixed bytes plus the data,
         * plus 4 + 16 per key id when key ids are given. One key id and 8 data bytes give 32 + 20
         * + 8 = 60. Null or empty data writes a data size of 0.
         */
        @JvmStatic
        fun e(systemId: UUID, keyIds: Array<UUID>?, data: ByteArray?): ByteArray {
            var length = data?.size ?: 0
            length += 32
            if (keyIds != null) {
                length += keyIds.size * 16 + 4
            }
            // ByteBuffer.allocate gives big-endian order, so every size and id is written most
            // significant byte first. The first int written equals the buffer's own size.
            val buffer = ByteBuffer.allocate(length)
            buffer.putInt(length)
            buffer.putInt(1886614376)
            // Version 1 (stored in the high byte) when key ids are present, else version 0.
            buffer.putInt(if (keyIds != null) 16777216 else 0)
            // The 16-byte system id is written as its two 64-bit halves, high half first; the key
            // ids follow in the same layout after their count.
            buffer.putLong(systemId.mostSignificantBits)
            buffer.putLong(systemId.leastSignificantBits)
            if (keyIds != null) {
                buffer.putInt(keyIds.size)
                for (keyId in keyIds) {
                    buffer.putLong(keyId.mostSignificantBits)
                    buffer.putLong(keyId.leastSignificantBits)
                }
            }
            if (data != null && data.size != 0) {
                buffer.putInt(data.size)
                buffer.put(data)
            } else {
                buffer.putInt(0)
            }
            return buffer.array()
        }

        /**
         * Any Throwable, including the null check, goes through ExceptionHelper.wrapOrThrow, and its
         * result is thrown.
         */
        @JvmStatic
        fun f(supplier: io.reactivex.rxjava3.functions.Supplier<*>): Scheduler {
            try {
                val result = supplier.get()
                Objects.requireNonNull(result, "Scheduler Supplier result can't be null")
                return result as Scheduler
            } catch (e: Throwable) {
                throw ExceptionHelper.wrapOrThrow(e)
            }
        }

        @JvmStatic
        fun f0(value: Int, shift: Int): Long {
            // Rotates value left by shift bits, so bits pushed out on the left come back on the
            // right: f0(1, 7) is 128, and f0(Int.MIN_VALUE, 1) is 1. The Int result is widened to
            // Long with sign extension, and w calls toInt() to take the 32 bits back.
            return ((value ushr (32 - shift)) or (value shl shift)).toLong()
        }

        @JvmStatic
        fun g(message: String?, expression: Boolean) {
            if (!expression) {
                // message.toString() turns a null message into "null". g and h throw
                // IllegalArgumentException, while n and o throw IllegalStateException for the same
                // kind of check.
                throw IllegalArgumentException(message.toString())
            }
        }

        @JvmStatic
        fun g0(view: ImageView?, expanded: Boolean) {
            // expanded true turns the view from 0 to 180 degrees, and false turns it back from 180
            // to 0, linearly over 250 ms.
            var from = 180.0f
            var to = 0.0f
            if (expanded) {
                to = 180.0f
                from = 0.0f
            }
            val animator = ObjectAnimator.ofFloat(view, "rotation", from, to)
            animator.duration = 250L
            animator.interpolator = LinearInterpolator()
            animator.start()
        }

        @JvmStatic
        fun h(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        /**
         * With includeLength, the first byte must equal text.length masked to 0..255, and the
         * compared bytes start at index 1. Bytes are read signed, so only chars below 128 can
         * match. A msg.size() smaller than the needed length gives false.
         */
        @JvmStatic
        fun h0(msg: zmq.Msg, text: String, includeLength: Boolean): Boolean {
            val length = text.length
            if (msg.size() < length + (if (includeLength) 1 else 0)) {
                return false
            }
            val data: ByteBuffer = msg.buf()
            var matches: Boolean
            matches = !(includeLength && length != (data.get(0).toInt() and 0xff))
            if (matches) {
                var index = if (includeLength) 1 else 0
                // Example: text "ab" with includeLength needs at least 3 bytes, byte 0 equal to 2,
                // and bytes 1 and 2 equal to 'a' and 'b'. get(index) is an absolute read, so the
                // buffer's position does not change.
                while (index < length + (if (includeLength) 1 else 0)) {
                    matches = data.get(index).toInt() == text[index - (if (includeLength) 1 else 0)].code
                    if (!matches) {
                        return matches
                    }
                    index++
                }
                return matches
            }
            return matches
        }

        @JvmStatic
        fun i(value: Double): Int {
            // Formatting to two decimals with Locale.US keeps a dot as the separator. The digits
            // after it are then mapped: 1.25 gives 1, 3.5 becomes "3.50" and gives 2, and 2.3
            // gives 0. The format rounds first, so 1.249 becomes "1.25" and gives 1.
            val text = String.format(Locale.US, "%.2f", value)
            val fraction = text.substring(text.indexOf('.') + 1)
            return when (fraction) {
                "25" -> 1
                "50" -> 2
                "75" -> 3
                else -> 0
            }
        }

        @JvmStatic
        fun i0(offset: Int, bytes: ByteArray, value: Int) {
            // Writes value as four little-endian bytes, lowest first. It is the inverse of T, so
            // T(offset, bytes) returns value after this call.
            bytes[offset] = value.toByte()
            bytes[offset + 1] = (value ushr 8).toByte()
            bytes[offset + 2] = (value ushr 16).toByte()
            bytes[offset + 3] = (value ushr 24).toByte()
        }

        @JvmStatic
        fun j(minutes: String): Double {
            // Maps a minute string to a fraction of an hour: "15" gives 0.25, "30" gives 0.5 and
            // "45" gives 0.75. Any other string, including "00" or "5", gives 0.0.
            return when (minutes) {
                "15" -> 0.25
                "30" -> 0.5
                "45" -> 0.75
                else -> 0.0
            }
        }

        @JvmStatic
        fun j0(group: ViewGroup, suppress: Boolean) {
            // From API 29 the call is made directly. Below that it is tried while a is true, and
            // one NoSuchMethodError turns a off, so later calls skip it for the rest of the
            // process.
            if (Build.VERSION.SDK_INT >= 29) {
                group.suppressLayout(suppress)
            } else if (a) {
                try {
                    group.suppressLayout(suppress)
                } catch (e: NoSuchMethodError) {
                    a = false
                }
            }
        }

        @JvmStatic
        fun k(value: Double): Double {
            // Reads the two decimal digits as minutes: 1.15 gives 0.25, 2.30 gives 0.5 and 0.45
            // gives 0.75. Any other digits give 0.0, so 1.20 gives 0.0.
            val text = String.format(Locale.US, "%.2f", value)
            val fraction = text.substring(text.indexOf('.') + 1)
            return when (fraction) {
                "15" -> 0.25
                "30" -> 0.5
                "45" -> 0.75
                else -> 0.0
            }
        }

        @JvmStatic
        fun k0(throwable: Throwable) {
            // VirtualMachineError, ThreadDeath and LinkageError are rethrown. Any other throwable
            // returns normally, and the caller decides what to do with it.
            if (throwable is VirtualMachineError) {
                throw throwable
            }
            if (throwable is ThreadDeath) {
                throw throwable
            }
            if (throwable is LinkageError) {
                throw throwable
            }
        }

        @JvmStatic
        fun l(index: Int, size: Int) {
            // Valid indices run from 0 to size - 1, so with size 0 every index throws.
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException()
            }
        }

        @JvmStatic
        fun l0(text: String?): Double {
            if (text != null) {
                try {
                    // Returns the trimmed text as a Double, or 0.0 when text is null or not a
                    // number: "1e3" gives 1000.0, and "abc" gives 0.0.
                    return text.toString().trim { it <= ' ' }.toDouble()
                } catch (e: Exception) {
                }
            }
            return 0.0
        }

        @JvmStatic
        fun m(value: Any?, message: String?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun m0(value: Any?): Int {
            var result = 0
            if (value != null) {
                try {
                    val text = value.toString().trim { it <= ' ' }
                    // Everything from the last dot on is dropped before parsing, so "1080.0" gives
                    // 1080. "1.2.3" becomes "1.2", which fails to parse and leaves 0, as any other
                    // non-number does.
                    result = if (text.contains(".")) text.substring(0, text.lastIndexOf(".")).toInt() else text.toInt()
                } catch (e: Exception) {
                }
            }
            return result
        }

        @JvmStatic
        fun n(message: String?, expression: Boolean) {
            if (!expression) {
                throw IllegalStateException(message.toString())
            }
        }

        @JvmStatic
        fun n0(value: Any?): Long {
            var result = 0L
            if (value != null) {
                try {
                    val text = value.toString().trim { it <= ' ' }
                    // Same rules as m0, but the result is a Long, which holds millisecond
                    // durations beyond Int range; "5000.7" gives 5000.
                    result = if (text.contains(".")) text.substring(0, text.lastIndexOf(".")).toLong() else text.toLong()
                } catch (e: Exception) {
                }
            }
            return result
        }

        @JvmStatic
        fun o(expression: Boolean) {
            if (!expression) {
                throw IllegalStateException()
            }
        }

        @JvmStatic
        fun o0(number: Number?): String {
            var text = ""
            try {
                // A null number throws on !! and is caught, leaving the empty string; otherwise
                // the number's own toString is returned.
                text = number!!.toString()
            } catch (e: Exception) {
            }
            return text
        }

        @JvmStatic
        fun onError(error: Throwable?) {
            // A null error is replaced by a NullPointerException, errors of the listed kinds pass
            // through unchanged, and any other error is wrapped in UndeliverableException. The
            // result is printed and then passed to the current thread's uncaught exception
            // handler.
            val throwable: Throwable = if (error == null) {
                ExceptionHelper.createNullPointerException("onError called with a null Throwable.")
            } else if (error !is OnErrorNotImplementedException && error !is MissingBackpressureException &&
                error !is IllegalStateException && error !is NullPointerException &&
                error !is IllegalArgumentException && error !is CompositeException
            ) {
                UndeliverableException(error)
            } else {
                error
            }
            throwable.printStackTrace()
            val thread = Thread.currentThread()
            thread.uncaughtExceptionHandler.uncaughtException(thread, throwable)
        }

        @JvmStatic
        fun p(value: Any?) {
            if (value == null) {
                throw IllegalStateException()
            }
        }

        @JvmStatic
        fun <C : Comparable<C>> q(first: C?, second: C?): Int {
            // Null sorts before any value. Identical references, including two nulls, compare as
            // 0, and compareTo is reached only when both values are non-null.
            if (first === second) {
                return 0
            }
            if (first == null) {
                return -1
            }
            if (second == null) {
                return 1
            }
            return first.compareTo(second)
        }

        @JvmStatic
        fun r(value: CharSequence?, name: String) {
            if (value == null) {
                throw IllegalArgumentException("$name may not be null")
            }
            if (value.length == 0) {
                throw IllegalArgumentException("$name may not be empty")
            }
            // Besides null and empty, a whitespace character anywhere fails, so "a b" and "ab\t"
            // both throw.
            for (index in 0 until value.length) {
                if (Character.isWhitespace(value[index])) {
                    throw IllegalArgumentException("$name may not contain blanks")
                }
            }
        }

        @JvmStatic
        fun s(dateText: String?): Calendar? {
            return try {
                // A parsed date puts the calendar at midnight local time on that day. Null or
                // unparsable text is printed and gives null.
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateText)
                val calendar = Calendar.getInstance()
                if (date != null) {
                    calendar.time = date
                }
                calendar
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun t(context: Context): CloudRepository {
            // The number passed to CloudRepository depends on whether the habit feature is on and
            // a cloud URL is set. Both branches build the repository from the application context,
            // not from the context passed in.
            return if (AppPreferences.isHabitFeatureEnabled(context) && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url)) {
                CloudRepository(context.applicationContext, 15)
            } else {
                CloudRepository(context.applicationContext, 14)
            }
        }

        /**
         * localOnly always gives the local store. Otherwise CloudRepository needs the contact
         * feature enabled and a cloud URL.
         */
        @JvmStatic
        fun u(context: Context, localOnly: Boolean): ContactRemoteApi {
            if (!localOnly && AppPreferences.isContactFeatureEnabled(context) && !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(context).url)) {
                return CloudRepository(context.applicationContext, 7) as ContactRemoteApi
            }
            // Every case that fails the check above, including localOnly, gets SqliteDataSource on
            // the application context.
            return SqliteDataSource(context.applicationContext, 2)
        }

        /**
         * The limit is stored as "limit offset offset", so limit 20 and offset 40 give "20 offset
         * 40". It is added only when d_2.isAndroidROrLater() holds.
         */
        @JvmStatic
        fun v(selection: String?, selectionArgs: Array<String>?, limit: Int, offset: Int, sortOrder: String?): Bundle {
            // Packs the query into the ContentResolver query-argument keys for selection,
            // selection arguments and sort order. Null values are stored as null.
            val bundle = Bundle()
            bundle.putString("android:query-arg-sql-selection", selection)
            bundle.putStringArray("android:query-arg-sql-selection-args", selectionArgs)
            bundle.putString("android:query-arg-sql-sort-order", sortOrder)
            if (d_2.isAndroidROrLater()) {
                bundle.putString("android:query-arg-sql-limit", "$limit offset $offset")
            }
            return bundle
        }

        // Salsa20 core: 20 rounds over constants, key and input, with the input state added at the end.
        @JvmStatic
        fun w(output: ByteArray, input: ByteArray, key: ByteArray, constants: ByteArray) {
            // The 16-word state is loaded in this order: constants word 0, key words 0 to 3,
            // constants word 1, four input words, constants word 2, key words 4 to 7 and constants
            // word 3, each read little-endian by T. The j values keep this starting state for the
            // final addition. output needs 64 bytes, input 16, key 32 and constants 16.
            var x0 = T(0, constants)
            var x1 = T(0, key)
            var x2 = T(4, key)
            var x3 = T(8, key)
            var x4 = T(12, key)
            val j5 = T(4, constants)
            val j6 = T(0, input)
            val j7 = T(4, input)
            val j8 = T(8, input)
            val j9 = T(12, input)
            val j10 = T(8, constants)
            val j11 = T(16, key)
            val j12 = T(20, key)
            val j13 = T(24, key)
            val j14 = T(28, key)
            val j15 = T(12, constants)
            val j0 = x0
            val j1 = x1
            val j2 = x2
            val j3 = x3
            val j4 = x4
            var x11 = j11
            var x12 = j12
            var x13 = j13
            var x14 = j14
            var x15 = j15
            var x5 = j5
            var x6 = j6
            var x7 = j7
            var x8 = j8
            var x10 = j10
            var x9 = j9
            // The loop runs 10 times, for round 20, 18 and so on down to 2. Each pass is a column
            // round into the y values followed by a row round back into the x values, giving 20
            // rounds in all. Int additions wrap modulo 2 to the 32.
            for (round in 20 downTo 1 step 2) {
                val y4 = x4 xor f0(x0 + x12, 7).toInt()
                val y8 = x8 xor f0(y4 + x0, 9).toInt()
                val y12 = x12 xor f0(y8 + y4, 13).toInt()
                val y0 = x0 xor f0(y12 + y8, 18).toInt()
                val y9 = x9 xor f0(x5 + x1, 7).toInt()
                val y13 = x13 xor f0(y9 + x5, 9).toInt()
                val y1 = x1 xor f0(y13 + y9, 13).toInt()
                val y5 = x5 xor f0(y1 + y13, 18).toInt()
                val y14 = x14 xor f0(x10 + x6, 7).toInt()
                val y2 = x2 xor f0(y14 + x10, 9).toInt()
                val y6 = x6 xor f0(y2 + y14, 13).toInt()
                val y10 = x10 xor f0(y6 + y2, 18).toInt()
                val y3 = x3 xor f0(x15 + x11, 7).toInt()
                val y7 = x7 xor f0(y3 + x15, 9).toInt()
                val y11 = x11 xor f0(y7 + y3, 13).toInt()
                val y15 = x15 xor f0(y11 + y7, 18).toInt()
                x1 = y1 xor f0(y0 + y3, 7).toInt()
                x2 = y2 xor f0(x1 + y0, 9).toInt()
                x3 = y3 xor f0(x2 + x1, 13).toInt()
                x0 = y0 xor f0(x3 + x2, 18).toInt()
                x6 = y6 xor f0(y5 + y4, 7).toInt()
                x7 = y7 xor f0(x6 + y5, 9).toInt()
                x4 = y4 xor f0(x7 + x6, 13).toInt()
                x5 = y5 xor f0(x4 + x7, 18).toInt()
                x11 = y11 xor f0(y10 + y9, 7).toInt()
                x8 = y8 xor f0(x11 + y10, 9).toInt()
                x9 = y9 xor f0(x8 + x11, 13).toInt()
                x10 = y10 xor f0(x9 + x8, 18).toInt()
                x12 = y12 xor f0(y15 + y14, 7).toInt()
                x13 = y13 xor f0(x12 + y15, 9).toInt()
                x14 = y14 xor f0(x13 + x12, 13).toInt()
                x15 = y15 xor f0(x14 + x13, 18).toInt()
            }
            // Each output word is the final state word plus its starting word, written
            // little-endian by i0 to fill 64 bytes.
            i0(0, output, x0 + j0)
            i0(4, output, x1 + j1)
            i0(8, output, x2 + j2)
            i0(12, output, x3 + j3)
            i0(16, output, x4 + j4)
            i0(20, output, x5 + j5)
            i0(24, output, x6 + j6)
            i0(28, output, x7 + j7)
            i0(32, output, x8 + j8)
            i0(36, output, x9 + j9)
            i0(40, output, x10 + j10)
            i0(44, output, x11 + j11)
            i0(48, output, x12 + j12)
            i0(52, output, x13 + j13)
            i0(56, output, x14 + j14)
            i0(60, output, x15 + j15)
        }

        /**
         * Deletes only when d_2.isContentUri accepts the uri. Failures, including a null context, are printed
         * and ignored.
         */
        @JvmStatic
        fun x(context: Context?, uri: String?) {
            try {
                if (!TextUtils.isEmpty(uri) && d_2.isContentUri(uri)) {
                    context!!.contentResolver.delete(Uri.parse(uri), null, null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun y(dateTime: String): String {
            try {
                // Text that cannot be parsed as "yyyy-MM-dd HH:mm:ss" is printed and returned
                // unchanged.
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime)
                    ?: return dateTime
                val now = Calendar.getInstance()
                val target = Calendar.getInstance()
                target.time = date
                val currentYear = now.get(Calendar.YEAR)
                val targetYear = target.get(Calendar.YEAR)
                val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
                // Today, yesterday and the day before each get a fixed prefix followed by HH:mm.
                // Yesterday and the day before are computed on clones, so now itself is never
                // moved.
                if (R(now, target)) {
                    return "\u4eca\u5929 $time"
                }
                val yesterday = now.clone() as Calendar
                yesterday.add(Calendar.DAY_OF_YEAR, -1)
                if (R(yesterday, target)) {
                    return "\u6628\u5929 $time"
                }
                val dayBeforeYesterday = now.clone() as Calendar
                dayBeforeYesterday.add(Calendar.DAY_OF_YEAR, -2)
                if (R(dayBeforeYesterday, target)) {
                    return "\u524d\u5929 $time"
                }
                // Any other date in the current year shows "MM-dd HH:mm", and that includes future
                // dates such as tomorrow. A date in another year keeps the first 16 characters of
                // the input, that is "yyyy-MM-dd HH:mm".
                if (currentYear == targetYear) {
                    return SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date)
                }
                return dateTime.substring(0, 16)
            } catch (e: ParseException) {
                e.printStackTrace()
                return dateTime
            }
        }

        @JvmStatic
        fun z(count: Int): ArrayList<Int> {
            val list = ArrayList<Int>()
            listOf("#f5e0dc", "#f2cdcd", "#f5c2e7", "#cba6f7").mapTo(list) { Color.parseColor(it) }
            listOf("#f38ba8", "#eba0ac", "#fab387", "#f9e2af").mapTo(list) { Color.parseColor(it) }
            listOf("#a6e3a1", "#94e2d5", "#89dceb", "#74c7ec").mapTo(list) { Color.parseColor(it) }
            list.add(Color.parseColor("#89b4fa"))
            list.add(Color.parseColor("#b4befe"))
            val result = ArrayList<Int>()
            // Example: count 3 gives a step of 13 / 2 = 6.5 and picks indices 0, 7 and 13. Count 1
            // divides by zero, giving an infinite step; index 0 times that step is NaN, and
            // Math.round turns NaN into index 0. A count of 0 or less gives an empty list.
            if (count <= list.size) {
                // Picks colors spread evenly over the palette.
                val step = (list.size - 1).toDouble() / (count - 1)
                for (index in 0 until count) {
                    result.add(list[Math.round(index * step).toInt()])
                }
            } else {
                // When more than 14 colors are asked for, all 14 come first and fully transparent
                // entries pad the list up to count, so 16 gives 14 colors and 2 transparent
                // entries.
                result.addAll(list)
                val transparent = Color.parseColor("#00000000")
                var size = list.size
                while (size < count) {
                    result.add(transparent); size++
                }
            }
            return result
        }
    }
}
