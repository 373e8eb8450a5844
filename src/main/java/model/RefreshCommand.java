/*
 * A mutable mode string: "refresh" from the no-arg constructor, null from the int constructor.
 */
package model;

public final class RefreshCommand {
    public String mode;

    public RefreshCommand() {
        mode = "refresh";
    }

    public RefreshCommand(int ignored) {}
}
