/*
 * Declares the blogger store's operations. Each one returns void and hands its outcome to a
 * callback. Tag, category and platform deletes and renames report through BooleanFlagCallback.
 * Blogger add and update report through BloggerAddCallback2, blogger deletion through UiCallback,
 * tag replacement through CategoryEditCallback3, and all the rest through CloudCallbackResult. The
 * callback comes first in some signatures and last in others, so each call must follow its own
 * order. The default methods map callers' names and argument shapes onto the abstract ones, so an
 * implementation need only provide those.
 */
package cloud.melsatia;

import com.quasavik.mylibrary.activity.BloggerAddCallback2;
import com.quasavik.mylibrary.activity.BooleanFlagCallback;
import com.quasavik.mylibrary.activity.CategoryEditCallback3;
import com.quasavik.mylibrary.activity.UiCallback;
import com.quasavik.mylibrary.bean.BloggerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The blogger store: bloggers, their visits, tags, categories and platforms. The local store
 * (app.store.LocalDataStore) and the cloud repository both serve it; AppDatabaseQueries
 * .createImageLoader picks one.
 */
public interface AuthSession {
    void deleteTag(BooleanFlagCallback callback, String tagName);
    void loadDailyVisitCounts(String blogggerId, int days, CloudCallbackResult callback);
    void findBloggers(CloudCallbackResult callback, String keyword);
    void deleteCategory(BooleanFlagCallback callback, String tagName);
    void loadBloggerByName(CloudCallbackResult callback, String bloggerName);
    void addVisit(CloudCallbackResult callback, String bloggerId);
    void loadTagNames(CloudCallbackResult callback, String category);
    void loadSpecialFollows(CloudCallbackResult callback);
    void deleteVisit(int id, CloudCallbackResult callback);
    void loadNameAvatars(CloudCallbackResult callback);
    void deleteBlogger(BloggerBean blogger, UiCallback callback);
    void loadBloggersByCategory(int days, CloudCallbackResult callback, String category, String sortField);
    void updateBlogger(BloggerBean blogger, BloggerAddCallback2 callback);
    /**
     * tags is an ArrayList and flags maps names to booleans; refreshItems passes a category type
     * as tagName.
     */
    void replaceTags(CategoryEditCallback3 callback, String tagName, ArrayList<String> tags, HashMap<String, Boolean> flags);
    void renameTag(BooleanFlagCallback callback, String oldName, String newName, boolean archived);
    void checkTagExists(String tagName, String category, CloudCallbackResult callback);
    void insertTag(CloudCallbackResult callback, String tagName, String type, boolean archived);
    void addBlogger(BloggerBean blogger, BloggerAddCallback2 callback);
    void loadBloggerRanks(String category, int days, CloudCallbackResult callback);
    void archiveBloggers(List<String> bloggerIds, CloudCallbackResult callback);
    void loadRecentVisitCount(String bloggerId, int days, CloudCallbackResult callback);
    void queryAllBloggers(CloudCallbackResult callback);
    void loadBloggerById(CloudCallbackResult callback, String id);
    void loadCategoryNames(CloudCallbackResult callback);
    void loadPlatformNames(CloudCallbackResult callback);
    void deletePlatform(BooleanFlagCallback callback, String tagName);
    /**
     * Unlike renameTag, the platform and category renames take both names first and the callback
     * last.
     */
    void renamePlatform(String oldName, String newName, BooleanFlagCallback callback);
    void renameCategory(String oldName, String newName, BooleanFlagCallback callback);
    void checkTagArchived(CloudCallbackResult callback, String tagName);
    void loadRecentCategoryNames(int days, CloudCallbackResult callback);

    /**
     * Saves a category type's items in their order (CategoryEditActivity): replaceTags with each
     * item's archived flag, given as text ("true"/"false").
     */
    default void refreshItems(CategoryEditCallback3 callback, String categoryType, List<String> names,
            HashMap<String, String> archivedFlags) {
        // Boolean.parseBoolean gives true only for "true" in any letter case: "TRUE" becomes true,
        // while "yes", "1" and null become false.
        HashMap<String, Boolean> flags = new HashMap<>();
        // The flags follow archivedFlags' keys, not names: a name with no entry gets no flag, and
        // an entry for a name not in the list is still passed on.
        for (java.util.Map.Entry<String, String> entry : archivedFlags.entrySet()) {
            flags.put(entry.getKey(), Boolean.parseBoolean(entry.getValue()));
        }
        // names is copied into a new ArrayList, which replaceTags' parameter type needs; the
        // implementation works on the copy.
        replaceTags(callback, categoryType, new ArrayList<>(names), flags);
    }

    /** renameCategory under the name the blogger category rename (ItemActionHandler) calls. */
    default void renameBloggerCategory(String oldName, String newName, BooleanFlagCallback callback) {
        // This only delegates, so both names behave alike unless an implementation overrides this
        // one.
        renameCategory(oldName, newName, callback);
    }

    /** renamePlatform under the name the blogger platform rename (ItemActionHandler) calls. */
    default void renameBloggerPlatform(String oldName, String newName, BooleanFlagCallback callback) {
        // The same delegation as above, for platforms.
        renamePlatform(oldName, newName, callback);
    }
}
