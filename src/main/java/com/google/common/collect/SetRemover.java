package com.google.common.collect;

import java.util.Set;
import java.util.function.Consumer;

/**
 * Kind 1: CardNoteAddHandler walks the known card-note tags and drops each from the set of typed
 * tags, so that the set keeps only the new ones.
 */
public final class SetRemover implements Consumer {
    public final Set target;
    public final int kind;

    public SetRemover(Set target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object tag) {
        target.remove(tag);
    }
}
