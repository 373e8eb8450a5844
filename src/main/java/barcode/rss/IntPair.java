/*
 * Immutable pair of ints with value equality; toString gives, for example, "3(4)".
 */
package barcode.rss;

public class IntPair {

  public final int row;
  public final int column;

    public IntPair(int row, int column) {
    this.row = row;
    this.column = column;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof IntPair)) {
      return false;
    }
    IntPair other = (IntPair) o;
    return row == other.row && column == other.column;
  }

  @Override
  public final int hashCode() {
    // XOR hash: (1, 2) and (2, 1) both give 3 yet are unequal.
    return row ^ column;
  }

  @Override
  public final String toString() {
    return row + "(" + column + ')';
  }
}
