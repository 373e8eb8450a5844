/*
 * Runs one of many small deferred jobs on a target object; an integer kind, fixed at construction,
 * picks the job, and the target's type depends on that kind. run() is a single switch: each case
 * casts target, some unwrap a holder's inner target, and then it does its job. The jobs include
 * sizing collapsing headers, scanning app storage for a usage list, opening a photo picker,
 * showing the soft keyboard, building popups and refreshing lists. Several cases check for a
 * missing binding, an unready view or a detached screen and then do nothing. Kind 1 does
 * file-system work and hands its sorted result to the UI thread.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.DataUsageBean;
import com.quasavik.mylibrary.bean.message.TodoDayActivityEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.TodoMoreCheckListener;
import com.quasavik.mylibrary.pop.TodoMoreClickConsumer;
import com.quasavik.mylibrary.pop.TodoMorePop;
import com.quasavik.mylibrary.pop.TodoStatusFilterPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.DeletedItem;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.RecycleBin;
import com.kyleduo.switchbutton.SwitchButton;

import app.holder.ContactDetailBinding;
import calendar.MonthTimelineFragment;
import callback.DispatchCallback;
import app.disposal.HabitUtils;
import app.dispatch2.IntSortComparator;
import dispatch.ActionRunnable;
import org.greenrobot.eventbus.EventBus;
import app.family.FamilyBloggerFragment;
import app.family.ListLoadListener;
import app.callback.ActivityHolder;
import model.FlagState;
import app.water.ScrollRunnable;
import app.water.WaterFragment;
import app.work.WorkCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public final class DelayedRunnable implements Runnable {
  /**
   * Chooses the branch run() takes; it must match the real type of target, because each case casts
   * target to the class it expects and a mismatch throws ClassCastException when run() executes.
   */
  public final int kind;

  /**
   * The object the chosen case works on: an activity, a fragment or a callback holding one,
   * depending on kind.
   */
  public final Object target;

  public DelayedRunnable(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    // Kinds 0 to 28 have their own cases; every other value falls through to the default search
    // branch, so an unknown kind still casts target to SearchTextWatcher.
    switch (this.kind) {
      case 0: {
        // Kind 0 stretches the header background and scrim to span from the top of the collapsing
        // toolbar to the bottom of the header, measured from positions after layout.
        ContactDetailActivity contactDetailActivity = (ContactDetailActivity)this.target;
        ContactDetailBinding binding = contactDetailActivity.binding;
        // A null binding means the views are gone, so nothing is resized.
        if (binding == null)
          break; 
        int[] toolbarLocation = new int[2];
        int[] headerLocation = new int[2];
        ((CollapsingToolbarLayout)binding.collapsingToolbar).getLocationInWindow(toolbarLocation);
        (binding.llHeader).getLocationInWindow(headerLocation);
        // Window coordinates make both tops comparable; e.g. toolbar top at 24, header top at 300
        // and header height 200 give 300 + 200 - 24 = 476 pixels.
        int height = headerLocation[1] + (binding.llHeader).getHeight() - toolbarLocation[1];
        // Zero or negative means the header does not yet reach below the toolbar top, and such a
        // height is never applied.
        if (height <= 0)
          break; 
        View headerBg = binding.ivHeaderBg;
        ViewGroup.LayoutParams layoutParams = headerBg.getLayoutParams();
        layoutParams.height = height;
        // Handing the params back through setLayoutParams requests a new layout; changing the
        // height field alone would not be picked up.
        headerBg.setLayoutParams(layoutParams);
        View scrim = binding.vHeaderScrim;
        layoutParams = scrim.getLayoutParams();
        layoutParams.height = height;
        scrim.setLayoutParams(layoutParams);
        break;
      }
      case 1: {
        // Kind 1 builds the file list for one storage category chosen by the activity's type,
        // sorts it and passes it to the activity through runOnUiThread so the views are updated on
        // the UI thread.
        DataUsageDetailActivity dataUsageDetailActivity = (DataUsageDetailActivity)this.target;
        int type = dataUsageDetailActivity.type;
        Context context = dataUsageDetailActivity.getApplicationContext();
        ArrayList<DataUsageBean> arrayList = new ArrayList<>();
        // Every directory is resolved up front whatever the type; the database folder is the
        // parent of the named database file's path.
        File databaseDir = context.getDatabasePath("mydatabase.db").getParentFile();
        File filesDir = context.getFilesDir();
        File[] files = null;
        // getExternalFilesDir returns null when external storage is unavailable, so each use below
        // checks for null first.
        File externalFilesDir = context.getExternalFilesDir(null);
        File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Type mapping: 0 database folder, 1 images, 2 backups, 3 caches, 4 remaining app storage,
        // 5 recycle bin; any other type leaves the list empty, and that empty list is still sorted
        // and posted.
        if (type != 0) {
          if (type != 1) {
            if (type != 2) {
              if (type != 3) {
                if (type != 4) {
                  if (type == 5) {
                    // entries kept in the recycle bin
                    for (DeletedItem deletedItem : RecycleBin.pruneMissing(context)) {
                      // Size and path come from the stored copy the entry points to, while the
                      // label keeps the name the item had before deletion.
                      File file = deletedItem.getFile(context);
                      long length = file.length();
                      String path = file.getAbsolutePath();
                      String name = deletedItem.originalName;
                      arrayList.add(new DataUsageBean(name, length, path));
                    } 
                  } 
                } else {
                  // everything else in the app's storage that is not an image or the recycle bin
                  if (filesDir != null)
                    files = filesDir.listFiles(); 
                  if (files != null)
                    for (int index = 0; index < files.length; ++index) {
                      File file = files[index];
                      // Directories pass this test as well, so they are listed with the size
                      // getSize returns for them, while loose image files are left to type 1.
                      if (!file.isFile() || !app.data2.AppDataUtils.isImageFileName(file.getName())) {
                        Context appContext = dataUsageDetailActivity.getApplicationContext();
                        Object lock = RecycleBin.lock;
                        File appFilesDir = appContext.getFilesDir();
                        // The recycle-bin folder is skipped here because type 5 lists its
                        // contents.
                        if (!new File(appFilesDir, "recently_deleted").equals(file)) {
                          String name = file.getName();
                          long size = DataUsageDetailActivity.getSize(file);
                          String path = file.getAbsolutePath();
                          arrayList.add(new DataUsageBean(name, size, path));
                        } 
                      } 
                    }  
                  // shared_prefs sits in the app data directory, not under filesDir, so it is
                  // collected separately with its own prefix.
                  String dataDir = context.getApplicationInfo().dataDir;
                  DataUsageDetailActivity.collectFileInfos(arrayList, new File(dataDir, "shared_prefs"), "shared_prefs/");
                  if (externalFilesDir != null) {
                    File[] externalFiles = externalFilesDir.listFiles();
                    if (externalFiles != null)
                      for (File file : externalFiles) {
                        // The backups folder (type 2) and the pictures folder (type 1) are
                        // excluded by name so their contents are not also counted here.
                        if (!"backups".equals(file.getName()) && (picturesDir == null
                            || !picturesDir.getName().equals(file.getName()))) {
                          String name = file.getName();
                          long size = DataUsageDetailActivity.getSize(file);
                          String path = file.getAbsolutePath();
                          arrayList.add(new DataUsageBean(name, size, path));
                        } 
                      }  
                  } 
                } 
              } else {
                // Type 3 combines the internal and external cache folders into one list.
                DataUsageDetailActivity.collectFileInfos(arrayList, context.getCacheDir(), "");
                DataUsageDetailActivity.collectFileInfos(arrayList, context.getExternalCacheDir(), "external/");
              } 
            } else if (externalFilesDir != null) {
              // Type 2 lists only the backups folder inside external files, and nothing when
              // external storage is unavailable.
              DataUsageDetailActivity.collectFileInfos(arrayList, new File(externalFilesDir, "backups"), "");
            } 
          } else {
            // images stored in the files dir and the pictures dir
            if (filesDir != null)
              files = filesDir.listFiles(); 
            if (files != null)
              for (int index = 0; index < files.length; ++index) {
                File file = files[index];
                // Only plain files whose names pass the image check count here; the pictures
                // folder is then added through collectFileInfos.
                if (file.isFile() && app.data2.AppDataUtils.isImageFileName(file.getName())) {
                  String name = file.getName();
                  long length = file.length();
                  String path = file.getAbsolutePath();
                  arrayList.add(new DataUsageBean(name, length, path));
                } 
              }  
            DataUsageDetailActivity.collectFileInfos(arrayList, picturesDir, "");
          } 
        } else {
          DataUsageDetailActivity.collectFileInfos(arrayList, databaseDir, "");
        } 
        // Sorting happens before the hand-off, so the UI side receives the list already in its
        // final order.
        Collections.sort(arrayList, new IntSortComparator(26));
        // ThreadRunnable with kind 0 carries the sorted list back to this activity on the main
        // thread.
        dataUsageDetailActivity.runOnUiThread(new ThreadRunnable(0, dataUsageDetailActivity, arrayList));
        break;
      }
      case 2: {
        // Kinds 2 and 3 make the same EmotionActivity call, reached through different holder
        // objects.
        EmotionLoadCallback emotionLoadCallback = (EmotionLoadCallback)this.target;
        emotionLoadCallback.activity.updateBottomSheetDraggable();
        break;
      }
      case 3:
        ((EmotionActivity)((ActivityHolder)this.target).activity).updateBottomSheetDraggable();
        break;
      case 4: {
        EmotionAddCallback2 emotionAddCallback2 = (EmotionAddCallback2)this.target;
        EmotionAddActivity emotionAddActivity = emotionAddCallback2.activity;
        // Kind 4 opens the picture library's selector for the add-emotion screen with Glide as the
        // image engine; the result goes to an ActivityCallback2 built around the original
        // callback.
        com.luck.picture.lib.basic.PictureSelector alertDialogBuilder = com.luck.picture.lib.basic.PictureSelector.create(emotionAddActivity);
        com.luck.picture.lib.basic.PictureSelectionModel builder = new com.luck.picture.lib.basic.PictureSelectionModel(alertDialogBuilder, 0);
        builder.setImageEngine(image.GlideEngine.createGlideEngine());
        builder.forResult(new ActivityCallback2(emotionAddCallback2, 14));
        break;
      }
      case 5: {
        // The table is laid out now: its items are handed over again so every cell redraws
        // with the final column widths (the library's own refresh of the visible rows).
        ExcelTableAdapter tableAdapter = ((ExcelPreviewActivity)this.target).adapter;
        tableAdapter.setAllItems(tableAdapter.getColumnHeaderItems(), tableAdapter.getRowHeaderItems(), tableAdapter.getCellItems());
        break;
      }
      case 6: {
        FamilyContactDetailActivity familyContactDetailActivity = (FamilyContactDetailActivity)this.target;
        ContactDetailBinding binding = familyContactDetailActivity.binding;
        if (binding == null)
          break; 
        int[] toolbarLocation = new int[2];
        int[] headerLocation = new int[2];
        ((CollapsingToolbarLayout)binding.collapsingToolbar).getLocationInWindow(toolbarLocation);
        (binding.llHeader).getLocationInWindow(headerLocation);
        int height = headerLocation[1] + (binding.llHeader).getHeight() - toolbarLocation[1];
        if (height <= 0)
          break; 
        View headerBg = binding.ivHeaderBg;
        ViewGroup.LayoutParams layoutParams = headerBg.getLayoutParams();
        layoutParams.height = height;
        headerBg.setLayoutParams(layoutParams);
        View scrim = binding.vHeaderScrim;
        layoutParams = scrim.getLayoutParams();
        layoutParams.height = height;
        scrim.setLayoutParams(layoutParams);
        break;
      }
      case 7: {
        FamilyMessageActivity familyMessageActivity = (FamilyMessageActivity)this.target;
        // Kind 7 scrolls the message list to its last position, the adapter count minus one.
        familyMessageActivity.messageList.scrollToPosition(familyMessageActivity.messageAdapter.getItemCount() - 1);
        break;
      }
      case 8:
        ((LockActivity)this.target).startAuthentication();
        break;
      case 9:
        ((LockSettingActivity)this.target).showModePicker();
        break;
      case 10:
        // Kind 10 goes through two holders to the message activity and shows a long toast reading
        // 加载中 (loading).
        AppDataUtils.showLongToast(((MessageItemClickListener)((ActionRunnable)this.target).target).activity.getApplicationContext(), "加载中");
        break;
      case 11:
        ((MovieSearchActivity)this.target).performSearch();
        break;
      case 12: {
        PictureClearActivity pictureClearActivity = (PictureClearActivity)this.target;
        // showPictures receives the result of collectPictures directly, so both run on whichever
        // thread executes this runnable.
        pictureClearActivity.showPictures(pictureClearActivity.collectPictures());
        break;
      }
      case 13: {
        QuickActionCommonPhrasesActivity quickActionCommonPhrasesActivity = (QuickActionCommonPhrasesActivity)this.target;
        // "input_method" is the INPUT_METHOD_SERVICE name; when the manager is null the keyboard
        // is not requested.
        InputMethodManager inputMethodManager = (InputMethodManager)quickActionCommonPhrasesActivity.getSystemService("input_method");
        if (inputMethodManager == null)
          break; 
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may still decline;
        // kind 14 does the same for the link screen's field.
        inputMethodManager.showSoftInput(quickActionCommonPhrasesActivity.binding.contentEdit, InputMethodManager.SHOW_IMPLICIT);
        break;
      }
      case 14: {
        QuickActionLinkActivity quickActionLinkActivity = (QuickActionLinkActivity)this.target;
        InputMethodManager inputMethodManager = (InputMethodManager)quickActionLinkActivity.getSystemService("input_method");
        if (inputMethodManager == null)
          break; 
        inputMethodManager.showSoftInput(quickActionLinkActivity.binding.etContent, InputMethodManager.SHOW_IMPLICIT);
        break;
      }
      case 15: {
        TodoActivity todoActivity = (TodoActivity)this.target;
        Context context2 = todoActivity.getApplicationContext();
        TodoMorePop todoMorePop = new TodoMorePop(context2);
        todoMorePop.setContentView(R.layout.pop_todo_more);
        SwitchButton switchButton = (SwitchButton)todoMorePop.findViewById(R.id.switch_status_bing_progress);
        SwitchButton switchButton2 = (SwitchButton)todoMorePop.findViewById(R.id.switch_hide_description);
        SwitchButton switchButton3 = (SwitchButton)todoMorePop.findViewById(R.id.switch_strikethrough);
        SwitchButton switchButton4 = (SwitchButton)todoMorePop.findViewById(R.id.switch_change_progress_hide_pop);
        SwitchButton switchButton5 = (SwitchButton)todoMorePop.findViewById(R.id.switch_show_create_time);
        TextView createTimeView = (TextView)todoMorePop.findViewById(R.id.tv_todo_create_time);
        // The time and widget tab views are stored in the popup's tab fields, where the popup's
        // own code, including the selectTab call below, can reach them.
        todoMorePop.firstTab = createTimeView;
        TextView updateTimeView = (TextView)todoMorePop.findViewById(R.id.tv_todo_update_time);
        todoMorePop.secondTab = updateTimeView;
        TextView widgetTopView = todoMorePop.thirdTab = (TextView)todoMorePop.findViewById(R.id.tv_widget_top);
        TextView widgetRecentView = todoMorePop.fourthTab = (TextView)todoMorePop.findViewById(R.id.tv_widget_recent);
        TextView widgetCombineView = todoMorePop.fifthTab = (TextView)todoMorePop.findViewById(R.id.tv_widget_combine);
        // Checked states are restored before any listener is attached, so loading saved values
        // fires no change handlers.
        switchButton.setChecked(AppPreferences.isStatusBarProgress(todoMorePop.getContext()));
        switchButton2.setChecked(AppPreferences.isHideDescription(todoMorePop.getContext()));
        switchButton3.setChecked(AppPreferences.isStrikethrough(todoMorePop.getContext()));
        switchButton4.setChecked(AppPreferences.isChangeProgressHidePop(todoMorePop.getContext()));
        switchButton5.setChecked(AppPreferences.isShowCreateTime(todoMorePop.getContext()));
        // Order 0 highlights the update-time tab and any other value the create-time tab: the
        // highlighted tab gets the rounded background and white text, the other a transparent
        // background and the title colour.
        if (AppPreferences.getOrderBy(todoMorePop.getContext()) == 0) {
          updateTimeView.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
          createTimeView.setBackgroundColor(todoMorePop.getContext().getColor(R.color.color_translate));
          updateTimeView.setTextColor(todoMorePop.getContext().getColor(R.color.white));
          createTimeView.setTextColor(todoMorePop.getContext().getColor(R.color.color_title_3));
        } else {
          createTimeView.setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
          updateTimeView.setBackgroundColor(todoMorePop.getContext().getColor(R.color.color_translate));
          createTimeView.setTextColor(todoMorePop.getContext().getColor(R.color.white));
          updateTimeView.setTextColor(todoMorePop.getContext().getColor(R.color.color_title_3));
        } 
        // The stored widget data source, 0 when unset, is passed to selectTab to mark the current
        // widget tab.
        todoMorePop.selectTab(PrefsStore.getInstance(todoMorePop.getContext()).prefs.getInt("widgetDataSource", 0));
        // Each listener's index tells the shared listener class which switch changed, 0 to 4 in
        // the order the switches were looked up.
        switchButton.setOnCheckedChangeListener(new TodoMoreCheckListener(todoMorePop, 0));
        switchButton2.setOnCheckedChangeListener(new TodoMoreCheckListener(todoMorePop, 1));
        switchButton3.setOnCheckedChangeListener(new TodoMoreCheckListener(todoMorePop, 2));
        switchButton4.setOnCheckedChangeListener(new TodoMoreCheckListener(todoMorePop, 3));
        switchButton5.setOnCheckedChangeListener(new TodoMoreCheckListener(todoMorePop, 4));
        // throttleFirst passes the first click and drops any more within the next 300 ms, so a
        // double tap runs the action once; index 0 is the import row and 1 to 5 are the tabs.
        HabitUtils.clicksOf(createTimeView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoMoreClickConsumer(todoMorePop, 1));
        HabitUtils.clicksOf(updateTimeView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoMoreClickConsumer(todoMorePop, 2));
        HabitUtils.clicksOf(widgetTopView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoMoreClickConsumer(todoMorePop, 3));
        HabitUtils.clicksOf(widgetRecentView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoMoreClickConsumer(todoMorePop, 4));
        HabitUtils.clicksOf(widgetCombineView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoMoreClickConsumer(todoMorePop, 5));
        HabitUtils.clicksOf(todoMorePop.findViewById(R.id.ll_import)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoMoreClickConsumer(todoMorePop, 0));
        todoMorePop.menuHost = new TodoListener(todoActivity);
        // 48 is Gravity.TOP, the gravity used to place the popup against the more button it is
        // anchored to.
        todoMorePop.setPopupGravity(48);
        todoMorePop.showPopupWindow(todoActivity.binding.ivMore);
        break;
      }
      case 16: {
        // Kind 16 finishes a batch tag add: it redraws the list, posts two EventBus events for any
        // subscribers, refreshes the widgets, then confirms with a toast reading 批量添加成功 (batch add
        // succeeded).
        TodoDayTagBatchActivity todoDayTagBatchActivity = (TodoDayTagBatchActivity)this.target;
        todoDayTagBatchActivity.listAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new TodoDayActivityEventBean("activity"));
        EventBus.getDefault().post(new FlagState());
        TodoDayActivity.updateWidgets(todoDayTagBatchActivity);
        AppDataUtils.showLongToast(todoDayTagBatchActivity.getApplicationContext(), "批量添加成功");
        break;
      }
      case 17:
        ((TodoDayTagEditActivity)((RecordingController)this.target).target).loadTags();
        break;
      case 18:
        ((TodoDayTagEditActivity)((CallbackDispatcher3)this.target).target).loadTags();
        break;
      case 19: {
        TodoSearchActivity todoSearchActivity = (TodoSearchActivity)this.target;
        // A finishing or destroyed activity gets no popup.
        if (todoSearchActivity.isFinishing() || todoSearchActivity.isDestroyed())
          break; 
        Context context2 = todoSearchActivity.getApplicationContext();
        HashSet hashSet = todoSearchActivity.selectedStatuses;
        String selectedTag = todoSearchActivity.selectedTag;
        List allTodos = todoSearchActivity.allTodos;
        // When the trimmed keyword is empty the full list is used; otherwise the list is filtered
        // with a SearchFilterPredicate built from the keyword.
        String keyword = CommonHelper.getTrimmedText((EditText)todoSearchActivity.binding.c);
        List list = !keyword.isEmpty()
            ? (List)allTodos.stream().filter(new SearchFilterPredicate(keyword, 26)).collect(Collectors.toList()) : allTodos;
        String searchKey = todoSearchActivity.searchKey;
        // The popup receives the current status selection, tag, visible list and search key, and
        // it reports back through the filter listener set next.
        TodoStatusFilterPop todoStatusFilterPop = new TodoStatusFilterPop(context2, hashSet, selectedTag, list, searchKey);
        todoStatusFilterPop.filterListener = new TodoSearchCallback(todoSearchActivity, 5);
        todoStatusFilterPop.setPopupGravity(48);
        todoStatusFilterPop.showPopupWindow((TextView)todoSearchActivity.binding.h);
        break;
      }
      case 20: {
        TravelPlanEventPhotoCallback travelPlanEventPhotoCallback = (TravelPlanEventPhotoCallback)this.target;
        // Kinds 20 and 22 open the same picture selector as kind 4 with mode argument 1 instead of
        // 0, each sending the result to its own callback.
        TravelPlanEventAddActivity travelPlanEventAddActivity = travelPlanEventPhotoCallback.activity;
        com.luck.picture.lib.basic.PictureSelector alertDialogBuilder = com.luck.picture.lib.basic.PictureSelector.create(travelPlanEventAddActivity);
        com.luck.picture.lib.basic.PictureSelectionModel builder = new com.luck.picture.lib.basic.PictureSelectionModel(alertDialogBuilder, 1);
        builder.setImageEngine(image.GlideEngine.createGlideEngine());
        builder.forResult(new CallbackDispatcher6(travelPlanEventPhotoCallback, 23));
        break;
      }
      case 21: {
        TravelPlanInfoAddActivity travelPlanInfoAddActivity = (TravelPlanInfoAddActivity)this.target;
        PackageManager packageManager = travelPlanInfoAddActivity.getPackageManager();
        // 128 is PackageManager.GET_META_DATA.
        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(128);
        ArrayList<AppInfo> appInfos = new ArrayList<>();
        for (ApplicationInfo applicationInfo : installedApplications) {
          AppInfo appInfo = new AppInfo();
          // Label and icon are loaded for each app inside this loop, so every entry is complete by
          // the time the list is assigned.
          appInfo.setLabel(packageManager.getApplicationLabel(applicationInfo).toString());
          appInfo.packageName = applicationInfo.packageName;
          appInfo.icon = packageManager.getApplicationIcon(applicationInfo);
          // 0x81 = FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
          appInfo.system = (applicationInfo.flags & 0x81) != 0;
          appInfos.add(appInfo);
        } 
        // The new list replaces selectedItems as a whole; earlier entries are not merged in.
        travelPlanInfoAddActivity.selectedItems = (ArrayList) appInfos;
        break;
      }
      case 22: {
        TravelInfoAddPresenter itemClickListener = (TravelInfoAddPresenter)this.target;
        com.luck.picture.lib.basic.PictureSelector alertDialogBuilder = com.luck.picture.lib.basic.PictureSelector.create(itemClickListener.activity);
        com.luck.picture.lib.basic.PictureSelectionModel builder2 = new com.luck.picture.lib.basic.PictureSelectionModel(alertDialogBuilder, 1);
        builder2.setImageEngine(image.GlideEngine.createGlideEngine());
        builder2.forResult(new TravelPlanCallback2(itemClickListener, 8));
        break;
      }
      case 23:
        ((WorkActivity)this.target).refreshCurrentFragment();
        break;
      case 24: {
        WorkTaskDetailActivity workTaskDetailActivity = (WorkTaskDetailActivity)this.target;
        WorkCallback workCallback = workTaskDetailActivity.getTaskRepository();
        String taskId = workTaskDetailActivity.taskId;
        // Kind 24 submits a record for the current task id through the task repository, and the
        // outcome is delivered to a WorkTaskDetailHandler.
        workCallback.submitRecord(new WorkTaskDetailHandler(workTaskDetailActivity, 0), taskId);
        break;
      }
      case 25: {
        MonthTimelineFragment monthTimelineFragment = (MonthTimelineFragment)this.target;
        // The binding is only touched once the fragment reports its view ready.
        if (!monthTimelineFragment.isViewReady())
          break; 
        ((HorizontalScrollView)monthTimelineFragment.binding.d).scrollTo(0, 0);
        break;
      }
      case 26:
        ((WaterFragment)this.target).dismissQuickPop();
        break;
      case 27: {
        ScrollRunnable scrollRunnable = (ScrollRunnable)this.target;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)scrollRunnable.binding.recyclerView.getLayoutManager();
        if (linearLayoutManager == null)
          break; 
        // Offset 0 aligns the last item with the top edge of the list, not merely bringing it into
        // view.
        linearLayoutManager.scrollToPositionWithOffset(scrollRunnable.itemCount - 1, 0);
        break;
      }
      case 28: {
        FamilyBloggerFragment familyBloggerFragment = (FamilyBloggerFragment)this.target;
        // isAdded is checked first because requireContext throws when the fragment is not
        // attached.
        if (!familyBloggerFragment.isAdded() || familyBloggerFragment.searchInput == null)
          break; 
        InputMethodManager inputMethodManager = (InputMethodManager)familyBloggerFragment.requireContext().getSystemService("input_method");
        if (inputMethodManager == null)
          break; 
        inputMethodManager.showSoftInput(familyBloggerFragment.searchInput, InputMethodManager.SHOW_IMPLICIT);
        break;
      }
      default: {
        // Every kind without its own case lands here and treats target as a SearchTextWatcher
        // whose target is the blogger fragment.
        FamilyBloggerFragment familyBloggerFragment = (FamilyBloggerFragment)((SearchTextWatcher)this.target).target;
        String keyword = familyBloggerFragment.searchInput.getText().toString();
        if (familyBloggerFragment.isAdded())
          if (TextUtils.isEmpty(keyword)) {
            familyBloggerFragment.showResults(new ArrayList<>());
          } else if (AppPreferences.isBloggerFeatureEnabled(familyBloggerFragment.requireContext())) {
            app.sync.CloudRepository keyboardHelper = familyBloggerFragment.keyboardHelper;
            ListLoadListener listLoadListener = new ListLoadListener(familyBloggerFragment, keyword, 1);
            keyboardHelper.runWithAccountToken(listLoadListener, new DispatchCallback(2, keyboardHelper, listLoadListener));
          } else {
            familyBloggerFragment.inputHelper.findBloggers(new ListLoadListener(familyBloggerFragment, keyword, 0), keyword);
          }  
        break;
      }
    } 
  }
}
