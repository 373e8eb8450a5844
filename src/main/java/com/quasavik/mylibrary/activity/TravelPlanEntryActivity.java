/*
 * Shows one kind of item linked to a travel plan (contacts, articles, photos or links) in a
 * RecyclerView. The "type" extra set by start chooses the title, the layout manager and the
 * loading path. The contacts path and the no-notes path call updateEmptyView directly. Note ids
 * are walked one at a time by processNoteIds, with TaskCallback kind 15 re-entering through
 * uploadNext. loadImages merges image paths from infoBeans and eventBeans into display paths and
 * file names, then refreshes the empty view.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.session.d2_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cloud2.NoteCloudService;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.disposal.HabitUtils;
import org.slf4j.helpers.g_2;
import app.task3.TaskCallback;
import app.travel.async.TravelRepository;
import views.ViewGroupBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TravelPlanEntryActivity extends AppCompatActivity {
    /**
     * 类型：0，联系人；1，文章；2，照片；3，链接
     */
    public static final int contactType = 0;

    public d2_2 binding;
    /**
     * Read from the "type" extra, defaulting to 0; 0 shows contacts, 1 articles, 3 links, and any
     * other value photos.
     */
    public int entryType;

    public ArrayList contacts = new ArrayList<>();
    public ArrayList notes = new ArrayList<>();
    /**
     * Final and reused: loadImages clears and refills it, keeping the same list instance that
     * other code holds.
     */
    public final ArrayList imagePaths = new ArrayList<>();
    public final ArrayList imageNames = new ArrayList<>();

    public ArrayList items = new ArrayList<>();
    public ContentAdapter adapter;

    public List infoBeans = new ArrayList<>();
    public List eventBeans = new ArrayList<>();

    /**
     * Null when the "bean" extra is missing, in which case onCreate finishes the activity before
     * using it.
     */
    public TravelPlanBean plan;
    public TravelRepository repository;

    /**
     * 加载图片
     */
    public static void loadImages(TravelPlanEntryActivity activity) {
        // Clearing first means repeated calls replace the previous result instead of appending
        // duplicates.
        activity.imagePaths.clear();
        activity.imageNames.clear();

        // Collects images from info beans first and then event beans, keeping first-seen order
        // with no duplicates across both sources.
        ArrayList allImages = new ArrayList<>();

        if (activity.infoBeans != null) {
            for (TravelPlanInfoBean infoBean : (List<TravelPlanInfoBean>) activity.infoBeans) {
                addUniqueImages(infoBean.getImages(), allImages);
            }
        }

        if (activity.eventBeans != null) {
            for (TravelEventBean eventBean : (List<TravelEventBean>) activity.eventBeans) {
                addUniqueImages(eventBean.getImages(), allImages);
            }
        }

        for (String imagePath : (ArrayList<String>) allImages) {
            activity.imagePaths.add(
                    !imagePath.startsWith("http") && !imagePath.startsWith("android://") && !imagePath.startsWith("/") ?
                            AppDataUtils.getFileInFilesDir(activity.getApplicationContext(), getFileName(imagePath)).getAbsolutePath() : imagePath);
            // Names stay index-aligned with imagePaths because exactly one name is added per path.
            activity.imageNames.add(getFileName(imagePath));
        }

        activity.updateEmptyView();
    }

    /**
     * 添加不重复的图片
     */
    public static void addUniqueImages(ArrayList source, ArrayList target) {
        // A null source list is skipped, so beans without images add nothing.
        if (source == null) return;
        for (String image : (ArrayList<String>) source) {
            // isEmpty rejects both null and "", and contains compares with equals, so the same
            // string from two beans is kept once.
            if (!TextUtils.isEmpty(image) && !target.contains(image)) target.add(image);
        }
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String path) {
        // URLs are returned whole. For local paths the text after the last slash is returned, e.g.
        // "/a/b.jpg" gives "b.jpg"; a path with no slash, or one ending in a slash such as "abc/",
        // is returned unchanged.
        if (!path.startsWith("http") && !path.startsWith("android://")) {
            int lastSlash = path.lastIndexOf('/');
            if (lastSlash != -1 && lastSlash < path.length() - 1) return path.substring(lastSlash + 1);
        }
        return path;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_travel_plan_entry, null, false);
        // 依次查找必需的子视图，缺失时抛出带有视图ID的异常
        int missingId = R.id.fl_empty;
        // Same pattern as the other settings screen: missingId is set before each lookup so the
        // final throw names the first view not found.
        View emptyView = g_2.findDescendantById(view, R.id.fl_empty);
        if (emptyView != null) {
            FrameLayout emptyLayout = (FrameLayout) emptyView;
            ViewGroupBinding emptyBinding = new ViewGroupBinding(5, emptyLayout, emptyLayout);
            missingId = R.id.iv_back;
            ImageView backView = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
            if (backView != null) {
                missingId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(view, R.id.recycler_view);
                if (recyclerView != null) {
                    missingId = R.id.tv_title;
                    TextView titleView = (TextView) g_2.findDescendantById(view, R.id.tv_title);
                    if (titleView != null) {
                        FrameLayout root = (FrameLayout) view;
                        binding = new d2_2(root, emptyBinding, backView, recyclerView, titleView, 22);
                        setContentView(binding.c());

                        // The "bean" and "type" keys must match those written by start.
                        plan = (TravelPlanBean) getIntent().getSerializableExtra("bean");
                        entryType = getIntent().getIntExtra("type", 0);

                        // Returns after the content view is set but before the repository or
                        // adapter are created, so nothing later runs with a null plan.
                        if (plan == null) {
                            finish();
                            return;
                        }

                        repository = HabitUtils.createTravelPlanService(getApplicationContext());

                        ((TextView) binding.f).setText(entryType == 0 ? "联系人" : entryType == 1 ? "文章" : entryType == 3 ? "链接" : "照片");
                        // Photos use a 3-column grid; every other type uses a vertical list.
                        if (entryType == 2) {
                            ((RecyclerView) binding.e).setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                        } else {
                            ((RecyclerView) binding.e).setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                        }
                        // Created before the switch because updateEmptyView dereferences adapter
                        // and is called from the branches below.
                        adapter = new ContentAdapter(this);
                        ((RecyclerView) binding.e).setAdapter(adapter);

                        // The back view's clicks are throttled to the first one in each 300 ms
                        // window, using dispatcher kind 18.
                        HabitUtils.clicksOf((ImageView) binding.d).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionDispatcher2(this, 18));

                        switch (entryType) {
                            case 0:
                                // The plan's contact ids are one comma-separated string; an empty
                                // or null value yields an empty list without a lookup.
                                contacts = TextUtils.isEmpty(plan.getContactId()) ? new ArrayList() :
                                        AppDataUtils.findContactsByIds(getApplicationContext(), Arrays.asList(plan.getContactId().split(",")));
                                updateEmptyView();
                                break;
                            case 1:
                                notes = new ArrayList<>();
                                List<Long> noteIds = plan.getPersonalNoteIdList();
                                // With no note ids the empty placeholder is shown at once;
                                // otherwise the walk starts at index 0.
                                if (noteIds == null || noteIds.isEmpty()) {
                                    updateEmptyView();
                                } else {
                                    processNoteIds(AppDataUtils.createNoteRepository(getApplicationContext()), noteIds, 0);
                                }
                                break;
                            case 3:
                                // Links (type 3) and photos (type 2) finish in repository
                                // callbacks, not inline. Photos issue two requests with separate
                                // callbacks.
                                repository.removeInfos(new CallbackHub(this, 22), plan.getId());
                                break;
                            case 2:
                                repository.removeInfos(new TravelPlanCallback2(this, 5), plan.getId());

                                repository.deleteDayPlaces(new CallbackDispatcher6(this, 21), plan.getId());
                                break;
                        }
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /** The name TaskCallback kind 15 continues the note loading under (= processNoteIds). */
    public final void uploadNext(NoteCloudService noteService, List noteIds, int currentIndex) {
        processNoteIds(noteService, noteIds, currentIndex);
    }

    public final void processNoteIds(NoteCloudService noteService, List<Long> noteIds, int currentIndex) {
        // Past the end of the list the walk stops, and the view is touched only if the activity is
        // still alive, since this can run from an asynchronous callback.
        if (currentIndex >= noteIds.size()) {
            if (!isFinishing() && !isDestroyed()) {
                updateEmptyView();
            }
            return;
        }

        Long id = noteIds.get(currentIndex);
        // Null or non-positive ids are skipped by recursing to the next index without a service
        // call.
        if (id == null || id <= 0) {
            processNoteIds(noteService, noteIds, currentIndex + 1);
            return;
        }
        // The TaskCallback carries the service, list and index so its kind-15 handling can
        // continue the walk through uploadNext.
        noteService.deleteNote(id, new TaskCallback(this, noteService, noteIds, currentIndex, 15));
    }

    public final void updateEmptyView() {
        // Notifies the adapter first so getItemCount reflects the current data before the
        // placeholder is shown (zero items) or hidden.
        adapter.notifyDataSetChanged();
        ((FrameLayout) ((ViewGroupBinding) binding.c).container).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts the plan and type under the keys that onCreate reads back.
     */
    public static void start(FragmentActivity activity, TravelPlanBean bean, int type) {
        Intent intent = new Intent(activity, TravelPlanEntryActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

}
