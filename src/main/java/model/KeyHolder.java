/*
 * An immutable wrapper around one string key, set at construction.
 */
package model;

public final class KeyHolder {
    public final String key;

    public KeyHolder(String key) {
        this.key = key;
    }
}
