/*
 * RxJava click consumer for a MovieAddTypePop that closes the popup and opens MovieSearchActivity
 * in online mode. Kind 0 sets searchType to "bangumi", and any other kind sets "tmdb".
 */
package com.quasavik.mylibrary.pop;

import android.content.Intent;

import com.quasavik.mylibrary.activity.MovieSearchActivity;

public final class MovieTypeConsumer implements io.reactivex.rxjava3.functions.Consumer {

    public final MovieAddTypePop pop;
    public final int kind;

    public MovieTypeConsumer(MovieAddTypePop pop, int kind) {
        this.kind = kind;
        this.pop = pop;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                pop.dismiss(true);
                // The two branches differ only in the searchType extra. Both start the activity
                // from the popup's context after calling dismiss.
                Intent intent = new Intent(pop.getContext(), MovieSearchActivity.class);
                intent.putExtra("isOnline", true);
                intent.putExtra("searchType", "bangumi");
                pop.getContext().startActivity(intent);
                break;
            }
            default: {
                pop.dismiss(true);
                Intent intent = new Intent(pop.getContext(), MovieSearchActivity.class);
                intent.putExtra("isOnline", true);
                intent.putExtra("searchType", "tmdb");
                pop.getContext().startActivity(intent);
                break;
            }
        }
    }
}
