/*
 * Continues a media-type change after a cloud call returns. Errors of both kinds go to listener
 * via dispatchErrorToCallback. A Void success of kind 0 chains into fetchMovieMediaTypes with a
 * CardNoteCallbackHub. A movie-list success of any other kind rewrites the matching movies in
 * memory and hands them, from index 0, to fetchMovieDetails with listener.
 */
package app.cloud;

import com.quasavik.mylibrary.activity.CardNoteCallbackHub;
import com.quasavik.mylibrary.bean.MovieBean;

import java.util.ArrayList;
import java.util.List;

import app.sync.CloudRepository;

/**
 * Kind 0 deletes the media type named mediaType once a write succeeds. Other kinds set every
 * movie whose media type equals mediaType to newMediaType; an empty newMediaType clears it.
 */
public final class MediaTypeCallback implements CategoryResultCallback, MovieResultCallback {
    /**
     * 0 expects a Void result; any other value expects a List of MovieBean.
     */
    public final int kind;
    public final CloudRepository presenter;
    public final String mediaType;
    public final String newMediaType;
    public final CategoryResultCallback listener;

    public MediaTypeCallback(CloudRepository presenter, String mediaType, String newMediaType, CategoryResultCallback listener, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.mediaType = mediaType;
        this.newMediaType = newMediaType;
        this.listener = listener;
    }

    @Override
    public void onError3(String msg) {
        int kind = this.kind;
        CategoryResultCallback listener = this.listener;
        CloudRepository presenter = this.presenter;
        switch (kind) {
            case 0:
                presenter.dispatchErrorToCallback(listener, msg);
                return;
            default:
                presenter.dispatchErrorToCallback(listener, msg);
                return;
        }
    }

    @Override
    public void onSuccess(Object result) {
        int kind = this.kind;
        CloudRepository presenter = this.presenter;
        String mediaType = this.mediaType;
        switch (kind) {
            case 0:
                Void ignored = (Void) result;
                CategoryResultCallback listener2 = new CardNoteCallbackHub(this, 7);
                CloudRepository.fetchMovieMediaTypes(presenter, listener2, mediaType);
                return;
            default:
                List movies = (List) result;
                List matchedMovies = new ArrayList();
                for (MovieBean movie : (List<MovieBean>) movies) {
                    String oldMediaType = movie.getMediaType();
                    // The match is exact and case-sensitive. With mediaType "TV", movies typed
                    // "TV", "tv" and "Film" give one match, and a movie whose media type is null
                    // never matches.
                    if (mediaType.equals(oldMediaType)) {
                        movie.setMediaType(newMediaType);
                        matchedMovies.add(movie);
                    }
                }
                // No matching movie means nothing to write, so the listener gets a null success at
                // once.
                if (matchedMovies.isEmpty()) {
                    presenter.postCategoryResult(listener, null);
                    return;
                }
                CloudRepository.fetchMovieDetails(presenter, matchedMovies, 0, listener);
                return;
        }
    }
}
