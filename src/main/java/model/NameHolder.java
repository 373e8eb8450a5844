/*
 * A mutable holder for a single label string, null until assigned.
 */
package model;

public final class NameHolder {
    public String label;
}
