package app.click;

/**
 * The clicks of a view as HabitUtils.clicks(view) emits them; the screens subscribe a ClickHandler
 * to them.
 */
public final class ClickObservable {

    private ClickObservable() {
    }

    /** A click subscriber: each emitted click runs onHandleClick. The clicks carry no view, so it gets null. */
    public abstract static class ClickHandler<V> implements io.reactivex.rxjava3.functions.Consumer<Object> {

        public abstract void onHandleClick(V view);

        @Override
        public final void accept(Object click) {
            onHandleClick(null);
        }
    }
}
