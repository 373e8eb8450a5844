package com.quasavik.mylibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.adapter.SummaryCallback;
import app.bill.cloud.BillPayApi;
import app.cloud.MovieDataSource;
import app.holder.TaskCallback;
import app.net.AppUtils;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ContactLookupCallback;

import java.util.HashMap;
import java.util.Locale;

public abstract class SearchUrlResolver {
    /**
     * Keyed by the full query URL; a shared static map with no locking that this class only reads.
     */
    public static final HashMap<String, ListHolder> cache = new HashMap<>();

    public static boolean containsIgnoreCase(String source, String query) {
        // Only source is lower-cased, using the default locale, so query must already be lower
        // case. ("Hello", "ell") gives true, ("Hello", "Ell") gives false, and a null or empty
        // source gives false.
        return (!TextUtils.isEmpty(source) && source.toLowerCase(Locale.getDefault()).contains(query));
    }

    public static void resolveSearch(Context context, String queryUrl, SummaryCallback callback) {
        // queryUrl must not be null. A cache hit calls onData synchronously and skips every
        // source.
        ListHolder cached = cache.get(queryUrl);
        if (cached != null) {
            callback.onData(cached);
            return;
        }

        if (queryUrl.contains("bill_search")) {
            //处理账单搜索结果
            Uri uri = Uri.parse(queryUrl);

            BillPayApi billPayApi = AppDataUtils.createCacheStore(context);

            String type = uri.getQueryParameter("type");
            String book = uri.getQueryParameter("book");
            String category = uri.getQueryParameter("class");
            String subType = uri.getQueryParameter("subclass");
            String account = uri.getQueryParameter("account");
            String startDate = uri.getQueryParameter("startDate");
            String endDate = uri.getQueryParameter("endDate");
            String remark = uri.getQueryParameter("remark");
            String minPrice = uri.getQueryParameter("minPrice");
            String maxPrice = uri.getQueryParameter("maxPrice");

            billPayApi.queryPays(type == null ? "" : type, book == null ? "" : book,
                    category == null ? "" : category, subType == null ? "" : subType,
                    account == null ? "" : account, startDate == null ? "" : startDate,
                    endDate == null ? "" : endDate, remark == null ? "" : remark,
                    minPrice == null ? "" : minPrice, maxPrice == null ? "" : maxPrice,
                    new ContactLookupCallback(queryUrl, callback, 21, 0));
        } else if (queryUrl.contains("todo_search")) {
            // 处理待办搜索结果
            Uri uri = Uri.parse(queryUrl);
            String status = uri.getQueryParameter("status");
            String tag = uri.getQueryParameter("tag");
            String name = uri.getQueryParameter("name");
            AppUtils.createTodoRepository(context).loadTodos(new TaskCallback(status == null ? "" : status,
                    tag == null ? "" : tag, name == null ? "" : name, queryUrl, callback, 3));

        } else if (queryUrl.contains("movie_search")) {
            // 处理电影搜索结果
            Uri uri = Uri.parse(queryUrl);
            String keyword = uri.getQueryParameter("keyword");
            // The keyword is not part of the movie query. It goes to the result callback along
            // with the URL, while status, category and mediaType filter the query.
            String searchKeyword = keyword == null ? "" : keyword;
            MovieDataSource movieDataSource = AppUtils.createImageLoader(context, false);
            String status = uri.getQueryParameter("status");
            String category = uri.getQueryParameter("category");
            String mediaType = uri.getQueryParameter("mediaType");
            movieDataSource.queryMovies(status == null ? "" : status, category == null ? "" : category,
                    mediaType != null ? mediaType : "", new ObjectStorageClient(searchKeyword, queryUrl, callback));
        }

    }
}
