/*
 * Declares no methods, so implementing it adds no behaviour to a class.
 */
package com.quasavik.mylibrary.widget;

public interface PlaceholderInterface {
}
