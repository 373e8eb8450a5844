/*
 * Walks an OrderedHashMap by position, and is both the iterator and the single reused Map.Entry it
 * hands out. next advances index and returns this, so getKey, getValue, setValue, equals and
 * hashCode read the map at the current index through keyAt, valueAt and setValueAt. An entry taken
 * from next therefore tracks the iterator's position instead of holding a snapshot. remove deletes
 * through removeAt and steps index and last back by one, so the element that slides into the freed
 * slot is visited next.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class EntryIterator implements Iterator<Map.Entry>, Map.Entry{
    public final OrderedHashMap map;
    /**
     * Taken once as size-1 in the constructor and lowered only by this iterator's own remove, so
     * entries appended later by other code are not reached.
     */
    public int last;
    public int index;
    /**
     * False before the first next and right after remove; every entry method checks it and throws
     * IllegalStateException when it is false.
     */
    public boolean hasCurrent;

    public EntryIterator(OrderedHashMap map) {
        this.map = map;
        // For an empty map last is -1, and hasNext is false at once because -1 < -1 fails.
        this.last = map.size-1;
        this.index = -1;
    }

    @Override
    public boolean hasNext() {
        return index<last;
    }

    @Override
    public Map.Entry next() {
        if (!hasNext())   throw new NoSuchElementException();
        index++;
        hasCurrent = true;
        return this;
    }

    @Override
    public void remove() {
        if (!hasCurrent)   throw new IllegalStateException();
        map.removeAt(index);

        // Example: removing index 2 of five entries leaves index 1 and last 3, so the next call to
        // next returns slot 2, which holds the entry that was at slot 3.
        index--;
        last--;

        hasCurrent = false;
    }

    // map entry implementation

    @Override
    public Object getKey() {
        if (!hasCurrent)   throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        return map.keyAt(index);
    }

    @Override
    public Object getValue() {
        if (!hasCurrent)   throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        return map.valueAt(index);
    }

    @Override
    public Object setValue(Object value) {
        if (!hasCurrent)   throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        return map.setValueAt(index, value);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares key and then value with reference equality first and equals second, so a null
        // key or value matches only another null.
        if (!hasCurrent)   throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        if (!(obj instanceof Map.Entry))   return false;

        Map.Entry entry = (Map.Entry) obj;

        Object key = entry.getKey();
        Object mapKey = map.keyAt(index);

        if (key==mapKey || (key!=null && key.equals(mapKey))) {
            Object value = entry.getValue();
            Object mapVal = map.valueAt(index);
            return value==mapVal || (value!=null && value.equals(mapVal));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (!hasCurrent)   throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        Object key = map.keyAt(index);
        Object val = map.valueAt(index);
        // XOR of key and value hashes, with null counted as 0, so an equal entry of another
        // Map.Entry type gets the same hash.
        return (key==null?0:key.hashCode())    ^    (val==null?0:val.hashCode());
    }

    @Override
    public String toString() {
        // Goes through getKey and getValue, so it also throws when there is no current element.
        return getKey()+"="+getValue();
    }
}
