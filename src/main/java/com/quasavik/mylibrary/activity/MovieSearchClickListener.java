/*
 * Handles clicks for MovieSearchActivity, with the behaviour fixed by a mode code given at
 * construction. Modes 0 and 3 start an online search with the "tmdb" source, and mode 1, mode 4
 * and any other value use "bangumi". Mode 2 leaves the search for MovieAddActivity and carries the
 * typed text over.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

public final class MovieSearchClickListener implements View.OnClickListener {
    public final int mode;
    public final MovieSearchActivity activity;
    
    public MovieSearchClickListener(MovieSearchActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Values outside 0 to 3 fall through to default, which searches with bangumi.
        switch (mode) {
            case 0:
                MovieSearchActivity activity = this.activity;
                int page2 = MovieSearchActivity.DEFAULT_INDEX;
                activity.startOnlineSearch("tmdb");
                break;
            case 1:
                MovieSearchActivity activity3 = this.activity;
                int page3 = MovieSearchActivity.DEFAULT_INDEX;
                activity3.startOnlineSearch("bangumi");
                break;
            case 2:
                MovieSearchActivity activity5 = this.activity;
                // The trimmed search text is sent to the add screen as the presetName extra.
                String query = CommonHelper.getTrimmedText(activity5.binding.etSearch);
                Intent intent = new Intent(activity5, MovieAddActivity.class);
                intent.putExtra("presetName", query);
                activity5.startActivity(intent);
                // The search screen finishes after starting the add screen, so Back from the add
                // screen does not return to the search.
                activity5.finish();
                break;
            case 3:
                MovieSearchActivity activity7 = this.activity;
                int page7 = MovieSearchActivity.DEFAULT_INDEX;
                activity7.startOnlineSearch("tmdb");
                break;
            default: // case 4
                MovieSearchActivity activity9 = this.activity;
                int page9 = MovieSearchActivity.DEFAULT_INDEX;
                activity9.startOnlineSearch("bangumi");
                break;
        }
    }
}
