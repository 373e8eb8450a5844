/*
 * Version rule on top of BidiMatcher that accepts inputs comparing below (4, 2, 6) or not below
 * (4, 3, 5).
 */
package app.compress;

import action.IndexedAction;

import handler.IndexedHandler;

import app.text.BidiMatcher;

import version.Version;

public final class RangeCheckRule extends BidiMatcher {
    public RangeCheckRule(int mode) {
        // Mode 1 passes an IndexedAction; every other mode passes an IndexedHandler.
        super(mode != 1 ? new IndexedHandler(21) : new IndexedAction(22), 6);
    }

    @Override
    public boolean accepts(Version input) {
        return input.compareTo(4, 2, 6) < 0 || input.compareTo(4, 3, 5) >= 0;
    }
}
