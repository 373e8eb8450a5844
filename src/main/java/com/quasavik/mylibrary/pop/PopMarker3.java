package com.quasavik.mylibrary.pop;

/** 弹窗标记接口，没有方法。 */
public interface PopMarker3 {

}
