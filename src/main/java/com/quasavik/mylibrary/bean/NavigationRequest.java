/*
 * Mutable action and source strings with three constructors.
 */
package com.quasavik.mylibrary.bean;

public final class NavigationRequest {
    public String action;
    public String source;

    public NavigationRequest() {
        // The no-argument form gives action "refresh"; the string form sets the given action.
        action = "refresh";
        source = "from";
    }

    public NavigationRequest(String action) {
        source = "from";
        this.action = action;
    }

    /**
     * The flag is ignored; action and source stay null.
     */
    public NavigationRequest(int flag) {
    }
}
