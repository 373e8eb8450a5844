package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

/**
 * The stored movies' posters on a draggable canvas (ImportCallback 25); the search icon looks
 * subjects up online and shows theirs instead (MovieImageListAction, MultiActionCallback 13).
 */
public class MovieImageListActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    /** The views the handlers read. */
    public static final class Views {
        public final View backIcon;
        public final View searchIcon;
        public final View imageCanvas;

        public Views(View root) {
            backIcon = root.findViewById(R.id.iv_back);
            searchIcon = root.findViewById(R.id.iv_search);
            imageCanvas = root.findViewById(R.id.image_canvas);
        }
    }

    public Views binding;
    /** The online search's subjects, as MovieBean. */
    public final ArrayList images = new ArrayList();
    /** The stored movies whose posters the canvas shows. */
    public List items = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_movie_image_list, null, false);
        setContentView(root);
        binding = new Views(root);
        HabitUtils.clicks(binding.backIcon).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MovieImageListAction(this, 0));
        HabitUtils.clicks(binding.searchIcon).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MovieImageListAction(this, 1));
        app.net.AppUtils.createMovieDataSource(getApplicationContext()).queryMovies(null, null, null, new ImportCallback(this, 25));
    }
}
