package app.comparator;

import java.util.Comparator;

import app.reflection.DiffItem;

/**
 * Orders the month bill comparison (kind 10): the largest change, up or down, first.
 */
public final class DiffComparator implements Comparator<DiffItem> {
    public final Object target;
    public final int kind;

    public DiffComparator(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public int compare(DiffItem a, DiffItem b) {
        return Double.compare(Math.abs(b.difference), Math.abs(a.difference));
    }
}
