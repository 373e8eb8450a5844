/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.quasavik.mylibrary.pop;

public interface PopOption {
}
