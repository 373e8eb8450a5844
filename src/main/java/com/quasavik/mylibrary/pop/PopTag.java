/*
 * An empty interface whose only use is as a marker type.
 */
package com.quasavik.mylibrary.pop;

public interface PopTag {
}
