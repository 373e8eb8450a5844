// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): an adapter that
// implements this has a BaseDraggableModule (getDraggableModule()).
package com.chad.library.adapter.base.module;

public interface DraggableModule {
}
