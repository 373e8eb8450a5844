/*
 * Tests an Object value and answers true or false through test.
 */
package function;

public interface ObjectPredicate {
    boolean test(Object value);
}
