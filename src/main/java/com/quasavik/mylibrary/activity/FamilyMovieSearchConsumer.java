package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import function.ObjectConsumer;

/**
 * The clicks of FamilyMovieSearchActivity: 0 close, 1 search with the chosen filters and send (or,
 * in note mode, return) the result link, 2..6 the status tabs (all, to watch, watching, watched,
 * skipped), 7 the media-type chooser, 8 the category chooser.
 */
public final class FamilyMovieSearchConsumer implements ObjectConsumer {
    public final FamilyMovieSearchActivity activity;
    public final int kind;

    public FamilyMovieSearchConsumer(FamilyMovieSearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object unit) {
        switch (kind) {
            case 0:
                activity.hideKeyboard();
                activity.finish();
                return;
            case 1: {
                // One search at a time; the callback clears loading.
                if (activity.loading) return;
                activity.loading = true;
                activity.hideKeyboard();
                // Tab 0 is every status; tabs 1..4 are the stored statuses "0".."3".
                String status = activity.statusIndex == 0 ? "" : String.valueOf(activity.statusIndex - 1);
                String mediaType = filterText(activity.mediaTypeView.getText().toString());
                String category = filterText(activity.categoryView.getText().toString());
                String keyword = activity.keywordEdit.getText().toString().trim();
                activity.resultListener.queryMoviesFiltered(status, category, mediaType,
                        new androidx.media3.session.d2_2(activity, keyword, status, mediaType, category, 5));
                return;
            }
            case 7:
                activity.hideKeyboard();
                activity.dataLoader.loadAllCategories(new AdapterClickListener(activity, 18));
                return;
            case 8:
                activity.hideKeyboard();
                activity.dataSource.fetchCategories(new ActivityCallback2(activity, 24));
                return;
            default:
                activity.selectStatus(kind - 2);
        }
    }

    /** The chooser labels "全部" and an empty label mean no filter. */
    private static String filterText(String text) {
        return TextUtils.isEmpty(text) || "全部".equals(text) ? "" : text;
    }
}
