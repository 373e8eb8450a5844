package com.quasavik.mylibrary.widget;

import com.google.gson.reflect.TypeToken;
import com.quasavik.mylibrary.bean.AltitudeRegionBean;

import java.util.List;
import java.util.Map;

/**
 * 省份 code 到区县列表的 Gson 类型。
 */
class RegionMapTypeToken extends TypeToken<Map<String, List<AltitudeRegionBean>>> {
}
