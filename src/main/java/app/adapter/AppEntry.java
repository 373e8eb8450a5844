/*
 * Immutable label and value pair that stores null arguments as empty strings, so readers never get
 * null.
 */
package app.adapter;

public final class AppEntry {
    public final String label;
    public final String value;

    public AppEntry(String label, String value) {
        this.label = label == null ? "" : label;
        this.value = value == null ? "" : value;
    }
}
