package com.quasavik.mylibrary.pop;

import android.content.Intent;

import com.quasavik.mylibrary.activity.MovieSearchActivity;

/**
 * kind 0 opens online search with searchType "bangumi"; any other kind uses "tmdb". Both close the
 * popup before starting MovieSearchActivity from pop.d.
 */
public final class MovieTypeConsumer implements oc.g_2 {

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
                pop.e(true);
                Intent intent = new Intent(pop.d, MovieSearchActivity.class);
                intent.putExtra("isOnline", true);
                intent.putExtra("searchType", "bangumi");
                pop.d.startActivity(intent);
                break;
            }
            default: {
                pop.e(true);
                Intent intent = new Intent(pop.d, MovieSearchActivity.class);
                intent.putExtra("isOnline", true);
                intent.putExtra("searchType", "tmdb");
                pop.d.startActivity(intent);
                break;
            }
        }
    }
}
