/*
 * Routes list-row and pop-up actions from several screens to the code that carries them out, with
 * one small object per use. Each instance keeps four values (owner, index, text, extra), and
 * whichever interface method the caller invokes casts them to the types that method expects. Only
 * accept reads kind to choose a branch; every other method has a single role. Most branches act on
 * the owner's adapter data at the stored position, update the visible row, and then close or open
 * a pop-up. The constructor a caller uses has to match the method it will later trigger, because a
 * mismatched owner type fails on the cast.
 */
package app.callbacks;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.session.o0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cardnote.CardNoteCloudSync;
import app.cardnote.CardNoteTags;
import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import app.home.MultiCallback;
import app.localdata.LocalDataUtils;

import cloud.melsatia.AuthSession;
import cloud.melsatia.CloudCallbackResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AIMessageActivity;
import com.quasavik.mylibrary.activity.BooleanFlagCallback;
import com.quasavik.mylibrary.activity.CategoryCallback;
import com.quasavik.mylibrary.activity.CategoryEditActivity;
import com.quasavik.mylibrary.activity.CategoryEditCallback2;
import com.quasavik.mylibrary.activity.CategoryEditCallback5;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.ContactActivity;
import com.quasavik.mylibrary.activity.ContactMessageActivity;
import com.quasavik.mylibrary.activity.MultiTypeListAdapter;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.activity.TodoDayFocusRunnable;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BloggerTagRepository;
import com.quasavik.mylibrary.data.Task;
import com.quasavik.mylibrary.fragment.health.MultiStepCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayBatchCallback;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.pop.CancelCallback2;
import com.quasavik.mylibrary.pop.CommonTypeSelectPop;
import com.quasavik.mylibrary.pop.ContactActionPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.GoodsDetailPop;
import com.quasavik.mylibrary.pop.IndexSelectListener;
import com.quasavik.mylibrary.pop.ModeAdapter;
import com.quasavik.mylibrary.pop.MoveToTodoListener;
import com.quasavik.mylibrary.pop.MoveToTodoPop;
import com.quasavik.mylibrary.pop.NotificationBottomPop;
import com.quasavik.mylibrary.pop.OptionListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TodoDayCopyBottomPop;
import com.quasavik.mylibrary.pop.TodoDayMoveBottomPop;
import com.quasavik.mylibrary.pop.TodoDayTimePop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BasePopupView;

import function.ObjectConsumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONArray;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.core.PopupInfo;

import retrofit2.Response;

import app.family.CallbackDispatcher;

/**
 * One class serves as a cancel callback, string validator, task, consumer and resettable listener.
 * The meaning of the four stored values depends on which of those roles the caller triggers.
 */
public final class ItemActionHandler implements CancelCallback2, StringValidator, Task, ObjectConsumer, Resettable {
   /**
    * Read only by accept. A value of 6 takes the option-selection branch, and any other value
    * takes the contact-action branch.
    */
   public final int kind;
   /**
    * The object the callback works on. It is cast to a pop, listener, activity or session
    * depending on the method that runs.
    */
   public final Object owner;
   /**
    * Usually a row position in an adapter. In onCancel it is a result count, and in invoke it is
    * the index being selected.
    */
   public final int index;
   /**
    * Cast per method: an option listener, a phone string, a contact name, a goods bean, a result
    * array or an old category name.
    */
   public final Object text;
   /**
    * Cast per method: an option list, a message, row content, an adapter, extra text or the rename
    * pop.
    */
   public final Object extra;

   /**
    * Fixes kind at 6, so accept shows the chosen option. extra must be the option list, since
    * accept reads the string at index from it.
    */
   public ItemActionHandler(CommonTypeSelectPop owner, OptionListener text, int index, ArrayList extra) {
      this.kind = 6;
      this.owner = owner;
      this.text = text;
      this.index = index;
      this.extra = extra;
   }

   /**
    * Same fields as the next constructor but with a different parameter order. Callers choose by
    * argument order. Any kind other than 6 sends accept to the contact branch.
    */
   public ItemActionHandler(Object owner, int index, Object text, Object extra, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.index = index;
      this.text = text;
      this.extra = extra;
   }

   /**
    * Differs from the previous constructor only in argument order. Callers must pass the position
    * as the fourth argument here.
    */
   public ItemActionHandler(Object owner, Object text, Object extra, int index, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.text = text;
      this.extra = extra;
      this.index = index;
   }

