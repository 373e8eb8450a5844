/*
 * Plain mutable holder of three boolean flags and two strings.
 */
package app.adapter;

public final class FormState {
    public boolean checked, enabled, pinned;
    public String name, note;
}
