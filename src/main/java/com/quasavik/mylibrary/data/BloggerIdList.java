/*
 * Mutable holder exposing one raw, untyped list in its public ids field.
 */
package com.quasavik.mylibrary.data;

import java.util.ArrayList;

public final class BloggerIdList {
    public ArrayList ids;
}
