package app.task3;

/**
 * One step run on each listener of a player, as in a listener set: invoke receives the listener.
 */
public interface ConsumerAction {
    void invoke(Object listener);
}
