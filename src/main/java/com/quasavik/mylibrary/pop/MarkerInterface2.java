/*
 * Declares no methods, so implementing it only marks a class.
 */
package com.quasavik.mylibrary.pop;

public interface MarkerInterface2 {

}
