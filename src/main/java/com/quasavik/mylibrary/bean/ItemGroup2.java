/*
 * Raw item list plus a count field that nothing ties to the list's size.
 */
package com.quasavik.mylibrary.bean;

import java.util.List;

public final class ItemGroup2 {
    public List items;
    public int count;
}
