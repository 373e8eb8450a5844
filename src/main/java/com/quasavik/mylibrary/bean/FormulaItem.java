/*
 * Holds an id, a name, a combo string and a cover path for one formula entry, all public fields
 * filled by the constructor.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;

public class FormulaItem implements Serializable {
    public String id;
    public String name;
    public String combo;
    public String coverPath;

    public FormulaItem(String id, String name, String combo, String coverPath) {
        this.id = id;
        this.name = name;
        this.combo = combo;
        this.coverPath = coverPath;
    }
}
