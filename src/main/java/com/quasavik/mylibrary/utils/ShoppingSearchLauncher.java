/*
 * Opens a keyword search in the app chosen by a platform key, falling back to a web search page
 * for some keys when the app cannot be reached. The static block merges the key and package of
 * each shoppingApps entry with search and map keys into one key-to-package map, also exposed as
 * packageNames. openShoppingSearch dispatches on the key. Each handled key builds an app scheme
 * URI with the percent-encoded keyword and either starts it and catches the failure, or checks
 * resolveActivity first. It returns false for unhandled keys, or when the app is missing and there
 * is no web fallback.
 */
package com.quasavik.mylibrary.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.home.MultiCallback;

/**
 * 多平台购物搜索启动器
 * <p>
 * 根据平台 key 跳转到对应 App 的搜索页，部分平台在 App 未安装时降级到 Web。
 * 支持：淘宝、拼多多、京东、小红书、美团、饿了么、闲鱼。
 */
public abstract class ShoppingSearchLauncher {

    /** 购物平台的配置项 */
    public static final MultiCallback[] shoppingApps = {
            new MultiCallback("\u6dd8\u5b9d", "buy_taobao", "com.taobao.taobao", R.mipmap.logo_taobao, 7),
            new MultiCallback("\u4eac\u4e1c", "buy_jd", "com.jingdong.app.mall", R.mipmap.logo_jd, 7),
            new MultiCallback("\u62fc\u591a\u591a", "buy_pinduoduo", "com.xunmeng.pinduoduo", R.mipmap.logo_pinduoduo, 7),
            new MultiCallback("\u5c0f\u7ea2\u4e66", "buy_xhs", "com.xingin.xhs", R.mipmap.logo_xhs, 7),
            new MultiCallback("\u7f8e\u56e2", "buy_meituan", "com.sankuai.meituan", R.mipmap.logo_meituan, 7),
            new MultiCallback("\u997f\u4e86\u4e48", "buy_elm", "me.ele", R.mipmap.logo_elm, 7),
            new MultiCallback("\u95f2\u9c7c", "buy_xianyu", "com.taobao.idlefish", R.mipmap.logo_xy, 7),
    };

    /** 所有平台(购物+搜索+地图)的 key -> packageName 映射 */
    public static final java.util.HashMap<String, String> searchPackages = new java.util.HashMap<>();
    /** The same key -> packageName map under FilterPredicate's name. */
    public static final java.util.HashMap<String, String> packageNames = searchPackages;

    static {
        // 搜索类平台(key -> 包名, null 表示无APP只走Web)
        searchPackages.put("search_xhs", "com.xingin.xhs");
        searchPackages.put("search_baidu", "com.baidu.searchbox");
        // A null value marks a key with no app; get returns null for it just as for an unknown
        // key, so only containsKey tells them apart.
        searchPackages.put("search_bing", null);
        searchPackages.put("search_douyin", "com.ss.android.ugc.aweme");
        searchPackages.put("search_zhihu", "com.zhihu.android");
        searchPackages.put("search_bilibili", "tv.danmaku.bili");
        searchPackages.put("search_weibo", "com.sina.weibo");
        searchPackages.put("search_douban", "com.douban.frodo");
        // 购物平台
        for (MultiCallback app : shoppingApps) searchPackages.put((String) app.extra, (String) app.owner);
        // 地图类平台
        searchPackages.put("map_baidu", "com.baidu.BaiduMap");
        searchPackages.put("map_gaode", "com.autonavi.minimap");
        searchPackages.put("map_tencent", "com.tencent.map");
    }

