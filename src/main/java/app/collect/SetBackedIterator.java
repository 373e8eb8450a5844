/*
 * Iterates a list while keeping a separate collection in step: next records each element it hands
 * out, and remove deletes that element from both the collection and the wrapped iterator.
 */
package app.collect;

import java.util.Collection;
import java.util.ListIterator;
import java.util.Set;

import iterators.IteratorWrapper;

import markers.MutableMarker;

public final class SetBackedIterator extends IteratorWrapper implements MutableMarker {
    public Object lastReturned;
    public final Collection set;

    public SetBackedIterator(ListIterator listIterator, Set set) {
        super(listIterator, 2);
        this.set = set;
    }

    @Override
    public final Object next() {
        return lastReturned = iterator.next();
    }

    @Override
    public final void remove() {
        // The collection is updated first, using the element kept by next; lastReturned is then
        // cleared.
        set.remove(lastReturned);
        iterator.remove();
        lastReturned = null;
    }
}
