/*
 * Gives a live Collection view of an OrderedHashMap's values: size, lookups and removals read or
 * change the map in place, and removing a value drops its whole entry. Values cannot be added
 * because they would have no key. Iteration and toArray(Object[]) read column 1 of the map's
 * interleaved storage.
 */
package app.collections;

import java.util.Collection;
import java.util.Iterator;

public final class ValuesView implements Collection{
    public final OrderedHashMap map;

    public ValuesView(OrderedHashMap map){
        this.map = map;
    }

    @Override
    public int size() {
        return map.size;
    }
    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }
    @Override
    public boolean contains(Object o) {
        // True when indexOfValue finds any position for o. This is a scan by value, not a hashed
        // lookup by key.
        return map.indexOfValue(o) >= 0;
    }
    @Override
    public Iterator iterator() {
        return new HashIterator(map, 1);
    }
    @Override
    public Object[] toArray() {
        HashBase map = this.map;

        int s = map.size;
        Object[] r = new Object[s];
        for (int i=0; i<s; i++) {
            r[i] = map.valueAt(i);
        }
        return r;
    }

    @Override
    public Object[] toArray(Object[] a) {
        return map.toColumnArray(1, a);
    }
    @Override
    public boolean add(Object o) {    throw new UnsupportedOperationException();    }
    @Override
    public boolean remove(Object value) {
        HashBase map = this.map;

        // Only the entry at the index found is removed, so other entries with the same value stay.
        int i = map.indexOfValue(value);
        if (i>=0) {
            map.removeAt(i);
            return true;
        }
        return false;
    }

    @Override
    public boolean containsAll(Collection c) {
        for (Object o: c) {
            if (!contains(o))   return false;
        }
        return true;
    }

    @Override
    public boolean addAll(Collection c) {  throw new UnsupportedOperationException();   }

    @Override
    public boolean removeAll(Collection c) {
        HashBase map = this.map;
        boolean changed = false;

        int s = map.size;
        for (int i=0; i<s; i++) {
            if (c.contains(map.valueAt(i))) {
                map.removeAt(i);
                // After removeAt, the next entry slides into slot i. Stepping i and s back
                // rechecks that slot. Example: removing slot 1 of four entries means slot 1 is
                // checked again, now with the former slot 2, and the loop stops after three slots
                // in all.
                i--;
                s--;
                changed = true;
            }
        }

        return changed;
    }
    @Override
    public boolean retainAll(Collection c) {
        HashBase map = this.map;
        boolean changed = false;

        int s = map.size;
        for (int i=0; i<s; i++) {
            // Same shifting walk as removeAll, with the test reversed so values absent from c are
            // removed.
            if (!c.contains(map.valueAt(i))) {
                map.removeAt(i);
                i--;
                s--;
                changed = true;
            }
        }

        return changed;
    }

    @Override
    public void clear() {
        map.clear();
    }
}
