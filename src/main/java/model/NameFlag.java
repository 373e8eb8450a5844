/*
 * A mutable tag string with an active flag, null and false by default.
 */
package model;

public final class NameFlag {
    public String tag;
    public boolean active;
}
