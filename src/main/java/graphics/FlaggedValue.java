/*
 * Mutable holder pairing an int value with an enabled flag, defaulting to 0 and false.
 */
package graphics;

public final class FlaggedValue {

    public boolean enabled;
    public int value;

    public FlaggedValue(int value, boolean enabled) {
        this.enabled = enabled;
        this.value = value;
    }

    public FlaggedValue() {
    }

}
