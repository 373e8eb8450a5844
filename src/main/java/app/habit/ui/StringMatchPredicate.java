package app.habit.ui;

import java.util.function.Predicate;


/**
 * Modes 0-1 are a prefix test and modes 2-8 are an exact match; any other mode matches nothing.
 */
public final class StringMatchPredicate implements Predicate {
    public final int mode;
    public final String name;

    public StringMatchPredicate(String name, int mode) {
        this.mode = mode;
        this.name = name;
    }

    @Override
    public boolean test(Object value) {
        switch (mode) {
            case 0:
            case 1:
                // A value that is not a String throws ClassCastException. A null value throws
                // NullPointerException.
                return ((String) value).startsWith(name);
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // A null value gives false, because name is the receiver.
                return name.equals((String) value);
            default:
                return false;
        }
    }
}
