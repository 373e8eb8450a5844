/*
 * Matches exactly one character: returns 1 when chars[from] equals ch, else 0. toString appends
 * the char in quotes.
 */
package csv.matcher;

import org.slf4j.helpers.g_2;

public final class SingleCharMatcher extends g_2 {
    public final char ch;

    public SingleCharMatcher(final char ch) {
        this.ch = ch;
    }

    @Override
    public final int a(final int from, final char[] chars) {
        return this.ch == chars[from] ? 1 : 0;
    }

    @Override
    public final String toString() {
        return super.toString() + "['" + this.ch + "']";
    }
}
