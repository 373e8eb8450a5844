/*
 * Mutable holder for a role's name, color, hour total and member names.
 */
package app.schedule;

import java.util.HashSet;

public final class RoleSummary {
    public String name;
    public String color;
    public double hours;
    public HashSet<String> members;
}
