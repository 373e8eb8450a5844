/*
 * Gives a live Set view of an OrderedHashMap's keys without copying them: lookups, removals and
 * clear act directly on the map. Keys cannot be added through the view, because a key alone has no
 * value. Iteration and toArray(Object[]) read column 0 of the map's storage, which holds the keys.
 */
package app.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class KeySetView implements  Set{
    public final OrderedHashMap map;

    public KeySetView(OrderedHashMap map){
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
        return map.containsKey(o);
    }

    @Override
    public Iterator<Object> iterator() {
        return new HashIterator(map, 0);
    }

    @Override
    public Object[] toArray() {
        HashBase map = this.map;

        int s = map.size;
        Object[] r = new Object[s];
        for (int i=0; i<s; i++) {
            r[i] = map.keyAt(i);
        }
        return r;
    }

    @Override
    public Object[] toArray(Object[] a) {
        // Column 0 selects the key slots of the map's interleaved key/value storage.
        return map.toColumnArray(0, a);
    }

    @Override
    public boolean add(Object k) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object key) {
        HashBase map = this.map;

        int i = map.indexOfKey(key);
        if (i>=0) {
            map.removeAt(i);
            return true;
        }
        return false;
    }

    @Override
    public boolean containsAll(Collection c) {
        HashBase map = this.map;

        for (Object key: c) {
            if (!map.containsKey(key))   return false;
        }
        return true;
    }

    @Override
    public boolean addAll(Collection coll) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection c) {
        HashBase map = this.map;

        // The result depends only on whether the size changed. If c holds a key twice, the second
        // remove finds nothing and changes nothing.
        int osize = map.size;

        for (Object key: c) {
            map.remove(key);
        }

        return osize != map.size;
    }
    @Override
    public boolean retainAll(Collection c) {
        return map.retainKeys(c);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)     return true;
        if (!(obj instanceof Set)) return false;
        Set<?> s = (Set<?>) obj;

        try {
            // Equal when sizes match and every element of s is a key here. A NullPointerException
            // or ClassCastException thrown during the check counts as not equal.
            return size()==s.size() && containsAll(s);
        } catch (NullPointerException | ClassCastException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int h = 0;
        // Sum of key hashes with null counted as 0. Addition does not depend on order, so any Set
        // holding the same keys gets the same value.
        for (int i = map.size-1; i>=0; i--) {
            Object key = map.keyAt(i);
            h += key == null ? 0 : key.hashCode();
        }
        return h;
    }
}
