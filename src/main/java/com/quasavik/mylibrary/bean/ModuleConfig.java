package com.quasavik.mylibrary.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ModuleConfig {
    /**
     * This is a fixed-size list whose order sets where mergeWithDefaults places missing modules.
     */
    public static final List DEFAULT_MODULES = Arrays.asList("emotion", "bill", "todo_day", "schedule", "mood", "disease", "relation", "keyword");

    public boolean enabled;

    public List modules;

    /** The tab keys in order as read (the same list as modules; not saved separately). */
    public transient List<String> tabKeys;

    /** Adds each missing default module before the next default module already present, or at the end. */
    public static ArrayList mergeWithDefaults(List list) {
        // Works on a copy so the caller's list is untouched, and null counts as empty, which
        // yields all defaults in order. Existing and unknown entries keep their order.
        ArrayList arrayList = new ArrayList(list == null ? new ArrayList() : list);
        for (String module : (List<String>) DEFAULT_MODULES) {
            if (!arrayList.contains(module)) {
                int size = arrayList.size();
                boolean found = false;
                for (Object other : DEFAULT_MODULES) {
                    if (other.equals(module)) {
                        found = true;
                    } else if (found && arrayList.contains(other)) {
                        size = arrayList.indexOf(other);
                        break;
                    }
                }
                arrayList.add(size, module);
            }
        }
        return arrayList;
    }
}
