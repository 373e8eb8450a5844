/*
 * Searches the stored movies or an online site. In offline mode onCreate lists every stored movie
 * through ImportCallback 27 and filters again 300 ms after the last keystroke; performSearch hands
 * the query to ActivityHolder 13. In online mode it searches at once when a keyword arrived.
 * startOnlineSearch calls Bangumi through RetrofitProvider, turns the subjects into MovieBeans and
 * matches them against the store by id through ActivityHolder 14. It calls TMDB through a new
 * Retrofit, with answers going to MovieSearchCallback2. The site buttons and the search button all
 * pass through search or startOnlineSearch.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.SearchResponse;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.network.BangumiApiService;
import com.quasavik.mylibrary.utils.network.TmdbApiService;

import app.adapter.MultiItemAdapter2;
import app.cloud.MovieDataSource;
import app.disposal.HabitUtils;
import app.network.RetrofitProvider;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Searches the stored movies, or TMDB and Bangumi online. Extras: "isOnline" (online search),
 * "searchType" ("tmdb" or "bangumi"), "searchLink" (the text to search for).
 */
public class MovieSearchActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    /** TMDB's API root; the key is the "tmdbApiKey" setting. */
    public static String tmdbBaseUrl = "https://api.themoviedb.org/3/";

    public Binding binding;
    public MultiItemAdapter2 adapter;
    public MovieDataSource searchRepository;
    public boolean isOnline;
    public String searchType = "tmdb";
    /**
     * The main-looper handler runs the delayed search on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance lets removeCallbacks cancel the pending search before a new one
     * is posted.
     */
    private final Runnable delayedSearch = new DelayedRunnable(this, 11);

    /** The views this screen reads. */
    public static final class Binding {
        public EditText etSearch;
        public RecyclerView recyclerView;
    }

    /** Opens a search of the stored movies for keyword. */
    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, MovieSearchActivity.class);
        intent.putExtra("isOnline", false);
        intent.putExtra("searchLink", keyword);
        context.startActivity(intent);
    }

    /**
     * The caller must lower-case the query. Null text never matches, and an empty query matches
     * any non-null text. Example: "Alien" with "ali" becomes "alien", which contains "ali", so the
     * result is true.
     */
    public static boolean matchesQuery(String text, String lowerQuery) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(lowerQuery);
    }

    /**
     * An out-of-range position, such as -1 or one past the end, is ignored instead of throwing.
     */
    public static void removeMovieAt(MovieSearchActivity activity, int position) {
        if (position >= 0 && position < activity.adapter.getData().size()) {
            activity.adapter.removeAt(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_movie_search);
        binding = new Binding();
        binding.etSearch = findViewById(R.id.et_search);
        binding.recyclerView = findViewById(R.id.recycler_view);
        searchRepository = app.net.AppUtils.createMovieDataSource(getApplicationContext());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new MultiItemAdapter2(9);
        // Taps on a row's fl_status go to MultiActionCallback 14; taps elsewhere on the row go to
        // ListenerAdapter 19.
        adapter.addChildClickViewIds(R.id.fl_status);
        adapter.setOnItemClickListener(new ListenerAdapter(this, 19));
        adapter.setOnItemChildClickListener(new MultiActionCallback(this, 14));
        binding.recyclerView.setAdapter(adapter);

        HabitUtils.clicks((ImageView) findViewById(R.id.iv_back)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MovieSearchClickListener2(this, 0));
        HabitUtils.clicks((TextView) findViewById(R.id.tv_search)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MovieSearchClickListener2(this, 1));
        findViewById(R.id.tv_tmdb).setOnClickListener(new MovieSearchClickListener(this, 0));
        findViewById(R.id.tv_bangumi).setOnClickListener(new MovieSearchClickListener(this, 1));
        findViewById(R.id.tv_add).setOnClickListener(new MovieSearchClickListener(this, 2));

        Intent intent = getIntent();
        // Without the extra, the screen opens in offline mode.
        isOnline = intent.getBooleanExtra("isOnline", false);
        if (intent.hasExtra("searchType")) {
            searchType = intent.getStringExtra("searchType");
        }
        String keyword = intent.getStringExtra("searchLink");
        // The cursor is put after the preset keyword.
        if (!TextUtils.isEmpty(keyword)) {
            binding.etSearch.setText(keyword);
            binding.etSearch.setSelection(keyword.length());
        }
        if (isOnline) {
            // Online without a keyword, nothing is fetched until the search button or a site
            // button is pressed.
            if (!TextUtils.isEmpty(keyword)) {
                startOnlineSearch(searchType);
            }
        } else {
            // The stored movies are listed at once; typing filters them after a short pause.
            searchRepository.queryMovies(null, null, null, new ImportCallback(this, 27));
            binding.etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This debounces typing: typing "abc" quickly posts the search and cancels it
                    // twice, so one search runs 300 ms after the "c".
                    handler.removeCallbacks(delayedSearch);
                    handler.postDelayed(delayedSearch, 300L);
                }
            });
        }
    }

    /** The search button: online screens search the chosen site, the others filter the stored movies. */
    public final void search() {
        if (isOnline) {
            startOnlineSearch(searchType);
        } else {
            performSearch();
        }
    }

    /** Filters the stored movies by the search text. */
    public final void performSearch() {
        String query = binding.etSearch.getText().toString().trim();
        searchRepository.queryMovies(null, null, null, new ActivityHolder(this, query, 13));
    }

    public final void startOnlineSearch(String type) {
        // Choosing a site switches the screen to online mode even if it opened offline.
        isOnline = true;
        searchType = type;
        String keyword = binding.etSearch.getText().toString().trim();
        // An empty keyword still records the type, so the next search uses the chosen site.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if ("bangumi".equals(type)) {
            RetrofitProvider.getRetrofit().create(BangumiApiService.class).searchBangumi(keyword, 0, 25).enqueue(new Callback<SearchResponse>() {
                @Override
                public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                    // A non-2xx status or an empty body ends with a failure toast.
                    if (!response.isSuccessful() || response.body() == null) {
                        AppDataUtils.showLongToast(getApplicationContext(), "搜索失败");
                        return;
                    }
                    ArrayList<String> ids = new ArrayList<>();
                    ArrayList<MovieBean> movies = new ArrayList<>();
                    for (Object object : response.body().getItems()) {
                        SearchResponse.SubjectItem item = (SearchResponse.SubjectItem) object;
                        MovieBean movie = new MovieBean();
                        // The Bangumi subject id gets the "animation_" prefix; these ids are what
                        // getMoviesByIds looks up below.
                        movie.setId("animation_" + item.getId());
                        movie.setTitle(item.getNameCn());
                        movie.setOriginalTitle(item.getName());
                        movie.setOverview(item.getSummary());
                        if (item.getImages() != null && !TextUtils.isEmpty(item.getImages().getLarge())) {
                            movie.setPosterPath(item.getImages().getLarge().replace("http://", "https://"));
                        }
                        ids.add(movie.getId());
                        movies.add(movie);
                    }
                    // With no subjects, the empty list is shown directly and the store is not
                    // queried.
                    if (ids.isEmpty()) {
                        adapter.setList(movies);
                    } else {
                        // ActivityHolder 14 receives the parsed movies together with the store
                        // lookup for their ids.
                        searchRepository.getMoviesByIds(ids, new ActivityHolder(MovieSearchActivity.this, movies, 14));
                    }
                }

                @Override
                public void onFailure(Call<SearchResponse> call, Throwable t) {
                    // A network or parsing failure shows the throwable's message.
                    AppDataUtils.showLongToast(getApplicationContext(), "发生错误:" + t.getMessage());
                }
            });
        } else {
            // An unset key gives "", and the request is still sent with it.
            String apiKey = PrefsStore.getInstance(getApplicationContext()).prefs.getString("tmdbApiKey", "");
            // A new Retrofit client is built for each TMDB search, asking for page 1 in zh-CN.
            new Retrofit.Builder().baseUrl(tmdbBaseUrl).addConverterFactory(GsonConverterFactory.create()).build()
                    .create(TmdbApiService.class).searchMedia(apiKey, keyword, 1, "zh-CN").enqueue(new MovieSearchCallback2(this));
        }
    }
}