    /**
     * 启动购物平台搜索
     *
     * @param context  上下文
     * @param appKey   平台 key
     * @param keyword  搜索关键词
     * @return true 表示已打开搜索页，false 表示未处理
     */
    public static boolean openShoppingSearch(Context context, String appKey, String keyword) {
        // appKey must be non-null because equals is called on it; a key matched by no branch falls
        // through to return false.
        if (appKey.equals("buy_taobao")) {
            // Uri.encode percent-encodes the keyword so spaces and ampersands cannot break the
            // query, e.g. "a b&c" becomes "a%20b%26c".
            String sqkt = "taobao://s.taobao.com/search?q=" + Uri.encode(keyword);
            Intent buykt = new Intent(Intent.ACTION_VIEW, Uri.parse(sqkt));
            // setPackage pins the intent to that package, so when it is absent startActivity
            // throws ActivityNotFoundException and the catch opens the web search; a
            // SecurityException leads to the same fallback.
            buykt.setPackage("com.taobao.taobao");
            try {
                context.startActivity(buykt);
            } catch (ActivityNotFoundException e) {
                String buyt = "https://s.taobao.com/search?q=" + Uri.encode(keyword);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buyt)));
            } catch (SecurityException e) {
                String buyt = "https://s.taobao.com/search?q=" + Uri.encode(keyword);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buyt)));
            }
            // true is returned whichever of the app or the web page was started.
            return true;
        } else if (appKey.equals("buy_pinduoduo")) {
            String purl = "pinduoduo://com.xunmeng.pinduoduo/search_result.html?search_key=" + Uri.encode(keyword);
            Intent pdd = new Intent(Intent.ACTION_VIEW, Uri.parse(purl));
            // This branch checks resolveActivity before starting, rather than catching the start
            // failure as the buy_taobao branch does, and uses a web search URL otherwise.
            if (pdd.resolveActivity(context.getPackageManager()) != null)
                context.startActivity(pdd);
            else {
                String w = "https://mobile.yangkeduo.com/search_result.html?search_key=" + Uri.encode(keyword);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(w)));
            }
            return true;
        } else if (appKey.equals("buy_jd")) {
            // The encoded keyword goes into a search URL set as a JSON value inside the params
            // query parameter; the JSON braces and quotes reach Uri.parse as written.
            String jurl = "openapp.jdmobile://virtual?params={\"category\":\"jump\",\"des\":\"m\",\"url\":\"https://so.m.jd.com/ware/search.action?keyword=" + Uri.encode(keyword) + "\"}";
            Intent jd = new Intent(Intent.ACTION_VIEW, Uri.parse(jurl));
            if (jd.resolveActivity(context.getPackageManager()) != null)
                context.startActivity(jd);
            else {
                String w = "https://search.jd.com/Search?keyword=" + Uri.encode(keyword);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(w)));
            }
            return true;
        } else if (appKey.equals("buy_xhs")) {
            String xurl = "xhsdiscover://instore_search/result/?keyword=" + Uri.encode(keyword);
            Intent xhs = new Intent(Intent.ACTION_VIEW, Uri.parse(xurl));
            if (xhs.resolveActivity(context.getPackageManager()) != null)
                context.startActivity(xhs);
            else return false;
            return true;
        } else if (appKey.equals("buy_meituan")) {
            String murl = "imeituan://www.meituan.com/search/?q=" + Uri.encode(keyword);
            Intent mt = new Intent(Intent.ACTION_VIEW, Uri.parse(murl));
            if (mt.resolveActivity(context.getPackageManager()) != null)
                context.startActivity(mt);
            else {
                // This key and buy_elm show a long toast and return false when nothing can handle
                // the scheme.
                AppDataUtils.showLongToast(context, "未安装美团APP");
                return false;
            }
            return true;
        } else if (appKey.equals("buy_elm")) {
            String eurl = "eleme://search?keyword=" + Uri.encode(keyword);
            Intent em = new Intent(Intent.ACTION_VIEW, Uri.parse(eurl));
            if (em.resolveActivity(context.getPackageManager()) != null)
                context.startActivity(em);
            else {
                AppDataUtils.showLongToast(context, "未安装饿了么APP");
                return false;
            }
            return true;
        } else if (appKey.equals("buy_xianyu")) {
            // 闲鱼: 用scheme尝试打开APP，找不到才降级到H5
            String xyu = "fleamarket://x_search_items?keyword=" + Uri.encode(keyword);
            Intent xyt = new Intent(Intent.ACTION_VIEW, Uri.parse(xyu));
            try {
                // Unlike buy_taobao, this intent has no package set, so any app registered for the
                // scheme may take it; only a missing handler or a SecurityException triggers the
                // web fallback.
                context.startActivity(xyt);
            } catch (ActivityNotFoundException e) {
                String w = "https://www.goofish.com/search?q=" + Uri.encode(keyword);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(w)));
            } catch (SecurityException e) {
                String w = "https://www.goofish.com/search?q=" + Uri.encode(keyword);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(w)));
            }
            return true;
        }

        return false;
    }
}
