/*
 * Receives the scale and horizontal translation after a zoom or pan change.
 */
package com.quasavik.mylibrary.widget;

/**
 * 变换后续处理监听
 */
public interface OnTransformListener {
    void onTransformChanged(float scale, float translationX);
}
