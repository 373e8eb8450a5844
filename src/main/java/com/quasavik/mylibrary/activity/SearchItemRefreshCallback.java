/*
 * Removes the result at the stored position from the SearchActivity adapter, reached through the
 * dispatcher's target; both action branches do the same removal.
 */
package com.quasavik.mylibrary.activity;

public final class SearchItemRefreshCallback implements Runnable {
    public final int action;
    public final CallbackDispatcher6 holder;
    /**
     * Fixed when the callback is built, so it must still index the same row when run() executes.
     */
    public final int position;

    public SearchItemRefreshCallback(CallbackDispatcher6 dispatcher, int position, int action) {
        this.action = action;
        this.holder = dispatcher;
        this.position = position;
    }

    @Override
    public void run() {
        switch (action) {
            // The cast needs holder.target to be a SearchActivity.
            case 0 -> {
                ((SearchActivity) holder.target).resultAdapter.removeAt(position);
            }
            default -> {
                ((SearchActivity) holder.target).resultAdapter.removeAt(position);
            }
        }
    }
}
