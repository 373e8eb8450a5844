/*
 * Mutable holder for a rectangle's four float edges; no ordering between them is checked.
 */
package app.physics;

public final class Bounds {
    public float left;
    public float bottom;
    public float right;
    public float top;

    /**
     * Takes the edges in the order left, bottom, right, top.
     */
    public Bounds(float left, float bottom, float right, float top) {
        this.left   = left;
        this.bottom = bottom;
        this.right  = right;
        this.top    = top;
    }

    /** 默认构造：四边均为零 */
    public Bounds() { this(0f, 0f, 0f, 0f); }
}
