package app.family;

import java.util.List;

/**
 * One family-home section's sink: its events join the shared list and the section counts as done
 * for the SectionCompletion. Each load path reports once under its own method name.
 */
public final class SectionResultCollector implements ListResultCallback, CompletionHandler {
    public final int section;
    public final SectionCompletion completion;
    public final List allEvents;

    public SectionResultCollector(int section, SectionCompletion completion, List allEvents) {
        this.section = section;
        this.completion = completion;
        this.allEvents = allEvents;
    }

    public final void onLoaded(List events) {
        if (events != null) allEvents.addAll(events);
        completion.run();
    }

    public final void onCollected(List events) {
        onLoaded(events);
    }

    @Override
    public final void onComplete(List events) {
        onLoaded(events);
    }

    @Override
    public final void onResult(List events) {
        onLoaded(events);
    }
}
