package model;

/**
 * A project row: id and name.
 */
public final class ProjectItem {
    public String id;
    public String name;
}
