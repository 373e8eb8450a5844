/*
 * Handles the movie-search screen's buttons: kind 0 closes the screen and any other kind runs a
 * search with the activity's current state.
 */
package com.quasavik.mylibrary.activity;

import function.ObjectConsumer;

public final class MovieSearchClickListener2 implements ObjectConsumer {
	// selects which click action of the activity this listener performs
	public final int kind;

	public final MovieSearchActivity activity;

	public MovieSearchClickListener2(MovieSearchActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}@Override
	public final void accept(Object p1) {
		int kind = this.kind;
		MovieSearchActivity activity = this.activity;
		switch (kind) {case 0:
				activity.finish();

		return ;default:
			activity.search();

		}}
}
