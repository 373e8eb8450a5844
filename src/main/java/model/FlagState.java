/*
 * An immutable flag: the no-arg constructor sets enabled to true, and the int constructor sets it
 * to false.
 */
package model;

public final class FlagState {
    public final boolean enabled;

    public FlagState() {
        this.enabled = true;
    }

    public FlagState(int ignored) {
        this.enabled = false;
    }
}
