/*
 * Narrows RxJava's Consumer to Object values and declares accept without a throws clause.
 */
package function;

import io.reactivex.rxjava3.functions.Consumer;

public interface ObjectConsumer extends Consumer<Object> {
    void accept(Object value);
}
