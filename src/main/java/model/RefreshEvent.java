/*
 * A mutable method string: "refresh" by default, left null by the int constructor.
 */
package model;

/**
 * 刷新事件。
 */
public final class RefreshEvent {
    public String method;

    public RefreshEvent() {
        method = "refresh";
    }

    public RefreshEvent(int ignored) {}
}
