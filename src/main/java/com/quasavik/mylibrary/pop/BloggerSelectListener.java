/*
 * Callback that is handed the blogger a user selected.
 */
package com.quasavik.mylibrary.pop;

import com.quasavik.mylibrary.bean.BloggerBean;

public interface BloggerSelectListener {
    void onBloggerSelected(BloggerBean blogger);
}
