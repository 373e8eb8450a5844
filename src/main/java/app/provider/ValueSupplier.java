/*
 * Supplies an untyped Object on demand through a single get method.
 */
package app.provider;

public interface ValueSupplier {
    Object get();
}
