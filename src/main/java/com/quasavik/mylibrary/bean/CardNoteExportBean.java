/*
 * Wraps a list of CardNoteBean records with a type label for export; type defaults to "CardNote",
 * and getData returns an empty list instead of null.
 */
package com.quasavik.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardNoteExportBean implements Serializable {
    private List<CardNoteBean> data;
    private String type = "CardNote";

    /**
     * Creates and stores a list when none is set, so items added to the result stay with this
     * bean.
     */
    public List<CardNoteBean> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(List<CardNoteBean> data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }
}
