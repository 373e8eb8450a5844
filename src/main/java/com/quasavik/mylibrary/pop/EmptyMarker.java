/*
 * Empty marker interface that declares no methods.
 */
package com.quasavik.mylibrary.pop;

public interface EmptyMarker {
}
