package com.quasavik.mylibrary.bean;

/**
 * Declares no fields or methods; instances carry no state.
 */
public final class UnusedBean {
}
