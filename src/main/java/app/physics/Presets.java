/*
 * DEFAULT_PRESET and ALT_PRESET are separate instances without instance fields, told apart only by
 * reference.
 */
package app.physics;

public final class Presets implements PresetSource {
    public static final Presets DEFAULT_PRESET = new Presets();
    /** 四边均为零的 Bounds */
    public static final Bounds ZERO_BOUNDS   = new Bounds();
    public static final Presets ALT_PRESET  = new Presets();
}
