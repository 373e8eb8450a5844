package app.pooling;

import java.util.ArrayList;

/**
 * The pooling-container listeners kept on a view under R.id.pooling_container_listener_holder_tag.
 */
public final class PoolingListenerHolder {
    public final ArrayList<Object> listeners = new ArrayList<>();
}
