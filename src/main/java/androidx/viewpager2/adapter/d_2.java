package androidx.viewpager2.adapter;

import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.u0_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.o_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import collection.LongSparseMap;

/**
 * Keeps the fragment of the current page resumed and caps the other added fragments at STARTED.
 */
public final class d_2 {
    public final e_2 f;
    // id of the item whose fragment was last made the current one, -1 before that
    public long e;
    public ViewPager2 d;
    public b_2 a;
    public c_2 b;
    public o_2 c;

    public d_2(e_2 fragmentAdapter) {
        this.f = fragmentAdapter;
        this.e = -1L;
    }

    /**
     * Only a RecyclerView whose direct parent is a ViewPager2 is accepted. Any other parent
     * throws.
     */
    public static ViewPager2 a(RecyclerView recyclerView) {
        ViewParent parent = recyclerView.getParent();
        if (parent instanceof ViewPager2) {
            return (ViewPager2) parent;
        }
        throw new IllegalStateException("Expected ViewPager2 instance. Got: " + parent);
    }

    /**
     * dataSetChanged true forces a re-run even when the current item id has not changed.
     */
    public void b(boolean dataSetChanged) {
        if (f.e.F()) {
            return;
        }

        // only act while the ViewPager2 is idle
        if (d.getScrollState() != ViewPager2.SCROLL_STATE_IDLE) {
            return;
        }

        // early return when there are no fragments
        LongSparseMap fragments = f.f;
        // Returns when there are no fragments or no items.
        if (fragments.size() == 0 ||
                f.a() == 0) {
            return;
        }

        int currentItem = d.getCurrentItem();
        if (currentItem >= f.a()) {
            return;
        }

        long currentItemId = f.b(currentItem);
        // Without a data change, the same current id needs no new transaction.
        if (currentItemId == this.e && !dataSetChanged) {
            return;
        }

        // early return if the current page's fragment is missing or not added
        Fragment currentItemFragment = (Fragment) fragments.get(currentItemId, null);
        if (currentItemFragment == null || !currentItemFragment.isAdded()) {
            return;
        }
        // e is only recorded once the current fragment is found and added, so an earlier return
        // lets a later call try again.
        this.e = currentItemId;

        // Accumulate the lifecycle changes in one transaction, then run it once.
        u0_2 fragmentManager = f.e;
        androidx.fragment.app.a_2 transaction = android.support.v4.media.e_2.e(fragmentManager, fragmentManager);
        Fragment toResume = null;
        for (int ix = 0; ix < fragments.size(); ix++) {
            long key = fragments.keyAt(ix);
            Fragment fragment = (Fragment) fragments.valueAt(ix);

            if (!fragment.isAdded()) {
                continue;
            }

            // Every added fragment other than the current one is capped at STARTED. Only the
            // current one gets a visible menu.
            if (key != this.e) {
                transaction.m(fragment, Lifecycle.State.STARTED);
            } else {
                toResume = fragment;
            }

            fragment.setMenuVisibility(key == this.e);
        }

        // The current fragment is resumed after the loop, so its RESUMED step is queued after all
        // the STARTED caps.
        if (toResume != null) {
            transaction.m(toResume, Lifecycle.State.RESUMED);
        }
        // Runs only if at least one step was queued. It throws if the transaction is already being
        // added to the back stack.
        if (!transaction.a.isEmpty()) {
            if (transaction.g) {
                throw new IllegalStateException("This transaction is already being added to the back stack");
            }
            transaction.h = false;
            transaction.q.t(transaction, false);
        }
    }
}
