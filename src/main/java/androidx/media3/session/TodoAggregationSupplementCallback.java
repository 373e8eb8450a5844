package androidx.media3.session;

import app.home.TodoAggregationFragment;
import app.supplement.SupplementCallback;
import app.supplement.SupplementNavigator;

import com.quasavik.mylibrary.fragment.health.TaggedCallback;

import java.util.List;

/**
 * The supplement stage of TodoAggregationFragment's load (the app's class, not media3's): the
 * supplement items arrive here, then today's intake logs are fetched and TaggedCallback kind 12
 * adds the rows and shows the list. f the fragment, c the rows gathered so far, a the load id, b
 * whether finished items are hidden, d the repository, e the day (yyyy-MM-dd) whose intake logs are read.
 */
public final class TodoAggregationSupplementCallback implements SupplementCallback {
    public final Object f;
    public final List c;
    public final int a;
    public final SupplementNavigator d;
    public final boolean b;
    public final String e;

    public TodoAggregationSupplementCallback(Object f, List c, int a, SupplementNavigator d, String e, boolean b) {
        this.f = f;
        this.c = c;
        this.a = a;
        this.d = d;
        this.b = b;
        this.e = e;
    }

    @Override
    public void onSuccess(Object items) {
        d.fetchIntakeLogsForDate(new TaggedCallback(this, items, 12), e);
    }

    /** Without the supplements the rows gathered so far are shown. */
    @Override
    public void onError(String error) {
        TodoAggregationFragment fragment = (TodoAggregationFragment) f;
        if (fragment.binding != null) TodoAggregationFragment.applyItems(fragment, c, a);
    }
}
