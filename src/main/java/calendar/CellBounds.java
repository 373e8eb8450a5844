/*
 * Immutable value holding a slot index and an x/y offset; the constructor takes both offsets first
 * and the slot last.
 */
package calendar;

public final class CellBounds {
    public final int slot;
    public final float offsetX;
    public final float offsetY;

    public CellBounds(float offsetX, float offsetY, int slot) {
        this.slot = slot;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
