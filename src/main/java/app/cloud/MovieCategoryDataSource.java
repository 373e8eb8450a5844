/*
 * Declares category reads, detail lookups, searches and inserts, each answering through the
 * callback type passed to it.
 */
package app.cloud;

import com.quasavik.mylibrary.activity.CategoryEditCallback;
import com.quasavik.mylibrary.activity.DispatchListener;
import com.quasavik.mylibrary.bean.MovieCategoryBean;

/**
 * 分类数据源抽象。
 */
public interface MovieCategoryDataSource {
    void fetchCategories(ResultCallback callback);

    void fetchCategoryMovies(ResultCallback callback, String categoryId);

    /**
     * Unlike the other methods, adding a category reports through a b_2 callback.
     */
    void addCategory(MovieCategoryBean category, com.google.android.material.internal.b_2 callback);

    void searchCategories2(String type, String keyword, DispatchListener callback);

    void fetchCategoryDetail(CategoryEditCallback callback, String categoryId);
}
