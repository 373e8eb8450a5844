/*
 * Subclassing Guava's TypeToken captures Map<String, List<UrlSchemeBean>> as a full parameterized
 * type, so getType() gives Gson the element types for the nested list. The outer reference is
 * stored but not read in this class.
 */
package com.quasavik.mylibrary.pop;

import com.google.common.reflect.TypeToken;
import com.quasavik.mylibrary.bean.UrlSchemeBean;

import java.util.List;
import java.util.Map;

/** url_scheme 数据（分类名到应用列表）的类型标记。 */
class UrlSchemeTypeToken extends TypeToken<Map<String, List<UrlSchemeBean>>> {
    final QuickActionAppPop outer;

    public UrlSchemeTypeToken(QuickActionAppPop outer) {
        this.outer = outer;
    }
}
