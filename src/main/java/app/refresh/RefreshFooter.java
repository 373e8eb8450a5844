/*
 * Adds to the header callbacks a setter for the no-more-data flag, which returns a boolean.
 */
package app.refresh;

public interface RefreshFooter extends RefreshHeader {
    boolean setNoMoreData(boolean noMoreData);
}
