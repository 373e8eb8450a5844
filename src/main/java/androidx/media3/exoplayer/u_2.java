/*
 * Routes callbacks from many screens and popups through one small object: the constructor stores
 * an action code, a position or state value, and a target, and each callback method casts the
 * target to the type it expects and acts on that position. accept and execute switch on the action
 * code, while onResult, onPicked, onClick and onApplyWindowInsets use only the target and
 * position. One instance can be handed to whichever listener interface the caller needs, so in
 * accept and execute the action code must match the target's real type or the cast throws
 * ClassCastException. Actions include opening media, saving a preference, updating popups and star
 * ratings, deleting list rows and database records, and replacing the database file.
 */
package androidx.media3.exoplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CallbackDispatcher2;
import com.quasavik.mylibrary.activity.CallbackDispatcher6;
import com.quasavik.mylibrary.activity.CardEditActivity;
import com.quasavik.mylibrary.activity.ContactDetailActivity;
import com.quasavik.mylibrary.activity.EmotionDetailActivity;
import com.quasavik.mylibrary.activity.EmotionDetailCallback;
import com.quasavik.mylibrary.activity.FileManagerSettingActivity;
import com.quasavik.mylibrary.activity.ImageAdapter;
import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.activity.MarkdownActionHandler;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;
import com.quasavik.mylibrary.activity.MessageActivity;
import com.quasavik.mylibrary.activity.MessageItemClickListener;
import com.quasavik.mylibrary.activity.PageFragmentAdapter;
import com.quasavik.mylibrary.activity.QuickActionAppActivity;
import com.quasavik.mylibrary.activity.TextTemplateEditActivity;
import com.quasavik.mylibrary.activity.TextTemplateListActivity;
import com.quasavik.mylibrary.activity.TodoActivity;
import com.quasavik.mylibrary.activity.TodoSearchActivity;
import com.quasavik.mylibrary.activity.VideoPlayActivity;
import com.quasavik.mylibrary.bean.CalendarEventBean;
import com.quasavik.mylibrary.bean.MessageBean;
import com.quasavik.mylibrary.bean.TextTemplateBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.TemplateFieldParser;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.fragment.health.MultiStepCallback;
import com.quasavik.mylibrary.pop.CalendarTimeLineWithDataBottomPop;
import com.quasavik.mylibrary.pop.EmotionImageBottomPop;
import com.quasavik.mylibrary.pop.HabitMonthChoosePop;
import com.quasavik.mylibrary.pop.ItemClickListener;
import com.quasavik.mylibrary.pop.GalraRiaLogInputPop;
import com.quasavik.mylibrary.pop.ListResultCallback;
import com.quasavik.mylibrary.pop.ModeAdapter;
import com.quasavik.mylibrary.pop.OnPickedListener;
import com.quasavik.mylibrary.pop.OutlineMindMapPop;
import com.quasavik.mylibrary.pop.PopActionListener4;
import com.quasavik.mylibrary.pop.PopCallback;
import com.quasavik.mylibrary.pop.PopupCallbacks;
import com.quasavik.mylibrary.pop.RangeCallback;
import com.quasavik.mylibrary.pop.RefreshCallback2;
import com.quasavik.mylibrary.pop.ReviewMonthSwitchPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.TodoDayInviteAcceptPop;
import com.quasavik.mylibrary.pop.TodoDayMoveBottomPop;
import com.quasavik.mylibrary.pop.TodoDayPositionPop;
import com.quasavik.mylibrary.pop.WorkTaskEditPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.PositionListener;
import com.quasavik.mylibrary.widget.WidgetLayoutMarker;
import com.quasavik.mylibrary.widget.StarRatingSmallView;
import com.quasavik.mylibrary.widget.StarRatingView;
import com.lxj.xpopup.core.BasePopupView;

import calendar.TodayCalendarFragment;
import model.FlagState;
import model.NamedCount;
import travel.plan.TravelTimelineFragment;
import app.reflection.ReflectionMonthFragment;
import app.travel.async.TravelRepository;
import app.schedule.ResultFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * All three fields are final, so an instance stays bound to one action, one position and one
 * target for its whole life.
 */
public final class u_2 implements Resettable, Consumer, RefreshCallback2, ItemClickListener, OnApplyWindowInsetsListener, ListResultCallback, OnPickedListener {

    // a selects the action performed, b is the position or state it acts on, c is the target object
    public final int a;
    public final int b;
    public final Object c;

