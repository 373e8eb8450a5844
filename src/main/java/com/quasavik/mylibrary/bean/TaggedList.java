/*
 * Fixed tag paired with a list whose reference can be replaced later.
 */
package com.quasavik.mylibrary.bean;

import java.util.List;

public final class TaggedList {
    public final String tag;
    public List items;

    public TaggedList(String tag, List items) {
        this.tag = tag;
        this.items = items;
    }
}
