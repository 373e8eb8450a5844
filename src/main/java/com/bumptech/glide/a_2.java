/*
 * Cloneable holder of one field; clone copies it shallowly, so both copies share the same
 * referenced object.
 */
package com.bumptech.glide;

import com.google.common.reflect.r_2;

public final class a_2 implements Cloneable {
    public r_2 a;

    @Override
    public final a_2 clone() {
        try {
            return (a_2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
