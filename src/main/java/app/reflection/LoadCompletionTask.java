/*
 * Acts as the shared completion step for a batch of requests that feed a yearly reflection view.
 * Each finished request runs this task once, and the shared AtomicInteger counts the completions.
 * The run whose count equals the size of the requests list triggers rendering. It passes the four
 * result lists and a copy of the collected set.
 */
package app.reflection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class LoadCompletionTask implements Runnable {
    public final YearReflectionFragment fragment;
    /**
     * Shared by every run of this task; it must start at zero for the count to line up with the
     * number of requests.
     */
    public final AtomicInteger counter;
    public final List requests;
    public final int year;
    public final List firstList;
    public final List secondList;
    public final List thirdList;
    public final List fourthList;
    public final Set collectedSet;

    public LoadCompletionTask(YearReflectionFragment yearReflectionFragment, AtomicInteger atomicInteger, ArrayList requests, int year, List firstList, ArrayList secondList, List thirdList, List fourthList, Set collectedSet) {
        this.fragment = yearReflectionFragment;
        this.counter = atomicInteger;
        this.requests = requests;
        this.year = year;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.fourthList = fourthList;
        this.collectedSet = collectedSet;
    }

    // Renders only after the last request finished and while the fragment still shows the same year.
    @Override
    public final void run() {
        List firstList = this.firstList;
        List secondList = this.secondList;
        List thirdList = this.thirdList;
        List fourthList = this.fourthList;
        int[] colors = YearReflectionFragment.CHART_COLORS;
        YearReflectionFragment yearReflectionFragment = this.fragment;
        yearReflectionFragment.getClass();
        AtomicInteger counter = this.counter;
        // incrementAndGet is atomic, so even when requests finish on different threads only one
        // run sees the count equal to requests.size().
        int finished = counter.incrementAndGet();
        List requests = this.requests;
        // The year check drops results of a load started for a different year than the fragment
        // now shows, and isAdded prevents rendering into a detached fragment.
        if (finished == requests.size() && yearReflectionFragment.isAdded() && this.year == yearReflectionFragment.year) {
            // Passing a new HashSet means later changes to collectedSet do not alter what was
            // handed to rendering.
            yearReflectionFragment.renderReflection(firstList, secondList, thirdList, fourthList, new HashSet(this.collectedSet));
        }
    }
}
