/*
 * Gives any object an integer rank; SortingComparator kind 0 orders by it.
 */
package app.media;

public interface Ranker {
    int rank(Object obj);
}
