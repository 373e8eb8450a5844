/*
 * Kind 0 never matches. Any other kind returns 1 for a char at or below 32, which covers space and
 * the ASCII control characters.
 */
package csv.matcher;

import org.slf4j.helpers.g_2;

public final class WhitespaceMatcher extends g_2 {
    public final int kind;

    public WhitespaceMatcher(final int kind) {
        this.kind = kind;
    }

    @Override
    public final int a(final int from, final char[] chars) {
        switch (this.kind) {
            default:
                return chars[from] <= 32 ? 1 : 0;
            case 0:
                return 0;
        }
    }
}
