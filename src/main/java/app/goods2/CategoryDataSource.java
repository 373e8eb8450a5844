/*
 * Defines the four category operations, load, remove, save and clear, each reporting its outcome
 * through the AdapterItemListener it receives rather than a return value.
 */
package app.goods2;

import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;

public interface CategoryDataSource {

    // ===== 加载 =====
    void loadCategories(AdapterItemListener callback);

    // ===== 删除 =====
    void removeCategory(GoodsCategoryBean bean, AdapterItemListener callback);
    // ===== 添加 =====
    void saveCategory(GoodsCategoryBean bean, AdapterItemListener callback);
    // ===== 清空 =====
    void clearCategories(AdapterItemListener callback);

}