   @Override
   public final void accept(Object value) {
      switch (this.kind) {
         case 6: {
            CommonTypeSelectPop selectPop = (CommonTypeSelectPop)this.owner;
            OptionListener optionListener = (OptionListener)this.text;
            int position = this.index;
            List options = (List)this.extra;
            int defaultValue = CommonTypeSelectPop.DEFAULT_VALUE;
            // Calling getClass on a null pop throws NullPointerException before the listener is
            // reached.
            selectPop.getClass();
            // The option text is looked up at the stored position. A position outside the list
            // throws IndexOutOfBoundsException before the pop is dismissed.
            optionListener.onOptionSelected(position, (String)options.get(position));
            selectPop.dismiss(true);
            break;
         }
         default: {
            ContactActionPop contactPop = (ContactActionPop)this.owner;
            String phone = (String)this.text;
            String message = (String)this.extra;
            int defaultValue = ContactActionPop.DEFAULT_VALUE;
            contactPop.getClass();
            // An empty or null phone shows the message as a long toast and skips the listener. In
            // both cases the pop is dismissed afterward.
            boolean empty = TextUtils.isEmpty(phone);
            int position = this.index;
            if (empty) {
               AppDataUtils.showLongToast(contactPop.context, message);
            } else {
               IndexSelectListener actionListener = contactPop.actionListener;
               // The listener is optional; without it the pop only closes.
               if (actionListener != null) {
                  actionListener.onIndexSelected(position);
               }
            }

            contactPop.dismiss(true);
         }
      }

   }

   /** EditAndDelPopListener's and EditOrDelConsumer's name for onActionSelected. */
   public final void onItemAction(int action) {
      onActionSelected(action);
   }

