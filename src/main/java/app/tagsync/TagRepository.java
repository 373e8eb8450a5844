/*
 * Tag storage operations, each reporting back through a callback: load all tags, insert one,
 * rename by old name, delete by name.
 */
package app.tagsync;

import com.quasavik.mylibrary.activity.CategoryEditCallback4;
import com.quasavik.mylibrary.activity.CategoryEditCallback5;
import com.quasavik.mylibrary.bean.TagBean;

public interface TagRepository {
    void updateTag(String oldName, String newName, CategoryEditCallback5 callback);

    void loadTags(ResultCallback callback);

    void deleteTag(String name, CategoryEditCallback4 callback);

    void insertTag(TagBean tagBean, ResultCallback callback);
}
