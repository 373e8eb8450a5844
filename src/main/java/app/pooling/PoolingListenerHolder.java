package app.pooling;

import java.util.ArrayList;

/**
 * The pooling-container listeners kept on a view under R.id.pooling_container_listener_holder_tag.
 */
public final class PoolingListenerHolder {
    public final ArrayList<PoolingContainerListener> listeners = new ArrayList<>();

    /** Told when the pooling container that holds its view releases it. */
    public interface PoolingContainerListener {
        void onRelease();
    }
}
