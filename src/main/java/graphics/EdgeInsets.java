package graphics;

import android.graphics.Insets;

/**
 * Immutable. Compare with equals rather than ==, because create reuses EMPTY only for all-zero
 * values and allocates otherwise.
 */
public final class EdgeInsets {

    public static final EdgeInsets EMPTY = new EdgeInsets(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Create a union between two {@link EdgeInsets} by taking the largest value
     * from each of the components.
     *
     * @param a a first {@link EdgeInsets} used for union
     * @param b a second {@link EdgeInsets} used for union
     * @return a union of given insets
     */
    public static EdgeInsets union(EdgeInsets a, EdgeInsets b) {
        return create(
                Math.max(a.left, b.left),
                Math.max(a.top, b.top),
                Math.max(a.right, b.right),
                Math.max(a.bottom, b.bottom)
        );
    }

    /**
     * Create a new {@link EdgeInsets} instance from the given values.
     *
     * @param left   the left inset
     * @param top    the top inset
     * @param right  the right inset
     * @param bottom the bottom inset
     * @return an {@link EdgeInsets} with provided paddings. Will return {@link #EMPTY} when all
     * values are zero
     */
    public static EdgeInsets create(int left, int top, int right, int bottom) {
        // All-zero requests share one instance, so create(0, 0, 0, 0) == EMPTY is true.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return EMPTY;
        }
        return new EdgeInsets(left, top, right, bottom);
    }


    /**
     * Create an instance from the framework's {@link Insets}
     *
     * @param insets the framework insets
     * @return the {@link EdgeInsets} equivalent to the given {@link Insets}
     */
    public static EdgeInsets fromInsets(Insets insets) {
        return EdgeInsets.create(insets.left, insets.top, insets.right, insets.bottom);
    }

    /**
     * Convert this instance to framework's {@link Insets}
     *
     * @return the {@link Insets} equivalent to this {@link EdgeInsets}
     */
    public Insets toInsets() {
        return Insets.of(
                this.left,
                this.top,
                this.right,
                this.bottom
        );
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so an instance of any other type is never equal.
        if (o == null || EdgeInsets.class != o.getClass()) {
            return false;
        }

        EdgeInsets that = (EdgeInsets) o;
        if (bottom != that.bottom) return false;
        if (left != that.left) return false;
        if (right != that.right) return false;
        return top == that.top;
    }

    @Override
    public int hashCode() {
        // Field order matters. For (1, 2, 3, 4): ((1*31 + 2)*31 + 3)*31 + 4 = 31810.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder("Insets{left=").append(this.left)
                .append(", top=").append(this.top)
                .append(", right=").append(this.right)
                .append(", bottom=").append(this.bottom).append('}').toString();
    }

}
