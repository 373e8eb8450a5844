package app.adapter;

/**
 * A habit done on one day of the month view: its title, its colour and the amount text.
 */
public final class HabitChip {
    public final String label;
    public final int color;
    public final String amount;

    public HabitChip(String label, int color, String amount) {
        this.label = label;
        this.color = color;
        this.amount = amount;
    }
}
