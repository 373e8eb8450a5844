package o6;

/** EventBus event: a day was picked elsewhere (yyyy-MM-dd), and the day screen moves to it. */
public final class DateChangeEvent {
    public final String date;
    public final int kind;

    public DateChangeEvent(String date, int kind) {
        this.date = date;
        this.kind = kind;
    }
}
