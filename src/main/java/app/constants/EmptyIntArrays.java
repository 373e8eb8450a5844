package app.constants;

/**
 * Shared empty int array.
 */
public abstract class EmptyIntArrays {
    public static final int[] empty = {};
}
