/*
 * Plain mutable holder for a draft entry's id, count, texts, unit and string items, with no
 * behaviour of its own.
 */
package app.adapter;

import java.util.ArrayList;

public final class ItemDraft {
    public int id;
    public int count;
    public String title;
    public String subtitle;
    public String hint;
    public String unit;
    public ArrayList<String> items;
}
