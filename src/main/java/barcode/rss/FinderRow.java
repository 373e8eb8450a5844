/*
 * Value record built per row scan. The index and counter array are kept as given, and both points
 * use the row as their y coordinate.
 */
package barcode.rss;

import com.google.zxing.ResultPoint;

/**
 * A finder pattern found on one row, with its start and end points.
 */
public final class FinderRow {
    public final int index;
    public final int[] counts;
    public final ResultPoint[] points;

        public FinderRow(int index, int startX, int endX, int row, int[] counters) {
        this.index = index;
        this.counts = counters;
        float rowF = row;
        points = new ResultPoint[]{new ResultPoint(startX, rowF), new ResultPoint(endX, rowF)};
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FinderRow)) {
            return false;
        }
        FinderRow other = (FinderRow) o;
        // Only index is compared, so rows with the same index at different positions are equal and
        // hash alike.
        return index == other.index;
    }

    @Override
    public int hashCode() {
        return index;
    }
}
