package androidx.core.view;

/**
 * A cell reference of a sheet (the app's class, not AndroidX's): b the row (1-based), c the
 * column (A = 0). CellText reads the cells and merge ranges of an imported workbook with it.
 */
public final class CellReference {
    public final int b;
    public final int c;

    public CellReference(int b, int c) {
        this.b = b;
        this.c = c;
    }

    /** "B12" gives row 12, column 1; null when ref is no A1 cell reference. */
    public static CellReference d(String ref) {
        if (ref == null) return null;
        String text = ref.trim().replace("$", "").toUpperCase();
        int i = 0;
        int col = 0;
        while (i < text.length() && text.charAt(i) >= 'A' && text.charAt(i) <= 'Z') {
            col = col * 26 + (text.charAt(i) - 'A' + 1);
            i++;
        }
        if (i == 0 || i == text.length()) return null;
        int row = 0;
        for (int j = i; j < text.length(); j++) {
            char ch = text.charAt(j);
            if (ch < '0' || ch > '9') return null;
            row = row * 10 + (ch - '0');
        }
        return row == 0 ? null : new CellReference(row, col - 1);
    }
}
