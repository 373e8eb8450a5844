/*
 * Declares the local movie store: CRUD, filtered and keyword searches, title and id lookups, and
 * single-column updates. Each method answers through a callback instead of a return value. The
 * callback type differs between methods, so callers must pass the type each signature names.
 */
package app.cloud;

import app.dispatch.MultiTaskHandler;
import app.travel.async.LatchCallback;

import com.quasavik.mylibrary.activity.ActivityHolder;
import com.quasavik.mylibrary.activity.MovieAddCallback;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.pop.PopCallback;

import java.util.ArrayList;

/**
 * 电影数据源抽象：本地 CRUD 契约，由 DAO 实现。
 */
public interface MovieDataSource {
    // ==================== 基础 CRUD ====================
    void queryMovies(String status, String attr, String mediaType, MovieResultCallback callback);
    void insertMovie(MovieBean bean, MovieResultCallback callback);
    void updateMovie(MovieBean bean, MovieAddCallback callback);
    void deleteMovie(MovieResultCallback callback, String id);
    /**
     * MovieDao answers with a Boolean that is true when a row has the id.
     */
    void existsMovie(MultiTaskHandler callback, String id);
    // ==================== 按状态/属性查询 ====================
    void queryMoviesFiltered(String statusFilter, String attrFilter, String mediaTypeFilter, MovieResultCallback callback);
    // ==================== 单字段更新 ====================
    void updateAttr(String id, String attr, MovieResultCallback callback);
    /**
     * In MovieDao, progress, status and last time are each written as text to their own single
     * column.
     */
    void updateProgress(String id, String progress, MovieResultCallback callback);
    void updateStatus(String id, String status, MovieResultCallback callback);
    void updateLastTime(String id, String lastTime, PopCallback callback);
    /** The movie's note, kept in its review column. */
    void updateMovieNote(String id, String note, PopCallback callback);
    void findMovieByTitle(LatchCallback callback, String title);
    /**
     * MovieDao expects String ids in the list and returns every row when the list is empty.
     */
    void getMoviesByIds(ArrayList list, ActivityHolder callback3);
    void searchMovies(MovieResultCallback callback, String keyword);
}
