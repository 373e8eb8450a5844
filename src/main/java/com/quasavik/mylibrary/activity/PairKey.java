/*
 * Pair of two strings used as a hash key. Equality needs the exact same class and null-safe equal
 * fields, matched position by position, so ("a","b") differs from ("b","a"); hashCode combines
 * both fields in order so equal pairs hash alike.
 */
package com.quasavik.mylibrary.activity;

import java.util.Objects;

public final class PairKey {
    public final String first;
    public final String second;

    public PairKey(String str, String str2) {
        this.first = str;
        this.second = str2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PairKey.class != obj.getClass()) {
            return false;
        }
        PairKey pairKey = (PairKey) obj;
        return Objects.equals(this.first, pairKey.first) && Objects.equals(this.second, pairKey.second);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Objects.hash(this.first, this.second);
    }
}
