package model;

/**
 * One logged accessibility text.
 */
public final class AccessibilityLogItem {
    public String packageName;
    public String text;
}
