/*
 * Matches one character against a set, returning 1 when it is present and 0 otherwise.
 */
package csv.matcher;

import java.util.Arrays;

import org.slf4j.helpers.g_2;

public final class CharSetMatcher extends g_2 {
    public final char[] chars;

    public CharSetMatcher(final char[] chars) {
        // The copy is sorted so binarySearch works, and the caller's array is left as it was.
        this.chars = chars.clone();
        Arrays.sort(this.chars);
    }

    @Override
    public final int a(final int from, final char[] chars) {
        return Arrays.binarySearch(this.chars, chars[from]) >= 0 ? 1 : 0;
    }

    @Override
    public final String toString() {
        return super.toString() + Arrays.toString(this.chars);
    }
}
