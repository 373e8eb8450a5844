/*
 * Mutable key and value strings, both null until assigned.
 */
package model;

public final class TitleSubtitle {
    public String key;
    public String value;
}
