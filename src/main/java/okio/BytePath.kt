/*
 * Wraps a path held as raw bytes and treats both '/' and '\' as separators. Segment splitting and
 * child resolution rely on okio's Path parsing of the UTF-8 text. Parent lookup and drive-letter
 * detection work directly on the bytes. Equality, hashing and ordering compare only the byte
 * string, so two spellings of the same location are distinct values.
 */
package okio

import java.io.File
import okio.ByteString.Companion.encodeUtf8
import okio.Path.Companion.toPath

class BytePath(@JvmField val a: ByteString) : Comparable<BytePath> {
    companion object {
        @JvmField
        val b: String = File.separator

        private val SLASH = "/".encodeUtf8()
        private val BACKSLASH = "\\".encodeUtf8()
        private val DOT = ".".encodeUtf8()
        private val DOT_DOT = "..".encodeUtf8()
    }

    // Splits the part after the root into segments at '/' or '\'.
    fun a(): ArrayList<ByteString> {
        // "a/b\c" has no root and gives [a, b, c]. A trailing separator adds no empty last
        // segment, but two adjacent separators yield an empty one.
        val result = ArrayList<ByteString>()
        // When the path has no root, splitting starts at byte 0; a backslash at the root's length
        // is skipped so it never yields an empty first segment.
        var segmentStart = a.utf8().toPath(false).root?.toString()?.encodeUtf8()?.size ?: -1
        if (segmentStart == -1) {
            segmentStart = 0
        } else if (segmentStart < a.size && a[segmentStart] == '\\'.code.toByte()) {
            segmentStart++
        }
        val limit = a.size
        var i = segmentStart
        while (i < limit) {
            if (a[i] == '/'.code.toByte() || a[i] == '\\'.code.toByte()) {
                result.add(a.substring(segmentStart, i))
                segmentStart = i + 1
            }
            i++
        }
        if (segmentStart < a.size) {
            result.add(a.substring(segmentStart, a.size))
        }
        return result
    }

    // Returns the enclosing path, or null where there is none.
    fun b(): BytePath? {
        // The result is null for ".", a lone separator, or a path ending in a ".." segment. "C:\x"
        // gives "C:\" and "C:x" gives "C:", while "C:" and "C:\" have no parent. Otherwise "a"
        // gives ".", "/a" gives "/" and "a/b" gives "a".
        val parent = DOT
        val bytes = a
        if (bytes == parent) {
            return null
        } else if (bytes == SLASH || bytes == BACKSLASH) {
            return null
        } else if (bytes.endsWith(DOT_DOT) && (bytes.size == 2 || bytes.rangeEquals(
                bytes.size - 3, SLASH, 0, 1
            ) || bytes.rangeEquals(bytes.size - 3, BACKSLASH, 0, 1))
        ) {
            return null
        }
        var lastSlash = bytes.lastIndexOf(SLASH)
        if (lastSlash == -1) {
            lastSlash = bytes.lastIndexOf(BACKSLASH)
        }
        return if (lastSlash == 2 && d() != null) {
            if (bytes.size == 3) {
                null
            } else {
                BytePath(bytes.substring(0, 3))
            }
        } else if (lastSlash == 1 && bytes.startsWith(BACKSLASH)) {
            null
        } else if (lastSlash == -1 && d() != null) {
            if (bytes.size == 2) {
                null
            } else {
                BytePath(bytes.substring(0, 2))
            }
        } else {
            if (lastSlash == -1) {
                BytePath(parent)
            } else if (lastSlash == 0) {
                BytePath(bytes.substring(0, 1))
            } else {
                BytePath(bytes.substring(0, lastSlash))
            }
        }
    }

    fun c(child: String): BytePath {
        // The child is resolved through okio's Path without normalizing, and the result is
        // re-encoded as UTF-8 bytes.
        return BytePath(a.utf8().toPath(false).resolve(child, false).toString().encodeUtf8())
    }

    /**
     * Ordering is byte-wise on the raw bytes, consistent with equals and hashCode.
     */
    override fun compareTo(other: BytePath): Int = a.compareTo(other.a)

    // Drive letter of a path such as "C:", if it has one.
    fun d(): Char? = if (a.indexOf(SLASH) != -1 || a.size < 2 || a[1].toInt() != ':'.code) {
        // A drive letter needs no '/' anywhere, ':' at index 1 and an ASCII letter at index 0.
        // "c:\x" gives 'c', while "1:" and "c:/x" give null.
        null
    } else {
        val c = a[0].toInt().toChar()
        if (c in 'a'..'z' || c in 'A'..'Z') {
            c
        } else {
            null
        }
    }

    override fun equals(other: Any?): Boolean = other is BytePath && other.a == this.a

    override fun hashCode(): Int = a.hashCode()

    override fun toString(): String = a.utf8()
}
