/*
 * An empty abstract base type with no fields or methods to inherit.
 */
package com.quasavik.mylibrary.bean;

public abstract class AbstractBean {
}
