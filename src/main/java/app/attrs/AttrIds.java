/*
 * Holds public static int arrays of fixed integer constants for other classes to read.
 */
package app.attrs;

public abstract class AttrIds {
    public static final int[] attrs2130969836 = {2130969836};
    public static final int[] attrs2130969445 = {2130969445};
    public static final int[] attrs2130968657 = {2130968657, 2130968702, 2130968709, 2130968930};
}
