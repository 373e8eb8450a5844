package app.util;

/**
 * 整型数组常量
 */
public abstract class IntArrays {
    
    /**
     * 空的整型数组
     */
    public static final int[] EMPTY_INT_ARRAY = {};
}
