/*
 * Mutable pairing of a name with a raw list of items.
 */
package com.quasavik.mylibrary.bean;

import java.util.List;

public final class NamedList2 {
    public String name;
    public List items;
}
