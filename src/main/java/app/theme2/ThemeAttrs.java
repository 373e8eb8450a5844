/*
 * Holds one fixed array of attribute resource ids, used together as a single style set.
 */
package app.theme2;

/**
 * 一组样式属性的资源 ID。
 */
public abstract class ThemeAttrs {

    public static final int[] attrIds = {16842948, 16842987, 16842993, 2130969073, 2130969074, 2130969075, 2130969076,
            2130969077, 2130969260, 2130969653, 2130969743, 2130969813};
}
