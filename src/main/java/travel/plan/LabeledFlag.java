/*
 * Both values are final and set only in the constructor, so an instance never changes after it is
 * created.
 */
package travel.plan;

/**
 * Paired display text and flag.
 */
public final class LabeledFlag {

    public final String text;
    public final boolean enabled;

    public LabeledFlag(String text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
