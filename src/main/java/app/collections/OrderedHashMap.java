/*
 * Implements Map on the storage of HashBase, where key i sits at keysAndValues[2i] and its value
 * at [2i+1]. entrySet, keySet and values each create one view on first call and return that same
 * instance afterwards. Each view holds this map and reads or changes it directly. toColumnArray is
 * shared by the key and value views, which pass offset 0 or 1 to pick a column.
 */
package app.collections;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class OrderedHashMap extends HashBase implements Map {
    public MapView entrySetCache;
    public KeySetView keySetCache;
    public ValuesView valuesCache;

    public OrderedHashMap() {}

    /**
     * A null argument leaves the new map empty instead of throwing.
     */
    public OrderedHashMap(OrderedHashMap map) {
        if (map != null) {
            copyFrom(map);
        }
    }

    @Override
    public final Set entrySet() {
        MapView ec = entrySetCache;

        if (ec == null) {
            ec = new MapView(0, this);
            entrySetCache = ec;
        }

        return ec;
    }

    @Override
    public final Set keySet() {
        KeySetView ks = keySetCache;
        if (ks == null) {
            ks = new KeySetView(this);
            keySetCache = ks;
        }

        return ks;
    }

    @Override
    public final Collection values() {
        ValuesView vc = valuesCache;
        if (vc == null) {
            vc = new ValuesView(this);
            valuesCache = vc;
        }

        return vc;
    }

    public final boolean retainKeys(Collection<?> keys) {
        int s = this.size;

        // Walks from the end, so removeAt shifting later entries down never moves an unvisited
        // entry past i. Example: with three entries, removing slot 2 leaves slots 1 and 0 where
        // they were.
        for (int i=s-1; i>=0; i--) {
            if (!keys.contains(keyAt(i))) {
                removeAt(i);
            }
        }

        // Reports a change only by comparing sizes before and after.
        return s != this.size;
    }

    public final Object[] toColumnArray(int offset, Object[] a) {
        int s = this.size;

        if (a.length < s) {
            // A too-short array is replaced by a new one with the same component type, so the
            // caller's array type is kept.
            a = (Object[]) Array.newInstance(a.getClass().getComponentType(), s);
        }

        for (int i=0; i<s; i++) {
            // Example: i=3 with offset 1 reads slot 7, the fourth value.
            a[i] = keysAndValues[ (i<<1)+offset ];
        }

        if (a.length > s) {
            // A spare slot after the last element is set to null to mark the end, as
            // Collection.toArray requires. Slots after that one are not touched.
            a[s] = null;
        }

        return a;
    }

    @Override
    public final void putAll(Map m) {
        int s = this.size;
        // Reserves room for every incoming entry at once. Keys already present make this an
        // overestimate, never an underestimate.
        ensureCapacity(s + m.size());

        for (Object e : m.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            put(entry.getKey(), entry.getValue());
        }
    }

}
