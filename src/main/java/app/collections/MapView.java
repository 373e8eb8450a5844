/*
 * Adapts several kinds of map to one Set of entries, with kind choosing which backing map type to
 * cast to and which behaviour to run. Kind 0 is an OrderedHashMap, where only iterator and size
 * are specialised. Its add, clear, contains and remove fall back to AbstractSet, which works
 * through iterator(), and for add throws UnsupportedOperationException. Kinds 1 to 4 cast map to
 * their own types at each call, so a kind that does not match the map's class fails with
 * ClassCastException when the call is made. Unknown kinds use the kind 4 path in iterator and
 * size.
 */
package app.collections;

import androidx.datastore.preferences.protobuf.e0_2;
import androidx.datastore.preferences.protobuf.f0_2;

import blogger.stats.ChartStyle;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.commons.collections4.map.h0_2;
import org.apache.commons.collections4.map.q0_2;

public class MapView extends AbstractSet {
    public final int kind;
    public final Map map;

    /**
     * The cast happens here, so a non-Map argument fails at construction instead of at first use.
     */
    public MapView(Object map, int kind) {
        this.kind = kind;
        this.map = (Map) map;
    }

    public MapView(int kind, Map map) {
        this.kind = kind;
        this.map = map;
    }

    @Override
    public final boolean add(Object obj) {
        switch (this.kind) {
            case 1: {
                Map.Entry e = (Map.Entry) obj;
                // Returns false when contains already reports the entry, meaning the same key with
                // an equal value. Otherwise the key is cast to Comparable before storing, so a
                // non-Comparable key throws ClassCastException.
                if (this.contains(e)) {
                    return false;
                }
                ((e0_2) map).d((Comparable) e.getKey(), e.getValue());
                return true;
            }
            default:
                return super.add(obj);
        }
    }

    @Override
    public final void clear() {
        switch (this.kind) {
            case 1:
                ((e0_2) this.map).b();
                break;
            case 2:
                ((ListOrderedMap) this.map).clear();
                break;
            case 3:
                ((org.apache.commons.collections4.map.ListOrderedMap) this.map).clear();
                break;
            case 4:
                ((ChartStyle) this.map).clear();
                break;
            default:
                super.clear();
                break;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        switch (this.kind) {
            case 1: {
                Map.Entry entry = (Map.Entry) obj;
                Object key = entry.getKey();
                Object value = ((e0_2) this.map).c(key);
                Object value2 = entry.getValue();
                // Compares the entry's value with the result of looking up its key in the map, by
                // reference first and equals second, so a null on both sides counts as a match.
                return value == value2 || (value != null && value.equals(value2));
            }
            case 2:
                return ((ListOrderedMap) this.map).containsKey(obj);
            case 3:
                return ((org.apache.commons.collections4.map.ListOrderedMap) this.map).containsKey(obj);
            case 4:
                // Kind 4 membership is decided by the entries map alone, not by lookup.
                return ((ChartStyle) this.map).entries.entrySet().contains(obj);
            default:
                return super.contains(obj);
        }
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new EntryIterator((OrderedHashMap) this.map);
            case 1:
                return new f0_2((e0_2) this.map);
            case 2:
                return new org.apache.commons.collections.buffer.b_2(this, ((ListOrderedMap) this.map).entrySet().iterator(), 2);
            case 3:
                return new h0_2(((org.apache.commons.collections4.map.ListOrderedMap) this.map).entrySet().iterator(), 0);
            default:
                ChartStyle chartStyle = (ChartStyle) this.map;
                return new q0_2(chartStyle, chartStyle.entries.entrySet().iterator(), 1);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        switch (this.kind) {
            case 1: {
                Map.Entry entry = (Map.Entry) obj;
                // Removes by key only after contains confirms that the value also matches, so an
                // entry with a stale value leaves the map unchanged.
                if (contains(entry)) {
                    ((e0_2) this.map).e(entry.getKey());
                    return true;
                }
                return false;
            }
            case 4: {
                if (!contains(obj)) {
                    return false;
                }
                Map.Entry entry2 = (Map.Entry) obj;
                ((ChartStyle) this.map).lookup.remove(entry2.getKey());
                ((ChartStyle) this.map).entries.remove(entry2.getKey());
                return true;
            }
            default:
                return super.remove(obj);
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                return ((OrderedHashMap) this.map).size;
            case 1:
                return ((e0_2) this.map).g();
            case 2:
                return ((ListOrderedMap) this.map).size();
            case 3:
                return ((org.apache.commons.collections4.map.ListOrderedMap) this.map).size();
            default:
                return ((ChartStyle) this.map).entries.size();
        }
    }
}
