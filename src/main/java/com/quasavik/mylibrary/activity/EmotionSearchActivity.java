/*
 * Searches emotion records by text or by an evaluation id and shows the results in one of three
 * layouts, chosen by the stored emotion style, with a horizontal row of tags. onCreate registers
 * the activity with EventBus, looks up five views, picks the result adapter, requests tags and
 * popular emotions, then reads the intent extras and may search at once. performSearch runs every
 * query; the keyboard's Done action, a searchKey extra and EmotionChangedEvent posts other than
 * "deletePop" call it. shareEmotion converts a record's images to Base64, posts the record and its
 * JSON on EventBus, and closes the screen.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.EmotionMonthAdapter;
import app.adapter.HomeMultiTypeAdapter;
import app.adapter.MultiTypeItemAdapter;
import app.adapter.PlannerMultiTypeAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.holder.EmotionSearchBinding;
import model.EmotionChangedEvent;
import model.IndexedLabel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class EmotionSearchActivity extends AppCompatActivity {

    /**
     * Holds the root, the search box, the back and search icons, and both RecyclerViews.
     */
    public EmotionSearchBinding binding;
    /**
     * onCreate creates only the result adapter that matches style; the other two result adapters
     * stay null.
     */
    public HomeMultiTypeAdapter userAdapter;
    public PlannerMultiTypeAdapter tagAdapter;
    public EmotionMonthAdapter imageAdapter;
    public MultiTypeItemAdapter coverAdapter;
    /**
     * Filled from AppDataUtils.getAllContacts in onCreate.
     */
    public ArrayList tagList;

    // starter
    public static void startWithKey(Activity activity, String key) {
        // Passes only searchKey, so searchId stays empty and performSearch searches by content.
        UiHelper.startActivityWithExtra(
                activity,
                EmotionSearchActivity.class,
                "searchKey",
                key
        );
    }

    /**
     * searchId makes performSearch query by id, while searchKey fills the box and triggers the
     * search; it must be non-empty, or performSearch returns before querying.
     */
    public static void startWithId(Activity activity, String key, String searchKey) {
        Intent intent = new Intent(activity, EmotionSearchActivity.class).putExtra("searchId", key);
        intent.putExtra("searchKey", searchKey);
        activity.startActivity(intent);
    }

    /**
     * Empty means a content search; otherwise it is the id used by queryEmotionsByEvaluate.
     */
    public String searchId = "";
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmotionChangedEvent event) {
        // ThreadMode.MAIN delivers events on the main thread, so performSearch can touch views;
        // "deletePop" events are ignored and all others rerun the current query.
        if (event.type.equals("deletePop")) return;
        performSearch();
    }

    @Override
    public final void onDestroy() {
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public final void shareEmotion(EmotionBean bean) {
        // This Gson serializes only fields marked with @Expose.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // Image2Base64
        if (!bean.getImages().isEmpty()) {
            // Each image path is resolved to a file in the app's files directory and encoded.
            // Empty or null results are skipped, so the Base64 list can be shorter than the image
            // list.
            for (int i = 0; i < bean.getImages().size(); i++) {
                String imagePath = bean.getImages().get(i);
                File originalFile = app.data2.AppDataUtils.getFileInFilesDir(getApplicationContext(), imagePath);
                String base64String = app.data2.AppDataUtils.fileToBase64(originalFile);
                if (!TextUtils.isEmpty(base64String)) bean.getImagesBase64().add(base64String);
            }
        }
        // Serialization runs after the Base64 strings are added, so the JSON is built from the
        // updated bean; the payload carries both the bean and its JSON.
        IndexedLabel payload = new IndexedLabel(bean, gson.toJson(bean), 2);
        EventBus.getDefault().post(payload);
        // Closes the search screen once the payload has been posted.
        finish();
    }

    /**
     * Stays false unless the "canShare" extra is present.
     */
    public boolean canShare = false;

    public boolean firstLoad = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before the views are set up, so events posted while onCreate runs are still
        // received.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()))
                .init();
        View view = getLayoutInflater().inflate(R.layout.activity_emotion_search, null, false);
        // id tracks the view being looked up, so the exception at the end names the first missing
        // one.
        int id = R.id.et_search;
        EditText searchInput = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_search);
        if (searchInput != null) {
            id = R.id.iv_back;
            ImageView backIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_back);
            if (backIcon != null) {
                id = R.id.iv_search;
                ImageView searchIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_search);
                if (searchIcon != null) {
                    id = R.id.recycler_view;
                    RecyclerView resultRecycler = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                    if (resultRecycler != null) {
                        id = R.id.rv_tags;
                        RecyclerView tagRecycler = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.rv_tags);
                        if (tagRecycler != null) {
                            LinearLayout root = (LinearLayout) view;
                            binding = new EmotionSearchBinding(root, searchInput, backIcon, searchIcon, resultRecycler,
                                    tagRecycler, 0);
                            setContentView(root);
                            // style must be read before the branch below picks the result layout
                            // and adapter.
                            style = AppPreferences.getEmotionSetting(getApplicationContext()).getStyle();
                            binding.searchInput.requestFocus();
                            if (style == 2) {
                                // Style 2 shows a two-column staggered grid whose cover and avatar
                                // children report clicks.
                                binding.resultRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                                coverAdapter = new MultiTypeItemAdapter(6);
                                coverAdapter.setOnItemClickListener(new EmotionSearchCallback(this, 0));
                                coverAdapter.addChildClickViewIds(R.id.iv_cover, R.id.iv_avatar);
                                coverAdapter.setOnItemChildClickListener(new EmotionSearchListener(this));
                                final View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_emotion_search, binding.resultRecycler, false);
                                coverAdapter.setEmptyView(emptyView);
                                binding.resultRecycler.setAdapter(coverAdapter);
                            } else if (style == 1) {
                                // Style 1 shows a vertical list, and its adapter is given the
                                // user's own contact photo.
                                binding.resultRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                String userPhoto = AppPreferences.getSelfContactPhoto(getApplicationContext());
                                userAdapter = new HomeMultiTypeAdapter(userPhoto);
                                userAdapter.setOnItemClickListener(new EmotionSearchCallback(this, 1));
                                userAdapter.addChildClickViewIds(R.id.iv_avatar);
                                userAdapter.setOnItemChildClickListener(new CallbackDispatcher4(this, 10));
                                final View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_emotion_search, binding.resultRecycler, false);
                                userAdapter.setEmptyView(emptyView);
                                binding.resultRecycler.setAdapter(userAdapter);
                            } else {
                                // Any other style, including 0, shows a vertical list with the
                                // month adapter, whose inner image recycler reports child clicks.
                                binding.resultRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                imageAdapter = new EmotionMonthAdapter();
                                imageAdapter.setOnItemClickListener(new EmotionSearchCallback(this, 2));
                                imageAdapter.addChildClickViewIds(R.id.recycler_image);
                                imageAdapter.setOnItemChildClickListener(new AdapterClickListener(this, 12));
                                // The empty view is shown whenever the adapter's list is empty,
                                // e.g. before the first search.
                                final View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_emotion_search, binding.resultRecycler, false);
                                imageAdapter.setEmptyView(emptyView);
                                binding.resultRecycler.setAdapter(imageAdapter);
                            }

                            // Tags are shown in a single horizontal row.
                            tagAdapter = new PlannerMultiTypeAdapter(0);
                            LinearLayoutManager tagLayout = new LinearLayoutManager(getApplicationContext());
                            tagLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
                            binding.tagRecycler.setLayoutManager(tagLayout);
                            binding.tagRecycler.setAdapter(tagAdapter);
                            tagAdapter.setOnItemClickListener(new EmotionSearchCallback(this, 5));

                            // On success the result replaces the tag list; errors are ignored,
                            // leaving the row as it was.
                            com.bumptech.glide.d_2.createEmotionProvider(getApplicationContext())
                                    .loadEmotionTags(new app.emotion.remote.EmotionCallback() {
                                        @Override
                                        public void onSuccess(Object commonTags) {
                                            // handle result
                                            tagAdapter.setList((List) commonTags);
                                        }

                                        @Override
                                        public void onError3(String message) {
                                        }
                                    });
                            tagList = AppDataUtils.getAllContacts(getApplicationContext());

                            com.bumptech.glide.d_2.createEmotionProvider(getApplicationContext())
                                    .fetchPopularEmotions(new EmotionSearchListener(this));

                            // searchId is read before searchKey, so a search triggered by
                            // searchKey takes the id branch when both extras are present.
                            if (getIntent().hasExtra("searchId")) {
                                searchId = getIntent().getStringExtra("searchId");
                            }
                            if (getIntent().hasExtra("searchKey")) {
                                String search = getIntent().getStringExtra("searchKey");
                                binding.searchInput.setText(search);
                                // Puts the cursor at the end of the prefilled text.
                                binding.searchInput.setSelection(search.length());
                                performSearch();
                            }
                            if (getIntent().hasExtra("canShare")) {
                                canShare = getIntent().getBooleanExtra("canShare", false);
                            }
                            // 返回
                            HabitUtils.clicksOf(binding.backIcon)
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(new EmotionSearchCallback(this, 3));

                            // 搜索按钮
                            HabitUtils.clicksOf(binding.searchIcon)
                                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                                    .subscribe(new EmotionSearchCallback(this, 4));

                            // Only the Done action runs a search and consumes the event; other
                            // actions return false so default handling continues.
                            binding.searchInput.setOnEditorActionListener((v, actionId, event) -> {
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    performSearch();
                                    return true;
                                }
                                return false;
                            });
                            return;
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    public int style;

    public static final int STYLE_DEFAULT = 0;

    public final void performSearch() {
        // A blank or whitespace-only query returns early without hiding the keyboard or querying.
        String query = CommonHelper.getTrimmedText(binding.searchInput);
        if (TextUtils.isEmpty(query)) return;

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the focused view's window token; if nothing has focus,
        // this step is skipped.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // The callback receives the query text along with the results.
        MultiActionCallback2 callback = new MultiActionCallback2(this, query, 7);

        // TextUtils.isEmpty is also true for null, so a searchId extra holding null still leads to
        // a content search.
        if (TextUtils.isEmpty(searchId)) {
            com.bumptech.glide.d_2.createEmotionProvider(getApplicationContext()).searchEmotionsByContent(callback, query);
        } else {
            com.bumptech.glide.d_2.createEmotionProvider(getApplicationContext()).queryEmotionsByEvaluate(callback, searchId);
        }
    }
}
