/*
 * Mutable two-dimensional float vector compared by value, with Float.compare treating NaN as equal
 * to itself.
 */
package app.physics;

/**
 * 二维向量
 */
public final class Vector2 {
    /**
     * Changing x or y changes equals and hashCode, so a vector must not be modified while it
     * serves as a hash key.
     */
    public float x, y;
    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Vector2)) return false;
        Vector2 vec = (Vector2) other;
        return Float.compare(this.x, vec.x) == 0 && Float.compare(this.y, vec.y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Float.hashCode(x) + Float.hashCode(y);
    }

    @Override
    public String toString() {
        return "Vector(x=" + x + ", y=" + y + ")";
    }
}