   /**
    * Dispatches a chosen menu action for the to-do row at index. text is the contact name, read
    * only for action 5, and extra is row content, read only for action 9. Codes that match no
    * branch fall through and do nothing.
    */
   public final void onActionSelected(int action) {
      TodoDayClickListener listener = (TodoDayClickListener)this.owner;
      int position = this.index;
      String contactName = (String)this.text;
      String content = (String)this.extra;
      TodoDayFragment fragment = listener.fragment;
      // Action 12 switches the list into multi-select mode, starting from this row.
      if (action == 12) {
         fragment.enterSelectMode(position);
      } else if (action == 0) {
         // Editing works only when the host is the to-do activity; in any other host, action 0
         // does nothing.
         if (fragment.getActivity() instanceof TodoDayActivity) {
            TodoDayActivity activity = (TodoDayActivity)fragment.getActivity();
            TodoDayBean bean = fragment.adapter.getData().get(position);
            // Storing the bean as editingTodo lets the activity later treat the text box content
            // as a replacement for this row rather than a new item.
            activity.editingTodo = bean;
            // Input type 1 is the plain-text input class, used here so the box accepts normal text
            // while editing.
            activity.binding.etContent.setInputType(1);
            activity.binding.tvEditOrigin.setText(bean.getName());
            activity.showTip(R.drawable.bg_red_color_corner_3, "编辑");
            activity.binding.llEditOrigin.setVisibility(View.VISIBLE);
            activity.binding.etContent.setText(activity.editingTodo.getName());
            CommonHelper.moveCursorToEnd(activity.binding.etContent);
            activity.binding.etContent.requestFocus();
            activity.updateSwipeEnabled();
            // The 300 ms delay lets the layout settle before the runnable acts on the focused box.
            activity.binding.etContent.postDelayed(new TodoDayFocusRunnable(activity, 2), 300L);
         }
      } else if (action == 1) {
         // The bean is captured before the row is removed, so the delete request still refers to
         // the right item after the local list shifts.
         TodoDayBean bean = fragment.adapter.getData().get(position);
         TodoDayActivity activity = (TodoDayActivity)fragment.getActivity();
         activity.pendingTodo = bean;
         activity.binding.llTemp.setVisibility(View.VISIBLE);
         // Removing the pending refresh first keeps only one refresh scheduled, 8 seconds after
         // the most recent delete.
         activity.handler.removeCallbacks(activity.refreshTask);
         activity.handler.postDelayed(activity.refreshTask, 8000L);
         // The row is removed from the list and the view before the service call, so the screen
         // updates without waiting for the delete to finish.
         fragment.adapter.getData().remove(position);
         fragment.adapter.notifyItemRemoved(position);
         fragment.rebuildList();
         fragment.showConfetti();
         fragment.getTodoService().deleteTodoDay(bean, new CallbackDispatcher(listener, 27));
      } else if (action != 2 && action != 4) {
         if (action == 3) {
            Context context = fragment.getContext();
            String name = fragment.adapter.getData().get(position).getName();
            // Action 3 builds the move-to-to-do pop by hand, pre-filled with the row's name.
            MoveToTodoPop movePop = new MoveToTodoPop(context);
            movePop.position = 0;
            movePop.title = "";
            movePop.setContentView(R.layout.pop_move_to_todo);
            ((EditText)movePop.findViewById(R.id.et_content)).setText(name);
            RecyclerView statusList = (RecyclerView)movePop.findViewById(R.id.rv_status);
            statusList.setLayoutManager(new LinearLayoutManager(context));
            statusList.setAdapter(new ModeAdapter(movePop, 0));
            ArrayList labels = AppDatabaseQueries.queryTodoTagNames(movePop.getContext());
            // With no to-do tags stored, the label title and label list are hidden instead of
            // showing an empty section.
            if (labels.isEmpty()) {
               movePop.findViewById(R.id.tv_label_title).setVisibility(View.GONE);
               movePop.findViewById(R.id.rv_label).setVisibility(View.GONE);
            } else {
               RecyclerView labelList = (RecyclerView)movePop.findViewById(R.id.rv_label);
               labelList.setLayoutManager(new LinearLayoutManager(context));
               labelList.setAdapter(new MultiTypeListAdapter(movePop, labels));
            }

            Observable closeClicks = HabitUtils.clicksOf(movePop.findViewById(R.id.iv_close));
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // throttleFirst with 300 ms keeps only the first tap in each window, so a double tap
            // on close, cancel or confirm triggers a single listener call.
            closeClicks.throttleFirst(300L, unit).subscribe(new MoveToTodoListener(movePop, 0));
            HabitUtils.clicksOf(movePop.findViewById(R.id.tv_cancel)).throttleFirst(300L, unit).subscribe(new MoveToTodoListener(movePop, 1));
            HabitUtils.clicksOf(movePop.findViewById(R.id.tv_confirm)).throttleFirst(300L, unit).subscribe(new MoveToTodoListener(movePop, 2));
            movePop.setOutSideDismiss(true);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Caps the pop at the screen height minus 150 density-independent pixels. For example,
            // a height of 2400 px at density 3.0 gives 2400 − 450 = 1950 px.
            int maxHeight = displayMetrics.heightPixels - (int)(displayMetrics.density * 150.0F);
            movePop.setMaxHeight(maxHeight);
            // The batch callback keeps the row position so that confirming the pop can act on this
            // row.
            movePop.fragment = new TodoDayBatchCallback(listener, position);
            // Gravity 80 is the bottom gravity value, so the pop slides up from the screen's
            // bottom edge.
            movePop.setPopupGravity(80);
            movePop.showPopupWindow();
         } else if (action == 5) {
            // Action 5 looks up the contact by the stored name. A missing contact shows a toast
            // instead of opening the contact screen.
            ContactBean contact = AppDataUtils.findContactByName(fragment.getContext(), contactName);
            if (contact != null) {
               FragmentActivity hostActivity = fragment.getActivity();
               int initialValue = ContactMessageActivity.INITIAL_VALUE;
               ContactActivity.launchWithContact(hostActivity, contact);
            } else {
               AppDataUtils.showLongToast(fragment.getContext(), "联系人不存在");
            }
         } else if (action == 6) {
            fragment.getActivity();
            // The pop-ups in this method use the same three settings: dismiss on outside touch,
            // destroy on dismiss, and dismiss on back. The builder's info is assigned straight to
            // the pop view before show.
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            PopupInfo options = builder.popupInfo;
            options.isDismissOnTouchOutside = enabled;
            options.isDestroyOnDismiss = true;
            options.isDismissOnBackPressed = enabled;
            FragmentActivity hostActivity = fragment.getActivity();
            String name = fragment.adapter.getData().get(position).getName();
            // Action 6 opens the notification pop for the row's name.
            BasePopupView popupView = new NotificationBottomPop(hostActivity, name, -1);
            popupView.popupInfo = options;
            popupView.show();
         } else if (action == 8) {
            // Action 8 opens the time pop with the row's current start and end times. The step
            // callback receives the bean and position to apply the chosen times.
            TodoDayBean bean = fragment.adapter.getData().get(position);
            fragment.getActivity();
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            PopupInfo options = builder.popupInfo;
            options.isDismissOnTouchOutside = enabled;
            options.isDestroyOnDismiss = true;
            options.isDismissOnBackPressed = enabled;
            FragmentActivity hostActivity = fragment.getActivity();
            String startTime = bean.getStartTime();
            String endTime = bean.getEndTime();
            MultiStepCallback timeCallback = new MultiStepCallback(listener, bean, position, 3);
            BasePopupView popupView = new TodoDayTimePop(hostActivity, startTime, endTime, true, timeCallback);
            popupView.popupInfo = options;
            popupView.show();
         } else if (action == 7) {
            // Action 7 uses the text box in two ways. If it is empty, the activity enters insert
            // mode with this row as the anchor. If it holds text, that text is inserted right
            // after the row at once.
            if (fragment.getActivity() instanceof TodoDayActivity) {
               TodoDayActivity activity = (TodoDayActivity)fragment.getActivity();
               String input = CommonHelper.getTrimmedText(activity.binding.etContent);
               if (TextUtils.isEmpty(input)) {
                  TodoDayBean bean = fragment.adapter.getData().get(position);
                  activity.insertingTodo = bean;
                  activity.binding.tvEditOrigin.setText(bean.getName());
                  activity.showTip(R.drawable.bg_green_color_corner_3, "插入");
                  activity.binding.llEditOrigin.setVisibility(View.VISIBLE);
                  activity.binding.etContent.requestFocus();
                  activity.updateSwipeEnabled();
                  activity.binding.etContent.postDelayed(new TodoDayFocusRunnable(activity, 3), 300L);
               } else {
                  fragment.insertAfter(fragment.adapter.getData().get(position), input);
               }
            }
         } else if (action == 11) {
            // Action 11 moves the row to the top of a copy of the list, then renumbers and saves.
            // For example, rows A, B, C with position 2 become C, A, B.
            ArrayList beans = TodoDayFragment.copyBeans(fragment.adapter.getData());
            beans.add(0, (TodoDayBean)beans.remove(position));
            // Renumbering after the move keeps the stored order in line with the new positions
            // before the list is saved and refreshed.
            TodoDayFragment.reindex(beans);
            fragment.saveAndRefresh(beans, null, false, null);
         } else if (action == 9) {
            // Action 9 builds a title from today's date by replacing its first and second hyphens
            // with 年 and 月 and appending 日.
            String title = AppUtils.todayDate().replaceFirst("-", "年").replaceFirst("-", "月") + "日";
            // Loads items in the 日记 category and passes the title, row content and position to the
            // multi-callback.
            fragment.stateStore.loadByCategory(new MultiCallback(title, content, position, 3, listener), "日记");
         }
      } else if (action == 4) {
         // Action 4 opens the copy pop. Calendar field 1 is the year, so currentYear is this year.
         int currentYear = Calendar.getInstance().get(1);
         // fragment.date must start with a year, a hyphen and a two-digit month. The first seven
         // characters are split on the hyphen, and a month part of 07 parses to 7.
         String[] parts = fragment.date.substring(0, 7).split("-");
         int year = Integer.parseInt(parts[0]);
         int month = Integer.parseInt(parts[1]);
         fragment.getActivity();
         XPopup.Builder builder = new XPopup.Builder();
         Boolean enabled = Boolean.TRUE;
         PopupInfo options = builder.popupInfo;
         options.isDismissOnTouchOutside = enabled;
         options.isDestroyOnDismiss = true;
         options.isDismissOnBackPressed = enabled;
         FragmentActivity hostActivity = fragment.getActivity();
         TodoDayBatchCallback copyCallback = new TodoDayBatchCallback(listener, position);
         BasePopupView popupView = new TodoDayCopyBottomPop(hostActivity, year, month, currentYear, copyCallback);
         popupView.popupInfo = options;
         popupView.show();
      } else {
         // Action 2 opens the move pop for the fragment's date. The callback receives the
         // listener, the date and the row's bean.
         TodoDayBean bean = fragment.adapter.getData().get(position);
         String date = fragment.date;
         fragment.getActivity();
         XPopup.Builder builder = new XPopup.Builder();
         Boolean enabled = Boolean.TRUE;
         PopupInfo options = builder.popupInfo;
         options.isDismissOnTouchOutside = enabled;
         options.isDestroyOnDismiss = true;
         options.isDismissOnBackPressed = enabled;
         FragmentActivity hostActivity = fragment.getActivity();
         o0_2 moveCallback = new o0_2(listener, 22, date, bean);
         BasePopupView popupView = new TodoDayMoveBottomPop(hostActivity, date, moveCallback);
         popupView.popupInfo = options;
         popupView.show();
      }
   }

