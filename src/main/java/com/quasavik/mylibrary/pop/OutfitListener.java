/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package com.quasavik.mylibrary.pop;

public interface OutfitListener {
}