    /**
     * Takes position, target and action code in that order; the other constructor takes the target
     * first, and both fill the same three fields.
     */
    public u_2(int b, Object c, int a) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public u_2(Object c, int b, int a) {
        this.a = a;
        this.c = c;
        this.b = b;
    }

    /**
     * Sends the picked list to the fragment's repository for the plan on screen, with b as the day
     * position. The MultiStepCallback gets the fragment, position, list and the fixed value 5, and
     * any follow-up after the upload happens there.
     */
    @Override
    public final void onResult(List list) {
        TravelTimelineFragment travelTimelineFragment = (TravelTimelineFragment) this.c;
        TravelRepository travelRepository = travelTimelineFragment.repository;
        String id = travelTimelineFragment.plan.getId();
        int position = this.b;
        travelRepository.uploadPlanDays(position, new MultiStepCallback(travelTimelineFragment, position, list, 5), id, list);
    }

    /**
     * Consumer callback whose argument is ignored: a picks the branch and b is the index or value
     * that branch applies to its target. Any code not listed falls into default and is treated as
     * a StarRatingView.
     */
    @Override
    public final void accept(Object obj) {
        int kind = this.a;
        // Loop counter, used only by case 25.
        int viewIndex = 0;
        int position = this.b;
        Object target = this.c;
        switch (kind) {
            // Posts a NamedCount of the contact id and the position on the default EventBus, then
            // closes the activity.
            case 8:
                ContactDetailActivity contactDetailActivity = (ContactDetailActivity) target;
                int defaultTab = ContactDetailActivity.DEFAULT_TAB;
                EventBus.getDefault().post(new NamedCount(contactDetailActivity.contact.getId(), position));
                contactDetailActivity.finish();
                break;
            case 9:
                ImageAdapter imageAdapter = (ImageAdapter) target;
                EmotionDetailActivity emotionDetailActivity = ((EmotionDetailCallback) imageAdapter.context).activity;
                // position indexes the emotion's image list, so it must be below that list's size.
                String str = emotionDetailActivity.emotion.getImages().get(position);
                String resolveImagePath = AppDataUtils.resolveImagePath(emotionDetailActivity.getApplicationContext(), str);
                File cachedFile = AppDataUtils.findCachedImageFile(emotionDetailActivity.getApplicationContext(), resolveImagePath);
                // A cached file always goes to the video player, whatever its type. Only when
                // nothing is cached does the video check decide: non-video paths open the image
                // viewer at the same position, and video paths play the resolved path directly.
                if (cachedFile != null) {
                    VideoPlayActivity.launch(emotionDetailActivity, cachedFile.getAbsolutePath());
                    break;
                } else if (!AppDataUtils.isVideo(resolveImagePath)) {
                    ImageListActivity.start(emotionDetailActivity, emotionDetailActivity.emotion.getImages(), position);
                    break;
                } else {
                    VideoPlayActivity.launch(emotionDetailActivity, resolveImagePath);
                    break;
                }
            // Stores position as the sortType key of the file settings JSON, saves it, then moves
            // the sort buttons to that position.
            case 10:
                FileManagerSettingActivity fileManagerSettingActivity = (FileManagerSettingActivity) target;
                List items = FileManagerSettingActivity.videoLeaveAppActions;
                Context applicationContext = fileManagerSettingActivity.getApplicationContext();
                JSONObject androidFileSetting = AppPreferences.getAndroidFileSetting(applicationContext);
                try {
                    androidFileSetting.put("sortType", position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppPreferences.saveAndroidFileSetting(applicationContext, androidFileSetting);
                fileManagerSettingActivity.updateSortTypeButtons(position);
                break;
            case 17:
                TodayCalendarFragment todayCalendarFragment = (TodayCalendarFragment) target;
                // position is used as an index only when eventAdapter.getItemCount() exceeds it. An entry
                // with no beans opens no popup.
                if (todayCalendarFragment.eventAdapter.getItemCount() > position && !((CalendarEventBean) todayCalendarFragment.eventAdapter.getData().get(position)).getBeans().isEmpty()) {
                    todayCalendarFragment.requireActivity();
                    XPopup.Builder popupBuilder = new XPopup.Builder();
                    Boolean bool = Boolean.TRUE;
                    PopupInfo popupOptions = popupBuilder.popupInfo;
                    popupOptions.hasShadowBg = bool;
                    popupOptions.isDestroyOnDismiss = true;
                    popupOptions.isDismissOnBackPressed = bool;
                    BasePopupView basePopupView = new CalendarTimeLineWithDataBottomPop(todayCalendarFragment.requireActivity(), ((CalendarEventBean) todayCalendarFragment.eventAdapter.getData().get(position)).getBeans());
                    // The options are attached to the popup before show() is called on it.
                    basePopupView.popupInfo = popupOptions;
                    basePopupView.show();
                    break;
                }
                break;
            case 20:
                // Same media routing as case 9, but the emotion comes from the bottom popup
                // reached through the adapter's extra callback, and both viewers launch from the
                // popup's host activity.
                ModeAdapter modeAdapter = (ModeAdapter) target;
                EmotionImageBottomPop emotionImageBottomPop = (EmotionImageBottomPop) ((PopupCallbacks) modeAdapter.extra).target;
                String str2 = emotionImageBottomPop.emotion.getImages().get(position);
                String resolveImagePath2 = AppDataUtils.resolveImagePath(emotionImageBottomPop.getContext(), str2);
                File cachedFile2 = AppDataUtils.findCachedImageFile(emotionImageBottomPop.getContext(), resolveImagePath2);
                if (cachedFile2 != null) {
                    VideoPlayActivity.launch(emotionImageBottomPop.getActivity(), cachedFile2.getAbsolutePath());
                    break;
                } else if (!AppDataUtils.isVideo(resolveImagePath2)) {
                    ImageListActivity.start(emotionImageBottomPop.getActivity(), emotionImageBottomPop.emotion.getImages(), position);
                    break;
                } else {
                    VideoPlayActivity.launch(emotionImageBottomPop.getActivity(), resolveImagePath2);
                    break;
                }
            // The month is stored before the optional listener hears the popup's year with the
            // picked month and before the views redraw. The popup dismisses whether or not a
            // listener is set.
            case 21:
                HabitMonthChoosePop habitMonthChoosePop = (HabitMonthChoosePop) target;
                habitMonthChoosePop.selectedMonth = position;
                RangeCallback rangeCallback = habitMonthChoosePop.monthListener;
                if (rangeCallback != null) {
                    rangeCallback.onChanged(habitMonthChoosePop.year, position);
                }
                habitMonthChoosePop.updateMonthViews();
                habitMonthChoosePop.dismiss(true);
                break;
            case 22:
                GalraRiaLogInputPop galraRiaLogInputPop = (GalraRiaLogInputPop) target;
                int defaultValue = GalraRiaLogInputPop.DEFAULT_VALUE;
                // Shows the score in the input and puts the cursor after its last digit: position
                // 12 becomes the text "12" with selection 2.
                String valueOf = String.valueOf(position);
                EditText editText = galraRiaLogInputPop.scoreInput;
                editText.setText(valueOf);
                editText.setSelection(String.valueOf(position).length());
                galraRiaLogInputPop.highlightLevel(position);
                break;
            case 23:
                OutlineMindMapPop outlineMindMapPop = (OutlineMindMapPop) target;
                MarkdownActionHandler markdownActionHandler = outlineMindMapPop.mindMap;
                // Scrolling happens only when a mind map handler is attached; the popup is
                // dismissed in both cases.
                if (markdownActionHandler != null) {
                    int zero = MarkdownTestActivity.ZERO;
                    markdownActionHandler.activity.scrollToLine(position);
                }
                outlineMindMapPop.dismiss(true);
                break;
            case 24:
                ReviewMonthSwitchPop reviewMonthSwitchPop = (ReviewMonthSwitchPop) target;
                // The month is assigned before applySelection and updateDisplay run, and the popup
                // closes last.
                reviewMonthSwitchPop.month = position;
                reviewMonthSwitchPop.applySelection();
                reviewMonthSwitchPop.updateDisplay();
                reviewMonthSwitchPop.dismiss(true);
                break;
            case 25:
                TodoDayMoveBottomPop todoDayMoveBottomPop = (TodoDayMoveBottomPop) target;
                // Recolors every option: only the view at selectedIndex turns blue and all others
                // get color_title_2. The popup stays open, and a position outside the array leaves
                // no view highlighted.
                todoDayMoveBottomPop.selectedIndex = position;
                while (true) {
                    TextView[] textViewArr = todoDayMoveBottomPop.optionViews;
                    if (viewIndex < textViewArr.length) {
                        textViewArr[viewIndex].setTextColor(todoDayMoveBottomPop.getContext().getColor(viewIndex == todoDayMoveBottomPop.selectedIndex ? R.color.color_blue : R.color.color_title_2));
                        viewIndex++;
                    } else {
                        break;
                    }
                }
                break;
            case 26:
                TodoDayPositionPop todoDayPositionPop = (TodoDayPositionPop) target;
                PopActionListener4 popActionListener4 = todoDayPositionPop.listener;
                // With no listener nothing is updated, but the popup still dismisses.
                if (popActionListener4 != null) {
                    ((TodoDayInviteAcceptPop) popActionListener4.owner).positionType = position;
                    ((TodoDayInviteAcceptPop) popActionListener4.owner).positionView.setText(position != 0 ? position != 1 ? position != 2 ? "非重要的最下面" : "重要的最下面" : "首个未完成的上面" : "最上面");
                }
                todoDayPositionPop.dismiss();
                break;
            case 28:
                // Tapping the star that is already set clears the rating: with star 3, position 3
                // gives 0 and position 4 gives 4. The listener, if any, receives the resulting
                // star value, not the tapped position.
                StarRatingSmallView starRatingSmallView = (StarRatingSmallView) target;
                if (starRatingSmallView.star == position) {
                    starRatingSmallView.star = 0;
                    starRatingSmallView.refreshStars(0);
                } else {
                    starRatingSmallView.star = position;
                    starRatingSmallView.refreshStars(position);
                }
                WidgetLayoutMarker ratingChangeListener = starRatingSmallView.changeListener;
                if (ratingChangeListener != null) {
                    ((PopCallback) ratingChangeListener).onRatingChanged(starRatingSmallView.star);
                    break;
                }
                break;
            // Same toggle as case 28 for the full-size view, reporting through its
            // PositionListener.
            default:
                StarRatingView starRatingView = (StarRatingView) target;
                if (starRatingView.star == position) {
                    starRatingView.star = 0;
                    starRatingView.refreshStars(0);
                } else {
                    starRatingView.star = position;
                    starRatingView.refreshStars(position);
                }
                PositionListener positionListener = starRatingView.changeListener;
                if (positionListener != null) {
                    positionListener.onIndexSelected(starRatingView.star);
                    break;
                }
                break;
        }
    }

    /**
     * Resettable callback: a picks the branch and b indexes the adapter or list row to act on.
     * Codes not listed land in default, which needs an app.family.CallbackDispatcher2 wrapping a
     * ResultFragment as target.
     */
    @Override
    public final void execute() {
        int kind = this.a;
        int position = this.b;
        Object target = this.c;
        switch (kind) {
            // Cases 7, 12 and 13 only remove row b from the matching adapter.
            case 7:
                ((CardEditActivity) target).socialLinksAdapter.removeAt(position);
                break;
            // Replaces the app database file with the Base64 payload of message b and restarts the
            // app. Each failure shows a toast and leaves the switch before the restart.
            case 11:
                MessageActivity messageActivity = ((MessageItemClickListener) target).activity;
                File databasePath = messageActivity.getDatabasePath("mydatabase.db");
                byte[] decode;
                try {
                    // Decoding runs first, so a null or malformed payload stops the action before
                    // the existing database file is touched.
                    decode = Base64.decode(((MessageBean) messageActivity.adapter.getData().get(position)).getData(), 0);
                } catch (IllegalArgumentException | NullPointerException e) {
                    AppDataUtils.showLongToast(messageActivity.getApplicationContext(), "保存失败");
                    break;
                }
                // An existing file must be deleted before the new bytes are written; if the delete
                // fails, nothing is written.
                if (databasePath.exists() && !databasePath.delete()) {
                    AppDataUtils.showLongToast(messageActivity.getApplicationContext(), "无法删除已存在的数据库文件");
                    break;
                } else {
                    File parentFile = databasePath.getParentFile();
                    // Creates the parent directory when it does not exist yet, because
                    // FileOutputStream does not create missing directories.
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    // try-with-resources closes the stream after both a successful and a failed
                    // write.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(databasePath)) {
                        fileOutputStream.write(decode);
                    } catch (Exception e) {
                        AppDataUtils.showLongToast(messageActivity.getApplicationContext(), "保存失败");
                        break;
                    }
                    // Reached only after the whole payload was written, so the restarted app opens
                    // the new file.
                    MainActivity.restartApp(messageActivity.getApplicationContext());
                    break;
                }
            case 12:
                ((QuickActionAppActivity) target).appAdapter.removeAt(position);
                break;
            case 13:
                ((TextTemplateEditActivity) ((CallbackDispatcher6) target).target).adapter.removeAt(position);
                break;
            // Deletes the text_templates row whose id matches item b, closes the helper, shows a
            // toast, then reloads the list from the database so the adapter drops the row.
            case 14:
                TextTemplateListActivity textTemplateListActivity = (TextTemplateListActivity) ((CallbackDispatcher2) target).target;
                Context applicationContext = textTemplateListActivity.getApplicationContext();
                long id = ((TextTemplateBean) textTemplateListActivity.adapter.getData().get(position)).getId();
                Gson gson = TemplateFieldParser.gson;
                AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(applicationContext);
                appDatabaseHelper.getWritableDatabase().delete("text_templates", "id = ?", new String[]{String.valueOf(id)});
                appDatabaseHelper.close();
                AppDataUtils.showLongToast(textTemplateListActivity.getApplicationContext(), "已删除");
                textTemplateListActivity.loadTemplates();
                break;
            // Removes index b from results and resets the adapter with that same list. When
            // healthFragment is set, the same index is also removed from the reflection fragment's
            // pendingItems so the two lists stay aligned by position.
            default:
                ResultFragment resultFragment = (ResultFragment) ((app.family.CallbackDispatcher2) target).target;
                resultFragment.results.remove(position);
                resultFragment.adapter.setNewInstance(resultFragment.results);
                MultiCallback multiCallback = resultFragment.healthFragment;
                if (multiCallback != null) {
                    ((ReflectionMonthFragment) ((PageFragmentAdapter) multiCallback.target).pageData).pendingItems.remove(position);
                    break;
                }
                break;
        }
    }

    /**
     * b marks the picker index that means no stage: picking it clears stageId, and any other index
     * takes the id of the stage at that index.
     */
    @Override
    public final void onPicked(int index, String label) {
        WorkTaskEditPop workTaskEditPop = (WorkTaskEditPop) this.c;
        if (index == this.b) {
            workTaskEditPop.stageId = "";
        } else {
            workTaskEditPop.stageId = workTaskEditPop.stages.get(index).getId();
        }
        TextView textView = (TextView) workTaskEditPop.findViewById(R.id.tv_stage);
        // An empty id shows the placeholder label in color_title_3. Otherwise the first stage with
        // a matching id supplies the name in color_title_2; if none matches, the label keeps its
        // earlier text and color.
        if (TextUtils.isEmpty(workTaskEditPop.stageId)) {
            textView.setText("阶段");
            textView.setTextColor(workTaskEditPop.getContext().getColor(R.color.color_title_3));
        } else {
            Iterator it = workTaskEditPop.stages.iterator();
            while (it.hasNext()) {
                WorkStageBean workStageBean = (WorkStageBean) it.next();
                if (workStageBean.getId().equals(workTaskEditPop.stageId)) {
                    textView.setText(workStageBean.getName());
                    textView.setTextColor(workTaskEditPop.getContext().getColor(R.color.color_title_2));
                    break;
                }
            }
        }
        // The options close in every case, after the label is refreshed.
        workTaskEditPop.hideOptions();
    }

    @Override
    public final void onClick(int status) {
        TodoSearchActivity todoSearchActivity = (TodoSearchActivity) ((CallbackDispatcher6) this.c).target;
        if (status != ((TodoBean) todoSearchActivity.adapter.getData().get(this.b)).getStatus()) {
            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(todoSearchActivity.getApplicationContext());
            SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("status", Integer.valueOf(status));
            // update_time is the device's local time in yyyy-MM-dd HH:mm:ss form.
            contentValues.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            writableDatabase.update("todo", contentValues, "id = ?", new String[]{((TodoBean) todoSearchActivity.adapter.getData().get(this.b)).getId()});
            // The row is written and the helper closed before the FlagState event, the widget
            // update and the reload, so all three run after the change is stored.
            appDatabaseHelper.close();
            EventBus.getDefault().post(new FlagState());
            TodoActivity.updateWidgets(todoSearchActivity.getApplicationContext());
            todoSearchActivity.reloadTodos();
        }
    }

    /**
     * Sets the top padding to b plus the status bar inset. For example, b 16 with a 24 px inset
     * gives 40 in portrait and 16 in landscape (orientation value 2). Because it starts from b and
     * not from the current padding, repeated inset dispatches do not stack. The insets are
     * returned unconsumed.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        AppCompatActivity activity = (VideoPlayActivity) this.c;
        float[] speeds = VideoPlayActivity.PLAYBACK_SPEEDS;
        // No top inset in landscape
        int topInset = activity.getResources().getConfiguration().orientation == 2 ? 0 : insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        view.setPadding(view.getPaddingLeft(), this.b + topInset, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }
}
