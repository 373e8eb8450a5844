package com.quasavik.mylibrary.pop;

/**
 * Predicate deciding whether a given id and name pair matches.
 */
public interface StringPairMatcher {
    boolean matches(String id, String name);
}
