/*
 * Empty final class with no fields or methods.
 */
package com.quasavik.mylibrary.bean;

public final class PlaceholderBean {
}
