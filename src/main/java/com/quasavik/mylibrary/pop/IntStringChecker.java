/*
 * Predicate that tests an int type together with an account string.
 */
package com.quasavik.mylibrary.pop;

public interface IntStringChecker {
    boolean check(int type, String account);
}
