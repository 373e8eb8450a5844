package observer;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/** Runs an Action for every item a click stream gives, whatever the item. */
public final class ActionConsumer implements Consumer<Object> {
    public final Action action;

    public ActionConsumer(Action action) {
        this.action = action;
    }

    @Override
    public void accept(Object o) throws Throwable {
        action.run();
    }
}
