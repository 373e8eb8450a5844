/*
 * A mutable pair whose fields start at null and 0.
 */
package com.quasavik.mylibrary.data;

/** 名称-计数对。 */
public final class NameCount {
    public String name;
    public int count;
}
