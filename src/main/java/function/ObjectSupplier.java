/*
 * Produces an Object value on demand through get, taking no input.
 */
package function;

public interface ObjectSupplier {
    Object get();
}
