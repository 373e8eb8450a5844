/*
 * A mutable holder for one text string, null until assigned.
 */
package model;

public final class TextHolder {
    public String text;
}
