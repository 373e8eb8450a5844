/*
 * Maps one Object value to an Object result through apply.
 */
package function;

public interface ObjectFunction {
    Object apply(Object value);
}
