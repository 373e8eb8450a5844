/*
 * Holds one side-list row: a type's name, its color string and its mood count.
 */
package app.ui.callback;

public final class MoodTypeStat {

    public String name;
    public String color;
    public int count;
}
