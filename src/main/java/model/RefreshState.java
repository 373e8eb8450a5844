/*
 * A mutable source string: "refresh" from the no-arg constructor, null from the int constructor.
 */
package model;

/**
 * 刷新命令：携带刷新原因。
 */
public final class RefreshState {
    public String source;

    public RefreshState() {
        source = "refresh";
    }

    public RefreshState(int ignored) {}
}
