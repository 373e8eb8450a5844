/*
 * Key built from two IntPair values and a FinderRow, with equals and hashCode defined so it can
 * serve in hash-based maps and sets; any of the three may be null.
 */
package app.keys;

import android.support.v4.media.e_2;

import barcode.rss.FinderRow;
import barcode.rss.IntPair;

import java.util.Objects;

public final class TripleKey {
    public final IntPair first;
    public final IntPair second;
    public final FinderRow third;

    public TripleKey(IntPair intPair, IntPair intPair2, FinderRow finderRow) {
        this.first = intPair;
        this.second = intPair2;
        this.third = finderRow;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof TripleKey)) {
            return false;
        }
        TripleKey tripleKey = (TripleKey) obj;
        // Compares field by field with Objects.equals, which counts two nulls as equal; since the
        // class is final, the instanceof check cannot admit a subclass.
        return Objects.equals(this.first, tripleKey.first) && Objects.equals(this.second, tripleKey.second) && Objects.equals(this.third, tripleKey.third);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // XOR keeps hashCode consistent with equals, and null fields hash as 0. Because XOR
        // ignores order, swapping first and second yields the same hash.
        return Objects.hashCode(this.third) ^ (Objects.hashCode(this.first) ^ Objects.hashCode(this.second));
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("[ ");
        sb.append(this.first);
        sb.append(" , ");
        sb.append(this.second);
        sb.append(" : ");
        FinderRow finderRow = this.third;
        // The FinderRow is shown only by its index field, or the text "null" when absent, and is
        // passed with the closing bracket to e_2.n.
        return e_2.n(sb, finderRow == null ? "null" : Integer.valueOf(finderRow.index), " ]");
    }
}
