package function;

/**
 * Untyped counterpart of java.util.function.Consumer; the argument is a plain Object.
 */
public interface ObjectConsumer {
    void accept(Object value);
}
