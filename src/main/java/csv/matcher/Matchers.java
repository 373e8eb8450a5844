/*
 * Shared matcher instances: comma, double quote and tab match one char each. whitespace matches
 * space, tab, newline, carriage return or form feed. none never matches, and lowSpace matches any
 * char at or below 32.
 */
package csv.matcher;

public abstract class Matchers {
    public static final SingleCharMatcher comma = new SingleCharMatcher(',');

    public static final SingleCharMatcher quote = new SingleCharMatcher('\"');

    public static final WhitespaceMatcher none = new WhitespaceMatcher(0);

    static {
        new CharSetMatcher("'\"".toCharArray());
    }

    public static final CharSetMatcher whitespace = new CharSetMatcher(" \t\n\r\f".toCharArray());

    public static final SingleCharMatcher tab = new SingleCharMatcher('\t');

    public static final WhitespaceMatcher lowSpace = new WhitespaceMatcher(1);
}
