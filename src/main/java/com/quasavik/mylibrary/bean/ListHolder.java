/*
 * Holder of one list, created empty and never reassigned.
 */
package com.quasavik.mylibrary.bean;

import java.util.ArrayList;

public final class ListHolder {
    public final ArrayList items = new ArrayList();
}
