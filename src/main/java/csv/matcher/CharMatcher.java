/*
 * Contract for testing a char array at index from, returning an int result.
 */
package csv.matcher;

public interface CharMatcher {
    int a(int from, final char[] chars);
}
