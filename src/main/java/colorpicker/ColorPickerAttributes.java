/*
 * Holds three constant arrays of resource identifiers, with three entries in A and B and ten in C,
 * shared as static fields.
 */
package colorpicker;

public abstract class ColorPickerAttributes {
    public static final int[] ATTRS_SET_A = new int[]{2130968703, 2130968707, 2130969683};
    public static final int[] ATTRS_SET_B = new int[]{2130968704, 2130968708, 2130969684};
    public static final int[] ATTRS_SET_C = new int[]{2130968594, 2130968961, 2130969080, 2130969081, 2130969189, 2130969581, 2130969613,
            2130969681, 2130969685, 2130969686};
}
