package app.util.core;

import com.quasavik.mylibrary.pop.FieldExtractor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import blogger.BloggerListFragment;

/**
 * Maps each key to a list of values and each value back to its single key.
 * A value belongs to at most one key at a time.
 * @param <Key>
 * @param <Value>
 */
public final class ReverseMultiMap<Key extends Comparable<Key>, Value>{
    public final BloggerListFragment comparator = new BloggerListFragment(this);

    public final HashMap<Key, List<Value>> valuesByKey = new HashMap<>();
    public final HashMap<Value, Key> keysByValue = new HashMap<>();

    /**
     * Returns a new list, so sorting it leaves both maps untouched.
     */
    public final ArrayList<Map.Entry<Value, Key>> entriesSorted() {
        ArrayList<Map.Entry<Value, Key>> entries = new ArrayList<>(keysByValue.entrySet());
        entries.sort(comparator);
        return entries;
    }

    /** Moves the value to the given key, detaching it from its previous key first. */
    public final void put(Key key, Value value) {
        // Detaching first keeps each value under one key; re-putting under the same key moves the
        // value to the end of that key's list.
        Key oldKey = keysByValue.get(value);
        if (oldKey != null)    {    removeValue(oldKey, value);    }

        // If the list rejects the value, the reverse link is dropped, so keysByValue never points
        // at a list lacking the value.
        boolean added = ((List<Value>) valuesByKey.computeIfAbsent(key, new FieldExtractor(28))).add(value);
        if (added){    keysByValue.put(value, key);    }
        else {    keysByValue.remove(value);    }
    }

    public final List<Value> removeKey(Key key)    {//if key doesn't exists then returns null else list of values.
        List<Value> values = valuesByKey.remove(key);
        if (values != null){
            for (Value v : values){
                keysByValue.remove(v);
            }
        }
        return values;
    }

    /**
     * @return if value was successfully removed
     */
    public final boolean removeValue(Key key, Value value){
        // This leaves keysByValue untouched; only put and removeKey update it.
        List<Value> values = valuesByKey.get(key);
        boolean removed = false;
        if (values != null){
            removed = values.remove(value);
            // Empty lists are dropped, so every key in valuesByKey has at least one value.
            if (values.isEmpty()){
                valuesByKey.remove(key);
            }
        }
        return removed;
    }

    @Override
    public final String toString() {
        return valuesByKey.toString();
    }
}
