/*
 * Plain mutable holder for an amount, title, ratio and note.
 */
package app.adapter;

public final class PriceDraft {
    public double amount;
    public String title;
    public float ratio;
    public String note;
}
