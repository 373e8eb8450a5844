package table;

/**
 * One cell of an imported sheet: its text and its style mask (-1 when the cell has none).
 * kind is the cell's value type (1: text).
 */
public final class CellValue {
    public final String text;
    public final int style;
    public final int kind;

    public CellValue(String text, int style, int kind) {
        this.text = text;
        this.style = style;
        this.kind = kind;
    }
}
