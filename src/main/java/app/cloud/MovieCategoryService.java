/*
 * Declares category loading, searching, saving and movie lookups, with results returned through
 * CategoryResultCallback, DispatchListener or CategoryEditCallback depending on the method.
 */
package app.cloud;

import com.quasavik.mylibrary.activity.CategoryEditCallback;
import com.quasavik.mylibrary.activity.DispatchListener;
import com.quasavik.mylibrary.bean.MovieCategoryBean;

/**
 * 分类业务服务接口。
 */
public interface MovieCategoryService {

    // ==================== 业务查询 ====================
    void loadCategories(CategoryResultCallback callback, String keyword);
    /**
     * Takes a type and a keyword and answers through a DispatchListener instead of a
     * CategoryResultCallback.
     */
    void searchCategories(String type, String keyword, DispatchListener callback);
    void loadAllCategories(CategoryResultCallback callback);

    // ==================== 业务写入 ====================
    void saveCategory(MovieCategoryBean category, CategoryResultCallback callback);

    // ==================== 业务关联查询 ====================
    void loadCategoryMovies(CategoryEditCallback callback, String categoryId);
}
