/*
 * Single-method check that accepts or rejects a piece of text.
 */
package com.quasavik.mylibrary.pop;

// 接口摘要：对一段文本做校验。
public interface StringValidator {
    boolean validate(String content);
}
