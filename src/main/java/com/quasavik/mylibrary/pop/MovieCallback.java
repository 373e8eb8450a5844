/*
 * Callback that hands over a selected MovieBean.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.MovieBean;

public interface MovieCallback {
    void onMovieSelected(MovieBean movie);
}
