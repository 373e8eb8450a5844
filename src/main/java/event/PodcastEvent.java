package event;

/** EventBus event: the knowledge page shows its podcast again (show) or hides it. */
public final class PodcastEvent {
    public final boolean show;

    public PodcastEvent(boolean show) {
        this.show = show;
    }
}
