/*
 * Name with a priority; entries sort by name alone, so priority never affects compareTo and equal
 * names compare as 0.
 */
package com.quasavik.mylibrary.bean;

public final class SortableName implements Comparable {
    public final String name;
    public final int priority;

    public SortableName(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public final int compareTo(Object o) {
        SortableName other = (SortableName) o;
        return name.compareTo(other.name);
    }
}