   @Override
   public final void execute() {
      GoodsDetailPop goodsPop = (GoodsDetailPop)this.owner;
      GoodsCountBean goods = (GoodsCountBean)this.text;
      com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter)this.extra;
      int defaultValue = GoodsDetailPop.DEFAULT_VALUE;
      goodsPop.deleteGoodsCount(goods);
      List items = adapter.getData();
      int position = this.index;
      // Removes by position, so index must still point at the same row when this runs.
      items.remove(position);
      adapter.notifyItemRemoved(position);
   }

   /**
    * Sets the selected index on the state. Index 1 also sets flagged, and nothing here clears
    * flagged for other indexes.
    */
   public final void invoke(Object value) {
      ItemState state = (ItemState)value;
      state.getClass();
      ItemStateImpl stateImpl = (ItemStateImpl)state;
      int position = this.index;
      if (position == 1) {
         stateImpl.flagged = true;
      }

      stateImpl.selectedIndex = position;
   }

   @Override
   public final void onCancel() {
      AIMessageActivity activity = (AIMessageActivity)this.owner;
      int count = this.index;
      JSONArray results = (JSONArray)this.text;
      String extraInfo = (String)this.extra;
      int defaultFlag = AIMessageActivity.DEFAULT_FLAG;
      activity.getClass();
      activity.addMessage("assistant", "已取消对话，搜索到 " + count + " 条数据", results.toString(), "", "", 0, "", extraInfo);
      activity.scrollChatToBottom();
   }

   @Override
   public final void run(CloudCallbackResult result) {
      ((AuthSession)this.owner).loadBloggersByCategory(this.index, result, (String)this.text, (String)this.extra);
   }

   /**
    * Called with the text typed into the rename box. Returns true when the rename went through or
    * the name is unchanged, and false when the input is empty, the name already exists, a write
    * fails, or the category type is not supported.
    * The movie, media type and blogger renames return false at once and close the pop themselves
    * once the rename went through.
    */
   @Override
   public final boolean validate(String input) {
      // text holds the category's current name, extra the rename pop, and index the row to update.
      CategoryEditActivity activity = (CategoryEditActivity)this.owner;
      String oldName = (String)this.text;
      GetTextPop textPop = (GetTextPop)this.extra;
      int position = this.index;
      int defaultIndex = CategoryEditActivity.DEFAULT_INDEX;
      activity.getClass();
      String newName;
      // A null input is treated like empty text, and otherwise surrounding spaces are trimmed
      // before the checks below.
      if (input == null) {
         newName = "";
      } else {
         newName = input.trim();
      }

      if (TextUtils.isEmpty(newName)) {
         AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入分类");
      } else if (!newName.equals(oldName)) {
         // Movie categories and media types hand the rename to asynchronous loaders and return
         // false right away.
         if (activity.isMovieType()) {
            activity.repository.fetchCategoryMovies(new CategoryEditCallback2(activity, oldName, newName, textPop, position, 1), newName);
         } else if ("movie_media_type".equals(activity.categoryType)) {
            activity.requestLoader.loadCategories(new CategoryEditCallback2(activity, oldName, newName, textPop, position, 0), newName);
         } else {
            if ("blogger_category".equals(activity.categoryType)) {
               // A cloud store answers on the main thread, so its waits run on a worker thread
               // and the result is shown back on the main thread; the pop closes on success.
               new Thread(() -> {
               // A true result from the tag call ends the worker with a toast, and the row and the
               // cloud are left unchanged.
               if (BloggerTagRepository.addBloggerTag(activity.getApplicationContext(), newName, "category")) {
                  activity.runOnUiThread(() -> {
                  AppDataUtils.showLongToast(activity.getApplicationContext(), "该类别已存在");
                  });
                  return;
               }

               AuthSession session = AppDatabaseQueries.createImageLoader(activity.getApplicationContext(), false);
               // One-element arrays let the callback write results that this thread reads, since a
               // lambda can only capture effectively final locals.
               boolean[] success = new boolean[]{false};
               boolean[] finished = new boolean[]{false};
               session.renameBloggerCategory(oldName, newName, new BooleanFlagCallback(success, finished, 3));

               // Wait for the callback to report completion
               while (!finished[0]) {
                  try {
                     Thread.sleep(10L);
                  } catch (InterruptedException e) {
                     Thread.currentThread().interrupt();
                     break;
                  }
               }

               activity.runOnUiThread(() -> {
               if (!success[0]) {
                  AppDataUtils.showLongToast(activity.getApplicationContext(), "编辑失败");
                  return;
               }

               // The row title and the saved items change only after a successful rename, and
               // saveItems stores them under the category key.
               SelectionState item = activity.adapter.getData().get(position);
               if (item != null) {
                  item.title = newName;
                  activity.adapter.notifyItemChanged(position);
               }

               activity.saveItems("category");
               textPop.dismiss(true);
               });
               }).start();
               // Returning false keeps the pop open for now; the UI runnable closes it after a
               // successful rename.
               return false;
            }

            if ("blogger_platform".equals(activity.categoryType)) {
               // A cloud store answers on the main thread, so its waits run on a worker thread
               // and the result is shown back on the main thread; the pop closes on success.
               new Thread(() -> {
               // Mirrors the category branch, but with the platform tag type, callback kind 5 and
               // the platform save key.
               if (BloggerTagRepository.addBloggerTag(activity.getApplicationContext(), newName, "platform")) {
                  activity.runOnUiThread(() -> {
                  AppDataUtils.showLongToast(activity.getApplicationContext(), "该平台已存在");
                  });
                  return;
               }

               AuthSession session = AppDatabaseQueries.createImageLoader(activity.getApplicationContext(), false);
               boolean[] success = new boolean[]{false};
               boolean[] finished = new boolean[]{false};
               session.renameBloggerPlatform(oldName, newName, new BooleanFlagCallback(success, finished, 5));

               // Wait for the callback to report completion
               while (!finished[0]) {
                  try {
                     Thread.sleep(10L);
                  } catch (InterruptedException e) {
                     Thread.currentThread().interrupt();
                     break;
                  }
               }

               activity.runOnUiThread(() -> {
               if (!success[0]) {
                  AppDataUtils.showLongToast(activity.getApplicationContext(), "编辑失败");
                  return;
               }

               SelectionState item = activity.adapter.getData().get(position);
               if (item != null) {
                  item.title = newName;
                  activity.adapter.notifyItemChanged(position);
               }

               activity.saveItems("platform");
               textPop.dismiss(true);
               });
               }).start();
               return false;
            }

            // Renames the category in three tables inside one transaction. If an update throws,
            // endTransaction runs without the success mark and the changes are rolled back. The
            // helper is closed in every case.
            if ("evaluate_category".equals(activity.categoryType)) {
               if (LocalDataUtils.hasEvaluateCategory(activity.getApplicationContext(), newName)) {
                  AppDataUtils.showLongToast(activity.getApplicationContext(), "该分类已存在");
                  return false;
               }

               SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
               SQLiteDatabase db = helper.getWritableDatabase();
               db.beginTransaction();

               try {
                  ContentValues categoryValues = new ContentValues();
                  categoryValues.put("name", newName);
                  // Rows are matched by the old name, so every record under that category moves to
                  // the new name together.
                  db.update("evaluate_category", categoryValues, "name = ?", new String[]{oldName});
                  ContentValues evaluateValues = new ContentValues();
                  evaluateValues.put("category", newName);
                  db.update("evaluate", evaluateValues, "category = ?", new String[]{oldName});
                  ContentValues classValues = new ContentValues();
                  classValues.put("category", newName);
                  db.update("evaluate_class", classValues, "category = ?", new String[]{oldName});
                  db.setTransactionSuccessful();
               } finally {
                  db.endTransaction();
                  helper.close();
               }

               SelectionState item = activity.adapter.getData().get(position);
               if (item != null) {
                  item.title = newName;
                  activity.adapter.notifyItemChanged(position);
               }

               return true;
            }

            // The existence check uses its own helper, closed before the write helper opens. The
            // check is limited to the current classFilter.
            if ("evaluate_class".equals(activity.categoryType)) {
               SQLiteOpenHelper checkHelper = new AppDatabaseHelper(activity.getApplicationContext());
               boolean classExists;
               try {
                  classExists = LocalDataUtils.hasEvaluateClass(checkHelper.getWritableDatabase(), newName, activity.classFilter);
               } finally {
                  checkHelper.close();
               }

               if (classExists) {
                  AppDataUtils.showLongToast(activity.getApplicationContext(), "该大类已存在");
                  return false;
               }

               SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
               SQLiteDatabase db = helper.getWritableDatabase();
               db.beginTransaction();

               try {
                  ContentValues classValues = new ContentValues();
                  classValues.put("class", newName);
                  // Both updates are limited to the category in classFilter, so a class with the
                  // same name under another category keeps its name.
                  db.update("evaluate_class", classValues, "class = ? AND category = ?", new String[]{oldName, activity.classFilter});
                  ContentValues evaluateValues = new ContentValues();
                  evaluateValues.put("class", newName);
                  db.update("evaluate", evaluateValues, "class = ? AND category = ?", new String[]{oldName, activity.classFilter});
                  db.setTransactionSuccessful();
               } finally {
                  db.endTransaction();
                  helper.close();
               }

               SelectionState item = activity.adapter.getData().get(position);
               if (item != null) {
                  item.title = newName;
                  activity.adapter.notifyItemChanged(position);
               }

               return true;
            } else if ("evaluate_subclass".equals(activity.categoryType)) {
               SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
               SQLiteDatabase db = helper.getWritableDatabase();
               if (LocalDataUtils.hasEvaluateSubclass(db, activity.subclassFilter, newName, activity.classFilter)) {
                  AppDataUtils.showLongToast(activity.getApplicationContext(), "该小类已存在");
                  helper.close();
                  return false;
               }

               db.beginTransaction();

               try {
                  ContentValues classValues = new ContentValues();
                  classValues.put("subclass", newName);
                  db.update("evaluate_class", classValues, "subclass = ? AND category = ? AND class = ?", new String[]{oldName, activity.classFilter, activity.subclassFilter});
                  ContentValues evaluateValues = new ContentValues();
                  evaluateValues.put("subclass", newName);
                  db.update("evaluate", evaluateValues, "subclass = ? AND category = ? AND class = ?", new String[]{oldName, activity.classFilter, activity.subclassFilter});
                  db.setTransactionSuccessful();
               } finally {
                  db.endTransaction();
                  helper.close();
               }

               SelectionState item = activity.adapter.getData().get(position);
               if (item != null) {
                  item.title = newName;
                  activity.adapter.notifyItemChanged(position);
               }

               return true;
            } else {
               if ("life_rule_template".equals(activity.categoryType)) {
                  // classFilter holds the rule id here. A non-numeric value throws
                  // NumberFormatException before any check or write.
                  int ruleId = Integer.parseInt(activity.classFilter);
                  if (kotlin.reflect.w_2.hasGalraRiaAction(activity.getApplicationContext(), ruleId, newName)) {
                     AppDataUtils.showLongToast(activity.getApplicationContext(), "该模板已存在");
                     return false;
                  }

                  Context appContext = activity.getApplicationContext();
                  SQLiteOpenHelper helper = new AppDatabaseHelper(appContext);
                  SQLiteDatabase db = helper.getWritableDatabase();
                  db.beginTransaction();

                  try {
                     ContentValues templateValues = new ContentValues();
                     templateValues.put("action_name", newName);
                     // The template and its logs are renamed only for this rule id, inside one
                     // transaction.
                     db.update("life_rule_action_templates", templateValues, "rule_id = ? AND action_name = ?", new String[]{String.valueOf(ruleId), oldName});
                     ContentValues logValues = new ContentValues();
                     logValues.put("action_name", newName);
                     db.update("life_rule_action_logs", logValues, "rule_id = ? AND action_name = ?", new String[]{String.valueOf(ruleId), oldName});
                     db.setTransactionSuccessful();
                  } finally {
                     db.endTransaction();
                     helper.close();
                  }

                  SelectionState item = activity.adapter.getData().get(position);
                  if (item != null) {
                     item.title = newName;
                     activity.adapter.notifyItemChanged(position);
                  }

                  return true;
               }

               if ("card_note_tag".equals(activity.categoryType)) {
                  if (CardNoteTags.hasTag(activity.getApplicationContext(), newName)) {
                     AppDataUtils.showLongToast(activity.getApplicationContext(), "该标签已存在");
                     return false;
                  }

                  Context appContext = activity.getApplicationContext();
                  // With cloud sync on, the tag is renamed remotely and the local tag table is
                  // left unchanged. Without it, the local tag table is updated instead. Either way
                  // the data source rename below follows.
                  if (CardNoteTags.isCloudEnabled(appContext)) {
                     CardNoteCloudSync cloudSync = new CardNoteCloudSync(appContext);
                     // A token that cannot be refreshed stops the rename before any request is
                     // sent.
                     if (!cloudSync.ensureFreshToken()) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "修改失败");
                        return false;
                     }

                     // Each filter value carries an eq. prefix. The query matches this user's
                     // CardNote tag with the quoted old name.
                     Map query = new LinkedHashMap();
                     query.put("user_id", "eq." + cloudSync.getUserId());
                     query.put("function", "eq.CardNote");
                     query.put("name", "eq." + CardNoteCloudSync.quote(oldName));
                     JsonObject body = new JsonObject();
                     body.addProperty("name", newName);
                     // The request is executed here and its response is checked before the method
                     // continues. A null or unsuccessful response counts as a failed rename.
                     Response response = cloudSync.execute(cloudSync.getApi().updateTag(cloudSync.getApiKey(), cloudSync.getAuthHeader(), query, body));
                     if (response == null || !response.isSuccessful()) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "修改失败");
                        return false;
                     }
                  } else {
                     SQLiteOpenHelper helper = new AppDatabaseHelper(appContext);
                     boolean updated;

                     try {
                        // Holding the shared tag lock keeps this update from interleaving with
                        // other code that locks the same object.
                        synchronized (CardNoteTags.LOCK) {
                           SQLiteDatabase db = helper.getWritableDatabase();
                           ContentValues tagValues = new ContentValues();
                           tagValues.put("name", newName);
                           // Success requires at least one matching row, so an old name missing
                           // from the table reports a failure.
                           updated = db.update("tag", tagValues, "function = ? AND name = ?", new String[]{"CardNote", oldName}) > 0;
                        }
                     } finally {
                        helper.close();
                     }

                     if (!updated) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "修改失败");
                        return false;
                     }
                  }

                  // After the tag itself is renamed, notes in the local data source are
                  // relabelled. A failure here shows a toast even though the tag rename already
                  // went through.
                  if (!LocalDataUtils.createDataSource(activity.getApplicationContext()).renameTag(oldName, newName)) {
                     AppDataUtils.showLongToast(activity.getApplicationContext(), "修改失败");
                     return false;
                  }

                  SelectionState item = activity.adapter.getData().get(position);
                  if (item != null) {
                     item.title = newName;
                     activity.adapter.notifyItemChanged(position);
                  }

                  return true;
               } else if ("todo_tag".equals(activity.categoryType)) {
                  if (AppDatabaseQueries.isTodoTagExists(activity.getApplicationContext(), newName)) {
                     AppDataUtils.showLongToast(activity.getApplicationContext(), "该标签已存在");
                     return false;
                  }

                  SQLiteOpenHelper helper = new AppDatabaseHelper(activity.getApplicationContext());
                  SQLiteDatabase db = helper.getWritableDatabase();
                  db.beginTransaction();

                  try {
                     ContentValues tagValues = new ContentValues();
                     tagValues.put("name", newName);
                     // The tag row and every to-do with the old label are renamed together, and
                     // update_time is stamped on the changed to-dos.
                     db.update("tag", tagValues, "function = ? AND name = ?", new String[]{"Todo", oldName});
                     ContentValues todoValues = new ContentValues();
                     todoValues.put("label", newName);
                     todoValues.put("update_time", AppUtils.now());
                     db.update("todo", todoValues, "label = ?", new String[]{oldName});
                     db.setTransactionSuccessful();
                  } finally {
                     db.endTransaction();
                     helper.close();
                  }

                  // Both follow-up renames are started with callbacks and not waited on; the row
                  // is updated and true is returned straight away.
                  activity.glideManager.updateTag(oldName, newName, new CategoryEditCallback5(activity, 0));
                  activity.manager.renameLabel(oldName, newName, new CategoryCallback(activity, 0));
                  SelectionState item = activity.adapter.getData().get(position);
                  if (item != null) {
                     item.title = newName;
                     activity.adapter.notifyItemChanged(position);
                  }

                  return true;
               } else {
                  // Any other category type shows a toast and falls through to return false.
                  AppDataUtils.showLongToast(activity.getApplicationContext(), "暂不支持该类型");
               }
            }
         }
      } else {
         // Reached only when the trimmed name equals the old name, which counts as success with
         // nothing written.
         return true;
      }

      // Reached for empty input and for unsupported types, both of which have already shown a
      // toast.
      return false;
   }
}
