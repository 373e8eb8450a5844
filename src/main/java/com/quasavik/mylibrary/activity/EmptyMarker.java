/*
 * Declares an interface with no members, so implementing it adds no behavior.
 */
package com.quasavik.mylibrary.activity;

public interface EmptyMarker {
}
