/*
 * Shows app scenes grouped by category. onCreate checks the required views, wires the list adapter
 * and throttled click handlers, and then calls loadScenes. loadScenes reads every row of the
 * app_scene table and turns each row into an AppInfo through resolveApps. It attaches each app to
 * the category whose id equals the app's description and hands the result to the adapter. With a
 * category_id extra only that category is listed; otherwise all categories are listed in sorted
 * order with a footer. Each AppSceneChangedEvent on the EventBus runs loadScenes again, from
 * registration in onCreate until onDestroy.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import app.disposal.HabitUtils;
import com.quasavik.mylibrary.bean.AppSceneApp;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.AppSceneRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.ThreadMode;

import adapters.AppSceneAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import databinding.AppSceneBinding;
import model.AppSceneChangedEvent;
import app.localdata.LocalDataUtils;

public class AppSceneActivity extends AppCompatActivity {
   public AppSceneBinding binding;
   public AppSceneAdapter adapter;
   /**
    * Set from the category_id extra in onCreate, before the first loadScenes; null means every
    * category is listed.
    */
   public String categoryId;
   public List scenes;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Registered before the view checks, so the activity is already a subscriber even if
      // onCreate later throws; onDestroy unregisters only when still registered.
      EventBus.getDefault().register(this);
      // Dark status-bar icons are used only outside night mode.
      ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(this.getApplicationContext()))
         .init();
      View view = this.getLayoutInflater().inflate(R.layout.activity_app_scene, null, false);
      // Each required child is looked up in turn; the first missing one is reported
      int missingId = R.id.iv_close;
      ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
      if (ivClose != null) {
         missingId = R.id.iv_sort;
         ImageView ivSort = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_sort);
         if (ivSort != null) {
            missingId = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) org.slf4j.helpers.g_2.findDescendantById(view, R.id.progress_bar);
            if (progressBar != null) {
               missingId = R.id.recycler_view;
               RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
               if (recyclerView != null) {
                  // The cast requires the inflated layout's root to be a LinearLayout.
                  LinearLayout root = (LinearLayout) view;
                  this.binding = new AppSceneBinding(root, ivClose, ivSort, progressBar, recyclerView, 1);
                  this.setContentView(root);
                  this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
                  this.adapter = new AppSceneAdapter(6);
                  // Taps on these two child views of a row reach the listener set on the next
                  // line; other taps inside a row do not.
                  this.adapter.addChildClickViewIds(R.id.tv_name, R.id.iv_add);
                  this.adapter.setOnItemChildClickListener(new AppSceneChildClickListener(this, 2));
                  this.binding.recyclerView.setAdapter(this.adapter);
                  // Showing a single category hides the sort button, and no footer is added in
                  // that mode.
                  if (this.getIntent().hasExtra("category_id")) {
                     this.categoryId = this.getIntent().getStringExtra("category_id");
                     this.binding.ivSort.setVisibility(View.GONE);
                  } else {
                     View footer = LayoutInflater.from(this).inflate(R.layout.footer_app_scene_category, this.binding.recyclerView, false);
                     // throttleFirst lets through the first footer click in each 300 ms window and
                     // drops the rest, so a double tap acts once.
                     HabitUtils.clicks(footer).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppSceneClickAction(this, 2));
                     this.adapter.addFooterView(footer);
                  }

                  // Runs after categoryId is set, because loadScenes picks its branch from that
                  // field.
                  this.loadScenes();
                  HabitUtils.clicks(this.binding.ivClose).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppSceneClickAction(this, 0));
                  HabitUtils.clicks(this.binding.ivSort).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new AppSceneClickAction(this, 1));
                  return;
               }
            }
         }
      }

      // Reached only when a lookup returned null; missingId then holds the id of the first view
      // not found, because it is updated just before each lookup.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
   }

   /**
    * Builds the whole list again on every call, both from onCreate and from each scene-changed
    * event.
    */
   public final void loadScenes() {
      Context context = this.getApplicationContext();
      PackageManager packageManager = this.getPackageManager();
      SQLiteOpenHelper dbHelper = new AppDatabaseHelper(context);
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      // Null selection, grouping and ordering arguments return every row, with only these three
      // columns.
      Cursor cursor = db.query("app_scene", new String[]{"category_id", "package_name", "description"}, (String)null, (String[])null, (String)null, (String)null, (String)null);
      ArrayList<AppSceneRecord> records = new ArrayList();

      while(cursor.moveToNext()) {
         String recordCategoryId = cursor.getString(cursor.getColumnIndexOrThrow("category_id"));
         String packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
         String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
         AppSceneRecord appSceneRecord = new AppSceneRecord();
         appSceneRecord.categoryId = recordCategoryId;
         appSceneRecord.packageName = packageName;
         appSceneRecord.description = description;
         records.add(appSceneRecord);
      }

      // The cursor and the helper are closed before the package lookups, because every row has
      // already been copied into records.
      cursor.close();
      dbHelper.close();
      ArrayList<AppInfo> apps = resolveApps(packageManager, records);
      ArrayList<AppSceneCategoryBean> categories = LocalDataUtils.getAppSceneCategories(this.getApplicationContext());
      if (this.categoryId != null) {
         Iterator categoryIterator = categories.iterator();

         AppSceneCategoryBean category;
         while(true) {
            if (!categoryIterator.hasNext()) {
               // When no category has the requested id, the method returns here and the adapter
               // keeps whatever list it already had.
               return;
            }

            category = (AppSceneCategoryBean)categoryIterator.next();
            if (category.getId().equals(this.categoryId)) {
               break;
            }
         }

         Iterator appIterator = apps.iterator();

         while(appIterator.hasNext()) {
            AppInfo app = (AppInfo)appIterator.next();
            // resolveApps stores the row's category_id in app.description. For example, a row with
            // category_id "work" joins the category whose getId() is "work".
            if (category.getId().equals(app.description)) {
               category.getData().add(app);
            }
         }

         // The adapter receives a list that holds just the matched category.
         this.adapter.setList(new ArrayList(Arrays.asList(category)));
      } else {
         // Categories are ordered by the key that SceneCategoryPosition extracts. A category with
         // no matching apps stays in the list with its data unchanged.
         List<AppSceneCategoryBean> sortedList = (List)categories.stream().sorted(Comparator.comparing(new com.google.common.collect.SceneCategoryPosition(this, 1))).collect(Collectors.toList());
         Iterator categoryIterator = sortedList.iterator();

         while(categoryIterator.hasNext()) {
            AppSceneCategoryBean category = (AppSceneCategoryBean)categoryIterator.next();
            Iterator appIterator = apps.iterator();

            while(appIterator.hasNext()) {
               AppInfo app = (AppInfo)appIterator.next();
               if (category.getId().equals(app.description)) {
                  category.getData().add(app);
               }
            }
         }

         this.adapter.setList(sortedList);
      }

   }

   @Override
   public final void onDestroy() {
      // The check avoids unregistering an activity that is no longer registered.
      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }

      super.onDestroy();
   }

   /**
    * MAIN thread mode delivers the event on the UI thread, so loadScenes can update the adapter
    * directly.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onMessageEvent(AppSceneChangedEvent appSceneEvent) {
      this.loadScenes();
   }

   /** The installed apps of the scene rows (an app no longer installed is left out); description holds the scene's category id, as LocalDataUtils.toAppInfo sets it. */
   static ArrayList<AppInfo> resolveApps(PackageManager packageManager, ArrayList<AppSceneRecord> records) {
      ArrayList<AppInfo> apps = new ArrayList<>();
      for (AppSceneRecord record : records) {
         try {
            // Flags 0 asks for no extra data. A package that is not installed throws
            // NameNotFoundException, and that row is skipped.
            android.content.pm.ApplicationInfo info = packageManager.getApplicationInfo(record.packageName, 0);
            AppInfo app = new AppInfo();
            app.icon = info.loadIcon(packageManager);
            app.setLabel(String.valueOf(info.loadLabel(packageManager)));
            app.packageName = record.packageName;
            app.description = record.categoryId;
            app.category = record.description;
            apps.add(app);
         } catch (PackageManager.NameNotFoundException e) {
            // uninstalled since it was added to the scene
         }
      }
      return apps;
   }
}
